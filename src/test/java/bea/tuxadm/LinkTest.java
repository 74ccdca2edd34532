/*
 * Tests the socket link between a console and the gateway, using a bare AppletSocketManager where
 * no console window is needed. Each test starts its own gateway in a temporary directory, and
 * Recorder subsystems keep what the link delivers. It checks that message words arrive intact with
 * encryptBits 0 and 128. It checks that a wrong password, an unknown user and a closed port each
 * make the constructor throw. It checks that a dropped link shows the Connection Lost notice only
 * when the console's state is not 1.
 */
package bea.tuxadm;

import static org.junit.jupiter.api.Assertions.*;

import gateway.Gateway;
import java.applet.Applet;
import java.awt.Frame;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/* The link to the gateway: messages, login, and the link dropping. */
class LinkTest {

    @TempDir
    Path dir;

    Gateway gw;

    /* a subsystem that keeps what reaches it */
    static class Recorder implements Subsystem {
        final String name;
        final Vector got = new Vector();
        Recorder(String name) { this.name = name; }
        public String getName() { return name; }
        /**
         * Keeps every message array as delivered, in order; first returns the earliest whose first
         * word matches, or null.
         */
        public void handleMessage(String[] msg, String from, String to, long id) { got.addElement(msg); }
        String[] first(String word) {
            for (int i = 0; i < got.size(); i++)
                if (((String[])got.elementAt(i))[0].equals(word))
                    return (String[])got.elementAt(i);
            return null;
        }
    }

    @AfterEach
    void stop() {
        Harness.shutdown(gw);
    }

    /**
     * The stub from Harness.browser carries the gateway's port as a page parameter.
     */
    Applet applet() throws Exception {
        Applet a = new Applet();
        a.setStub(Harness.browser(gw));
        return a;
    }

    @ParameterizedTest
    @ValueSource(strings = { "0", "128" })
    void aMessageReachesItsSubsystemWithItsWordsIntact(String encryptBits) throws Exception {
        gw = Harness.gateway(dir);
        AppletSocketManager sock = new AppletSocketManager(applet(), gw.getPort(), encryptBits, "tuxadm", "tuxedo");
        Recorder toolbar = new Recorder("TOOLBAR"), details = new Recorder("DETAILS");
        // Both recorders are added before start, so the CONNECTED reply and the form reply already
        // have a receiver.
        sock.addSubsystem(toolbar);
        sock.addSubsystem(details);
        sock.start();
        new DomainId("simapp", "/opt/apps/simapp/tuxconfig").connect(sock, "TOOLBAR");
        String[] connected = Harness.awaitValue("CONNECTED", () -> toolbar.first("CONNECTED"));
        assertEquals("DOMAINNAME=simapp", connected[1]);

        // The value mixes a tab, a backslash, a newline, an equals sign and a literal backslash-t,
        // so the link's encoding must carry each one through unchanged.
        String odd = "a\tb\\c\nd=e \\t f";
        int id = sock.sendMessage("DETAILS", "ConfTool", "SETDETAILS", "TA_CLASS=T_MACHINE", "TA_LMID=SITE1",
            "TA_TYPE=" + odd, null, "not sent");

        String[] form = Harness.awaitValue("the form", () -> details.first("CMD=BuildLabel"));
        List<String> words = java.util.Arrays.asList(form);
        assertTrue(words.contains("v=" + odd), words.toString());
        // Replies end with INREPLYTO and the id that sendMessage returned, then a null that closes
        // the array.
        assertEquals("INREPLYTO=" + id, form[form.length - 2]);
        assertNull(form[form.length - 1]);
        sock.stop();
    }

    @Test
    void aRefusedLoginAndAClosedPortAreTold() throws Exception {
        gw = Harness.gateway(dir);
        Applet applet = applet();
        // A wrong password and an unknown user both give ASMBadPasswordException, with encryptBits
        // 0 and with 128; once the gateway is stopped, the same port has no listener.
        assertThrows(ASMBadPasswordException.class,
            () -> new AppletSocketManager(applet, gw.getPort(), "0", "tuxadm", "guess"));
        assertThrows(ASMBadPasswordException.class,
            () -> new AppletSocketManager(applet, gw.getPort(), "128", "nobody", "tuxedo"));
        gw.stop();
        assertThrows(ASMNoListenerException.class,
            () -> new AppletSocketManager(applet, gw.getPort(), "0", "tuxadm", "tuxedo"));
    }

    @Test
    void aDroppedLinkShowsTheExitNoticeUnlessTheConsoleIsLeaving() throws Exception {
        gw = Harness.gateway(dir);
        AdminContext leaving = Harness.console(Harness.browser(gw));
        // State 1 is also what Harness.shutdown sets. With it the lost link shows nothing, and the
        // second of sleep gives a notice time to appear if one would.
        leaving.state = 1;
        gw.stop();
        Thread.sleep(1000);
        assertNull(Harness.window("Connection Lost"));

        // A fresh gateway and a console in its default state: stopping the gateway must now bring
        // up the notice with its text.
        gw = Harness.gateway(dir);
        Harness.console(Harness.browser(gw));
        gw.stop();
        Frame notice = Harness.awaitValue("the exit notice", () -> Harness.window("Connection Lost"));
        assertTrue(Harness.labels(notice).contains("The connection to the admin gateway was lost."));
    }
}
