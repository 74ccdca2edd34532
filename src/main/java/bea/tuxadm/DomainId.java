/*
 * Holds a domain name and a TUXCONFIG path, and sends a CONNECT message built from them through a
 * given socket manager. The reply target is the caller's choice, and the user ID of the default
 * context is added when one exists.
 */
package bea.tuxadm;

import java.awt.CheckboxMenuItem;

public class DomainId {
    public String domain_name;
    public String tuxconfig;
    CheckboxMenuItem menuItem;

    public DomainId(String name, String config) {
	super ();
	domain_name = new String(name);
	tuxconfig	= new String(config);
    }

    public void connect(AppletSocketManager socket, String target) {
	String connect_str[] = new String[10];

	connect_str[0] = new String("CONNECT");
	connect_str[1] = new String("DOMAINNAME=" + domain_name);
	connect_str[2] = new String("TUXCONFIG=" + tuxconfig);
	connect_str[3] = new String("REPLYTO=" + target);
	// With no user ID, the null in slot 4 ends the list. With one, the user ID takes slot 4 and
	// the terminator moves to slot 5.
	connect_str[4] = null;
	AdminContext ac = AdminContext.getDefaultContext();
	if( ac != null) {
	    String uid = ac.getUserID();
	    if( uid != null) {
		connect_str[4] = new String( "USERID=" + uid);
		connect_str[5] = null;
	    }
	}
	socket.sendMessage("TOOLBAR",
			   "TOOLBAR",
			   connect_str);
    }
}
