/*
 * Drives the console's main window against the gateway each test logs in to through ConsoleCase:
 * the Options dialog, switching and opening domains from the menus, and exiting. Each step posts
 * an AWT event on the event thread, then polls with Harness.await until a window, tree label or
 * form shows the result. The exit test also starts a second console on the same gateway and checks
 * that the folder, sort and view settings come back from the file written under the var directory.
 */
package bea.tuxadm;

import static org.junit.jupiter.api.Assertions.*;

import bea.tuxadm.tree.TuxImage;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.MenuItem;
import org.junit.jupiter.api.Test;

/* The console window's own jobs: options, domains, and leaving with the preferences kept. */
class ConsoleWindowTest extends ConsoleCase {


    /* choose a menu item of the console window */
    void choose(MenuItem item) {
        // Harness.post runs postEvent through invokeAndWait, so this returns only once the frame
        // has handled the item's action.
        Harness.post(cntx.getMainFrame(), new Event(item, Event.ACTION_EVENT, item.getLabel()));
    }

    /**
     * Depth-first search of the container tree for the first checkbox whose label matches exactly,
     * or null. A nested container that holds a match is searched twice, once to test and once to
     * return.
     */
    static Checkbox checkbox(Container c, String label) {
        for (Component k : c.getComponents()) {
            if (k instanceof Checkbox && ((Checkbox)k).getLabel().equals(label))
                return (Checkbox)k;
            if (k instanceof Container && checkbox((Container)k, label) != null)
                return checkbox((Container)k, label);
        }
        return null;
    }

    /* Options: sort by state and the edit view */
    void options(String sort, String view) {
        choose(cntx.getMainFrame().optionsMI);
        Frame options = Harness.awaitValue("the options", () -> Harness.window("Options"));
        // Checkbox.setState posts no event. A label that does not match the dialog's text exactly
        // makes checkbox return null, and this line throws.
        checkbox(options, sort).setState(true);
        checkbox(options, view).setState(true);
        Harness.press(Harness.button(options, "   OK   "));
    }

    @Test
    void optionsSortByStateAndChooseTheEditView() {
        options("Sort by state", "Edit mode");
        // After OK with sort by state, getSortValue reads false.
        assertFalse(cntx.getTree().getSortValue());

        TuxImage services = Harness.open(cntx, "Services");
        assertTrue(Harness.node(cntx, services, "").getLabel().endsWith("ACTIVE"));
        // Node index services.id + 1 is the first row under the Services folder; with state
        // sorting it is the DEPOSIT service.
        assertTrue(cntx.getTree().Tree.getNode(services.id + 1).getLabel().startsWith("DEPOSIT"));

        Harness.click(Harness.node(cntx, Harness.open(cntx, "Machines"), "SITE3"));
        Harness.await("the machine's form", () -> cntx.getConfTool().isShowing()
            && "T_MACHINE".equals(cntx.getConfTool().getClassName()));
        // In edit mode the machine form for SITE3 shows no State: label.
        assertFalse(Harness.labels(cntx.getConfTool()).contains("State:"));
    }

    @Test
    void theDomainMenuAndOpenConnectToAnotherDomain() {
        // The second entry of the toolbar's domain list is cast and used as testapp. Its menu item
        // is checked before it is chosen, and the Connect confirmation must be accepted before the
        // tree root changes.
        DomainId testapp = (DomainId)cntx.getMainFrame().tbar.connect_domains.elementAt(1);
        testapp.menuItem.setState(true);
        choose(testapp.menuItem);
        Frame confirm = Harness.awaitValue("the confirmation", () -> Harness.window("Connect"));
        Harness.press(Harness.button(confirm, "OK"));
        Harness.await("testapp in the tree", () -> cntx.getTree().getRoot() != null
            && cntx.getTree().getRoot().getLabel().equals("testapp - ACTIVE"));
        assertSame(testapp, cntx.getConnectedDomain());

        choose(cntx.getMainFrame().openDomainMI);
        Frame open = Harness.awaitValue("the open dialog", () -> Harness.window("Connect"));
        Harness.press(Harness.button(open, "OK"));
        // OK with empty fields brings up the fill-in message; the same Connect dialog stays open
        // and is then filled with the domain name and its configuration path.
        Harness.awaitValue("its message", () -> Harness.windowWith("Please fill in all the fields."));
        Harness.fields(open).get(0).setText("simapp");
        Harness.fields(open).get(1).setText("/opt/apps/simapp/tuxconfig");
        Harness.press(Harness.button(open, "OK"));
        Harness.await("simapp in the tree", () -> cntx.getTree().getRoot() != null
            && cntx.getTree().getRoot().getLabel().equals("simapp - ACTIVE"));
    }

    @Test
    void exitKeepsTheFoldersSortAndViewForTheNextStart() throws Exception {
        TuxImage root = cntx.getTree().getRoot();
        // The root's popup item used here opens the Select Folders window awaited next.
        Harness.menu(cntx, root, 1010);
        Frame chooser = Harness.awaitValue("the folder chooser", () -> Harness.window("Select Folders"));
        checkbox(chooser, "Routing").setState(true);
        checkbox(chooser, "Services").setState(false);
        Harness.press(Harness.button(chooser, "OK"));
        options("Sort by state", "Edit mode");
        String folders = cntx.getTree().getFolderValue();
        // The folder value must start with YNY after these choices; it is kept to compare with the
        // next console's.
        assertTrue(folders.startsWith("YNY"), folders);

        choose(cntx.getMainFrame().exitMI);
        Harness.await("the console to close", () -> !cntx.getMainFrame().isDisplayable());
        // Harness.gateway set var to dir/var, so the saved preferences appear there once exit has
        // closed the frame.
        Harness.await("the preferences saved", () -> java.nio.file.Files.exists(dir.resolve("var/tuxadm.prefs")));

        // A new page and login against the same gateway gives a different AdminContext, whose tree
        // must report the saved folders, sort and view.
        AdminContext next = Harness.console(Harness.browser(gw));
        assertNotSame(cntx, next);
        assertEquals(folders, next.getTree().getFolderValue());
        assertFalse(next.getTree().getSortValue());
        assertFalse(next.getTree().getViewDetailsValue());
    }
}
