package bea.tuxadm;

import static org.junit.jupiter.api.Assertions.fail;

import browser.Browser;
import gateway.Gateway;
import java.applet.Applet;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/** The gateway stand-in on a free loopback port, and consoles logged in to it. */
final class Harness {

    static final Path PAGE = Paths.get("target/classes/tuxadm.html");

    /** A gateway with the shipped domains, its files in dir. */
    static Gateway gateway(Path dir) throws Exception {
        Path settings = dir.resolve("gateway.properties");
        Files.writeString(settings, "user.tuxadm=tuxedo\n"
            + "data=" + Paths.get("stubs/gateway/domains.txt").toAbsolutePath() + "\n"
            + "var=" + dir.resolve("var") + "\n"
            + "scrolling.step=4\nstep.delay=100\nstats.tick=100\n");
        Gateway gw = new Gateway(settings, 0);
        gw.start();
        return gw;
    }

    /** The console's page in the browser stand-in, pointed at the gateway. */
    static Browser browser(Gateway gw, String... more) throws Exception {
        String[] params = new String[more.length + 1];
        params[0] = "PORT=" + gw.getPort();
        System.arraycopy(more, 0, params, 1, more.length);
        return new Browser(PAGE, params);
    }

    /** Fill in the login form and press LOGIN, as the user does. */
    static void login(TuxApplet applet, String user, String password) {
        applet.loginName.setText(user);
        applet.loginPassword.setText(password);
        applet.loginButton.postEvent(new Event(applet.loginButton, Event.ACTION_EVENT, applet.loginButton.getLabel()));
    }

    /** Log in as tuxadm and wait for the domain at the root of the tree. */
    static AdminContext console(Browser browser) throws Exception {
        TuxApplet applet = (TuxApplet)browser.open();
        login(applet, "tuxadm", "tuxedo");
        await("the domain in the tree", () -> applet.cntx != null && applet.cntx.getTree() != null
            && applet.cntx.getTree().getRoot() != null);
        return applet.cntx;
    }

    static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                fail(e);
            }
        }
    }

    static <T> T awaitValue(String what, Supplier<T> value) {
        Object[] v = new Object[1];
        await(what, () -> (v[0] = value.get()) != null);
        @SuppressWarnings("unchecked")
        T t = (T)v[0];
        return t;
    }

    /** A showing window whose title is the given one. */
    static Frame window(String title) {
        for (Frame f : Frame.getFrames())
            if (f.isShowing() && title.equals(f.getTitle()))
                return f;
        return null;
    }

    /** The texts of the labels in a container and below it. */
    static List<String> labels(Container c) {
        List<String> l = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (k instanceof Label)
                l.add(((Label)k).getText());
            if (k instanceof Container)
                l.addAll(labels((Container)k));
        }
        return l;
    }

    /** The button of a container with this label. */
    static Button button(Container c, String label) {
        for (Component k : c.getComponents()) {
            if (k instanceof Button && ((Button)k).getLabel().equals(label))
                return (Button)k;
            if (k instanceof Container) {
                Button b = button((Container)k, label);
                if (b != null)
                    return b;
            }
        }
        return null;
    }

    /** Press a button as a click does. */
    static void press(Button b) {
        b.postEvent(new Event(b, Event.ACTION_EVENT, b.getLabel()));
    }

    /** The console is leaving: stop the gateway and close every window the test opened. */
    static void shutdown(Gateway gw) {
        AdminContext cntx = AdminContext.getDefaultContext();
        if (cntx != null)
            cntx.state = 1;
        if (gw != null)
            gw.stop();
        for (Window w : Window.getWindows())
            w.dispose();
    }
}
