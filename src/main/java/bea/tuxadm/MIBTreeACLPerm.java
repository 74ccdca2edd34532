package bea.tuxadm;

// This class represents a permissions table

public class MIBTreeACLPerm implements MIBTreeObject
{
public String aclname;
public String acltype;
public String state;

  private AppletSocketManager sock_mgr;

  /**
   * Construct a new MIBTreeACLPerm object with the given aclname
   * and acltype.
   */

  public MIBTreeACLPerm
	( AppletSocketManager sock_mgr, String aclname,
	  String acltype, String state )
	{
	this.sock_mgr = sock_mgr;
	// new String throws NullPointerException on any null argument.
	this.aclname = new String(aclname);
	this.acltype = new String(acltype);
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
	s[0] = new String("TA_CLASS=T_ACLPERM");
	s[1] = new String("TA_ACLNAME="+aclname);
	s[2] = new String("TA_ACLTYPE="+acltype);
	s[3] = null;
	return s;
	}

  /**
   * Compares two MIBTreeACLPerm objects on their ACL names
   * and ACL types.
   */
  public boolean equals( Object in )
	{
	if ( (in != null) && (in instanceof MIBTreeACLPerm) )
		{
		MIBTreeACLPerm obj = (MIBTreeACLPerm)in;
		// Identity is name plus type; state is ignored.
		if ( aclname.equals(obj.aclname) && acltype.equals(obj.acltype))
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
	// This is consistent with equals, since both fields are compared there. Swapping name and type
	// gives the same hash.
	return ( aclname.hashCode() + acltype.hashCode() );
	}
}
