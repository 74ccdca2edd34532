/*
 * Builds a frame that asks for a domain name and a configuration file, then connects to that
 * domain. Pressing OK, or Enter in the configuration field, checks that both fields are non-empty.
 * If either is empty, an InfoWindow appears and the frame stays open. Otherwise a DomainId is
 * built, connects through the socket manager with reply target "TOOLBAR", and the frame is
 * disposed. A security-type Choice handler switches the password label and field pair between
 * greyed and editable states.
 */
package bea.tuxadm;

import connect.widgets.KeyPressManagerPanel;
import connect.widgets.Label3D;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class ConnectDomainDialog extends Frame {
  private TextField   domainname;
  private TextField   tuxconf;
  private Choice	sectype;
  private Choice	usertype;
  private Label3D	app_psswd_lbl;
  private Label3D	usr_psswd_lbl;
  private TextField	app_psswd_txt;
  private TextField	usr_psswd_txt;

  private Button	OKbutton;
  private Button	cancelbutton;
  /**
   * Holds the texts for the missing-input InfoWindow: message, title and button label.
   */
  private String fillall_str[] = new String[3];
  private AppletSocketManager sock;

  /**
   * Delegates with empty prefilled fields and security type "NONE".
   */
  public ConnectDomainDialog(AppletSocketManager s, String labels[]){
    this(s, labels, "", "", "NONE");
  }

  public ConnectDomainDialog(AppletSocketManager s,
			     String labels[],
			     String dname,
			     String tconf,
			     String sec_type){
    super();
    sock = s;
    // labels needs at least six entries: 0 title, 1 domain label, 2 config label, 3 OK, 4 Cancel,
    // 5 missing-input message.
    setTitle(labels[0]);
    setLayout (new BorderLayout ());
    fillall_str[0] = labels[5];	// Fill in all the information
    fillall_str[1] = labels[0];	// Connect
    fillall_str[2] = labels[3];	// 'OK' button label
    
    // Two grid rows, each with a right-aligned label in column 0 and a 50-column text field in
    // column 1.
    GridBagLayout gbl = new GridBagLayout();
    KeyPressManagerPanel mid_top = new KeyPressManagerPanel();
    mid_top.setLayout(gbl);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.fill = GridBagConstraints.BOTH;
    gbc.insets = new Insets(4,4,4,4);
    gbc.gridy = 0;
    gbc.gridx = 0;
    Label tmplabel = new Label(labels[1] /*DSM domain name:*/,
			       Label.RIGHT);
    gbl.setConstraints(tmplabel,gbc);
    mid_top.add(tmplabel);
    
    gbc.gridx = 1;
    domainname = new TextField(dname, 50);
    gbl.setConstraints(domainname,gbc);
    mid_top.add(domainname);
    // Registers the field with the panel's tab-stop handling so keyboard focus can move between
    // the two inputs.
    mid_top.setTabStop(domainname);
    
    gbc.gridy = 1;
    gbc.gridx = 0;
    tmplabel = new Label(labels[2]/*DSM config file:*/,
			 Label.RIGHT);
    gbl.setConstraints(tmplabel,gbc);
    mid_top.add(tmplabel);
    
    gbc.gridx = 1;
    tuxconf = new TextField(tconf, 50);
    gbl.setConstraints(tuxconf,gbc);
    mid_top.add(tuxconf);
    mid_top.setTabStop(tuxconf);
    
    add("Center", mid_top);
    
    Container bottom = new Panel ();
    OKbutton = new Button (labels[3]);
    bottom.add (OKbutton);
    cancelbutton = new Button (labels[4]);
    bottom.add (cancelbutton);
    add ("South", bottom);

    // Creates the native peer so pack and preferredSize report real component sizes before the
    // window is positioned.
    addNotify ();
    pack ();
    
    // Centres the window; for example, a 1024x768 screen and a 400x150 window give position (312,
    // 309).
    Dimension scr_dim = getToolkit ().getScreenSize ();
    Dimension win_dim = preferredSize ();
    move (scr_dim.width/2 - win_dim.width/2,
	  scr_dim.height/2 - win_dim.height/2);
    
    show();
    domainname.requestFocus ();
  }

    /**
     * 0 greys both password labels, makes both fields read-only and clears them. 1 enables only
     * the application password and clears the user one. Any other value enables both fields and
     * keeps their text.
     */
    private void setPasswordSencitive(int sec){
	switch(sec){
	case 0:		// Set to NONE
	    app_psswd_lbl.setTextColor(Color.gray);
	    usr_psswd_lbl.setTextColor(Color.gray);
	    app_psswd_txt.setEditable(false);
	    usr_psswd_txt.setEditable(false);
	    app_psswd_txt.setText("");
	    usr_psswd_txt.setText("");
	    break;
	case 1:		// Set to APP_PW only
	    app_psswd_lbl.setTextColor(Color.black);
	    usr_psswd_lbl.setTextColor(Color.gray);
	    app_psswd_txt.setEditable(true);
	    usr_psswd_txt.setEditable(false);
	    usr_psswd_txt.setText("");
	    break;
	default:	// Set to Both APP_PW and DM_PWs
	    app_psswd_lbl.setTextColor(Color.black);
	    usr_psswd_lbl.setTextColor(Color.black);
	    app_psswd_txt.setEditable(true);
	    usr_psswd_txt.setEditable(true);
	    break;
	}
    }

    public boolean action (Event evt, Object arg) {
	// An AWT TextField raises an action event on Enter, so Enter in the config field acts like OK.
	if ((evt.target.equals (OKbutton)) ||
	    evt.target.equals(tuxconf)){
	    String  domname_str;
	    String dmnfile_str;
	    
	    domname_str = domainname.getText();
	    dmnfile_str = tuxconf.getText();
	    
	    // Only exactly empty text is rejected; whitespace-only text passes on to the connect step.
	    if(domname_str.equals("")||dmnfile_str.equals("")){
		new InfoWindow(fillall_str[0],
			       fillall_str[1],
			       fillall_str[2]);
		return true;
	    } else {
		DomainId cur_dm = new DomainId(domname_str,
					       dmnfile_str);
						
		cur_dm.connect(sock, "TOOLBAR");
		dispose();
		return true;
	    }
	}
	if(evt.target.equals(cancelbutton)){
	    dispose();
	    return true;
	}

	// Maps the selected item to a mode: "NONE" gives 0, "APP_PW" gives 1, anything else gives 2.
	if(evt.target instanceof Choice){
	    if(evt.target == sectype){
		String evtstr = sectype.getSelectedItem();		
		if(evtstr.equals("NONE")){
		    setPasswordSencitive(0);
		} else if(evtstr.equals("APP_PW")){
		    setPasswordSencitive(1);
		} else{
		    setPasswordSencitive(2);
		}
		return true;
	    }
	}
	// Events not handled above go on to the Frame's default handling.
	return super.action(evt, arg);
    }

    public boolean handleEvent (Event evt) {
	// Closing the window from its title bar disposes it, the same as Cancel.
	if ((evt.id == Event.WINDOW_DESTROY) && (evt.target == this)){
	    dispose ();
	    return true;
	}
	return super.handleEvent (evt);
    }
}
