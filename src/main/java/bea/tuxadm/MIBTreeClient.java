package bea.tuxadm;

// This class represents a client.

public class MIBTreeClient implements MIBTreeObject
{
public String clientid;
public String state;

  private AppletSocketManager sock_mgr;

  /**
   * Construct a new MIBTreeClient object with the given clientid.
   */

  public MIBTreeClient
	( AppletSocketManager sock_mgr, String clientid, String state )
	{
	this.sock_mgr = sock_mgr;
	// new String throws NullPointerException on a null clientid or state.
	this.clientid = new String(clientid);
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
	// The only key attribute is clientid; the null at index 2 ends the list.
	String[] s = new String[3];
	s[0] = new String("TA_CLASS=T_CLIENT");
	s[1] = new String("TA_CLIENTID="+clientid);
	s[2] = null;
	return s;
	}

  /**
   * Compares two MIBTreeClient objects on their clientid.
   */
  public boolean equals( Object in )
	{
	if ( (in != null) && (in instanceof MIBTreeClient) )
		{
		MIBTreeClient obj = (MIBTreeClient)in;
		// A client is identified by clientid alone; state is ignored.
		if ( clientid.equals(obj.clientid) )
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
	return ( clientid.hashCode() );
	}
}
