/*
 * Drives the console's Migrate tool from end to end through the Harness. Each test opens the tool
 * from the toolbar or from a node's popup menu, picks a group or a machine, presses Migrate, and
 * reads the progress window until its closing line appears. The helpers share the console context
 * cntx from ConsoleCase and wait on windows by title, so each step must come after the one that
 * opens its window. The last test skips the gateway and feeds a group-list reply straight into
 * handleMessage, to check how the tool fills its choices.
 */
package bea.tuxadm;

import static org.junit.jupiter.api.Assertions.*;

import bea.tuxadm.tree.TuxImage;
import connect.widgets.TabbedPanel;
import java.awt.Event;
import java.awt.Frame;
import java.awt.TextArea;
import java.util.Set;
import java.util.TreeSet;
import org.junit.jupiter.api.Test;

/* Migrate: groups and machines to their backup, with progress. */
class MigrateTest extends ConsoleCase {


    /* the tool from the toolbar, on the groups tab, or from a node's popup menu */
    MigTool tool(int tab) {
        // The toolbar is looked up as a subsystem of the socket manager. Posting an ACTION_EVENT
        // that targets the button stands in for a click in the AWT 1.0 event model.
        ToolBar tbar = (ToolBar)cntx.getSocketManager().getSubsystem("TOOLBAR");
        Harness.post(tbar.mig_btn, new Event(tbar.mig_btn, Event.ACTION_EVENT, null));
        MigTool tool = (MigTool)Harness.awaitValue("the tool", () -> Harness.window("Migrate"));
        // Tab 0 is ready once its fromChoice has items, which shows the tool's list has arrived;
        // reading it any sooner would race the reply.
        Harness.await("the machines", () -> tool.migTabObj[0] != null && tool.migTabObj[0].fromChoice.countItems() > 0);
        if (tab == 1) {
            // The labels passed are those of the tabs before the one wanted, as StatisticsTest.tab
            // passes Arrays.copyOf(TABS, index), so this reaches index 1, whose list is awaited
            // next.
            Harness.clickTab(Harness.find(tool, TabbedPanel.class, 0), "Machines");
            Harness.await("the groups", () -> tool.migTabObj[1].fromChoice.countItems() > 0);
        }
        return tool;
    }

    /* the progress window's text once it holds last */
    static String progress(String last) {
        // The window titled Migrating is polled for until it exists, then its text area is polled
        // until it holds last, so the returned text includes the lines written before it.
        Frame p = Harness.awaitValue("the progress window", () -> Harness.window("Migrating"));
        TextArea out = Harness.find(p, TextArea.class, 0);
        Harness.await(last, () -> out.getText().contains(last));
        return out.getText();
    }

    @Test
    void aGroupMovesToItsBackupAndItsServersComeBackThere() {
        // The nodes are fetched before migrating, so afterwards group1 can be checked as detached
        // and site2Groups searched for the moved group.
        TuxImage site1Groups = Harness.open(cntx, "Machines", "SITE1", "Groups");
        TuxImage group1 = Harness.node(cntx, site1Groups, "GROUP1");
        TuxImage site2Groups = Harness.open(cntx, "Machines", "SITE2", "Groups");
        MigTool tool = tool(1);
        MigTabObject groups = tool.migTabObj[1];
        groups.fromChoice.select("GROUP1");
        // Choice.select raises no event by itself, so the action is posted to make the tool fill
        // fromText with the group's machine and toChoice with SITE2.
        Harness.post(groups.fromChoice, new Event(groups.fromChoice, Event.ACTION_EVENT, "GROUP1"));
        assertEquals("SITE1", groups.fromText.getText());
        assertEquals("SITE2", groups.toChoice.getSelectedItem());
        Harness.press(Harness.button(tool, "Migrate"));

        String out = progress("1 group(s) migrated to SITE2.");
        assertTrue(out.contains("Group GROUP1 migrated from SITE1 to SITE2."), out);
        // A null parent means the node was taken out of the SITE1 folder.
        Harness.await("the group gone from SITE1", () -> group1.getParent() == null);
        Harness.node(cntx, site2Groups, "GROUP1");

        // After a migration the tool asks whether to activate the moved objects; Yes starts a
        // second run in the same progress window.
        Frame again = Harness.awaitValue("the question", () -> Harness.windowWith("Activate them on SITE2?"));
        Harness.press(Harness.button(again, "Yes"));
        out = progress("objects activated.");
        assertTrue(out.contains("Server simpserv GROUP1/1 activated."), out);

        ToolBar tbar = (ToolBar)cntx.getSocketManager().getSubsystem("TOOLBAR");
        // After a refresh the label carries the ACTIVE state, and the count proves that exactly
        // one tree node is labelled GROUP1.
        Harness.post(tbar.refresh_btn, new Event(tbar.refresh_btn, Event.ACTION_EVENT, null));
        Harness.node(cntx, site2Groups, "GROUP1 - ACTIVE");
        bea.tuxadm.tree.TuxTree tree = cntx.getTree().Tree;
        assertEquals(1, java.util.stream.IntStream.range(0, tree.countComponents())
            .filter(i -> tree.getNode(i).getLabel().startsWith("GROUP1 ")).count());
    }

    @Test
    void aMachineMovesItsGroupsToTheirBackup() {
        // Tab 0 moves a whole machine: from SITE2 to SITE1 the progress reports GROUP2 as the one
        // group moved, and answering No skips activation.
        MigTool tool = tool(0);
        MigTabObject machines = tool.migTabObj[0];
        machines.fromChoice.select("SITE2");
        machines.toChoice.select("SITE1");
        Harness.press(Harness.button(tool, "Migrate"));

        String out = progress("1 group(s) migrated to SITE1.");
        assertTrue(out.contains("Group GROUP2 migrated from SITE2 to SITE1."), out);
        Harness.press(Harness.button(Harness.awaitValue("the question", () -> Harness.windowWith("Activate them on SITE1?")), "No"));
        TuxImage groups = Harness.open(cntx, "Machines", "SITE1", "Groups");
        Harness.node(cntx, groups, "GROUP2");
    }

    @Test
    void aGroupWithNoBackupIsRefused() {
        TuxImage group3 = Harness.node(cntx, Harness.open(cntx, "Machines", "SITE1", "Groups"), "GROUP3");
        // The popup command on GROUP3 is expected to open the Migrate tool with GROUP3 already
        // chosen on the groups tab, which the next wait checks.
        Harness.menu(cntx, group3, 1034);
        MigTool tool = (MigTool)Harness.awaitValue("the tool", () -> Harness.window("Migrate"));
        Harness.await("GROUP3 chosen", () -> tool.migTabObj[1] != null && "GROUP3".equals(tool.migTabObj[1].fromChoice.getSelectedItem()));
        Harness.press(Harness.button(tool, "Migrate"));

        Harness.awaitValue("the refusal", () -> Harness.windowWith(
            "Group GROUP3 has no backup machine; it cannot migrate."));
        // Two getTuxParent steps go from the group up through its Groups folder to its machine;
        // the first five characters drop any state suffix, showing GROUP3 stayed on SITE1.
        assertEquals("SITE1", Harness.node(cntx, null, "GROUP3").getTuxParent().getTuxParent().getLabel().substring(0, 5));
    }

    @Test
    void theGroupListGivesEachGroupsPlaceAndEveryDestination() {
        MigTool tool = tool(0);
        // Entries shaped group|place|other list the groups, and the names after Machines up to END
        // add further destinations; the trailing null ends the array. S2 arrives from both
        // sources, and the set below folds the repeat.
        tool.handleMessage(new String[] { "RESP_GETOBJLIST", "TA_CLASS=T_GROUP", "0", "G1|S1|S2", "G2|S2|S3",
            "Machines", "S4", "S2", "END", null }, "MigrateTool", "Migrate", 0);
        MigTabObject groups = tool.migTabObj[1];
        assertEquals(2, groups.fromChoice.countItems());
        assertEquals("G1", groups.fromChoice.getItem(0));
        assertEquals("S1", groups.fromText.getText());
        // fromHashList keeps each group's whole raw entry, keyed by the group's name.
        assertEquals("G2|S2|S3", groups.fromHashList.get("G2"));
        Set<String> to = new TreeSet<>();
        for (int i = 0; i < groups.toChoice.countItems(); i++)
            to.add(groups.toChoice.getItem(i));
        assertEquals(Set.of("S2", "S3", "S4"), to);
    }
}
