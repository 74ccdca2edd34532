/*
 * Drives the log file viewer and the event monitor, both opened from the toolbar, after changing a
 * server's state so the gateway has fresh lines and events. Setup finds the simpserv server node
 * under SITE1's GROUP1. suspendAndResume then picks its popup items in turn to produce a suspend,
 * a resume and a refused resume. Tests reach the viewers' controls by their position among
 * components of one kind and change them by posting events as the user would. They read the
 * results from the AWT list, the browser's recorded documents and the snapshot files.
 */
package bea.tuxadm;

import static org.junit.jupiter.api.Assertions.*;

import bea.tuxadm.tree.TuxImage;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Event;
import java.awt.Frame;
import java.awt.List;
import java.awt.TextField;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/* The log file viewer and the event monitor against the gateway. */
class LogEventTest extends ConsoleCase {

    TuxImage server;

    /**
     * JUnit runs the superclass's login first, so cntx is already logged in here.
     */
    @BeforeEach
    void start() {
        server = Harness.node(cntx, Harness.open(cntx, "Machines", "SITE1", "Groups", "GROUP1", "Servers"),
            "simpserv GROUP1/1");
    }

    /* suspend and resume the server, then resume it again, which is refused */
    void suspendAndResume() {
        // The first item moves the server to SUSPENDED and the second back to ACTIVE. Each wait
        // keeps the next item from being chosen before the label has changed. The final choice is
        // not awaited; its refusal is looked for later in the log.
        Harness.menu(cntx, server, 1053);
        Harness.await("suspended", () -> server.getLabel().endsWith("SUSPENDED"));
        Harness.menu(cntx, server, 1054);
        Harness.await("resumed", () -> server.getLabel().endsWith("ACTIVE"));
        Harness.menu(cntx, server, 1054);
    }

    /**
     * The list's items, as a java.util.List over the array that getItems returns.
     */
    static java.util.List<String> lines(List list) {
        return java.util.Arrays.asList(list.getItems());
    }

    /* choose an item of a choice, or enter a text in a field, as the user does */
    static void choose(Choice c, String item) {
        c.select(item);
        // select alone posts no event, so an action event carrying the same item follows; enter
        // does the same for a text field.
        Harness.post(c, new Event(c, Event.ACTION_EVENT, item));
    }

    static void enter(TextField f, String text) {
        f.setText(text);
        Harness.post(f, new Event(f, Event.ACTION_EVENT, text));
    }

    Frame logViewer() {
        // The viewer opens from the toolbar subsystem's log button. The wait for a first item
        // keeps the tests from reading an empty list before the log has arrived.
        ToolBar tbar = (ToolBar)cntx.getSocketManager().getSubsystem("TOOLBAR");
        Harness.post(tbar.ulog_btn, new Event(tbar.ulog_btn, Event.ACTION_EVENT, null));
        Frame ulog = Harness.awaitValue("the log viewer", () -> Harness.window("Log File Viewer"));
        List list = Harness.find(ulog, List.class, 0);
        Harness.await("the log", () -> list.getItemCount() > 0);
        return ulog;
    }

    @Test
    void theLogShowsAMachinesLinesByDateSeverityTextAndFormat() {
        suspendAndResume();
        Frame ulog = logViewer();
        List list = Harness.find(ulog, List.class, 0);
        Harness.await("the changes", () -> lines(list).size() > 3);
        // The + button brings up the filter controls, found next by position: choices 0 and 1, and
        // text fields 0, 1 and 3.
        Harness.press(Harness.button(ulog, "+"));
        Choice machine = Harness.find(ulog, Choice.class, 0), severity = Harness.find(ulog, Choice.class, 1);
        TextField date = Harness.find(ulog, TextField.class, 0), filter = Harness.find(ulog, TextField.class, 1);
        TextField init = Harness.find(ulog, TextField.class, 3);

        choose(machine, "SITE2");
        // SITE2 has a single line; SITE1 has four, the second being the suspend from
        // suspendAndResume.
        Harness.await("SITE2's lines", () -> lines(list).size() == 1 && list.getItem(0).contains(" SITE2 "));
        choose(machine, "SITE1");
        Harness.await("SITE1's lines", () -> lines(list).size() == 4);
        assertTrue(list.getItem(1).contains("INFO: SUSPEND Server simpserv GROUP1/1"), list.getItem(1));

        choose(severity, "Error/Warning");
        // Error/Warning leaves only the refused resume as a WARN line. Back on Information, the
        // RESUME filter leaves only the INFO resume.
        Harness.await("the refusal alone", () -> lines(list).size() == 1 && list.getItem(0).contains("WARN: RESUME refused"));
        choose(severity, "Information");
        enter(filter, "RESUME");
        Harness.await("the resume alone", () -> lines(list).size() == 1 && list.getItem(0).contains("INFO: RESUME"));

        enter(filter, "");
        // With the filter cleared, 2 in the init field keeps two lines; a date with no lines then
        // empties the list.
        enter(init, "2");
        Harness.await("the last two lines", () -> lines(list).size() == 2);
        enter(date, "1/1/99");
        Harness.await("nothing that day", () -> lines(list).isEmpty());

        // A text that is no valid month/day/year brings up the date format message.
        enter(date, "13/45");
        Harness.awaitValue("the bad date message",
            () -> Harness.windowWith("Please give the date as month/day/year, as in 12/10/26."));

        Harness.press(Harness.button(ulog, "Format..."));
        Frame format = Harness.awaitValue("the format box", () -> Harness.window("Log File Format"));
        Harness.find(format, Checkbox.class, 0).setState(false);
        Harness.find(format, Checkbox.class, 2).setState(false);
        Harness.press(Harness.button(format, "OK"));
        // With the first and third format boxes unchecked, each line begins with the machine and
        // its catalog.
        Harness.await("lines without time or process", () -> lines(list).size() == 2
            && list.getItem(0).startsWith("SITE1 LIBTUX_CAT:"));
    }

    @Test
    void searchFindsTheNextAndPreviousShownLineWithAText() {
        suspendAndResume();
        Frame ulog = logViewer();
        List list = Harness.find(ulog, List.class, 0);
        Harness.await("the changes", () -> lines(list).size() > 5);
        Harness.press(Harness.button(ulog, "+"));
        // Text field 2 holds the search pattern. > selects the next shown line containing it after
        // the current selection, and < the one before.
        TextField pattern = Harness.find(ulog, TextField.class, 2);

        pattern.setText("RESUME");
        Harness.press(Harness.button(ulog, ">"));
        assertTrue(list.getSelectedItem().contains("INFO: RESUME"), list.getSelectedItem());
        int resume = list.getSelectedIndex();
        Harness.press(Harness.button(ulog, ">"));
        // A second > moves past the first match, so the index grows; < with SUSPEND goes back
        // before the resume.
        assertTrue(list.getSelectedIndex() > resume && list.getSelectedItem().contains("RESUME"));
        pattern.setText("SUSPEND");
        Harness.press(Harness.button(ulog, "<"));
        assertTrue(list.getSelectedIndex() < resume && list.getSelectedItem().contains("SUSPEND"));
    }

    @Test
    void aChosenLinesHelpIsTheCatalogMessageOfThatLine() {
        suspendAndResume();
        Frame ulog = logViewer();
        List list = Harness.find(ulog, List.class, 0);
        Harness.await("the changes", () -> lines(list).size() > 5);
        Harness.press(Harness.button(ulog, "+"));
        // Field 4 set to 2 keeps two lines in view; items 1 and 0 are then chosen in that order.
        enter(Harness.find(ulog, TextField.class, 4), "2");
        Harness.await("two lines in view", () -> lines(list).size() == 2);
        for (int i : new int[] { 1, 0 }) {
            list.select(i);
            Harness.post(list, new Event(list, Event.LIST_SELECT, new Integer(i)));
            // The fourth space-separated word is taken as catalog:number, so a word such as
            // LIBTUX_CAT:1234 gives 1234. The latest browser document must then be an ltmsg page
            // anchored at that number.
            String catalog = list.getItem(i).split(" ")[3];
            String number = catalog.substring(catalog.indexOf(':') + 1);
            String shown = browser.documents.get(browser.documents.size() - 1);
            assertTrue(shown.contains("/gui_errs/ltmsg") && shown.endsWith(".htm#" + number + " tuxhelp"), shown);
        }
    }

    @Test
    void aSnapshotIsAFileOfTheShownLinesThatTheBrowserShows() throws Exception {
        Frame ulog = logViewer();
        List list = Harness.find(ulog, List.class, 0);
        Harness.press(Harness.button(ulog, "Snapshot"));
        Harness.await("the document", () -> browser.documents.size() == 1);
        // The snapshot's document has two words: the file URL, then the _blank target. The file
        // must hold exactly the lines shown.
        String[] shown = browser.documents.get(0).split(" ");
        assertEquals("_blank", shown[1]);
        Path file = Paths.get(new URL(shown[0]).toURI());
        assertEquals(lines(list), Files.readAllLines(file));
    }

    @Test
    void eventsArriveWhileSubscribedAndStopAfterwards() throws Exception {
        ToolBar tbar = (ToolBar)cntx.getSocketManager().getSubsystem("TOOLBAR");
        Harness.post(tbar.evnt_btn, new Event(tbar.evnt_btn, Event.ACTION_EVENT, null));
        Frame events = Harness.awaitValue("the event monitor", () -> Harness.window("Event Monitor"));
        List list = Harness.find(events, List.class, 0);

        Harness.press(Harness.button(events, "Subscribe"));
        Harness.menu(cntx, server, 1053);
        Harness.await("the event", () -> lines(list).size() == 1);
        // With the default format the event line has a leading part before INFO. After the first
        // format box is unchecked, the next event is exactly the text that followed.
        assertTrue(list.getItem(0).endsWith("INFO .SUSPEND SITE1 SUSPEND Server simpserv GROUP1/1"), list.getItem(0));

        Harness.press(Harness.button(events, "Format..."));
        Frame format = Harness.awaitValue("the format box", () -> Harness.window("Event Format"));
        Harness.find(format, Checkbox.class, 0).setState(false);
        Harness.press(Harness.button(format, "OK"));
        Harness.press(Harness.button(events, "Unsubscribe"));
        Harness.menu(cntx, server, 1054);
        Harness.await("resumed", () -> server.getLabel().endsWith("ACTIVE"));
        Harness.press(Harness.button(events, "Subscribe"));
        Harness.menu(cntx, server, 1053);
        // The resume done while unsubscribed adds no line, so the suspend after subscribing again
        // brings the count to two, not three.
        Harness.await("the next event", () -> lines(list).size() == 2);
        assertEquals("INFO .SUSPEND SITE1 SUSPEND Server simpserv GROUP1/1", list.getItem(1));

        Harness.press(Harness.button(events, "Snapshot"));
        // This test opens no other document, so the snapshot is the first one.
        Harness.await("the document", () -> browser.documents.size() == 1);
        Path file = Paths.get(new URL(browser.documents.get(0).split(" ")[0]).toURI());
        assertEquals(lines(list), Files.readAllLines(file));
    }
}
