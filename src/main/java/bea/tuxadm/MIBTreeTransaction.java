package bea.tuxadm;

// This class represents a transaction in progress on a machine.

public class MIBTreeTransaction implements MIBTreeObject
{
public int grpcount;		// -1 when not known
public String tptranid;
public String xid;
public String lmid;
public String state;

  private AppletSocketManager sock_mgr;

  /**
   * Construct a new MIBTreeTransaction object with the number of groups
   * in it and its (tptranid, xid, lmid).
   */
  public MIBTreeTransaction
	( AppletSocketManager sock_mgr, int grpcount, String tptranid,
	  String xid, String lmid, String state )
	{
	this.sock_mgr = sock_mgr;
	this.grpcount = grpcount;
	this.tptranid = new String(tptranid);
	this.xid = new String(xid);
	this.lmid = new String(lmid);
	this.state = new String(state);
	}

  public MIBTreeTransaction
	( AppletSocketManager sock_mgr, String tptranid,
	  String xid, String lmid, String state )
	{
	this(sock_mgr, -1, tptranid, xid, lmid, state);
	}

  /**
   * Used for sending a GETCHILDREN message.
   */
  public int sendMessage (String tokval)
	{
	return -1;
	}

  /**
   * Used for sending an ADDOBJECT, DELETEOBJECT, or LISTOBJECT message.
   */
  public String[] identifyMIBObject()
	{
	String[] s = new String[5];
	s[0] = new String("TA_CLASS=T_TRANSACTION");
	s[1] = new String("TA_TPTRANID="+tptranid);
	s[2] = new String("TA_XID="+xid);
	s[3] = new String("TA_LMID="+lmid);
	s[4] = null;
	return s;
	}

  /**
   * Compares two MIBTreeTransaction objects on (tptranid, lmid).
   */
  public boolean equals( Object in )
	{
	if ( (in != null) && (in instanceof MIBTreeTransaction) )
		{
		MIBTreeTransaction obj = (MIBTreeTransaction)in;
		if ( tptranid.equals(obj.tptranid) && lmid.equals(obj.lmid) )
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
	return ( tptranid.hashCode() + lmid.hashCode() );
	}
}
