package bea.tuxadm;

// This class represents a registered queue space

public class MIBTreeAppqspace implements MIBTreeObject
{
public String appqspacename;
public String qmconfig;
public String lmid;
public String state;

  private AppletSocketManager sock_mgr;

  /**
   * Construct a new MIBTreeAppqspace object with the given (appqspacename,
   * qmconfig, lmid) 3-tuple.
   */

  public MIBTreeAppqspace
	( AppletSocketManager sock_mgr, String appqspacename,
	  String qmconfig, String lmid, String state )
	{
	this.sock_mgr = sock_mgr;
	// new String throws NullPointerException on any null argument.
	this.appqspacename = new String(appqspacename);
	this.qmconfig = new String(qmconfig);
	this.lmid = new String(lmid);
	this.state = new String(state);
	}

  /**
   * Used for sending a GETCHILDREN message.
   */
  public int sendMessage (String tokval)
	{
	// Children are requested with the full 3-tuple that identifies this space.
	return sock_mgr.sendMessage( "TREE", "TREE", "GETCHILDREN",
				"TA_CLASS=" + tokval,
				"TA_APPQSPACENAME=" + appqspacename,
				"TA_QMCONFIG=" + qmconfig,
				"TA_LMID=" + lmid );
	}

  /**
   * Used for sending an ADDOBJECT, DELETEOBJECT, or LISTOBJECT message.
   */
  public String[] identifyMIBObject()
	{
	// Three key attributes follow the class, then the null at index 4 ends the list.
	String[] s = new String[5];
	s[0] = new String("TA_CLASS=T_APPQSPACE");
	s[1] = new String("TA_APPQSPACENAME="+appqspacename);
	s[2] = new String("TA_QMCONFIG="+qmconfig);
	s[3] = new String("TA_LMID="+lmid);
	s[4] = null;
	return s;
	}

  /**
   * Compares two MIBTreeAppqspace objects on their (appqspacename, qmconfig,
   * lmid) 3-tuple.
   */
  public boolean equals( Object in )
	{
	if ( (in != null) && (in instanceof MIBTreeAppqspace) )
		{
		MIBTreeAppqspace obj = (MIBTreeAppqspace)in;
		// All three key fields must match; state is ignored.
		if ( appqspacename.equals(obj.appqspacename) && lmid.equals(obj.lmid)
			&& qmconfig.equals(obj.qmconfig))
			return true;
		else
			return false;
		}
	else
		return false;
	}

  /**
   * The hashCode() method is defined to make this object match
   * the equals() test.
   */
  public int hashCode()
	{
	// lmid is left out of the hash. Equal objects still hash alike, but spaces differing only by
	// lmid collide.
	return ( appqspacename.hashCode() + qmconfig.hashCode() );
	}
}
