package bea.tuxadm;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Image;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * AdminContext: the state that the parts of one console session share.
 * The applet creates it once the link to the gateway is up.
 */
public class AdminContext {

    private static AdminContext defaultContext;

    public static Notice notice;	// the console's notice box
    public TuxHelp TuxHelp;		// help for this session
    public boolean dirty = false;	// a form has changes not yet applied
    public int state = 0;		// 1 once the console is leaving

    private TuxApplet applet;
    private AppletSocketManager sock;
    private int port;
    private String secmode;
    private String userid, password;
    private int uniqueID = 0;

    private TuxFrame mainFrame;
    private TreeDriver tree;
    private ConfTool confTool;
    private DomainId connectedDomain;
    private LogfileTool logfileTool;
    private EventTool eventTool;
    private StatisticsTool statisticsTool;
    private ProgressWindow progWindow;

    public AdminContext(TuxApplet applet, AppletSocketManager sock, int port, String secmode) {
	this.applet = applet;
	this.sock = sock;
	this.port = port;
	this.secmode = secmode;
	defaultContext = this;
	TuxHelp = new TuxHelp(this, null);
    }

    public static AdminContext getDefaultContext() { return defaultContext; }

    public Applet getApplet() { return applet; }

    public AppletSocketManager getSocketManager() { return sock; }

    public int getPort() { return port; }

    public String getSecurityMode() { return secmode; }

    public String getParameter(String name) { return applet.getParameter(name); }

    /** An image by its path relative to the applet's codebase. */
    public Image getImage(String path) {
	return applet.getImage(applet.getCodeBase(), path);
    }

    /** A help base made absolute against the applet's codebase. */
    public String getHelpBase(String base) {
	try {
	    return new URL(applet.getCodeBase(), base).toString();
	} catch (MalformedURLException e) {
	    return base;
	}
    }

    public void setUserID(String s) { userid = s; }

    public String getUserID() { return userid; }

    public void setPassword(String s) { password = s; }

    public String getPassword() { return password; }

    /** A number no other tool of this session has. */
    public synchronized int getUniqueID() { return uniqueID++; }

    /** The title of a tool window until its texts arrive. */
    public String getWaitMsg() { return "Please Wait..."; }

    public void setMainFrame(TuxFrame f) { mainFrame = f; }

    public TuxFrame getMainFrame() { return mainFrame; }

    public void setTree(TreeDriver t) { tree = t; }

    public TreeDriver getTree() { return tree; }

    public void setConfTool(ConfTool c) { confTool = c; }

    public ConfTool getConfTool() { return confTool; }

    public void setConnectedDomain(DomainId d) { connectedDomain = d; }

    public DomainId getConnectedDomain() { return connectedDomain; }

    public void setLogfileTool(LogfileTool t) { logfileTool = t; }

    public LogfileTool getLogfileTool() { return logfileTool; }

    public void setEventTool(EventTool t) { eventTool = t; }

    public EventTool getEventTool() { return eventTool; }

    public void setStatisticsTool(StatisticsTool t) { statisticsTool = t; }

    public StatisticsTool getStatisticsTool() { return statisticsTool; }

    public void setProgWindow(ProgressWindow p) { progWindow = p; }

    public ProgressWindow getProgWindow() { return progWindow; }

    /** Close the configuration tool panel: its form no longer holds. */
    public void closeToolPanel() {
	if (confTool != null)
	    confTool.hide();
    }

    /** A dialog is up: its button takes the focus. */
    public void requestFocus(Button b) {
	if (b != null)
	    b.requestFocus();
    }

    /** The dialog is down: the focus goes back to the console. */
    public void releaseFocus(Button b) {
	if (mainFrame != null)
	    mainFrame.requestFocus();
    }
}
