/*
 * Drives the Activate and Deactivate tools through their windows, as a user would. tool opens one
 * from the main frame's menu, tab switches to a tab, choose moves entries into that tab's do list,
 * and run presses OK and reads the progress window's text. Each test then checks the printed
 * progress, the tree labels shown through cntx, or the command that MibAccessMethods.buildCommand
 * builds from a tab.
 */
package bea.tuxadm;

import static org.junit.jupiter.api.Assertions.*;

import bea.tuxadm.tree.TuxImage;
import connect.widgets.TabbedPanel;
import java.awt.Event;
import java.awt.Frame;
import java.awt.TextArea;
import org.junit.jupiter.api.Test;

/* Activate and Deactivate: the tool windows, their lists, and the progress of their commands. */
class ActDeactTest extends ConsoleCase {

    /**
     * Tab labels in tool order; tab passes the labels before the chosen index, e.g. Domain,
     * Machines and Groups for the Servers tab (3), and none for the Domain tab (0).
     */
    static final String[] TABS = { "Domain", "Machines", "Groups", "Servers", "Listeners", "Handlers" };


    /* open a tool from the Tools menu and wait for its tabs */
    ActDeactTool tool(String type) {
        TuxFrame f = cntx.getMainFrame();
        // Any type other than "Activate" opens the Deactivate menu item.
        java.awt.MenuItem item = type.equals("Activate") ? f.activateMI : f.deactivateMI;
        Harness.post(f, new Event(item, Event.ACTION_EVENT, item.getLabel()));
        Frame w = Harness.awaitValue("the tool", () -> Harness.window(type));
        // tabObj[5] is the last of the six tabs, so waiting for it means every TabObject exists
        // before a test uses one.
        Harness.await("its tabs", () -> ((ActDeactTool)w).tabObj[5] != null);
        return (ActDeactTool)w;
    }

    /* click a tab and wait for its lists */
    static TabObject tab(ActDeactTool tool, int index) {
        Harness.clickTab(Harness.find(tool, TabbedPanel.class, 0), java.util.Arrays.copyOf(TABS, index));
        TabObject t = tool.tabObj[index];
        // The Domain tab has no lists to wait for; tests drive it through its checkboxes.
        if (index != 0)
            Harness.await("the lists", () -> t.doNotList.countItems() + t.doList.countItems() > 0);
        return t;
    }

    /* choose entries of the do not list and press the arrow that moves them to the do list */
    static void choose(TabObject t, String... entries) {
        for (String e : entries)
            for (int i = 0; i < t.doNotList.countItems(); i++)
                if (t.doNotList.getItem(i).equals(e))
                    t.doNotList.select(i);
        // The arrow is pressed by posting an action event on doArrow directly, after the entries
        // are selected.
        Harness.post(t.doArrow, new Event(t.doArrow, Event.ACTION_EVENT, new Integer(2)));
    }

    /* press OK and wait for the progress window to finish */
    static String run(ActDeactTool tool, String title, String last) {
        Harness.press(Harness.button(tool, "OK"));
        Frame progress = Harness.awaitValue("the progress window", () -> Harness.window(title));
        TextArea out = Harness.find(progress, TextArea.class, 0);
        // last is the text that marks the end of the run; the whole progress text is returned for
        // further checks.
        Harness.await(last, () -> out.getText().contains(last));
        return out.getText();
    }

    @Test
    void activateBringsUpTheChosenServer() {
        ActDeactTool tool = tool("Activate");
        TabObject servers = tab(tool, 3);
        // Only one server can be activated at the start.
        assertEquals(1, servers.doNotList.countItems());
        choose(servers, "GROUP3/20");
        assertEquals("GROUP3/20", servers.doList.getItem(0));

        String out = run(tool, "Activating Servers", "1 objects activated.");
        assertTrue(out.contains("Server auditsrv GROUP3/20 activated."), out);
        // The tree label of the server shows the new state.
        Harness.node(cntx, Harness.open(cntx, "Machines", "SITE1", "Groups", "GROUP3", "Servers"),
            "auditsrv GROUP3/20 - ACTIVE");
    }

    @Test
    void deactivateTakesDownTwoServersAndThenTheirGroup() {
        // The Servers node is opened before the run so that its children can be checked against it
        // afterwards.
        TuxImage servers = Harness.open(cntx, "Machines", "SITE1", "Groups", "GROUP1", "Servers");
        ActDeactTool tool = tool("Deactivate");
        choose(tab(tool, 3), "GROUP1/1", "GROUP1/2");
        run(tool, "Deactivating Servers", "2 objects deactivated.");
        Harness.node(cntx, servers, "simpserv GROUP1/1 - INACTIVE");
        Harness.node(cntx, servers, "simpserv GROUP1/2 - INACTIVE");

        // Each run needs a new tool, here on the Groups tab (2).
        tool = tool("Deactivate");
        choose(tab(tool, 2), "GROUP1");
        String out = run(tool, "Deactivating Groups", "1 objects deactivated.");
        assertTrue(out.contains("Group GROUP1 deactivated."), out);
        Harness.node(cntx, Harness.node(cntx, null, "Groups"), "GROUP1 - INACTIVE");
    }

    @Test
    void fromTheTreeTheToolStartsWithTheObjectAndAdminServersGetTheirDialog() {
        TuxImage servers = Harness.open(cntx, "Machines", "SITE2", "Groups", "GROUP2", "Servers");
        Harness.menu(cntx, Harness.node(cntx, servers, "bankserv GROUP2/10"), 1042);
        Frame w = Harness.awaitValue("the tool", () -> Harness.window("Deactivate"));
        ActDeactTool tool = (ActDeactTool)w;
        // Waits for the Servers tab to exist and for its do list to hold exactly the server the
        // menu was opened on.
        Harness.await("the chosen server", () -> tool.tabObj[3] != null && tool.tabObj[3].doList.countItems() == 1);
        assertEquals("GROUP2/10", tool.tabObj[3].doList.getItem(0));

        // BBL, under the admin group, gets a dialog instead of the tool.
        TuxImage bbl = Harness.node(cntx, Harness.open(cntx, "Machines", "SITE2", "Groups", "ADM2", "Servers"), "BBL");
        Harness.menu(cntx, bbl, 1042);
        Harness.awaitValue("the admin server dialog", () -> Harness.windowWith("This is an administrative server."));
    }

    @Test
    void terminateStopsALongRunBetweenSteps() {
        ActDeactTool tool = tool("Deactivate");
        TabObject machines = tab(tool, 1);
        machines.checkbox2.setState(true);
        choose(machines, "SITE1");
        Harness.press(Harness.button(tool, "OK"));
        Frame progress = Harness.awaitValue("the progress window", () -> Harness.window("Deactivating Machines"));
        TextArea out = Harness.find(progress, TextArea.class, 0);
        // Waits for at least one object to finish so the termination comes in the middle of the
        // run.
        Harness.await("a first step", () -> out.getText().contains("deactivated."));

        Harness.press(Harness.button(progress, "Terminate"));
        Frame confirm = Harness.awaitValue("the confirmation", () -> Harness.window("Terminate"));
        Harness.press(Harness.button(confirm, "Yes"));

        Harness.await("the stop", () -> out.getText().contains("Terminated after"));
        // The machine itself, the last step, must not be reached.
        assertFalse(out.getText().contains("Machine SITE1 (tuxhost1) deactivated."), out.getText());
    }

    @Test
    void theWholeDomainGoesDownThroughExitappAndComesBackUp() {
        ActDeactTool tool = tool("Deactivate");
        TabObject domain = tool.tabObj[0];
        domain.checkbox.setState(true);
        domain.checkbox2.setState(true);
        String out = run(tool, "Deactivating the Domain", "objects deactivated.");
        assertTrue(out.contains("Domain simapp deactivated."), out);
        TuxImage root = cntx.getTree().getRoot();
        // The root label of the tree shows the domain's state.
        Harness.await("the domain down", () -> root.getLabel().equals("simapp - INACTIVE"));

        tool = tool("Activate");
        tool.tabObj[0].checkbox.setState(true);
        run(tool, "Activating the Domain", "Domain simapp activated.");
        ConfTool cf = cntx.getConfTool();
        Harness.click(Harness.node(cntx, Harness.open(cntx, "Machines"), "SITE3"));
        // The configuration form must show a machine while the activation is still in progress, as
        // the following assertion confirms.
        Harness.await("a machine's form during the run", () -> cf.isShowing() && "T_MACHINE".equals(cf.getClassName()));
        TextArea progress = Harness.find(Harness.window("Activating the Domain"), TextArea.class, 0);
        assertFalse(progress.getText().contains("objects activated."));
        Harness.await("the end of the run", () -> progress.getText().contains("objects activated."));
        out = progress.getText();
        assertTrue(out.contains("Machine SITE3 (tuxhost3) activated."), out);
        Harness.await("the domain up", () -> root.getLabel().equals("simapp - ACTIVE"));
    }

    @Test
    void eachTabListsWhatItsActionAppliesToAndOkBuildsItsCommand() {
        ActDeactTool deact = tool("Deactivate");
        TabObject servers = tab(deact, 3);
        // Four servers are listed, and the fourth is GROUP2/11.
        assertEquals(4, servers.doNotList.countItems());       // active and suspended, no admin servers
        assertEquals("GROUP2/11", servers.doNotList.getItem(3));
        MibAccessMethods mib = new MibAccessMethods();
        // With nothing chosen no command is built.
        assertNull(mib.buildCommand(servers, 3, "Deactivate"));
        choose(servers, "GROUP1/2", "GROUP2/11");
        // Each chosen server adds a group and an id, in the order chosen.
        assertEquals("DEACTIVATE TA_CLASS=T_SERVER TA_SRVGRP=GROUP1 TA_SRVID=2 TA_SRVGRP=GROUP2 TA_SRVID=11 END",
            words(mib.buildCommand(servers, 3, "Deactivate")));

        TabObject machines = tab(deact, 1);
        machines.checkbox.setState(true);
        machines.checkbox2.setState(true);
        // With both checkboxes set, the machine command carries TA_FLAGS=FORCE.
        assertEquals("DEACTIVATE TA_CLASS=T_MACHINE TA_FLAGS=FORCE TA_LMID=SITE1 TA_LMID=SITE2 END",
            words(mib.buildCommand(machines, 1, "Deactivate")));

        ActDeactTool act = tool("Activate");
        TabObject inactiveMachines = tab(act, 1);
        assertEquals("SITE3", inactiveMachines.doNotList.getItem(0));
        assertEquals(1, inactiveMachines.doNotList.countItems());
        // The Domain tab builds no command until its checkbox is set.
        assertNull(mib.buildCommand(act.tabObj[0], 0, "Activate"));
        act.tabObj[0].checkbox.setState(true);
        assertEquals("ACTIVATE TA_CLASS=T_DOMAIN END", words(mib.buildCommand(act.tabObj[0], 0, "Activate")));
    }

    /* the words of a command, up to its null */
    static String words(String[] cmd) {
        StringBuilder b = new StringBuilder();
        // The command ends at its first null element, and its words are joined by single spaces,
        // e.g. {"A", "B", null} gives "A B".
        for (int i = 0; cmd[i] != null; i++)
            b.append(i == 0 ? "" : " ").append(cmd[i]);
        return b.toString();
    }
}
