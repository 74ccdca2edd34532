package bea.tuxadm;

// This class represents a transaction on a queue space

public class MIBTreeAppqtrans implements MIBTreeObject
{
public String xid;
public String appqname;
public String appqspacename;
public String qmconfig;
public String lmid;
public String state;

  private AppletSocketManager sock_mgr;

  /**
   * Construct a new MIBTreeAppqtrans object with the given (xid, appqspacename,
   * qmconfig, lmid) 4-tuple.
   */
  public MIBTreeAppqtrans
	( AppletSocketManager sock_mgr, String xid,
	  String appqspacename, String qmconfig,
	  String lmid, String state )
	{
	this.sock_mgr = sock_mgr;
	// new String throws NullPointerException on any null argument.
	this.xid = new String(xid);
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
	// -1 is returned and no GETCHILDREN message is sent for this class.
	return -1;
	}

  /**
   * Used for sending an ADDOBJECT, DELETEOBJECT, or LISTOBJECT message.
   */
  public String[] identifyMIBObject()
	{
	// Four key attributes follow the class, then the null at index 5 ends the list.
	String[] s = new String[6];
	s[0] = new String("TA_CLASS=T_APPQTRANS");
	s[1] = new String("TA_XID="+xid);
	s[2] = new String("TA_APPQSPACENAME="+appqspacename);
	s[3] = new String("TA_QMCONFIG="+qmconfig);
	s[4] = new String("TA_LMID="+lmid);
	s[5] = null;
	return s;
	}

  /**
   * Compares two MIBTreeAppqtrans objects on (xid, appqspacename,
   * qmconfig, lmid) 4-tuple.
   */
  public boolean equals( Object in )
	{
	if ( (in != null) && (in instanceof MIBTreeAppqtrans) )
		{
		MIBTreeAppqtrans obj = (MIBTreeAppqtrans)in;
		// The key is xid, space name, lmid and qmconfig; state is ignored.
		if ( xid.equals(obj.xid) && appqspacename.equals(obj.appqspacename)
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
	// Only xid and space name are hashed, which stays consistent with equals.
	return ( appqspacename.hashCode() + xid.hashCode() );
	}
}
