package bea.tuxadm;

// This class represents a bridge.

public class MIBTreeBridge implements MIBTreeObject
{
public String lmid;
public String state;

  private AppletSocketManager sock_mgr;

  /**
   * Construct a new MIBTreeBridge object with the given
   * lmid.
   */
  public MIBTreeBridge( AppletSocketManager sock_mgr, String lmid, String state )
	{
	this.sock_mgr = sock_mgr;
	// new String throws NullPointerException on a null lmid or state.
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
	// The only key attribute is lmid; the null at index 2 ends the list.
	String[] s = new String[3];
	s[0] = new String("TA_CLASS=T_BRIDGE");
	s[1] = new String("TA_LMID="+lmid);
	s[2] = null;
	return s;
	}

  /**
   * Compares two MIBTreeBridge objects on their lmid.
   */
  public boolean equals( Object in )
	{
	if ( (in != null) && (in instanceof MIBTreeBridge) )
		{
		MIBTreeBridge obj = (MIBTreeBridge)in;
		// A bridge is identified by lmid alone; state is ignored.
		if ( lmid.equals(obj.lmid) )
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
	return ( lmid.hashCode() );
	}
}
