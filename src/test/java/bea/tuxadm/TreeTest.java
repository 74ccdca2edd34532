/*
 * Exercises the domain tree of a console connected to the gateway. Each test opens folders by path
 * with Harness.open, finds nodes by label with Harness.node, fires popup-menu commands by number,
 * and waits for labels or dialogs to change. A node's label carries the object and, after a dash,
 * its state, so most checks compare whole labels. A second link to the gateway plays another
 * console, whose changes show here only after a refresh.
 */
package bea.tuxadm;

import static org.junit.jupiter.api.Assertions.*;

import bea.tuxadm.tree.TuxImage;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Event;
import java.awt.Frame;
import java.awt.TextField;
import java.util.List;
import org.junit.jupiter.api.Test;

/* The domain tree against the gateway: refresh, popup menus, folders, scrolling and search. */
class TreeTest extends ConsoleCase {


    /**
     * Finds a server under SITE1/GROUP1, opening the folders on the way.
     */
    TuxImage server(String label) {
        return Harness.node(cntx, Harness.open(cntx, "Machines", "SITE1", "Groups", "GROUP1", "Servers"), label);
    }

    @Test
    void refreshShowsWhatAnotherConsoleChanged() throws Exception {
        TuxImage services = Harness.open(cntx, "Machines", "SITE1", "Groups", "GROUP1", "Servers",
            "simpserv GROUP1/1", "Services");
        // A separate socket manager on the same gateway sends changes that this console did not
        // make.
        AppletSocketManager other = Harness.link(gw);
        other.sendMessage("TREE", "TREE", "SUSPEND", "TA_STATE=SUSPENDED", "TA_CLASS=T_SERVER", "TA_SRVGRP=GROUP1",
            "TA_SRVID=1");
        other.sendMessage("TREE", "TREE", "ADVERTISE", "TA_STATE=ACTIVE", "TA_CLASS=T_SVCGRP", "TA_SRVGRP=GROUP1",
            "TA_SRVID=1", "TA_SERVICENAME=REVERSE");
        // The pause gives the gateway time to apply both messages before the refresh asks for the
        // tree.
        Thread.sleep(300);

        ToolBar tbar = (ToolBar)cntx.getSocketManager().getSubsystem("TOOLBAR");
        Harness.post(tbar.refresh_btn, new Event(tbar.refresh_btn, Event.ACTION_EVENT, null));

        Harness.node(cntx, null, "simpserv GROUP1/1 - SUSPENDED");
        Harness.node(cntx, services, "REVERSE GROUP1/1");
        other.stop();
    }

    @Test
    void statesFollowThePopupMenusCommands() {
        TuxImage server = server("simpserv GROUP1/2");
        Harness.menu(cntx, server, 1053);
        // The result shows in the label, whose state part goes from ACTIVE to SUSPENDED and back.
        Harness.await("suspended", () -> server.getLabel().equals("simpserv GROUP1/2 - SUSPENDED"));
        Harness.menu(cntx, server, 1054);
        Harness.await("resumed", () -> server.getLabel().equals("simpserv GROUP1/2 - ACTIVE"));

        TuxImage client = Harness.node(cntx, Harness.open(cntx, "Machines", "SITE1", "Clients"), "alice");
        Harness.menu(cntx, client, 1073);
        Harness.await("killed", () -> client.getLabel().equals("alice/teller1 - DEAD"));

        // resuming what is not suspended is refused with a message, and changes nothing
        Harness.menu(cntx, server, 1054);
        // Resuming a server that is already active brings up a status box instead of changing any
        // state.
        Frame status = Harness.awaitValue("the status box", () -> Harness.window("Configuration Status"));
        assertTrue(Harness.labels(status).contains("Server simpserv GROUP1/2 is not suspended."));
    }

    @Test
    void advertiseAddsAServiceAndUnadvertiseRemovesIt() {
        TuxImage server = server("simpserv GROUP1/1");
        Harness.menu(cntx, server, 1051);
        Frame dialog = Harness.awaitValue("the advertise dialog", () -> Harness.window("Advertise Service"));
        java.util.List<TextField> fields = Harness.fields(dialog);
        // The dialog opens filled with the server's group and id, so only the service name is
        // typed.
        assertEquals("GROUP1", fields.get(0).getText());
        assertEquals("1", fields.get(1).getText());
        fields.get(2).setText("REVERSE");
        Harness.press(Harness.button(dialog, "OK"));

        TuxImage services = Harness.open(cntx, "Machines", "SITE1", "Groups", "GROUP1", "Servers",
            "simpserv GROUP1/1", "Services");
        TuxImage reverse = Harness.node(cntx, services, "REVERSE GROUP1/1 - ACTIVE");
        Harness.menu(cntx, reverse, 1052);
        // Unadvertising detaches the service node from its folder.
        Harness.await("unadvertised", () -> reverse.getParent() == null);
    }

    @Test
    void swapMasterAndConnectMachineAnswerInTheirBoxes() {
        TuxImage adm = Harness.node(cntx, Harness.open(cntx, "Machines", "SITE1", "Groups", "ADM1", "Servers"), "DBBL");
        Harness.menu(cntx, adm, 1043);
        Harness.awaitValue("the swap box", () -> Harness.windowWith("The master machine is now SITE2."));

        TuxImage site1 = Harness.node(cntx, null, "SITE1");
        Harness.menu(cntx, site1, 1025);
        Frame connect = Harness.awaitValue("the connect dialog", () -> Harness.window("Connect"));
        // OK with no machine name is refused with a message and the dialog stays open, so the
        // field can be filled and OK pressed again.
        Harness.press(Harness.button(connect, "OK"));
        Harness.awaitValue("its message", () -> Harness.windowWith("Please name the machine to connect to."));

        Harness.fields(connect).get(0).setText("SITE3");
        Harness.press(Harness.button(connect, "OK"));
        // The new bridge appears under SITE1, labelled with both machines and its state.
        Harness.node(cntx, Harness.open(cntx, "Machines", "SITE1", "Bridges"), "SITE1,SITE3 - ACTIVE");
    }

    @Test
    void theFolderChooserHidesAFolderAndKeepsTheChoice() {
        TuxImage root = cntx.getTree().getRoot();
        // Services is opened first so that its node exists when the chooser hides it.
        Harness.open(cntx, "Services");
        Harness.menu(cntx, root, 1010);
        Frame chooser = Harness.awaitValue("the folder chooser", () -> Harness.window("Select Folders"));
        // The chooser's first component holds the folder checkboxes; only Services is unchecked.
        for (Component c : ((java.awt.Container)chooser.getComponent(0)).getComponents())
            if (((Checkbox)c).getLabel().equals("Services"))
                ((Checkbox)c).setState(false);
        Harness.press(Harness.button(chooser, "OK"));

        // The saved choice is read back through getFolderValue, and only its prefix up to the
        // semicolon is checked.
        assertTrue(cntx.getTree().getFolderValue().startsWith("YNNNNNNNNN;"), cntx.getTree().getFolderValue());
        for (int i = 0; i < cntx.getTree().Tree.countComponents(); i++)
            assertNotEquals("Services", cntx.getTree().Tree.getNode(i).getLabel());
    }

    @Test
    void nextAndPrevPageThroughAFolderLongerThanTheStep() {
        TuxImage services = Harness.open(cntx, "Services");
        TuxImage next = Harness.node(cntx, services, "Next");
        // Only five children are present, Next among them, though the folder holds more; Next
        // pages forward to WITHDRAW and Prev pages back to AUDIT.
        assertEquals(5, services.getNChildren());
        Harness.click(next);
        Harness.node(cntx, services, "WITHDRAW");
        TuxImage prev = Harness.node(cntx, services, "Prev");
        Harness.click(prev);
        Harness.node(cntx, services, "AUDIT");
    }

    @Test
    void searchFindsANodeByItsLabelOrSaysItIsNotThere() {
        TuxImage services = Harness.open(cntx, "Services");
        // Next is awaited so the Services page is loaded before the search. WITHDRAW lies beyond
        // the first page, as the paging test shows, and the lowercase query still finds it.
        Harness.node(cntx, services, "Next");
        ToolBar tbar = (ToolBar)cntx.getSocketManager().getSubsystem("TOOLBAR");
        Harness.post(tbar.search_btn, new Event(tbar.search_btn, Event.ACTION_EVENT, null));
        Frame search = Harness.awaitValue("the search dialog", () -> Harness.window("Search"));

        Harness.fields(search).get(0).setText("withdraw");
        Harness.press(Harness.button(search, "Next"));
        assertTrue(cntx.getTree().Tree.getSelectedImage().getLabel().startsWith("WITHDRAW"));

        Harness.fields(search).get(0).setText("nowhere");
        Harness.press(Harness.button(search, "Previous"));
        // A miss is reported in the dialog's title rather than in a separate box.
        assertEquals("Could not find \"nowhere\" in the tree.", search.getTitle());
    }

    @Test
    void aChangeFollowsEveryCopyOfANode() {
        TuxImage byServer = Harness.node(cntx, Harness.open(cntx, "Machines", "SITE1", "Groups", "GROUP1",
            "Servers", "simpserv GROUP1/1", "Services"), "TOLOWER GROUP1/1");
        TuxImage byService = Harness.node(cntx, Harness.open(cntx, "Services", "TOLOWER", "Offered by"),
            "TOLOWER GROUP1/1");
        // The same service appears under its server and under Services as two distinct nodes, and
        // a command on one must update both labels.
        assertNotSame(byServer, byService);

        Harness.menu(cntx, byService, 1053);

        Harness.await("both copies", () -> byServer.getLabel().endsWith("SUSPENDED")
            && byService.getLabel().endsWith("SUSPENDED"));
    }
}
