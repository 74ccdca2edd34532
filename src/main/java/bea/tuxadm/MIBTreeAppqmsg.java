package bea.tuxadm;

// This class represents a message in an application queue.

public class MIBTreeAppqmsg implements MIBTreeObject
{
public String appqmsgid;
public String appqname;
public String appqspacename;
public String qmconfig;
public String lmid;
public String state;

  private AppletSocketManager sock_mgr;

  /**
   * Construct a new MIBTreeAppqmsg object with the given (appqmsgid,
   * appqname, appqspacename, qmconfig, lmid) 5-tuple.
   */
  public MIBTreeAppqmsg
	( AppletSocketManager sock_mgr, String appqmsgid,
	  String appqname, String appqspacename,
	  String qmconfig, String lmid, String state )
	{
	this.sock_mgr = sock_mgr;
	// new String throws NullPointerException on any null argument.
	this.appqmsgid = new String(appqmsgid);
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
	// -1 is returned and no GETCHILDREN message is sent for this class.
	return -1;
	}

  /**
   * Used for sending an ADDOBJECT, DELETEOBJECT, or LISTOBJECT message.
   */
  public String[] identifyMIBObject()
	{
	// Five key attributes follow the class, then the null at index 6 ends the list.
	String[] s = new String[7];
	s[0] = new String("TA_CLASS=T_APPQMSG");
	s[1] = new String("TA_APPQMSGID="+appqmsgid);
	s[2] = new String("TA_APPQNAME="+appqname);
	s[3] = new String("TA_APPQSPACENAME="+appqspacename);
	s[4] = new String("TA_QMCONFIG="+qmconfig);
	s[5] = new String("TA_LMID="+lmid);
	s[6] = null;
	return s;
	}

  /**
   * Compares two MIBTreeAppqmsg objects on (appqmsgid, appqname, appqspacename,
   * qmconfig, lmid) 5-tuple.
   */
  public boolean equals( Object in )
	{
	if ( (in != null) && (in instanceof MIBTreeAppqmsg) )
		{
		MIBTreeAppqmsg obj = (MIBTreeAppqmsg)in;
		// All five key fields must match; state is ignored.
		if ( appqmsgid.equals(obj.appqmsgid) && appqname.equals(obj.appqname)
			&& appqspacename.equals(obj.appqspacename) && lmid.equals(obj.lmid)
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
	// Only two key fields are hashed. This stays consistent with equals, but messages sharing id
	// and queue name collide.
	return ( appqname.hashCode() + appqmsgid.hashCode() );
	}
}
