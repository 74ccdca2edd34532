package bea.tuxadm;

// This class represents a group ACL table.

public class MIBTreeACLGroup implements MIBTreeObject
{
public String groupname;
public int grpid;
public String state;

  private AppletSocketManager sock_mgr;

  /**
   * Construct a new MIBTreeACLGroup object with the given groupname
   * and grpid.
   */

  public MIBTreeACLGroup
	( AppletSocketManager sock_mgr, String groupname,
	  int grpid, String state )
	{
	this.sock_mgr = sock_mgr;
	// new String throws NullPointerException on a null name or state, so both must be non-null.
	this.groupname = new String(groupname);
	this.grpid = grpid;
	this.state = new String(state);
	}

  /**
   * Used for sending a GETCHILDREN message.
   */
  public int sendMessage (String tokval)
	{
	// Children are requested by TA_PRINGRP with the group id. The return value is whatever the
	// socket manager returns.
	return sock_mgr.sendMessage( "TREE", "TREE", "GETCHILDREN",
				"TA_CLASS=" + tokval,
				"TA_PRINGRP=" + grpid );
	}

  /**
   * Used for sending an ADDOBJECT, DELETEOBJECT, or LISTOBJECT message.
   */
  public String[] identifyMIBObject()
	{
	// The attribute list ends at the null at index 3.
	String[] s = new String[5];
	s[0] = new String("TA_CLASS=T_ACLGROUP");
	s[1] = new String("TA_GROUPNAME="+groupname);
	s[2] = new String("TA_GROUPID="+grpid);
	s[3] = null;
	return s;
	}

  /**
   * Compares two MIBTreeACLGroup objects on their group names
   * and group id's.
   */
  public boolean equals( Object in )
	{
	if ( (in != null) && (in instanceof MIBTreeACLGroup) )
		{
		MIBTreeACLGroup obj = (MIBTreeACLGroup)in;
		// Identity is name plus id; state is ignored.
		if ( groupname.equals(obj.groupname) && (grpid == obj.grpid))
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
	return ( groupname.hashCode() + 30*grpid );
	}
}
