package bea.tuxadm;

// This class represents an application queue

public class MIBTreeAppq implements MIBTreeObject
{
public String appqname;
public String appqspacename;
public String qmconfig;
public String lmid;
public String state;

  private AppletSocketManager sock_mgr;

  /**
   * Construct a new MIBTreeAppq object with the given (appqname,
   * appqspacename, qmconfig, lmid) 4-tuple.
   */
  public MIBTreeAppq
	( AppletSocketManager sock_mgr, String appqname,
	  String appqspacename, String qmconfig,
	  String lmid, String state )
	{
	this.sock_mgr = sock_mgr;
	// new String throws NullPointerException on any null argument.
	this.appqname = new String(appqname);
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
	// Children are requested with the full 4-tuple that identifies this queue.
	return sock_mgr.sendMessage( "TREE", "TREE", "GETCHILDREN",
				"TA_CLASS=" + tokval,
				"TA_APPQNAME=" + appqname,
				"TA_APPQSPACENAME=" + appqspacename,
				"TA_QMCONFIG=" + qmconfig,
				"TA_LMID=" + lmid );
	}

  /**
   * Used for sending an ADDOBJECT, DELETEOBJECT, or LISTOBJECT message.
   */
  public String[] identifyMIBObject()
	{
	// Four key attributes follow the class, then the null at index 5 ends the list.
	String[] s = new String[6];
	s[0] = new String("TA_CLASS=T_APPQ");
	s[1] = new String("TA_APPQNAME="+appqname);
	s[2] = new String("TA_APPQSPACENAME="+appqspacename);
	s[3] = new String("TA_QMCONFIG="+qmconfig);
	s[4] = new String("TA_LMID="+lmid);
	s[5] = null;
	return s;
	}

  /**
   * Compares two MIBTreeAppq objects on (appqname, appqspacename, qmconfig, lmid)
   * 4-tuple.
   */
  public boolean equals( Object in )
	{
	if ( (in != null) && (in instanceof MIBTreeAppq) )
		{
		MIBTreeAppq obj = (MIBTreeAppq)in;
		// All four key fields must match; state is ignored.
		if ( appqname.equals(obj.appqname) && appqspacename.equals(obj.appqspacename)
			&& lmid.equals(obj.lmid)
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
	// Only two of the four key fields are hashed. Equal objects still hash alike, but queues
	// differing only in qmconfig or lmid collide.
	return ( appqname.hashCode() + appqspacename.hashCode() );
	}
}
