/*
 * Stand-in for the BEA Tuxedo admin gateway (see Gateway): the English texts
 * and menus that the gateway hands the console, in the order the console's
 * parts read them.
 */
package gateway;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds fixed English text tables that are returned as plain arrays and lists, each one starting
 * with its reply keyword, such as REPLYINIT or RESP_INITMIG, followed by its labels. toolLabels
 * and progressLabels choose their keyword and wording from the activate flag, then append the
 * shared GENERIC labels. MIGRATE and MIGPROG get the same GENERIC tail once, in the static
 * initializer. Each MENUS entry comes from menu(), which writes ADDMENU and ID=id, then turns each
 * label and argument pair into a LABEL= and ARG= entry, so items must hold an even count.
 */
final class Texts {

    static final String OK = "OK", YES = "Yes", NO = "No";
    static final String SWAP_TITLE = "Swap Master";
    static final String SWAP_ERR = "The master cannot be swapped:|the backup machine is missing or not active.";
    static final String[] EXIT = { "Connection Lost",
        "The connection to the admin gateway was lost.|The console will close.", OK };
    static final String[] TABS = { "Domain", "Machine", "Server", "Service", "Client", "CORBA Interface" };

    /** REPLYINIT: the toolbar, menus and dialogs (ToolBar.handleMessage). */
    static final String[] TOOLBAR = { "REPLYINIT", "Stop", "Domain", "New", "Open", "Refresh", "Search",
        "Activate", "Deactivate", "Migrate", "Log File", "Events", "Stats", "Options", "Context Help", "Help",
        "This machine's LMID is: ", " - connect it to machine:", "Please name the machine to connect to.",
        "Connecting to another domain closes the configuration form.|Do you want to continue?", "Connect",
        "This is an administrative server.|Activate or deactivate its machine or the domain instead.",
        "Administrative Server", OK, "Cancel", "Domain name:", "Configuration file (TUXCONFIG):",
        "Please fill in all the fields.", "Deact", "Exit", "Defaults...", "Tools", "Statistics", "Search",
        "Next", "Previous", "Could not find", "in the tree." };

    /** INITCFREPLY: the configuration tool's texts. */
    static final String[] CONFTOOL = { "INITCFREPLY", "GENERAL=General", "TITLE=Configuration Tool:",
        "CHANGE=Change", "NEW=New...", "DELETE=Delete", "RESET=Reset", "HELP=Help", "STATUS=Configuration Status" };

    /** The labels after END_OF_LABELS (GenericGUIMethods). */
    private static final String[] GENERIC = { "END_OF_LABELS", OK, "Help",
        "Stop after the step under way?", "Terminate", "Please choose the objects to work on.", "Nothing Chosen",
        YES, NO, "Cancel" };

    static List<String> toolLabels(boolean activate) {
        List<String> l = new ArrayList<>(Arrays.asList(activate ? "RESP_INITACT" : "RESP_INITDEACT",
            activate ? "Activate" : "Deactivate", OK, "Cancel", "Help", "Domain", "Machines", "Groups", "Servers",
            "Listeners", "Handlers"));
        if (activate)
            l.addAll(Arrays.asList("Activate all", "Activate:", "Do not activate:"));
        else
            l.addAll(Arrays.asList("Deactivate all", "Even if clients are attached", "Deactivate:",
                "Do not deactivate:"));
        l.addAll(Arrays.asList(GENERIC));
        return l;
    }

    static List<String> progressLabels(boolean activate) {
        String verb = activate ? "Activating" : "Deactivating";
        List<String> l = new ArrayList<>(Arrays.asList(activate ? "RESP_INITACTPROG" : "RESP_INITDEACTPROG",
            verb + " the Domain", verb + " Machines", verb + " Groups", verb + " Servers", verb + " Listeners",
            verb + " Handlers", "Elapsed time:", "00:00:00", "Dismiss", "Terminate", "Help"));
        l.addAll(Arrays.asList(GENERIC));
        return l;
    }

    static final List<String> MIGRATE = new ArrayList<>(Arrays.asList("RESP_INITMIG", "Migrate", "Migrate",
        "Cancel", "Help", "Machines", "Groups", "Migrate machine:", "To machine:", "Migrate group:",
        "Now on machine:", "To machine:"));
    static final List<String> MIGPROG = new ArrayList<>(Arrays.asList("RESP_INITMIGPROG", "Migrating",
        "Elapsed time:", "00:00:00", "Dismiss", "Terminate", "Help"));
    static {
        MIGRATE.addAll(Arrays.asList(GENERIC));
        MIGPROG.addAll(Arrays.asList(GENERIC));
    }

    /** INITULOGREPLY up to the machines, and after them. */
    static final String[] ULOG_HEAD = { "INITULOGREPLY", "TITLE=Log File Viewer", "FORMAT=Log File Format",
        "BADDATE=Please give the date as month/day/year, as in 12/10/26.", "OK=" + OK, "CANCEL=Cancel",
        "NOMACHINE=(all machines)", "FORMATBTN=Format...", "SNAPSHOT=Snapshot", "SHOW=+", "HIDE=-",
        "DISMISS=Dismiss", "HELP=Help" };
    static final String[] ULOG_TAIL = { "ALL=All", "ERROR=Error", "WARN=Warning", "ERRWARN=Error/Warning",
        "INFO=Information", "DATE=Date:", "FILTER=Filter:", "SEARCH=Search:", "PREV=<", "NEXT=>",
        "MAX=Maximum lines in view:", "INIT=Initial download records:",
        "C=Time", "C=Machine", "C=Process", "C=Catalog", "C=Message" };

    static final String[] EVENT = { "INITEVENTREPLY", "TITLE=Event Monitor", "FORMAT=Event Format",
        "BADDATE=Please give the date as month/day/year.", "OK=" + OK, "CANCEL=Cancel", "SUBSCRIBE=Subscribe",
        "UNSUBSCRIBE=Unsubscribe", "SNAPSHOT=Snapshot", "FORMATBTN=Format...", "DISMISS=Dismiss", "HELP=Help",
        "C=Time", "C=Severity", "C=Event", "C=Machine", "C=Description" };

    static final String[] STATISTICS = { "INITSTATISTICSREPLY", "TITLE=Statistics", "TAB=" + TABS[0],
        "TAB=" + TABS[1], "TAB=" + TABS[2], "TAB=" + TABS[3], "TAB=" + TABS[4], "TAB=" + TABS[5],
        "TOTAL=Total objects: ", "SELECT=Select...", "CANCEL=Cancel", "NOVALUES=No values to show",
        "SELTITLE=Select Objects", "OK=" + OK, "APPLY=Apply", "DISPLAYED=Displayed objects: ",
        "REFRESH=Refresh every (seconds):", "HOLD=Hold", "RESUME=Resume" };

    /** ADDMENU: each popup menu of the tree, by id (TreeNode.popupCB, Folder.popupCB). */
    static final String[][] MENUS = {
        menu(0, "New...", 1001),
        menu(1, "Details", 1003, "Configuration", 1004, "#SEPARATOR#", 0, "Activate...", 1011, "Deactivate...", 1012,
            "#SEPARATOR#", 0, "Folders...", 1010),
        menu(2, "Details", 1003, "Configuration", 1004, "New...", 1005, "Delete", 1002, "#SEPARATOR#", 0,
            "Activate...", 1021, "Deactivate...", 1022, "Clean", 1023, "Migrate...", 1024, "Connect Machine...",
            1025, "#SEPARATOR#", 0, "Folders...", 1010),
        menu(3, "Details", 1003, "Configuration", 1004, "New...", 1005, "Delete", 1002, "#SEPARATOR#", 0,
            "Activate...", 1031, "Deactivate...", 1032, "Migrate...", 1034, "#SEPARATOR#", 0, "Folders...", 1010),
        menu(4, "Details", 1003, "Configuration", 1004, "New...", 1005, "Delete", 1002, "#SEPARATOR#", 0,
            "Activate...", 1041, "Deactivate...", 1042, "Suspend", 1053, "Resume", 1054, "Advertise...", 1051,
            "#SEPARATOR#", 0, "Folders...", 1010),
        menu(5, "Details", 1003, "Configuration", 1004, "#SEPARATOR#", 0, "Activate...", 1041, "Deactivate...",
            1042, "Swap Master", 1043),
        menu(6, "Details", 1003, "Configuration", 1004, "#SEPARATOR#", 0, "Suspend", 1053, "Resume", 1054,
            "#SEPARATOR#", 0, "Folders...", 1010),
        menu(7, "Details", 1003, "Configuration", 1004, "#SEPARATOR#", 0, "Unadvertise", 1052, "Suspend", 1053,
            "Resume", 1054),
        menu(8, "Details", 1003, "Configuration", 1004, "#SEPARATOR#", 0, "Suspend", 1071, "Resume", 1072, "Kill",
            1073),
        menu(9, "Details", 1003, "#SEPARATOR#", 0, "Abort", 1061, "Heuristic Commit", 1101, "Heuristic Abort", 1102),
        menu(10, "Details", 1003, "Configuration", 1004, "New...", 1005, "Delete", 1002, "#SEPARATOR#", 0,
            "Activate...", 1081, "Deactivate", 1082, "Suspend", 1083, "Resume", 1084, "#SEPARATOR#", 0,
            "Folders...", 1010),
        menu(11, "Details", 1003),
        menu(12, "Details", 1003, "Configuration", 1004, "New...", 1005, "Delete", 1002, "#SEPARATOR#", 0,
            "Open", 1091, "Close", 1092, "#SEPARATOR#", 0, "Folders...", 1010),
        menu(13, "Details", 1003, "Configuration", 1004, "New...", 1005, "Delete", 1002),
        menu(14, "Details", 1003, "Configuration", 1004, "New...", 1005, "Delete", 1002, "#SEPARATOR#", 0,
            "Folders...", 1010) };

    private static String[] menu(int id, Object... items) {
        String[] m = new String[1 + 1 + items.length];
        int n = 0;
        m[n++] = "ADDMENU";
        m[n++] = "ID=" + id;
        for (int i = 0; i < items.length; i += 2) {
            m[n++] = "LABEL=" + items[i];
            m[n++] = "ARG=" + items[i + 1];
        }
        return m;
    }
}
