package bea.tuxadm;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Checkbox;
import java.awt.Font;
import java.net.URL;
import java.util.Vector;

/**
 * The LogfileTool class controls the specific look-and-feel for the Logfile
 * Viewer Tool
 */
public class LogfileTool implements LogViewerControl, Subsystem {

    /**
     * Create a new Logfile Tool -- put up a small "Please wait" window to let
     * the admin know that the system is doing something
     * 
     * @param adminContext
     *            the AdminContext of this admin session
     */
    public LogfileTool(AdminContext adminContext) {
        // The viewer window and its Notice are created first, because every message handler writes
        // to one of them.
        ulog = new LogViewerTool(this);
        notice = new Notice(ulog);

        // The subsystem name comes from the session's unique id; for example, id 7 gives "ULOG7".
        // getName() returns it and it labels every message sent from here, so it is set before
        // registering.
        objid = adminContext.getUniqueID();
        name = "ULOG" + objid;

        context = adminContext;

        // set the font in the message area
        ulog.setTheFont("Courier", Font.PLAIN, 12);

        sock = adminContext.getSocketManager();
        applet = adminContext.getApplet();
        appcon = applet.getAppletContext();
        // Registration comes before the INITULOG request so that the reply has a subsystem to be
        // delivered to.
        sock.addSubsystem(this);
        sock.sendMessage(getName(), "ULOG", "INITULOG");

        // An applet parameter overrides the waiting title; without it the English default is
        // shown.
        String catmsg07 = applet.getParameter("CATMSG07");
        if (catmsg07 == null)
            catmsg07 = "Please Wait for Logfile Tool to Initialize...";
        ulog.setTitle(catmsg07);
        ulog.show();
    }

    /**
     * Show this ulog, or bring to front if it's hidden
     */
    public void show() {
        ulog.show();
        ulog.requestFocus();
    }

    /**
     * Handle an incoming message -- this method of the Subsystem interface
     * provides a path of communication from other parts of the ATMIadmin code
     * to this java code. The rules for the strings passed are as follows: The
     * request string must be non-null. The values for the elements in the array
     * as of right now are: [0]: Quark identifying the RPC routine to call on
     * the other side of the connection [1]..[n]: Data values to be passed to
     * the routine; first one will probably be of the form TA_ATTRIBUTE=value,
     * etc. for the benefit of other parts of the ATMIadmin server code
     * 
     * @param request
     *            the message to be handled, as described above
     * @param origin_name
     *            the name of the sender of the message
     * @param destination_name
     *            the name of the place this message is being sent to
     * @param lmid_time
     *            the time that this machine was freshly booted. All these
     *            values, taken together, will uniquely identify this machine
     *            instance with respect to all other machine instances.
     */
    public void handleMessage(String[] request, String origin_name,
            String destination_name, long lmid_time) {
        // request[0] must be non-null. Commands not listed here are ignored without any notice.
        if (request[0].equals("INITULOGREPLY")) {
            initUlog(request);
            return;
        }
        if (request[0].equals("CLEAR")) {
            clearUlog(request);
            return;
        }
        if (request[0].equals("APPEND")) {
            appendUlog(request);
            return;
        }
        if (request[0].equals("SHOWDOCUMENT")) {
            showDocumentUlog(request);
            return;
        }
        if (request[0].equals("ERROR")) {
            notice.print(request[1]);
            return;
        }
    }

    // private vector where the catalog items in the ULOG text are stored
    private Vector catalog = new Vector(100, 50);

    // private String where current catalog item is stored while parsing
    // APPEND message from the server
    private String curCatalog = "";

    /**
     * Clear the log -- in other words, erase existing info and clear catalog
     * 
     * @param request
     *            the message's data
     */
    public void clearUlog(String[] request) {
        // Text and catalog are emptied together so that catalog entry k keeps matching display
        // line k. curCatalog is not reset.
        Debug.println("CLEAR message received\n");
        ulog.clearInfo();
        catalog.removeAllElements();
    }

    /**
     * Add text information to the list
     * 
     * @param request
     *            the message's data
     */
    public void appendUlog(String[] request) {
        Debug.println("APPEND message received\n");
        // The request ends at its first null element, and scanning starts after the command at
        // index 0. Each D entry adds one line and records the catalog item last set by a C entry.
        // That item stays in effect for later entries and later APPEND messages. Other names are
        // skipped.
        int i = 1;
        while (request[i] != null) {
            if (sock.name(request[i]).equals("D")) // D=%s
            {
                ulog.appendInfo(sock.val(request[i]));
                catalog.addElement(curCatalog);
            } else if (sock.name(request[i]).equals("C")) // C=%s
                curCatalog = sock.val(request[i]);
            i++;
        }

        // Throw away lines over MAXDOWNLOAD
        int maxDownload;
        CurrentStatus currentStatus = ulog.getCurrentStatus();
        try {
            // A MAXDOWNLOAD value that is not an integer falls back to 1000 lines.
            maxDownload = Integer.parseInt(currentStatus.getMaxDownload());
        } catch (NumberFormatException e) {
            maxDownload = 1000;
        }
        int curlines = ulog.getCurLines();
        // As many entries are dropped from the front of catalog as there are lines over the limit.
        // For example, 1050 lines against a limit of 1000 removes the 50 oldest entries.
        if (curlines > maxDownload) {
            ulog.setMaxLines(maxDownload);
            for (i = 0; i < curlines - maxDownload; i++)
                catalog.removeElementAt(0);
        }
    }

    /**
     * Show an HTML page -- this is a little tricky because if this applet is
     * not running from inside an AppletContext, the showDocument method won't
     * do a thing.
     * 
     * @param request
     *            the message's data
     */
    public void showDocumentUlog(String[] request) {
        // Without a TARGET entry the page opens in a new browser window.
        String target = "_blank";
        URL url = null;

        Debug.println("SHOWDOCUMENT message received\n");
        if (sock.name(request[1]).equals("URL")) // URL=%s
        {
            // See if the source specified the context in the URL; otherwise
            // resolve it against the applet's code base.
            if (sock.val(request[1]).startsWith("http:")
                    || sock.val(request[1]).startsWith("HTTP:")) {
                // If construction fails, url stays null and only a console line records it.
                try {
                    url = new URL(sock.val(request[1]));
                } catch (Exception e) {
                    System.out.println("URL creation failed: " + e);
                }
            } else {
                try {
                    url = new URL(applet.getCodeBase().getProtocol(),
                            applet.getCodeBase().getHost(),
                            applet.getCodeBase().getPort(), sock
                                    .val(request[1]));
                } catch (Exception e) {
                    System.out.println("URL creation failed: " + e);
                }
            }

            // TARGET is optional, so request[2] may be the null terminator.
            if (request[2] != null && sock.name(request[2]).equals("TARGET"))
                target = sock.val(request[2]);

            // Outside a browser there is no AppletContext, so the request is only logged.
            if (appcon != null)
                appcon.showDocument(url, target);
            else
                Debug.println("Not running from an applet, but would have done"
                        + " showDocument(" + request[1] + ", " + request[2]
                        + ")");
        } else
            Debug.println("Bad SHOWDOCUMENT, no URL");
    }

    /**
     * Return the Subsystem name to the caller
     * 
     * @return the name of this subsystem
     */
    public String getName() {
        return name;
    }

    private String name = "";

    /**
     * initUlog - perform initial set-up of ulog, based on data sent by server
     * 
     * @param request
     *            the message's data
     */
    public void initUlog(String[] request) {
        // The reply has a fixed layout: request[1..5] hold frame names and [6..12] hold menu
        // items. Then come M= machine entries from index 13, twelve filter labels, and C= checkbox
        // labels up to the null terminator. Moving any group shifts every later index.
        String[] frameNames = new String[5];
        frameNames[0] = sock.val(request[1]);
        frameNames[1] = sock.val(request[2]);
        frameNames[2] = sock.val(request[3]);
        frameNames[3] = sock.val(request[4]);
        frameNames[4] = sock.val(request[5]);

        ulog.nameFrames(frameNames);

        String menuItems[] = new String[7];
        menuItems[0] = sock.val(request[6]);
        menuItems[1] = sock.val(request[7]);
        menuItems[2] = sock.val(request[8]);
        menuItems[3] = sock.val(request[9]);
        menuItems[4] = sock.val(request[10]);
        menuItems[5] = sock.val(request[11]);
        menuItems[6] = sock.val(request[12]);

        ulog.constructMenuBarArea(menuItems);

        // from here on in, the message reads "M=machine_name" until there are
        // no more machines left

        // the list of machines better be short enough to fit in this array!
        String[] machines = new String[256];
        int i = 13;
        int j = 0;
        // At most 255 machines fit, leaving room for the null terminator. An entry must follow the
        // last machine, since this test reads request[i] without a null check.
        while (sock.name(request[i]).equals("M")) {
            machines[j] = sock.val(request[i]);
            Debug.println("Got machine " + machines[j]);
            i++;
            j++;
        }
        machines[j] = null;
        ulog.updateMachines(machines);

        // now, the list of filter buttons
        String[] filters = new String[12];
        // The first five filter labels are kept because displayUpdate compares the chosen severity
        // against them to pick the server keyword.
        filters[0] = sock.val(request[i++]);
        msg_all = filters[0];

        filters[1] = sock.val(request[i++]);
        msg_error = filters[1];

        filters[2] = sock.val(request[i++]);
        msg_warn = filters[2];

        filters[3] = sock.val(request[i++]);
        msg_error_warn = filters[3];

        filters[4] = sock.val(request[i++]);
        msg_info = filters[4];

        filters[5] = sock.val(request[i++]);
        filters[6] = sock.val(request[i++]);
        filters[7] = sock.val(request[i++]);
        filters[8] = sock.val(request[i++]);
        filters[9] = sock.val(request[i++]);
        filters[10] = sock.val(request[i++]);
        filters[11] = sock.val(request[i++]);

        ulog.constructFilterArea(filters);

        // now, the list of checkboxes
        Checkbox[] chks = new Checkbox[20];
        cbs = chks;
        j = 0;
        // Every checkbox starts selected; at most 19 fit before the null terminator.
        while (request[i] != null && sock.name(request[i]).equals("C")) {
            chks[j] = new Checkbox(sock.val(request[i++]));
            chks[j].setState(true);
            j++;
        }
        chks[j] = null;
        ulog.storeCheckboxes(chks);

        // now lay out the entire ULOG, and make it visible.
        ulog.layout();
        ulog.show();
    }

    private Checkbox[] cbs;
    private AppletSocketManager sock;
    private AppletContext appcon;
    private Applet applet;
    private AdminContext context;
    private Notice notice;

    private String msg_all;

    private String msg_error;
    private String msg_warn;
    private String msg_info;
    private String msg_error_warn;
    private int objid;

    private LogViewerTool ulog;

    /*
     * methods which interface with other classes in the package or with the
     * ULOG
     */

    /**
     * Construct the update request from the current settings in the ULOG and
     * send it to the server.
     * 
     * @return a one-element array holding the message to show while waiting
     *         for the new data
     */
    public String[] displayUpdate(CurrentStatus currentStatus) {
        String catmsg;

        // The slots are the command, four attributes, one F= per checkbox, INIT, and a null
        // terminator. With 3 checkboxes that makes 10 slots: F= at 5..7, INIT at 8 and null at 9.
        String[] sbuf = new String[7 + currentStatus.getNumberCheckboxes()];

        sbuf[0] = "UPDATEULOG";
        sbuf[1] = "TA_LMID=" + currentStatus.getMachine();
        sbuf[2] = "TA_MMDDYY=" + currentStatus.getDate();
        sbuf[3] = "TA_ULOGMSG=" + currentStatus.getFilter();

        String severity = currentStatus.getSeverity();
        // The label shown to the user is translated to a server keyword; a label matching none of
        // them is sent unchanged.
        if (severity.equals(msg_all))
            severity = "ALL";
        else if (severity.equals(msg_error))
            severity = "ERROR";
        else if (severity.equals(msg_warn))
            severity = "WARN";
        else if (severity.equals(msg_info))
            severity = "INFO";
        else if (severity.equals(msg_error_warn)) {
            // Error-and-warning is sent as a pattern whose prefixes cover both ERROR and WARN.
            severity = "[EW][RA]R[ON].*";
        }
        sbuf[4] = "TA_SEVERITY=" + severity;

        int i = 0;
        for (; i < currentStatus.getNumberCheckboxes(); i++)
            sbuf[5 + i] = "F=" + currentStatus.getCheckboxState(i);
        i += 5;
        sbuf[i++] = "INIT=" + currentStatus.getIniDownload();
        sbuf[i] = null;

        sock.sendMessage(getName(), "ULOG", sbuf);

        // return a message for the ULOG saying that we are currently in the
        // process of updating the data
        catmsg = applet.getParameter("CATMSG08");
        if (catmsg == null)
            catmsg = "Please wait for new Logfile data...";
        sbuf = new String[1];
        sbuf[0] = catmsg;

        return sbuf;
    }

    /**
     * Search for a specific text string in the log; the caret line is
     * returned unchanged.
     * 
     * @param caretLn	the line to start searching from
     * @param toSearch	the string to search for
     * @param directionUp	the direction to search - up or down
     */
    public int searchForExpression(int caretLn, String toSearch,
            boolean directionUp) {
        return caretLn;
    }

    /**
     * Invoke the Tuxedo ULOG Catalog, to look up information about this error
     * message
     */
    public void supplyHelp(int caretLn) {
        // caretLn indexes catalog, which holds one entry per display line. An index outside it
        // makes elementAt throw ArrayIndexOutOfBoundsException.
        String sbuf = (String) catalog.elementAt(caretLn);
        Debug.println("ULOG: asked to display catalog info: " + sbuf);
        if (!context.TuxHelp.showTuxHelp(sbuf))
            notice.print("There is no detailed information on the selected entry.");
    }

    /**
     * Request a snapshot URL of the Tuxedo logfiles from the server.
     */
    public void openSnapshotWindow() {
        sock.sendMessage(getName(), "ULOG", "GETSNAPURL");
    }

    /**
     * Close the logfile tool.
     */
    public void doExit() {
        // The server is told first and the subsystem is unregistered before the window is
        // disposed. Unlike doDismiss, the context keeps its reference to this tool.
        sock.sendMessage(getName(), "ULOG", "ULOGDISMISS");
        sock.removeSubsystem(this);
        ulog.hide();
        ulog.dispose();
    }

    /**
     * Discard this Subsystem
     */
    public void doDismiss() {
        sock.sendMessage(getName(), "ULOG", "ULOGDISMISS");
        sock.removeSubsystem(this);
        ulog.hide();
        context.setLogfileTool(null);
        ulog.dispose();
    }

    /**
     * Subscription has no effect for this subsystem; both calls do nothing.
     */
    public void doSubscribe() {
    }

    public void doUnsubscribe() {
    }

    /**
     * doHelp - display a generic help window on this subsystem's features
     */
    public void doHelp() {
        context.TuxHelp.showTuxHelp("ULOG");
    }
}
