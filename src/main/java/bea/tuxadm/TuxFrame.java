/*
 * Builds and runs the main administration window. The constructor sizes the frame from context
 * parameters, waits for its icon, then creates the tree, toolbar and configuration tool, registers
 * each with the shared socket manager and the context, and only then starts the socket and the
 * tree driver. The menu bar is built separately by createMenuBar, whose labels come from the
 * toolbar's strings. Menu picks are routed through action to dialogs, tools or socket messages,
 * and exit saves preferences and disconnects before disposing the frame.
 */
package bea.tuxadm;

import bea.tuxadm.tree.TuxTree;

import java.awt.BorderLayout;
import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.io.IOException;

public class TuxFrame extends Frame {
    TuxTree tree;
    TreeDriver treedv;
    ConfTool cftool;
    ToolBar tbar;
    SashPanel sashPanel;
    AppletSocketManager sock;
    AdminContext cntx;
    /**
     * Written only by setBusy; handleEvent reads it to pick the cursor as the pointer moves
     * between toolbar and work area.
     */
    boolean busy = false;
    Menu domainMenu;
    MenuItem newDomainMI;
    MenuItem openDomainMI;
    MenuItem exitMI;
    MenuItem optionsMI;
    MenuItem activateMI;
    MenuItem deactivateMI;
    MenuItem migrateMI;
    MenuItem logFileMI;
    MenuItem eventMI;
    MenuItem statsMI;
    MenuItem helpMI;
    MenuItem csHelpMI;
    Menu toolsMenu;
    
    private int width;
    private int height;
    private int x_pos = 20;
    private int y_pos = 20;


    public TuxFrame (TuxApplet applet, AdminContext cntx, DomainId domains[]) {
	this.cntx = cntx;

	// Both parameters must be numeric; a null or non-numeric value makes parseInt throw
	// NumberFormatException and the frame is never built.
	width = Integer.parseInt(cntx.getParameter("FRAMEWIDTH"));
	height = Integer.parseInt(cntx.getParameter("FRAMEHEIGHT"));

	sock = cntx.getSocketManager();


	// Set the window Icon
	MediaTracker mediatracker = new MediaTracker(this);
	Image icon_img = cntx.getImage("bea/tuxadm/images/peng1.gif");
	mediatracker.addImage(icon_img, 1);
	try {
	    // Blocks until the icon has loaded or failed; an interruption is only logged and the icon
	    // is still set.
	    mediatracker.waitForAll();
	} catch (Exception e2) {
	    System.out.println("Mediatracker failed " + e2);
	}
	setIconImage(icon_img);


        String title;
        if ((title = cntx.getParameter("CATMSG19")) == null) {
          title = "BEA Tuxedo Administration Console";
        }
        setTitle(title);

	cntx.setMainFrame(this);

	setLayout(new BorderLayout());
	setBackground(Color.lightGray);

	// Configuration management objects
	tree = new TuxTree(cntx, 20, 20, 20, 20, 12);
        treedv = new TreeDriver(cntx, tree);

	// All three subsystems are registered before sock.start() below, so none is added to a socket
	// that is already running.
	sock.addSubsystem(treedv);
	cntx.setTree(treedv);


	tbar = new ToolBar(cntx, domains);
	sock.addSubsystem(tbar);
	add("North", tbar);

	cftool = new ConfTool(cntx, sock);
	cntx.setConfTool(cftool);
	sock.addSubsystem(cftool);

	// The tree starts with a third of the frame width and the full height, e.g. a width of 900
	// gives a 300-pixel tree.
	tree.resize(width/3, height);

	sashPanel = new SashPanel(this);
	sashPanel.add(tree);
	sashPanel.add(cftool);
	add("Center", sashPanel);

	sock.start();

	// tell the treedriver to start
	treedv.treeInit();


	// Creates the native peer before the frame is sized and placed at the fixed position (20, 20).
	addNotify();
	resize(width, height);
	move(x_pos, y_pos);
    }


    /**
     * Requires createMenuBar to have run, since domainMenu is null until then; the item is stored
     * in the DomainId so action can compare it with the connected domain's item.
     */
    void addDomainMI(DomainId d) {
	CheckboxMenuItem mi = new CheckboxMenuItem(d.domain_name);
	d.menuItem = mi;
	domainMenu.add(mi);
    }


    /**
     * Reads every label from tbar, so it must run after the constructor has created the toolbar.
     */
    void createMenuBar() {
	// program menu
	MenuBar mb = new MenuBar();

	domainMenu = new Menu(tbar.domain_str);
	mb.add(domainMenu);

	newDomainMI = new MenuItem(tbar.new_str);
	domainMenu.add(newDomainMI);

	openDomainMI = new MenuItem(tbar.open_str);
	domainMenu.add(openDomainMI);

	domainMenu.addSeparator();

	exitMI = new MenuItem(tbar.exit_str);
	domainMenu.add(exitMI);

	domainMenu.addSeparator();


	// options menu
	Menu optsMenu = new Menu(tbar.opt_str);
	mb.add(optsMenu);

	optionsMI = new MenuItem(tbar.dflt_str);
	optsMenu.add(optionsMI);

	// tools menu
	toolsMenu = new Menu(tbar.tools_str);
	mb.add(toolsMenu);

	activateMI = new MenuItem(tbar.act_str+"...");
	toolsMenu.add(activateMI);

	deactivateMI = new MenuItem(tbar.dct_str+"...");
	toolsMenu.add(deactivateMI);

	migrateMI = new MenuItem(tbar.mig_str+"...");
	toolsMenu.add(migrateMI);

	logFileMI = new MenuItem(tbar.ulog_str+"...");
	toolsMenu.add(logFileMI);

	eventMI = new MenuItem(tbar.evnt_str+"...");
	toolsMenu.add(eventMI);

	statsMI = new MenuItem(tbar.stats_str+"...");
	toolsMenu.add(statsMI);


	Menu helpMenu = new Menu(tbar.help_str);
          mb.add(helpMenu);
	  mb.setHelpMenu(helpMenu);
	
	// help menu
	helpMI = new MenuItem(tbar.help_str+"...");
	helpMenu.add(helpMI);

	csHelpMI = new MenuItem(tbar.cshelp_str);
	helpMenu.add(csHelpMI);

	setMenuBar(mb);

	// Tools start disabled until enableTools is called.
	disableTools();
    }

    /**
     * Only the tree and configuration tool are disabled; the toolbar stays usable while busy.
     */
    public void setBusy(boolean b) {
	busy = b;
	if (busy) {
	    tree.disable();
	    cftool.disable();
	    setCursor(Frame.WAIT_CURSOR);
	} else {
	    tree.enable();
	    cftool.enable();
	    setCursor(Frame.DEFAULT_CURSOR);
	}
    }

    /**
     * Order matters: the PREFS message goes out first, then DISCONNECT, and only then is the
     * socket stopped and the frame disposed.
     */
    void exit() {
	String folderPref, sortPref, detailsPref, docbasePref;

	// save the preferences on exit
	//	Send PREFS message
	folderPref = "FOLDERS="+treedv.getFolderValue();
	if (treedv.getViewDetailsValue())
	    detailsPref = "DETAILS=DETVIEW";
	else
	    detailsPref = "DETAILS=DETEDIT";
	// A true sort value sends SORT=SORTNAME, false sends SORT=SORTSTATE.
	if (treedv.getSortValue())
	    sortPref = "SORT=SORTNAME";
	else
	    sortPref = "SORT=SORTSTATE";

	docbasePref = "DOCBASE="+cntx.TuxHelp.getTuxHelpBase();

	sock.sendMessage("TREE", "TREE", "PREFS",
		     folderPref, detailsPref, sortPref, docbasePref);


	cntx.state = 1;
	try {
	    sock.sendLine("DISCONNECT\n");
	} catch (IOException e) {
	    // A failed DISCONNECT is only logged; the socket is still stopped and the frame disposed.
	    Debug.println("Can't send DISCONNECT: "+e);
	}
	sock.stop();
	dispose();
    }


    /**
     * Touches the same seven items as disableTools; both need createMenuBar to have run first.
     */
    public void enableTools() {
	activateMI.enable();
	deactivateMI.enable();
	migrateMI.enable();
	logFileMI.enable();
	eventMI.enable();
	statsMI.enable();
	csHelpMI.enable();
    }

    public void disableTools() {
	activateMI.disable();
	deactivateMI.disable();
	migrateMI.disable();
	logFileMI.disable();
	eventMI.disable();
	statsMI.disable();
	csHelpMI.disable();
    }


    /**
     * handleEvent: will catch WINDOW_DESTROY, and update socket manager.
     * disconnect when window closing.
     */
    public synchronized boolean handleEvent(Event evt) {
	switch (evt.id) {
	  case Event.WINDOW_DESTROY:
	    // Closing the window takes the same path as the Exit menu item.
	    exit();
	    if (cntx != null)
		cntx.closeToolPanel();
	    return true;

          case Event.MOUSE_ENTER: // show the busy cursor only over the work area
          {
            if (evt.target == tbar) {
              if (busy)
                setCursor(Frame.DEFAULT_CURSOR);
            }
            else if (evt.target == sashPanel) {
              if (busy)
                setCursor(Frame.WAIT_CURSOR);
            }
            // Returns true for every enter event, whatever its target, so none reaches
            // super.handleEvent.
            return true;
          }

          case Event.MOUSE_EXIT:  // restore the normal cursor when leaving the work area
          {
            // Only leaving the work area is handled; the busy cursor is reset there.
            if (evt.target == sashPanel) {
              if (busy)
                setCursor(Frame.DEFAULT_CURSOR);
            }
            return true;
          }

          default:
	    return super.handleEvent(evt);
	}
    }

    public boolean action(Event evt, Object w) {
	if (evt.target instanceof CheckboxMenuItem) {
	    // Clicking the connected domain's item ticks it again so it stays checked; any other
	    // domain is stored in the toolbar and a confirmation window is opened with the toolbar as
	    // its owner.
	    if (evt.target == cntx.getConnectedDomain().menuItem)
		((CheckboxMenuItem)evt.target).setState(true);
	    else {
		tbar.setDomainMI((CheckboxMenuItem)evt.target);
		new InfoWindow(tbar.con_dlg_msg_str, tbar.con_dlg_title_str,
			       tbar, tbar.ok_str, tbar.cancel_str,
			       tbar.help_str, -1, cntx);
	    }
	    return true;
	} else if (evt.target == newDomainMI) {

	    // Asks the configuration tool for a blank T_DOMAIN record to fill in.
	    sock.sendMessage("TOOLBAR", "ConfTool", "GETNEW",
			     "TA_CLASS=T_DOMAIN");
	    return true;
	} else if (evt.target == openDomainMI) {
	    new ConnectDomainDialog(sock, tbar.open_dom_str);
	    return true;
	} else if (evt.target == exitMI) {
	    exit();
	    if (cntx != null)
		cntx.closeToolPanel();
	    return true;
	} else if (evt.target == optionsMI) {
	    new OptionsDialog(cntx, tbar.opt_str);
	    return true;
	} else if (evt.target == activateMI) {
	    new ActDeactTool("Activate", cntx, null);
	    return true;
	} else if (evt.target == deactivateMI) {
	    new ActDeactTool("Deactivate", cntx, null);
	    return true;
	} else if (evt.target == migrateMI) {
	    new MigTool(cntx, null);
	    return true;
	} else if (evt.target == logFileMI) {
	    // The log file and event tools are single instances held by the context; a later pick
	    // shows the existing one instead of creating another.
	    LogfileTool lf = cntx.getLogfileTool();
	    if (lf == null)
		cntx.setLogfileTool(new LogfileTool(cntx));
	    else
		lf.show();
	    return true;
	} else if (evt.target == eventMI) {
	    EventTool et = cntx.getEventTool();
	    if (et == null)
		cntx.setEventTool(new EventTool(cntx));
	    else
		et.show();
	    return true;
	} else if (evt.target == statsMI) {
	    // Unlike the log and event tools, a new statistics tool is built on every pick and
	    // replaces the one stored in the context.
	    StatisticsTool st = new StatisticsTool(cntx.getSocketManager(), cntx.getApplet(),cntx);
	    cntx.setStatisticsTool(st);
	    return true;
	} else if (evt.target == helpMI) {
	    cntx.TuxHelp.showTuxHelp("P_GENERAL");
	    return true;
	} else if (evt.target == csHelpMI) {
	    // Only switches context-sensitive help mode on; the help object changes the cursors.
	    cntx.TuxHelp.setCSHelpMode(true);
	    return true;
	} else {
	    // Returning false leaves unmatched events to other handlers.
	    return false;
	}
    }

}
