package bea.tuxadm;

// This class represents a principal.

public class MIBTreeACLPrin implements MIBTreeObject
{
public String prinname;
public int prinid;
public String state;

  private AppletSocketManager sock_mgr;

  /**
   * Construct a new MIBTreeACLPrin object with the given prinname
   * and prinid.
   */

  public MIBTreeACLPrin
	( AppletSocketManager sock_mgr, String prinname,
	  int prinid, String state )
	{
	this.sock_mgr = sock_mgr;
	// new String throws NullPointerException on a null name or state.
	this.prinname = new String(prinname);
	this.prinid = prinid;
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
	// The attribute list ends at the null at index 3.
	String[] s = new String[5];
	s[0] = new String("TA_CLASS=T_ACLPRINCIPAL");
	s[1] = new String("TA_PRINNAME="+prinname);
	s[2] = new String("TA_PRINID="+prinid);
	s[3] = null;
	return s;
	}

  /**
   * Compares two MIBTreeACLPrin objects on their prinnames and
   * prinid's.
   */
  public boolean equals( Object in )
	{
	if ( (in != null) && (in instanceof MIBTreeACLPrin) )
		{
		MIBTreeACLPrin obj = (MIBTreeACLPrin)in;
		// Identity is name plus id; state is ignored.
		if ( prinname.equals(obj.prinname) && (prinid == obj.prinid))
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
	// Equal objects share name and id, so this sum stays consistent with equals.
	return ( prinname.hashCode() + 30*prinid );
	}
}
