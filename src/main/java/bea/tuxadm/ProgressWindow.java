/*
 * Shows a progress frame for one activate, deactivate or migrate run, driven by messages over its
 * own AppletSocketManager. The constructor copies the null-terminated command list, starts the
 * socket with this window registered as a subsystem, and connects the domain. A CONNECTED reply
 * makes initTool ask for labels; the labelled reply builds the screen, sends the stored command
 * and starts the elapsed-time thread. Later replies append text, move the progress bar or open
 * InfoWindow dialogs, whose answers come back through ConfirmOK and ConfirmCancel. The clock
 * thread and the handlers share keepRunning, which stopRunningThread clears to end the clock.
 */
package bea.tuxadm;

import connect.widgets.TabbedPanel;
import connect.widgetspro.ProgressBar;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;

public class ProgressWindow extends Frame
implements Subsystem, Runnable, Confirmable {
 
/*=============================
  State data/methods for this window
 =============================*/
   private Button dismiss;
   private Button terminate;
   private Button help;
   private Label timeLabel;
   private TextField timeField;
   private TextArea outputTextArea;
   private ProgressBar progBar;
   private Integer value;
   private int tabIndex;
   private Panel progressPanel;
   private Panel buttonPanel;
   private Panel outputPanel;
   private TabbedPanel parentPanel;
   private InfoWindow info;
   private String winType;
   /**
    * Command lists are null-terminated arrays. objMibCmd keeps the constructor's commands until
    * buildToolScreen sends them. A list longer than an array's capacity throws
    * ArrayIndexOutOfBoundsException during the copy.
    */
   private String[] objMibCmd=new String[10000];
   private String[] activationCmd=new String[10000];
   private String[] restartCmd=new String[10000];
   /**
    * Filled by the EXITAPP branch and handed out through getDeactAdminCmd once this window is
    * registered with the context.
    */
   private String[] deactAdminCmd=new String[20];
   private Thread thread;
   private DomainId currDomain;
   private AdminContext aCntxt;
   private GenericGUIMethods genericMethods;
   private MibAccessMethods mibMethods;

   private AppletSocketManager serverSock;

   /**
    * Action codes given to each confirming InfoWindow and read back in ConfirmOK and ConfirmCancel
    * to tell which question was answered.
    */
   private final static int CONFIRM_TERM=0;
   private final static int CONFIRM_MIG=1;
   private final static int CONFIRM_RESTART=2;
   /**
    * Volatile because the message and event handlers clear it while run's loop reads it on the
    * clock thread.
    */
   private volatile boolean keepRunning=true;

   /*
     Constructor for the ProgressWindow object.
   */
   public ProgressWindow(String[] cmds, int tabIdx, Frame frame, String type,
			 AdminContext context, DomainId currDomain) {
	int n;

        // Set first because getWinType supplies the subsystem name and the sender name in the
        // messages below. A type other than Activate, Deactivate or Migrate leaves winType null.
        setType(type);
	setTabIndex(tabIdx);
	setContext(context);
        genericMethods=new GenericGUIMethods();
        mibMethods=new MibAccessMethods();
	
	// cmds must contain a null entry. The elements before it are copied, and the terminator is
	// written at the same index so the copy ends the same way.
	for(n=0; cmds[n]!=null; n++) {
	    objMibCmd[n]=new String(cmds[n]);
	}
	objMibCmd[n]=null;
	
        serverSock=new AppletSocketManager(context.getApplet(), context.getPort(),
		context.getSecurityMode(), context.getUserID(),context.getPassword());
	serverSock.addSubsystem(this);
	serverSock.start();
	setSock(serverSock);

	this.currDomain=currDomain;
	// The handshake continues in handleMessage once a CONNECTED message arrives for this
	// subsystem.
	this.currDomain.connect(serverSock,getWinType());
   }

   /*
     Must implement Subsystem methods
   */
   public String getName(){
	return(getWinType());
   }

   /**
    * msg[0] names the reply and its arguments follow. The first group of branches serves every
    * window type and the later group only the migrate window; anything else just prints a warning.
    */
   public void handleMessage(String[] msg, String from, String to, long stamp){
	if(msg[0].equals("CONNECTED")) {
	    initTool();
	    return;
	} else if(msg[0].equals("RESP_INITACTPROG") || 
			msg[0].equals("RESP_INITDEACTPROG") || 
			msg[0].equals("RESP_INITMIGPROG")) {
	    // Labels are saved before the screen is built because later dialogs fetch their button
	    // text through getGUIlabel.
	    genericMethods.saveGenericLabels(msg);
	    buildToolScreen(msg);
	    return;
	} else if(msg[0].equals("JOINAPP")) {
	    getContext().getSocketManager().sendMessage(to, from, msg);
	    return;
	} else if(msg[0].equals("EXITAPP")) {
	    // The original msg[1] is forwarded to the tree first, since the next lines overwrite it.
	    // msg[1..] is then copied down one slot, e.g. {EXITAPP, x, y, null} gives deactAdminCmd
	    // {DEACT_ADMIN, y, null}.
	    getContext().getSocketManager().sendMessage("TREE", from, msg[0], msg[1]);
	    int idx=1;
	    msg[1]=new String("DEACT_ADMIN");
	    for(; msg[idx]!=null; idx++) {
		deactAdminCmd[idx-1]=new String(msg[idx]);
	    }
	    deactAdminCmd[idx-1]=null;
	    getContext().setProgWindow(this);	
	    return;
	} else if(msg[0].equals("MIG_CLEANUP")) {
		terminate.disable();
		stopRunningThread();
		getSock().sendMessage(to, from, "DO_TPTERM");
                getSock().dispose();
		return;
	} else if(msg[0].equals("RESP_ACTIVATE") || 
			msg[0].equals("RESP_DEACTIVATE") || 
			msg[0].equals("RESP_MIGRATE") ||
			msg[0].equals("FINAL_RESP_MIGRATE")) {
	    displayMessage(msg);
	    return;
	} else if(msg[0].equals("INFO_ACTIVATE") || 
			msg[0].equals("INFO_DEACTIVATE") || 
			msg[0].equals("INFO_MIGRATE")) {
	    info=new InfoWindow(msg[1], "",
			    genericMethods.getGUIlabel(GenericGUIMethods.OK_IDX));
	    return;
	} else if(msg[0].equals("SHOW_PROGRESS")) {
	    getInt();
	    // msg[1] must be a decimal integer; anything else makes parseInt throw
	    // NumberFormatException.
	    showProgress(Integer.parseInt(msg[1]));	
	    return;
	} else if(msg[0].equals("RESP_TERM")) {
            // Unlike the FINAL_RESP branches, this one keeps the socket open after stopping the
            // clock.
            displayMessage(msg);
	    terminate.disable();
	    stopRunningThread();
	    return;
	} else if(msg[0].equals("CHANGENODE")) {
	    getContext().getTree().handleMessage(msg, to, "TREE", stamp);
	    return;
	} else if(msg[0].equals("FINAL_RESP_ACTIVATE") ||
			msg[0].equals("FINAL_RESP_DEACTIVATE")) {
	    displayMessage(msg);
	    terminate.disable();
	    stopRunningThread();
            getSock().dispose();
	    return;
	}
	
	    // Messages below are only recognized by the migrate window.
         if (getWinType().equals("migrateProgress")) {
	    if(msg[0].equals("DONE_INACTIVE_MIGRATE")) {
	        stopRunningThread();
	        getSock().sendMessage(to, from, "DO_TPTERM");
                getSock().dispose();
	    } else if(msg[0].equals("MIG_NODEST")) {
		info=new InfoWindow(msg[2],msg[1],
				genericMethods.getGUIlabel(GenericGUIMethods.OK_IDX));	
		stopRunningThread();
		getSock().sendMessage(to, from, "DO_TPTERM");
                getSock().dispose();
		dispose();
	    } else if(msg[0].equals("TUX_WARN") || 
			msg[0].equals("TUX_ERROR")) {
		info=new InfoWindow(msg,
				genericMethods.getGUIlabel(GenericGUIMethods.OK_IDX));	
	    } else if(msg[0].equals("MIGERR_RESTART")) {
		// restartCmd copies msg up to END, with MAKERESTART in slot 0. The four strings after END
		// are title, message, yes and no. E.g. {MIGERR_RESTART, A, END, T, M, Y, N} gives
		// restartCmd {MAKERESTART, A, null} and a dialog with message M and title T.
		int idx=1;
		restartCmd[0]=new String("MAKERESTART");
		for(; !msg[idx].equals("END"); idx++) {
		    restartCmd[idx]=new String(msg[idx]);
	        }
		restartCmd[idx++]=null;
		info=new InfoWindow(msg[idx+1], msg[idx],
				  this, msg[idx+2], msg[idx+3], 
				  genericMethods.getGUIlabel(GenericGUIMethods.HLP_IDX), 
				  CONFIRM_RESTART, getContext());
	    } else if(msg[0].equals("MIG_SHOWWINDOW")) {
		// The group list is shifted up one slot behind ACTIVATE and TA_CLASS=T_GROUP and closed
		// with END and null. Here the strings after END are message, title, yes and no, so
		// {MIG_SHOWWINDOW, G1, END, M, T, Y, N} gives activationCmd {ACTIVATE, TA_CLASS=T_GROUP,
		// G1, END, null}.
		int idx;

		// Reactivate the application
		activationCmd[0]=new String("ACTIVATE");
		activationCmd[1]=new String("TA_CLASS=T_GROUP");
		for(idx=1; !msg[idx].equals("END"); idx++) {
		    activationCmd[idx+1]=new String(msg[idx]);
		}
		activationCmd[idx+1]=new String("END");	
		activationCmd[idx+2]=null;

		// Skips the END entry. Arguments are evaluated left to right, so each idx++ moves on to
		// the next string.
		idx++;
		info=new InfoWindow(msg[idx++], msg[idx++],
				  this, msg[idx++], msg[idx++], 
				  genericMethods.getGUIlabel(GenericGUIMethods.HLP_IDX), 
				  CONFIRM_MIG, getContext());
	    } else {
	        System.out.println(getWinType()+": warning: unknown protocol reply received");
            }
        } else {
	        System.out.println(getWinType()+": warning: unknown protocol reply received");
	}
    }

   /*==============
    Confirmable callbacks
    ==============*/
   public void ConfirmOK() {
        // Dispatches on the action code of the dialog most recently stored in info. A confirmed
        // terminate asks the tool matching this window to stop, a confirmed migration sends
        // activationCmd to ActivateTool, and a confirmed restart sends restartCmd to MigrateTool.
        if(info.getActionCode() == CONFIRM_TERM) {
            if(getWinType().equals("activateProgress")) {
		getSock().sendMessage("activateProgress", "ActivateTool", "TERM");
	    } else if(getWinType().equals("deactivateProgress")) {
		getSock().sendMessage("deactivateProgress", "DeactivateTool", "TERM");
	    } else if(getWinType().equals("migrateProgress")) {
		getSock().sendMessage("migrateProgress", "MigrateTool", "TERM");
	    }
        } else if(info.getActionCode() == CONFIRM_MIG) {
		getSock().sendMessage("migrateProgress", "ActivateTool", activationCmd);	
        } else if(info.getActionCode() == CONFIRM_RESTART) {
		getSock().sendMessage("migrateProgress", "MigrateTool", restartCmd);	
        }
   }

   public void ConfirmCancel() {
        // Declining termination re-enables the button that action disabled. Declining reactivation
        // or restart ends the session by sending DO_TPTERM, disposing the socket and stopping the
        // clock.
        if(info.getActionCode() == CONFIRM_TERM) {
		terminate.enable();
        } else if((info.getActionCode() == CONFIRM_MIG) || 
			(info.getActionCode() == CONFIRM_RESTART)) {
            if(getWinType().equals("activateProgress")) {
		getSock().sendMessage("activateProgress", "ActivateTool", "DO_TPTERM");
	    } else if(getWinType().equals("deactivateProgress")) {
		getSock().sendMessage("deactivateProgress", "DeactivateTool", "DO_TPTERM");
	    } else if(getWinType().equals("migrateProgress")) {
		getSock().sendMessage("migrateProgress", "MigrateTool", "DO_TPTERM");
	    }
            getSock().dispose();
	    stopRunningThread();
	}
   }

   /*
     Multithreading methods
   */
   void stopRunningThread() {
	keepRunning=false;
   }

   /**
    * Counts the time elapsed since the thread started and writes it as zero-padded HH:MM:SS into
    * timeField about once a second until keepRunning is cleared.
    */
   public void run() {
	long curr_time;
	int sec_since_noon=0, hours=0, minutes=0;
	long start=System.currentTimeMillis()/1000, sleep_amt=1000;
	StringBuffer sb=new StringBuffer("");

	// Each pass applies at most one carry, so a minute or hour overflow is folded in on the
	// following pass. E.g. at 60 s elapsed, minutes becomes 1, seconds 0 and start resets, showing
	// 00:01:00. Hours above 23 wrap modulo 24 and clear the minutes and seconds.
	while(keepRunning) {
	    curr_time=System.currentTimeMillis()/1000;
            sec_since_noon=(int)(curr_time-start); 
	    if(hours > 23) {
		hours %= 24;
		start=curr_time;
		minutes=0;
		sec_since_noon=0;
	    } else if(minutes > 59) {
		hours+=(minutes/60);
		minutes-=(minutes/60)*60;
		start=curr_time;
		sec_since_noon=0;
	    } else if(sec_since_noon > 59) {
		minutes+=(sec_since_noon/60);
		sec_since_noon-=(sec_since_noon/60)*60;
		start=curr_time;
	    }

	    if(hours < 10) {
		sb.append("0" + hours);
	    } else {
		sb.append(hours);
	    }
	    sb.append(":");
	    if(minutes < 10) {
	        sb.append("0" + minutes);
	    } else { 
	        sb.append(minutes);
	    }
	    sb.append(":");
	    if(sec_since_noon < 10) {
	        sb.append("0" + sec_since_noon);
	    } else {
	        sb.append(sec_since_noon);
	    }
	    timeField.setText(sb.toString());
	    sb.setLength(0);

	    // Interruption is ignored. The loop ends only when it sees keepRunning false, so the clock
	    // stops within about one sleep after stopRunningThread.
	    try {Thread.sleep(sleep_amt);} catch (InterruptedException ie){}
	}
   }

   /* 
     Callbacks
   */	   	   
   public boolean action(Event event, Object arg) {
	if(event.target instanceof Button) {
	    // While context-sensitive help mode is on, any button press shows help topic A_10 and
	    // turns the mode off instead of doing the button's own action.
	    if(getContext().TuxHelp.getCSHelpMode()) {
                getContext().TuxHelp.showTuxHelp("A_10");
	        getContext().TuxHelp.setCSHelpMode(false);
	        return true;
	    } else if(event.target.equals(dismiss)) {
	        // Dismiss only stops the clock and hides the frame; the socket stays open.
	        stopRunningThread();
	        hide();	
	        return true;
	    } else if(event.target.equals(terminate)) {
		// The button stays disabled until the confirmation is answered: ConfirmCancel re-enables
		// it and ConfirmOK sends TERM.
		terminate.disable();
		info=new InfoWindow(genericMethods.getGUIlabel(GenericGUIMethods.TERM_MSG_IDX),
				genericMethods.getGUIlabel(GenericGUIMethods.TERM_TTL_IDX),
			    	this,genericMethods.getGUIlabel(GenericGUIMethods.YES_IDX), 
				genericMethods.getGUIlabel(GenericGUIMethods.NO_IDX), 
			    	genericMethods.getGUIlabel(GenericGUIMethods.HLP_IDX),
			    	CONFIRM_TERM, getContext());	
	        return true;	
	    } else if(event.target.equals(help)) {
                getContext().TuxHelp.showTuxHelp("A_11");
	        return true;	

	    } else {
	        return super.action(event, arg);
	    }
	} else {
		return super.action(event,arg);
	}
    }
   
    public boolean handleEvent(Event evt){
	// Must handle Exit event here.
	if(evt.id == Event.WINDOW_DESTROY && evt.target == this) {
	    stopRunningThread();
	    dispose();
	    return true;
	}
	    
	return super.handleEvent(evt);
   }

   /*
     Accessor/support methods
   */
    public String[] getDeactAdminCmd() {
	return deactAdminCmd;
    }

    public AppletSocketManager getSock() {
	return serverSock;
   }

   /**
    * Maps the caller's type to the name this window uses as subsystem name and message sender;
    * other values leave winType unchanged.
    */
   private void setType(String type) {
	if(type.equals("Activate")) {
	    winType=new String("activateProgress");
	} else if(type.equals("Deactivate")) {
	    winType=new String("deactivateProgress");
	} else if(type.equals("Migrate")) {
	    winType=new String("migrateProgress");
	}
   }
   
  private String getWinType() {
	return winType;
   }

  private void showProgress(int progress) {
	getProgBar().updateProgress(progress);
	getProgBar().setShowProgress(true);
  }
    
  private ProgressBar getProgBar() {
	return progBar;
   }

   private Integer getInt() {
	return value;
   }

   /**
    * Appends msg[1] up to the END entry, which must be present, one element per line; an NL entry
    * adds an empty line.
    */
   private void displayMessage(String[] msg) {
	int idx;
	
	for(idx=1; !msg[idx].equals("END"); idx++) {
	    if(msg[idx].equals("NL")) {
		outputTextArea.appendText("\n");
	    } else {
	        outputTextArea.appendText(msg[idx]);
	    }
	    outputTextArea.appendText("\n");
	}
   }
	
   private void setTabIndex(int tabIndex) {
	this.tabIndex = tabIndex;
   }

    private int getTabIndex() {
	return tabIndex;
    }

    private void setSock(AppletSocketManager serverSock) {
	this.serverSock = serverSock;
    }

   private void setContext(AdminContext aCntxt) {
	this.aCntxt = aCntxt;
  }

   private AdminContext getContext() {
	return aCntxt;
   }

   private void initTool() {
	if(getWinType().equals("activateProgress")) {
	    getSock().sendMessage("activateProgress", "ActivateTool", "INITACTPROG");
	} else if(getWinType().equals("deactivateProgress")) {
	    getSock().sendMessage("deactivateProgress", "DeactivateTool", 
					"INITDEACTPROG", "TA_CLASS=JUNK", "INACTIVE");
	} else if(getWinType().equals("migrateProgress")) {
	    getSock().sendMessage("migrateProgress", "MigrateTool", "INITMIGPROG");
	}
    }
    
   private void buildToolScreen(String[] msg) {
	int idx=1;
	
	// For activate and deactivate the title is msg[1+tabIndex] and the labels start at msg[7]; for
	// migrate the title is msg[1] and the labels start at msg[2]. E.g. tabIndex 2 takes title
	// msg[3], time label msg[7], initial time msg[8] and button labels msg[9] to msg[11].
	if(getWinType().equals("activateProgress") || 
		getWinType().equals("deactivateProgress")) {
	    setTitle(msg[idx+getTabIndex()]);
	    idx=7;
	} else {
	    setTitle(msg[idx++]);
	}	    
	setLayout(new BorderLayout());
	setBackground(Color.lightGray);	

	progressPanel=new Panel();
	progressPanel.setLayout(new FlowLayout());
	progBar=new ProgressBar(ProgressBar.CENTERED, ProgressBar.TWO);
	progressPanel.add(progBar);
	timeLabel=new Label(msg[idx++]);
	progressPanel.add(timeLabel);
	timeField=new TextField(msg[idx++], 10);
	timeField.setEditable(false);
	progressPanel.add(timeField);
	add("North", progressPanel);
	value=new Integer(0);
	outputPanel=new Panel();	
	outputPanel.setLayout(new BorderLayout());
	outputTextArea=new TextArea(10, 30);
	outputTextArea.setEditable(false);
	outputPanel.add("Center", outputTextArea);
	add("Center", outputPanel);
	buttonPanel=new Panel();
	buttonPanel.setLayout(new FlowLayout());
	dismiss=genericMethods.createAndAddButton(buttonPanel, msg[idx++]);
	terminate=genericMethods.createAndAddButton(buttonPanel, msg[idx++]);
        help=genericMethods.createAndAddButton(buttonPanel, msg[idx++]);
        add("South", buttonPanel);

        // Send the queued command to the matching tool.
        if(getWinType().equals("activateProgress")) {
            serverSock.sendMessage("activateProgress", "ActivateTool", objMibCmd);
        } else if(getWinType().equals("deactivateProgress")) {
            serverSock.sendMessage("deactivateProgress", "DeactivateTool", objMibCmd);
	} else if(getWinType().equals("migrateProgress")) {
            serverSock.sendMessage("migrateProgress", "MigrateTool", objMibCmd);
        }

	resize(500, 300);
        show();
        // The clock starts last, once timeField exists, since run writes into it on every pass.
        thread=new Thread(this);
        thread.start();		
   }
}
