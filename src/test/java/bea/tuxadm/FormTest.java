/*
 * Exercises the attribute form, ConfTool, that appears when a tree node is selected: reading
 * fields, changing them, creating and deleting objects, context help, and forms built from raw
 * messages. Each test clicks a node and waits for a form of the expected class with its TA_STATE
 * field built. It then edits components directly and posts key or action events after each edit.
 * Results are read from node labels, refreshed field texts, message windows and the documents the
 * browser records.
 */
package bea.tuxadm;

import static org.junit.jupiter.api.Assertions.*;

import bea.tuxadm.tree.TuxImage;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import org.junit.jupiter.api.Test;

/* The attribute forms: view, change, create, delete, and their help. */
class FormTest extends ConsoleCase {


    /* select a node and wait for its form */
    ConfTool form(TuxImage node, String cls) {
        Harness.click(node);
        ConfTool cf = cntx.getConfTool();
        // The wait covers TA_STATE as well as the class name, so the form's fields are present
        // before the test reads them.
        Harness.await(cls + "'s form", () -> cf.isShowing() && cls.equals(cf.getClassName()) && field(cf, "TA_STATE") != null);
        return cf;
    }

    /**
     * Looks through each existing tab in order and returns the first panel object with this
     * attribute name. Returns null when no tab has it.
     */
    static PanelObj field(ConfTool cf, String attr) {
        for (int t = 0; t < cf.FOLDER_MAX; t++)
            if (cf.tobj[t] != null && cf.tobj[t].isExist())
                for (int k = 0; k < cf.tobj[t].getPobjcnt(); k++)
                    if (cf.tobj[t].getPobj(k).getAttrName().equals(attr))
                        return cf.tobj[t].getPobj(k);
        return null;
    }

    /* type into a field as a user does: the text, then a key press */
    static void type(PanelObj field, String text) {
        TextField tf = (TextField)field.getComp();
        tf.setText(text);
        // The key press follows the new text. Its 'x' travels only in the event; this method does
        // not add it to the field.
        Harness.post(tf, new Event(tf, 0, Event.KEY_PRESS, 0, 0, 'x', 0));
    }

    TuxImage machine(String lmid) {
        return Harness.node(cntx, Harness.open(cntx, "Machines"), lmid);
    }

    @Test
    void selectingANodeShowsItsAttributesInTabs() {
        ConfTool cf = form(machine("SITE1"), "T_MACHINE");

        // SITE1's form has three tabs. The logical machine name is key 1 and shown as a Label. The
        // physical name is a MyTextField whose fieldId, 21, is also the anchor that context help
        // uses for that field.
        assertEquals(3, cf.tp.countTabs());
        assertEquals("Label", field(cf, "TA_LMID").getCompType());
        assertEquals("SITE1", field(cf, "TA_LMID").getText());
        assertEquals(1, field(cf, "TA_LMID").getkey());
        assertEquals("tuxhost1", field(cf, "TA_PMID").getText());
        assertEquals(21, ((MyTextField)field(cf, "TA_PMID").getComp()).fieldId);
        assertEquals("ACTIVE", field(cf, "TA_STATE").getText());
        assertTrue(cf.change.isEnabled() && cf.delete.isEnabled());
    }

    @Test
    void changeStoresTheFieldsAndTheTreeFollows() {
        TuxImage site2 = machine("SITE2");
        ConfTool cf = form(site2, "T_MACHINE");
        type(field(cf, "TA_PMID"), "tuxhost9");
        type(field(cf, "TA_MAXACCESSERS"), "many");
        Harness.press(cf.change);
        // A non-number in the accessers field makes change show the refusal. The node label keeps
        // its old host, so nothing was stored.
        Harness.awaitValue("the refusal", () -> Harness.windowWith("Most accessers: must be a number, not \"many\"."));
        assertTrue(site2.getLabel().equals("SITE2 (tuxhost2) - ACTIVE"));

        type(field(cf, "TA_MAXACCESSERS"), "60");
        Harness.press(cf.change);
        // With a valid number the same press stores the fields: the label takes the new host, and
        // the form reloads with TA_PMID no longer dirty.
        Harness.await("the new label", () -> site2.getLabel().equals("SITE2 (tuxhost9) - ACTIVE"));
        Harness.await("the refreshed form", () -> field(cf, "TA_PMID") != null
            && field(cf, "TA_PMID").getText().equals("tuxhost9") && !field(cf, "TA_PMID").isDirty());
    }

    @Test
    void onlyChangedAndKeyFieldsAreSentAndChoicesGoBackAsTheirValues() throws Exception {
        ConfTool cf = form(machine("SITE2"), "T_MACHINE");
        // A second link sets TA_TYPE on SITE2 outside this console. The sleep gives the gateway
        // time to store it before this console's change.
        AppletSocketManager other = Harness.link(gw);
        other.sendMessage("DETAILS", "ConfTool", "SETDETAILS", "TA_CLASS=T_MACHINE", "TA_LMID=SITE2", "TA_TYPE=Solaris");
        Thread.sleep(300);

        type(field(cf, "TA_PMID"), "tuxhost8");
        Harness.press(cf.change);
        // The refreshed form shows the other link's type together with the new host, so this
        // change did not send the form's older TA_TYPE.
        Harness.await("the refreshed form", () -> field(cf, "TA_TYPE") != null
            && field(cf, "TA_TYPE").getText().equals("Solaris") && field(cf, "TA_PMID").getText().equals("tuxhost8"));

        TuxImage server = Harness.node(cntx, Harness.open(cntx, "Machines", "SITE1", "Groups", "GROUP1", "Servers"),
            "simpserv GROUP1/1");
        ConfTool sf = form(server, "T_SERVER");
        assertEquals("Yes", field(sf, "TA_RESTART").getText());
        Choice restart = (Choice)field(sf, "TA_RESTART").getComp();
        restart.select("No");
        // select posts no event, so an action event with the chosen item follows. After change,
        // the stored value reads back as the choice label No, and the field is clean.
        Harness.post(restart, new Event(restart, Event.ACTION_EVENT, "No"));
        Harness.press(sf.change);
        Harness.await("the stored choice", () -> field(sf, "TA_RESTART") != null
            && field(sf, "TA_RESTART").getText().equals("No") && !field(sf, "TA_RESTART").isDirty());
        other.stop();
    }

    @Test
    void newCreatesAnObjectOrShowsTheWindowAgainWithWhyNot() {
        TuxImage servers = Harness.open(cntx, "Machines", "SITE1", "Groups", "GROUP1", "Servers");
        ConfTool cf = form(Harness.node(cntx, servers, "simpserv GROUP1/1"), "T_SERVER");
        // Create opens the new object window for the selected form's class. Its text fields, in
        // order, take the group, the server id and the name.
        Harness.press(cf.create);
        Frame created = Harness.awaitValue("the new object window", () -> Harness.window("Create New Object"));
        NewScreen ns = (NewScreen)created;
        assertEquals("T_SERVER", ns.clsname);
        java.util.List<TextField> f = Harness.fields(ns);
        f.get(0).setText("GROUP1");
        f.get(1).setText("1");
        f.get(2).setText("newserv");
        Harness.press(Harness.button(ns, "Create"));
        // Id 1 collides with simpserv GROUP1/1, so the refusal appears and the window stays open
        // for another try.
        Harness.awaitValue("the refusal", () -> Harness.windowWith("That T_SERVER already exists."));
        assertTrue(ns.isShowing());

        // With id 7 the create succeeds: a confirmation appears, a new INACTIVE node shows under
        // Servers, and the window is disposed.
        f.get(1).setText("7");
        Harness.press(Harness.button(ns, "Create"));
        Harness.awaitValue("the confirmation", () -> Harness.windowWith("Created Server newserv GROUP1/7."));
        Harness.node(cntx, servers, "newserv GROUP1/7 - INACTIVE");
        Harness.await("the window dismissed", () -> !ns.isDisplayable());
    }

    @Test
    void deleteRemovesAnInactiveObjectAndRefusesAnActiveOne() {
        ConfTool cf = form(machine("SITE1"), "T_MACHINE");
        Harness.press(cf.delete);
        Frame confirm = Harness.awaitValue("the confirmation", () -> Harness.window("Confirmation"));
        Harness.press(Harness.button(confirm, "Yes"));
        // Delete asks for confirmation first; for an active machine the answer is a refusal naming
        // it.
        Harness.awaitValue("the refusal", () -> Harness.windowWith("Machine SITE1 (tuxhost1) is active; deactivate it before deleting it."));

        TuxImage audit = Harness.node(cntx, Harness.open(cntx, "Machines", "SITE1", "Groups", "GROUP3", "Servers"),
            "auditsrv GROUP3/20 - INACTIVE");
        ConfTool sf = form(audit, "T_SERVER");
        Harness.press(sf.delete);
        Frame again = Harness.awaitValue("the confirmation", () -> Harness.window("Confirmation"));
        Harness.press(Harness.button(again, "Yes"));
        // A removed node no longer has a parent, so a null parent marks the deletion.
        Harness.await("the node gone", () -> audit.getParent() == null);
    }

    @Test
    void contextHelpOnAFormAndOnAFieldShowsTheirPages() {
        ConfTool cf = form(machine("SITE1"), "T_MACHINE");
        // Help mode is turned on again before the second click. The form click must show the class
        // page and the field click the fields page.
        cntx.TuxHelp.setCSHelpMode(true);
        Harness.post(cf, new Event(cf, 0, Event.MOUSE_DOWN, 5, 5, 0, 0));
        cntx.TuxHelp.setCSHelpMode(true);
        Component pmid = field(cf, "TA_PMID").getComp();
        Harness.post(pmid, new Event(pmid, 0, Event.MOUSE_DOWN, 5, 5, 0, 0));

        // Two documents arrive in click order: the class page for the machine class, then the
        // fields page anchored at TA_PMID's fieldId 21.
        assertEquals(2, browser.documents.size());
        assertTrue(browser.documents.get(0).endsWith("/guiguide/classes.htm#C_MACHINE tuxhelp"), browser.documents.get(0));
        assertTrue(browser.documents.get(1).endsWith("/guiguide/fields.htm#21 tuxhelp"), browser.documents.get(1));
    }

    @Test
    void aChoiceWithoutValuesAndANewWindowWhoseRowsStartAtOneStillShow() {
        ConfTool cf = form(machine("SITE1"), "T_MACHINE");
        // A DETAILS message goes straight to handleMessage on the event thread, with an empty
        // choice list for TA_TYPE and a null ending the array. The field must still be built, as a
        // Choice with no items.
        Harness.onEventThread(() -> cf.handleMessage(new String[] { "TA_CLASS=T_MACHINE", "CMD=BuildLabel",
            "label=Machine type:", "r=0", "c=0", "t=0", "tlabel=General", "CMD=BuildEdit", "name=TA_TYPE", "v=",
            "r=0", "c=1", "i=25", "t=0", "s=0", "ch=", "f=CHOICE", "CMD=BuildButtons", "DONE", null },
            "ConfTool", "DETAILS", 0));
        assertEquals(0, ((Choice)field(cf, "TA_TYPE").getComp()).getItemCount());

        // A second message builds the new object window with its first row at 1 rather than 0, and
        // the window must still appear.
        Harness.onEventThread(() -> cf.handleMessage(new String[] { "CMD=BuildNewLabel", "TA_CLASS=T_MACHINE",
            "CMD=BuildNewLabel", "label=Logical machine:", "r=1", "c=0", "end", "CMD=BuildNewEdit", "name=TA_LMID",
            "v=", "r=1", "c=1", "i=20", "ch=", "f=TF", "CMD=BuildNewButtons", "DONE", null }, "ConfTool", "DETAILS", 0));
        Harness.awaitValue("the new object window", () -> Harness.window("Create New Object"));
    }
}
