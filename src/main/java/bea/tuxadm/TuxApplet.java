/*
 * Shows a login form in an applet, built from applet parameters, and on login opens a socket
 * connection and the administration console frame for the configured domains. init reads the port,
 * encryption setting, debug flag and domain list and lays out the form. action sends the typed
 * name and password to startFrame, which reports failures through warning and re-enables the form.
 * The admin context exists only after a successful connection.
 */
package bea.tuxadm;

import bea.tuxadm.tree.TuxTree;

import connect.widgets.KeyPressManagerPanel;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.TextField;

public class TuxApplet extends Applet
{
	TuxTree tree;
	TreeDriver treedv;
	ConfTool cftool;
	AppletSocketManager sock;
	AdminContext cntx;
	DomainId connect_domain[];
	String userid, password, secmode;
	int port_num;
	boolean authenticate;
	TextField loginName, loginPassword;
	Button loginButton;
	Label statusLabel;
	String password_nudge_str; // catalog message -setup applet

	public void init()
	{
		// catalog message -setup applet
		if ((password_nudge_str = getParameter("CATMSG09")) == null) password_nudge_str =
			"Please enter your BEA Tuxedo Administration Console Password";
        
		setLayout(new BorderLayout());
		setBackground(Color.lightGray);
        
	 /* Parameters read from applet tag:  
		PORT						port on which to connect to server
		ENCRYPTBITS					whether to encrypt or not
		DEBUG						turns on debug output when > 0
		TOTALDOMAINS, DOMAINNAMEn,
		TUXCONFIGn					the domain configs
    */
        
		String port = getParameter("PORT");
		secmode = getParameter("ENCRYPTBITS");
                
		userid = null; password = null;
		String dbgstr = getParameter("DEBUG");                        
		// Any DEBUG value greater than zero turns debug output on; a non-numeric value throws
		// NumberFormatException.
		if ((dbgstr != null) && (dbgstr.length() > 0)) {
			int debug = new Integer(dbgstr).intValue();
			if (debug > 0) {
				Debug.SetDebug(true);
			}
		}
                

		// PORT and TOTALDOMAINS must be present and numeric, since parseInt throws on a null or
		// non-numeric string.
		port_num = Integer.parseInt (port);
		int totaldomains = Integer.parseInt (getParameter ("TOTALDOMAINS"));
		connect_domain = new DomainId[totaldomains];
		// Domains are read as DOMAINNAME0/TUXCONFIG0 up to one less than TOTALDOMAINS.
		for (int i = 0 ; i < totaldomains ; i++) {
			String domainid = getParameter ("DOMAINNAME" + i);
			String tuxconfig = getParameter ("TUXCONFIG" + i);
			connect_domain[i] = new DomainId (domainid, tuxconfig);
		}

		authenticate = true;
		statusLabel = new Label(password_nudge_str, Label.CENTER); // catalog message
		add("North", statusLabel);

		KeyPressManagerPanel keyPressPanel = new KeyPressManagerPanel();
		add("Center", keyPressPanel);

		// Labels go in column 0 and text fields in column 1, with row 0 for the login name and row
		// 1 for the password.
		GridBagLayout gbl = new GridBagLayout();
		keyPressPanel.setLayout(gbl);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.gridx = 0;
		// catalog message
		String message = null;
		if ((message = getParameter("CATMSG10")) == null) message = 
			"Login Name:";
		Label ll = new Label(message); /* catalog message */
		keyPressPanel.add(ll);
		gbl.setConstraints(ll, gbc);
		gbc.gridy++;
		// catalog message
		if ((message = getParameter("CATMSG11")) == null) message = 
			"Password:";
		Label lp = new Label(message); /* catalog message */
		keyPressPanel.add(lp);
		gbl.setConstraints(lp, gbc);
		gbc.gridy = 0;
		gbc.gridx = 1;
		loginName = new TextField(12);
		keyPressPanel.add(loginName);
		keyPressPanel.setTabStop(loginName);
		gbl.setConstraints(loginName, gbc);
		gbc.gridy++;
		loginPassword = new TextField(12);
		keyPressPanel.add(loginPassword);
		keyPressPanel.setTabStop(loginPassword);
		loginPassword.setEchoCharacter('*');
		gbl.setConstraints(loginPassword, gbc);

		KeyPressManagerPanel pN = new KeyPressManagerPanel();
		add ("South", pN);
		message = null;
		if ((message = getParameter("CATMSG12")) == null) message = 
			"LOGIN";
		loginButton = new Button(message); /* catalog message */
		pN.add("North", loginButton);

		keyPressPanel.setTabStop(loginButton);
		pN.setTabStop(loginButton);
		pN.setTabStop(loginName);
		
		setBackground(Color.white);
		layout();
		loginName.requestFocus();

	}

	public void destroy()
	{
		if (cntx != null)
			cntx.state = 1;
	}

	public boolean action (Event e, Object arg)
	{
		// Pressing the button or Enter in the password field starts the login; Enter in the name
		// field only moves focus to the password.
		if ((e.target == loginButton) || (e.target == loginPassword)) {
			String message;
			// catalog message
			if ((message = getParameter("CATMSG13")) == null) message = 
				"Starting BEA Tuxedo Administration Console...";
			statusLabel.setText(message); /* catalog message */
			// The fields and button stay disabled while the connection is attempted; warning
			// enables them again after a failure.
			loginName.disable(); // disable username & password
			loginPassword.disable(); //    until socket connected-repaint
			loginButton.disable(); // disable button until socket connected-repaint
			startFrame(connect_domain, port_num, secmode, loginName.getText(), loginPassword.getText()); 
			return true;
		}

		else if (e.target == loginName) {
			loginPassword.requestFocus();
			return true;
		}
		return super.action(e, arg);
	}
	
	void warning (String s)
	{
		// The window gets a four-slot message array: slot 0 stays null, then title, message text
		// and end marker.
		String[] msgs = new String[4];
		msgs[1] = null;
		// catalog message
		if ((msgs[1] = getParameter("CATMSG14")) == null) msgs[1] = "Error";
		msgs[2] = s;
			
		if ((msgs[3] = getParameter("CATMSG15")) == null) msgs[3] = "END"; 
		String buttonLabel = null;
		if ((buttonLabel = getParameter("CATMSG16")) == null) buttonLabel = "OK";
		InfoWindow iw = new InfoWindow(msgs, buttonLabel);
		// Only while authentication is on is the form reset to its prompt and enabled for another
		// try.
		if (authenticate) {
			statusLabel.setText(password_nudge_str); // reset applet info --catalog
			loginName.enable();
			loginPassword.enable();
			loginButton.enable();
		}
	}

	//**************************************************************************************
	// startFrame
	//
	// Starts the Admin Console.  Creates the socket and, once it is connected,
	// the admin context holding the login info and the console frame.
	// Connection failures are reported through warning().
	//**************************************************************************************
	void startFrame(DomainId dom[], int port, String secmode, String user, String pw)
	{
		// Each connection failure reports its own message and returns before any admin context or
		// frame is created.
		try {
			sock = new AppletSocketManager(this, port, secmode, user, pw);
		}
		catch (ASMBadPasswordException e) {
			String pwErrMsg;
			if ((pwErrMsg = getParameter("CATMSG17")) == null) pwErrMsg = // catalog message
				"Password Incorrect! Try again:";
			warning (pwErrMsg); 
			return;
		}
		
		catch (ASMCannotConnectException e) {
			String errMsg;
			errMsg = e.getMessage();
			warning(errMsg); 
			return;
		}

		catch (ASMNoListenerException e) {
			String errMsg;
			if ((errMsg = getParameter("CATMSG18")) == null) errMsg = // catalog message
				"Connection Failed!";
			warning (errMsg); // "Connection Failed!"
			return;
		}
		Debug.println("Created socket");
		// The context must exist before the frame, since the frame is built with it, and the
		// notice is attached afterward because it is built around that frame.
		cntx = new AdminContext(this, sock, port, secmode);
		cntx.setUserID (user);
		cntx.setPassword (pw);
		TuxFrame tf = new TuxFrame(this, cntx, dom);
		cntx.notice = new Notice(tf);
	}
}
