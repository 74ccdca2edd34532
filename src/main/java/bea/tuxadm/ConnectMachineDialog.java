/*
 * Prompts for a second machine LMID to pair with the given one. OK with non-empty text sends an
 * ACTIVATE request for a T_BRIDGE in state ACTIVE, naming both LMIDs, to "TREE". It then disposes
 * the frame. Empty text opens an error InfoWindow and the frame stays open. Cancel or closing the
 * window disposes it, and Help opens the "T_CONNMACHDLG" help topic.
 */
package bea.tuxadm;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class ConnectMachineDialog extends Frame {
    private Label promptLabel;
    private StringBuffer promptString;
    private String thisLmid;
    private TextField otherMachine;
    private Button OKbutton;
    private Button cancelButton;
    private Button helpButton;
    private Panel infoPanel;
    private Panel buttonPanel;
    private AppletSocketManager sock;
    private AdminContext cntxt;
    private String ok_str;
    private String err_str;
    /**
     * labels needs seven entries: 0 title, 1 and 2 prompt text around the LMID, 3 OK, 4 Cancel, 5
     * Help, 6 empty-input error.
     */
    public ConnectMachineDialog(String lmid, AppletSocketManager sm, AdminContext context, String labels[]){
	super();
	setTitle(labels[0]);
	setLayout (new BorderLayout ());
	sock = sm;
	cntxt = context;
	thisLmid = lmid;
	ok_str = new String(labels[3]);
	err_str = new String(labels[6]);
	buttonPanel = new Panel();
	buttonPanel.setLayout(new FlowLayout());
	OKbutton = new Button(labels[3]);
	buttonPanel.add(OKbutton);
	cancelButton = new Button(labels[4]);
	buttonPanel.add(cancelButton);
	helpButton = new Button(labels[5]);
	buttonPanel.add(helpButton);
	add("South", buttonPanel);

	infoPanel = new Panel();
	infoPanel.setLayout(new BorderLayout());
	promptString = new StringBuffer(labels[1]/*This machine's LMID is: */);
	promptString.append(lmid);
	promptString.append(labels[2]/*\nand you wish to connect to machine: */);
	promptLabel = new Label(promptString.toString());
	infoPanel.add("North", promptLabel);	
	otherMachine = new TextField("", 20);
	infoPanel.add("South", otherMachine);
	add("North", infoPanel);
	resize(450,150);
	show();
    }
	
    public boolean action(Event evt,  Object arg){
	if(evt.target.equals(OKbutton)){
	    String otherM = otherMachine.getText();
	    // The error window reuses the OK label for its button and has an empty title.
	    if(otherM.length() == 0)	{
		(new InfoWindow(err_str,
				"",
				ok_str)).requestFocus();
	    } else {
		// The two LMIDs are joined with a comma; for example, this machine "A" and input "B" give
		// "TA_LMID=A,B".
		StringBuffer lmid_spec = new StringBuffer("TA_LMID=");
		lmid_spec.append(thisLmid);
		lmid_spec.append(",");
		lmid_spec.append(otherM);
		String b_str[] = new String[10];
		b_str[0] = "ACTIVATE";
		b_str[1] = "TA_CLASS=T_BRIDGE";
		b_str[2] = "TA_STATE=ACTIVE";
		b_str[3] = lmid_spec.toString();
		// The null after the last field ends the list, as in the other messages built in these
		// classes.
		b_str[4] = null;
		sock.sendMessage("TREE",
				 "TREE",
				 b_str);
		dispose();
	    }
	    return true;
	}
	if(evt.target.equals(cancelButton)){
	    dispose();
	    return true;
	}
	if(evt.target.equals(helpButton)){
	    cntxt.TuxHelp.showTuxHelp("T_CONNMACHDLG");
	    return true;
	}

	return super.action(evt, arg );
    }

    public boolean handleEvent (Event evt) {
	if ((evt.id == Event.WINDOW_DESTROY) && (evt.target == this)){
	    dispose ();
	    return true;
	}
	return super.handleEvent (evt);
    }

};
