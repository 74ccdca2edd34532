/*
 * Builds the console's toolbar in two stages: the constructor only sets up the layout and sends
 * INITTOOLBAR through the socket manager, and the buttons are created later, when handleMessage
 * receives the REPLYINIT string list. At that point it builds the frame's menu bar and then the
 * toolbar, and shows the main frame. Button clicks go through action, where every button first
 * checks context-sensitive help mode. A CONNECTED message reloads the tree, records the connected
 * domain in connect_domains (adding it if unknown), checks its menu item and enables the tools.
 * setDomainMI, ConfirmOK and ConfirmCancel use the same vector to keep the domain menu items
 * acting like radio buttons.
 */
package bea.tuxadm;

import connect.widgets.ImagedButton;

import java.awt.CheckboxMenuItem;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.util.Vector;

/**
* ToolBar is the toolbar of the main TUXEDO operator
* console. 
* <p>Provides the toolbar buttons for targeted TUXEDO
*    administrative tasks, e.g., search, refresh tree,
*    migrate server, etc.
*/

public class
ToolBar
    extends Panel
    implements Subsystem, Confirmable
{
    /**
     * The two faces of the stop button: changeBusyIcon flips between them on each call, and
     * resetBusyIcon puts back stop1.
     */
    Image stop1, stop2;

    /**
     * All twelve buttons stay null until createToolBar runs after REPLYINIT, so enableTools,
     * disableTools, setStopButton and the busy-icon methods must not be called before then.
     */
    ImagedButton stop_btn, refresh_btn, search_btn, act_btn, dct_btn,
                 mig_btn, ulog_btn, evnt_btn, stats_btn, opt_btn,
		 cshelp_btn, help_btn;

    /**
     * Every known DomainId. It is seeded in createToolBar and grows when a CONNECTED reply names a
     * domain not yet in it.
     */
    Vector connect_domains;

    AdminContext cntx;

    /**
     * Only assigned when a CONNECTED message arrives, so that any open configuration window can be
     * hidden.
     */
    ConfTool cftool;

    TuxFrame mainFrame;

    /**
     * Created on the first search click and reused for every later click.
     */
    SearchDialog search_dlg;

    AppletSocketManager sock;

    /**
     * A fixed 3-pixel top margin that keeps the buttons below the 2-pixel ridge drawn in paint;
     * insets() returns it.
     */
    Insets insets;

/**
 * Holds the constructor's domain array only until createToolBar copies it into connect_domains and
 * clears it.
 */
private DomainId conn_doms[];

// locales
String stop_str, refresh_str, search_str, domain_str, new_str,
       open_str, act_str, dct_str,
       mig_str, ulog_str, evnt_str, stats_str, opt_str, cshelp_str,
       help_str, abbrev_deact_str, exit_str, dflt_str, tools_str, 
       abbrev_stats_str;
/**
 * Filled from REPLYINIT and handed out by getMachineDialogLabels.
 */
private String mac_con_dlg_msg_str1, /* messages for */
               mac_con_dlg_msg_str2, /* connect dialog */ 
               mac_con_dlg_err_msg;  /* (machine) */
/**
 * The title is also reused as open_dom_str[0] and as label 0 of the machine dialog.
 */
String con_dlg_msg_str, con_dlg_title_str; /* (domain) */
/**
 * Filled from REPLYINIT and read only by getAdmSvrDialogLabels.
 */
private String adm_svr_msg_str, adm_svr_title_str; /* messages for   */
               	                                  /* admin svr dlg */
String ok_str, cancel_str;

/**
 * Labels for SearchDialog in the order title, label, button, cancel, first error, second error;
 * all are set in REPLYINIT.
 */
String[] search_dlg_str = new String[6];

/**
 * Order: title, label, button, OK, cancel, field text.
 */
String[] open_dom_str = new String[6];


/**
* Constructor, designated for ToolBar
* <p>This method will pass a message <i>INITTOOLBAR</i>
*    to the server in order to load the locale
*    strings.
* <p>When the locale strings are returned,
*    the TuxFrame menu bar and ToolBar buttons will be then
*    created.
* @see ToolBar#createToolBar
*/
    public
    ToolBar(AdminContext context, DomainId domain[])
    {
	cntx = context;
  sock = cntx.getSocketManager();
  // The toolbar is registered with the socket manager before INITTOOLBAR is sent; the work
  // continues when handleMessage gets REPLYINIT.
  sock.setToolBar(this); // set toolbar for sock
  conn_doms = domain;

	mainFrame = cntx.getMainFrame();

	// Buttons are packed from the left with no horizontal gap and a 2-pixel vertical gap.
	setLayout(new FlowLayout(FlowLayout.LEFT, 0, 2));
  
  insets = new Insets(3, 0, 0, 0);
  
  // now get the string text, and when done createToolBar 
  sock.sendMessage("TOOLBAR", "TOOLBAR", "INITTOOLBAR");
    }
    
    /**
     * Runs from handleMessage only after the REPLYINIT strings are stored, because every button
     * label comes from them.
     */
    private void
    createToolBar() {

      cntx.getApplet();

	int i;

	int num_domains = conn_doms.length;

	connect_domains = new Vector(num_domains, 10);
  
	// Each domain goes into connect_domains and also gets a menu item in the main frame, in the
	// same order.
	for (i = 0; i < num_domains; i++) {
	    connect_domains.addElement(conn_doms[i]);
	    mainFrame.addDomainMI(conn_doms[i]);
	}

	// Only the first domain is connected automatically, with TOOLBAR as the requester; an empty
	// array skips connecting.
	if (num_domains != 0) {
	    conn_doms[0].connect(sock, "TOOLBAR");
	}
  
  // From here on connect_domains is the only domain list.
  conn_doms = null;

	// wait for the toolbar images to load
	   
	MediaTracker tracker = new MediaTracker(this);

	stop1 = cntx.getImage("bea/tuxadm/images/STOPSIGN.GIF");
	// Every image shares tracker ID 1, so waitForAll blocks until all thirteen have loaded or
	// failed.
	tracker.addImage(stop1, 1);
  
	stop2 = cntx.getImage("bea/tuxadm/images/STOPGRAY.GIF");
	tracker.addImage(stop2, 1);

	Image refreshImg = 
	    cntx.getImage("bea/tuxadm/images/REFRESH.GIF");
	tracker.addImage(refreshImg, 1);

	Image searchImg = 
	    cntx.getImage("bea/tuxadm/images/SEARCH.GIF");
	tracker.addImage(searchImg, 1);

	Image activateImg = 
	    cntx.getImage("bea/tuxadm/images/ACTIVATE.GIF");
	tracker.addImage(activateImg, 1);
  
	Image deactivImg = 
	    cntx.getImage("bea/tuxadm/images/DEACTIV.GIF");
	tracker.addImage(deactivImg, 1);
  
	Image migrateImg = 
	    cntx.getImage("bea/tuxadm/images/MIGRATE.GIF");
	tracker.addImage(migrateImg, 1);
  
	Image ulogImg = 
	    cntx.getImage("bea/tuxadm/images/ULOG.GIF");
	tracker.addImage(ulogImg, 1);
  
	Image eventImg = 
	    cntx.getImage("bea/tuxadm/images/EVENT.GIF");
	tracker.addImage(eventImg, 1);
  
	Image statsImg = 
	    cntx.getImage("bea/tuxadm/images/STATIS.GIF");
	tracker.addImage(statsImg, 1);
  
	Image optionsImg = 
	    cntx.getImage("bea/tuxadm/images/OPTIONS.GIF");
	tracker.addImage(optionsImg, 1);
  
	Image cshelpImg = 
	    cntx.getImage("bea/tuxadm/images/CONSEHLP.GIF");
	tracker.addImage(cshelpImg, 1);
  
	Image genhelpImg = 
	    cntx.getImage("bea/tuxadm/images/GENHELP.GIF");
	tracker.addImage(genhelpImg, 1);

	// A load failure is only logged; the buttons are still built, possibly with incomplete images.
	try {
	    tracker.waitForAll(); 
	}
	catch(Exception e) {
	    Debug.println("Mediatracker failed "+e);
	}
	
	//////////////////////////////////////////////

      // create toolbar buttons
	     
	stop_btn = new ImagedButton(stop_str, 19, true, stop2, null, 
				    ImagedButton.TOP);  
      
	// Labels come from the locale strings. Deactivate and statistics use the abbreviated forms.
	refresh_btn = new ImagedButton(refresh_str, 21, true, 
				       refreshImg, null, 
				       ImagedButton.TOP);  
      
	search_btn = new ImagedButton(search_str, 20, true, searchImg, 
				      null, ImagedButton.TOP);  
      
	act_btn = new ImagedButton(act_str, 11, true, activateImg, 
				   null, ImagedButton.TOP);  
	
	dct_btn = new ImagedButton(abbrev_deact_str, 12, true, deactivImg, 
				   null, ImagedButton.TOP);  
      
	mig_btn = new ImagedButton(mig_str, 18, true, migrateImg, 
				   null, ImagedButton.TOP); 
	
	ulog_btn = new ImagedButton(ulog_str, 13, true, ulogImg, 
				    null, ImagedButton.TOP);  
	
	evnt_btn = new ImagedButton(evnt_str, 14, true, eventImg, 
				    null, ImagedButton.TOP);  

	stats_btn = new ImagedButton(abbrev_stats_str, 15, true, 
				     statsImg, null, ImagedButton.TOP);
	
	opt_btn =  new ImagedButton(opt_str, 10, true, optionsImg, 
				    null, ImagedButton.TOP);  
	
	cshelp_btn =  new ImagedButton(cshelp_str, 16, true, 
				       cshelpImg, null, 
				       ImagedButton.TOP);
	
	help_btn = new ImagedButton(help_str, 17, true, genhelpImg, null, 
				    ImagedButton.TOP);  
	//////////////////////////////////////////////

      // add to toolbar
      	
	stop_btn.setImages(stop1, stop1, stop2);
  
	// The stop button is enabled only through setStopButton.
	stop_btn.disable();

	// The order of these add calls is the left-to-right order of the buttons.
	add(stop_btn);
	  
	add(refresh_btn);
    
	add(search_btn);
    
	add(act_btn);
  
	add(dct_btn);
    
	add(mig_btn);
      
	add(ulog_btn);
 
	add(evnt_btn);
	
	add(stats_btn);

	add(opt_btn);

	add(cshelp_btn);

	add(help_btn);
	
	// Leaves options and help usable before any connection; stop was already disabled separately.
	disableTools();

        // resize the buttons once they're added. 

	int p_h = 50, p_w = 60;	// button size is 60x50.

	// The size is fixed at 60 by 50 pixels per button after each one is added to the panel.
	stop_btn.resize(p_w, p_h);
      
	refresh_btn.resize(p_w, p_h);
      
	search_btn.resize(p_w, p_h);  
 
	act_btn.resize(p_w, p_h);
      
	dct_btn.resize(p_w, p_h);
     
	mig_btn.resize(p_w, p_h);
     
	ulog_btn.resize(p_w, p_h);

	evnt_btn.resize(p_w, p_h);

	stats_btn.resize(p_w, p_h);
     
	opt_btn.resize(p_w, p_h);

	cshelp_btn.resize(p_w, p_h);

	help_btn.resize(p_w, p_h);

    }

    /**
     * In help mode each branch shows its own help topic and clears the mode instead of acting.
     * Stop, search and refresh then fall through to super.action, while the other branches return
     * true.
     */
    public boolean
    action(Event evt, Object arg) {
	if (evt.target instanceof ImagedButton) { 
	    // do action of target button
	    if (evt.target == stop_btn) { // stop
		if (cntx.TuxHelp.getCSHelpMode() == true) { // help clicked
		    cntx.TuxHelp.showTuxHelp("P_STOP");
		    cntx.TuxHelp.setCSHelpMode(false);
		}
		else
		    sock.stopWorkInd();
	    }
	    else if (evt.target == evnt_btn) { //events
		if (cntx.TuxHelp.getCSHelpMode() == true) { // help clicked
		    cntx.TuxHelp.showTuxHelp("P_EVENT");
		    cntx.TuxHelp.setCSHelpMode(false);
		    return true;
		}
		// The event, log and statistics windows are stored in the context: the first click creates
		// one and later clicks show the existing one again.
		EventTool eventTool = cntx.getEventTool();
		if (eventTool == null) 
		    cntx.setEventTool(new EventTool(cntx));
		else
		    eventTool.show();
		return true;
	    }
	    else if (evt.target == search_btn) { //search
		if (cntx.TuxHelp.getCSHelpMode() == true) { // help clicked
		    cntx.TuxHelp.showTuxHelp("P_SEARCH");
		    cntx.TuxHelp.setCSHelpMode(false);
		}
		else if (search_dlg == null) {
		    // The search dialog is given the tree it searches.
		    search_dlg = new SearchDialog(search_dlg_str, 
						  cntx.getTree().Tree);
		}
		else {
		    search_dlg.show();
		    search_dlg.requestFocus();
		}
	    }
	    else if (evt.target == refresh_btn) { // refresh
		if (cntx.TuxHelp.getCSHelpMode() == true) { // help clicked
		    cntx.TuxHelp.showTuxHelp("P_REFRESH");
		    cntx.TuxHelp.setCSHelpMode(false);
		}
		else if (cntx.getTree().getRoot() != null) {
		    sock.sendMessage("TREE", "TREE", "UPDATENODE", 
				     "TA_CLASS=T_DOMAIN");
		}
		
	    }
	    else if (evt.target == ulog_btn) { // ulog
		if (cntx.TuxHelp.getCSHelpMode() == true) { // help clicked
		    cntx.TuxHelp.showTuxHelp("P_ULOG");
		    cntx.TuxHelp.setCSHelpMode(false);
		    return true;
		}
		LogfileTool logtool = cntx.getLogfileTool();
		if (logtool == null) 
		    cntx.setLogfileTool(new LogfileTool(cntx));
		else
		    logtool.show();
		return true;
	    }
	    else if (evt.target == stats_btn) { // stats
		if (cntx.TuxHelp.getCSHelpMode() == true) { // help clicked
		    cntx.TuxHelp.showTuxHelp("P_STATS");
		    cntx.TuxHelp.setCSHelpMode(false);
		    return true;
		}
		StatisticsTool stats = cntx.getStatisticsTool();
		if (stats == null) {
		    cntx.setStatisticsTool(new StatisticsTool(
					     cntx.getSocketManager(),
					     cntx.getApplet(),
					     cntx));
		}
		else {
		    stats.show();
		    stats.requestFocus();
		}
		return true;
	    }
	    else if (evt.target == act_btn) { // activate
		if (cntx.TuxHelp.getCSHelpMode() == true) { // help clicked
		    cntx.TuxHelp.showTuxHelp("P_ACTIVATE");
		    cntx.TuxHelp.setCSHelpMode(false);
		    return true;
		}
		// A new activate window is built on every click and not kept here; deactivate and migrate
		// work the same way.
		ActDeactTool actDeact = 
		    new ActDeactTool("Activate",
				     cntx,
				     null);
		return true;
	    }
	    else if (evt.target == dct_btn) { // deactivate
		if (cntx.TuxHelp.getCSHelpMode() == true) { // help clicked
		    cntx.TuxHelp.showTuxHelp("P_DEACTIVATE");
		    cntx.TuxHelp.setCSHelpMode(false);
		    return true;
		}
		ActDeactTool actDeact = 
		    new ActDeactTool("Deactivate",
				     cntx,
				     null);
		return true;
	    }
	    else if (evt.target == mig_btn) { // migrate
		if (cntx.TuxHelp.getCSHelpMode() == true) { // help clicked
		    cntx.TuxHelp.showTuxHelp("P_MIGRATE");
		    cntx.TuxHelp.setCSHelpMode(false);
		    return true;
		}
		MigTool migtool = new MigTool(cntx,
					      null);
		return true;
	    }	
	    else if (evt.target == opt_btn) { // options
		if (cntx.TuxHelp.getCSHelpMode() == true) { // help clicked
		    cntx.TuxHelp.showTuxHelp("P_OPTIONS");
		    cntx.TuxHelp.setCSHelpMode(false);
		    return true;
		}
		OptionsDialog opts = new OptionsDialog(cntx, 
						       opt_str);
		return true;
	    }
	    else if (evt.target == cshelp_btn) { // contex help
		if (cntx.TuxHelp.getCSHelpMode() == true) { // help clicked
		    cntx.TuxHelp.showTuxHelp("P_CSHELP");
		    cntx.TuxHelp.setCSHelpMode(false);
		    return true;
		}
		// Turns help mode on, so the next button clicked shows its help; clicking this button
		// again while the mode is on shows P_CSHELP and turns the mode off.
		cntx.TuxHelp.setCSHelpMode(true);
		return true;
	    }
	    else if (evt.target == help_btn) { // help
		// Both paths show P_GENERAL; the only difference is that help mode is cleared.
		if (cntx.TuxHelp.getCSHelpMode() == true) {
		    cntx.TuxHelp.showTuxHelp("P_GENERAL");
		    cntx.TuxHelp.setCSHelpMode(false);
		    return true;
		}
		else
		    cntx.TuxHelp.showTuxHelp("P_GENERAL");
		return true;
	    }
	}
	// Events whose target is not an ImagedButton, and the branches that do not return, go on to
	// Panel's handling.
	return super.action(evt, arg);
    }
    
    /**
     * Checks the item equal to cmi and unchecks all others; if cmi matches none, every item ends
     * up unchecked.
     */
    void 
    setDomainMI(CheckboxMenuItem cmi) {
	int len = connect_domains.size();
  
	for (int i = 0; i < len; i++) {
	    DomainId domain = 
		(DomainId) connect_domains.elementAt(i);
	    if (domain.menuItem == cmi) {
		domain.menuItem.setState(true);
	    }
	    else
		domain.menuItem.setState(false);
	}
    }
  
    /**
     * Connects to the checked domain. For example, with three domains and the second checked, the
     * loop stops at index 1.
     */
    public void
    ConfirmOK() {
	DomainId selected = null;
	int len = connect_domains.size();
  
	// falls back to the last domain when none is checked
	for (int i = 0; i < len; i++) {
	    selected = 
		(DomainId) connect_domains.elementAt(i);
	    if ( (selected.menuItem).getState()) {
		break;
	    }
	}
	selected.connect(sock, "TOOLBAR");
    }
  
    /**
     * Undoes the user's menu choice by checking the domain that is still connected.
     */
    public void
    ConfirmCancel() {
	DomainId connected = cntx.getConnectedDomain();
	setDomainMI(connected.menuItem);
    }
      
    /**
     * Each call shows the other stop image, so repeated calls while work is pending animate the
     * stop button.
     */
    public void 
    changeBusyIcon() {
	if (stop_btn.getNormalImage() == stop1)
	    stop_btn.setNormalImage(stop2);
	else
	    stop_btn.setNormalImage(stop1);
	stop_btn.repaint();
    }
    
    public void 
    resetBusyIcon() {
	stop_btn.setNormalImage(stop1);
    }
    
    public void 
    setStopButton(boolean status) {
	// After the enabled state changes, the tree canvas, the tree and the frame are repainted. The
	// TREE subsystem is cast to TreeDriver.
	stop_btn.enable(status);
	
	TreeDriver treedr = (TreeDriver) sock.getSubsystem("TREE");
	treedr.Tree.theTree.repaint();
	treedr.Tree.repaint();
	
	mainFrame.repaint();
    }
    
    /**
     * Matches the TOOLBAR name used in this class's sendMessage and connect calls.
     */
    public String
    getName() { return("TOOLBAR"); }

/** 
 *
 * handleMessage(...) is the ToolBar implementation of Subsystem's
 * abstract method. 
 *
 */

    public void
    handleMessage(String to[], String from, String msg, long ttl) {

	int i;
	int length;

	// to[0] gives the message type. For CONNECTED, the entries that follow are name=value pairs
	// split with sock.name and sock.val.
	if (to[0].equals("CONNECTED")) {
	  
	    // connected okay, so hide the old config dialog 
	    // if it's there
	    cftool = cntx.getConfTool();
	    if (cftool != null) {
		cftool.hide();
	    }

	    String tuxfld_msg[] = new String[5];
	    // Asks for full details or the plain configuration, depending on the tree's view-details
	    // setting.
	    if (cntx.getTree().getViewDetailsValue())
	      tuxfld_msg[0] = "GETDETAILS";
	    else 
	      tuxfld_msg[0] = "GETCONFIG";

	    tuxfld_msg[1] = new String("TA_CLASS=T_DOMAIN");
	    tuxfld_msg[2] = null;

	    // request the domain configuration for the tree
	    int req = sock.sendMessage("TREE",
				       "ConfTool",
				       tuxfld_msg);
			
	    // turn on stop icon
	    sock.startWorkInd(req, true);

	    TreeDriver treedr = 
		(TreeDriver) sock.getSubsystem("TREE");
	    // The old domain's tree is cleared before the new configuration arrives.
	    treedr.clear();
	    treedr.getDomain();
	
	    String admsvr = null;
	    String domain = null;
	    Vector tasks = null;
	      
	    i=1;

	    // Reading stops at the first null entry, so the pairs must be followed by a null within
	    // the array.
	    while (to[i] != null) {
		String name = sock.name(to[i]);
		String value = sock.val(to[i]);
		if (name.equals("DOMAINNAME"))
		    domain = value;
		else if (name.equals("TUXCONFIG"))
		    admsvr = value;
		else if (name.equals("SECMODE")) { 
		    String secmode = value;
		}
		else if (name.equals("EXIT_TTL")) {
		    // The exit settings are passed straight to the socket manager.
		    sock.setExitTtl(value);
		}
		else if (name.equals("EXIT_MSG")) {
		    sock.setExitMsg(value);
		}
		else if (name.equals("EXIT_BTN")) {
		    sock.setExitBtn(value);
		}
		
		i++;
	    }
	    DomainId domainid = null;
	    length = connect_domains.size();

	    for (i = 0; i < length; i++) {
		DomainId domain1 = 
		    (DomainId) connect_domains.elementAt(i);
		// The domain is matched by DOMAINNAME. If it is not found, a new DomainId is made from
		// that name and the TUXCONFIG value and added to both the vector and the menu.
		if (domain1.domain_name.equals(domain)) {
		    domainid = domain1;
		    break;
		}
	    }
	    if (domainid == null) {
		domainid = new DomainId(domain, admsvr);
		connect_domains.addElement(domainid);
		mainFrame.addDomainMI(domainid);
	    }
	    
	    // The domain is recorded as connected, its menu item checked, and the tools in the toolbar
	    // and frame enabled.
	    cntx.setConnectedDomain(domainid);
	    setDomainMI(domainid.menuItem);
	    enableTools();
	    mainFrame.enableTools();
	}
	else if (to[0].equals("REPLYINIT")) { // load locale dependent strings
	    // The strings are read by position from to[1] through to[37], so the array needs at least
	    // 38 entries in exactly this order.
	    i = 1;
	    stop_str = to[i++];
	    domain_str = to[i++];	    
	    new_str = to[i++];
	    open_str = to[i++];
	    refresh_str = to[i++];
	    search_str = to[i++];
	    act_str = to[i++];
	    dct_str = to[i++];	    
	    mig_str = to[i++];
	    ulog_str = to[i++];
	    evnt_str = to[i++];
	    abbrev_stats_str = to[i++];
	    opt_str = to[i++];
	    cshelp_str = to[i++];
	    help_str = to[i++];
	    mac_con_dlg_msg_str1 = to[i++];
	    mac_con_dlg_msg_str2 = to[i++];
	    mac_con_dlg_err_msg = to[i++];
	    con_dlg_msg_str = to[i++];
	    con_dlg_title_str = to[i++];
	    adm_svr_msg_str = to[i++];
	    adm_svr_title_str = to[i++];
	    ok_str = to[i++];
	    cancel_str = to[i++];
	    open_dom_str[0] = con_dlg_title_str;
	    open_dom_str[1] = to[i++]; // lbl_str
	    open_dom_str[2] = to[i++]; // btn_str
	    open_dom_str[3] = ok_str;
	    open_dom_str[4] = cancel_str;
	    open_dom_str[5] = to[i++]; // fld_str
	    
	    abbrev_deact_str = to[i++];
	    exit_str = to[i++];
	    dflt_str = to[i++];
	    tools_str = to[i++];
	    stats_str = to[i++];
	    
	    search_dlg_str[0] = to[i++]; // title
	    search_dlg_str[1] = to[i++]; // lbl
	    search_dlg_str[2] = to[i++]; // btn
	    search_dlg_str[3] = cancel_str;
	    search_dlg_str[4] = to[i++]; // err1
	    search_dlg_str[5] = to[i++]; // err2
	
            // The menu bar comes first, then the buttons, then the resize to preferred size, and
            // only then is the frame shown.
            mainFrame.createMenuBar(); // tuxframe menubar
	    createToolBar(); // toolbar buttons
	    resize(preferredSize());
  
	    mainFrame.show();
	}
    }

    public String[]
    getMachineDialogLabels() {
	// Only slots 0 through 6 are filled; slots 7 through 9 stay null.
	String mac_dlg_lbls[] = new String[10];
	mac_dlg_lbls[0] = con_dlg_title_str;
	mac_dlg_lbls[1] = mac_con_dlg_msg_str1;
	mac_dlg_lbls[2] = mac_con_dlg_msg_str2;
	mac_dlg_lbls[3] = ok_str;
	mac_dlg_lbls[4] = cancel_str;
	mac_dlg_lbls[5] = help_str;
	mac_dlg_lbls[6] = mac_con_dlg_err_msg;
	return mac_dlg_lbls;
    }

    public String[]
    getAdmSvrDialogLabels() {
	// Only slots 0 through 2 are filled.
	String admsvr_dlg_lbls[] = new String[10];
	admsvr_dlg_lbls[0] = adm_svr_title_str;
	admsvr_dlg_lbls[1] = adm_svr_msg_str;
	admsvr_dlg_lbls[2] = ok_str;
	return admsvr_dlg_lbls;
    }
    /**
     * Options and help are never disabled, and stop is left to setStopButton.
     */
    public void enableTools() {

	refresh_btn.enable();
	search_btn.enable();
	act_btn.enable();
	dct_btn.enable();
	mig_btn.enable();
	ulog_btn.enable();
	evnt_btn.enable();
	stats_btn.enable();
	cshelp_btn.enable();
    }

    public void disableTools() {

	refresh_btn.disable();
	search_btn.disable();
	act_btn.disable();
	dct_btn.disable();
	mig_btn.disable();
	ulog_btn.disable();
	evnt_btn.disable();
	stats_btn.disable();
	cshelp_btn.disable();
    }

    public void 
    paint(Graphics g) {

	// A sunken 2-pixel ridge is drawn across the top before the child buttons paint, and the stop
	// button is repainted after them.
	Dimension dim = size();
 	g.setColor(getBackground());
	g.fill3DRect(0,0,dim.width, 2, false);
	super.paint(g);
	stop_btn.repaint();
    }
    
    /**
     * Overrides Panel's insets so the layout uses the fixed top margin.
     */
    public Insets insets() { return insets; }
}
