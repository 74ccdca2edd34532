/*
 * Starts a gateway in a temporary directory for each test and opens the applet through
 * Harness.browser. A right password should put the domain at the tree root, while a wrong one or a
 * stopped gateway should bring up an Error box. The help button should hand the guide's address to
 * the browser. The gw field is shared with the AfterEach method, so each test sets it for shutdown
 * to find.
 */
package bea.tuxadm;

import static org.junit.jupiter.api.Assertions.*;

import browser.Browser;
import gateway.Gateway;
import java.awt.Frame;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/* The console's start: the login form opens the console on the page's first domain. */
class StartTest {

    @TempDir
    Path dir;

    Gateway gw;

    @AfterEach
    void stop() {
        // Runs after every test, pass or fail, so the gateway a test opened is shut down.
        Harness.shutdown(gw);
    }

    @Test
    void loginOpensTheConsoleWithTheDomainAtTheTreeRoot() throws Exception {
        gw = Harness.gateway(dir);
        AdminContext cntx = Harness.console(Harness.browser(gw));

        TreeNode root = cntx.getTree().getRoot();
        assertEquals("simapp - ACTIVE", root.getLabel());
        assertTrue(root.MIBobj instanceof MIBTreeDomain);
        assertEquals("simapp", cntx.getConnectedDomain().domain_name);
        assertTrue(cntx.getMainFrame().isShowing());
    }

    @Test
    void aWrongPasswordAsksAgainAndLeavesTheFormUsable() throws Exception {
        gw = Harness.gateway(dir);
        TuxApplet applet = (TuxApplet)Harness.browser(gw).open();

        Harness.login(applet, "tuxadm", "wrong");

        Frame error = Harness.awaitValue("the error box", () -> Harness.window("Error"));
        assertTrue(Harness.labels(error).contains("Password Incorrect! Try again:"));
        // The form stays enabled and no context is created, so the user can try again.
        assertTrue(applet.loginName.isEnabled() && applet.loginPassword.isEnabled() && applet.loginButton.isEnabled());
        assertNull(applet.cntx);
    }

    @Test
    void withNoGatewayTheLoginSaysTheConnectionFailed() throws Exception {
        gw = Harness.gateway(dir);
        Browser browser = Harness.browser(gw);
        // The gateway stops after the browser is made but before the applet opens, so the login
        // has no gateway to reach.
        gw.stop();
        TuxApplet applet = (TuxApplet)browser.open();

        Harness.login(applet, "tuxadm", "tuxedo");

        Frame error = Harness.awaitValue("the error box", () -> Harness.window("Error"));
        assertTrue(Harness.labels(error).contains("Connection Failed!"));
    }

    @Test
    void theHelpButtonShowsTheGuideThroughTheBrowser() throws Exception {
        gw = Harness.gateway(dir);
        Browser browser = Harness.browser(gw);
        AdminContext cntx = Harness.console(browser);

        ToolBar tbar = (ToolBar)cntx.getSocketManager().getSubsystem("TOOLBAR");
        Harness.post(tbar.help_btn, new java.awt.Event(tbar.help_btn, java.awt.Event.ACTION_EVENT, null));

        // The browser records each document it is asked to show; the help button must add exactly
        // one, the toolbar page at P_GENERAL followed by tuxhelp.
        assertEquals(1, browser.documents.size());
        assertTrue(browser.documents.get(0).endsWith("/doc/guiguide/toolbar.htm#P_GENERAL tuxhelp"),
            browser.documents.get(0));
    }
}
