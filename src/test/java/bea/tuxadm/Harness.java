package bea.tuxadm;

import static org.junit.jupiter.api.Assertions.fail;

import browser.Browser;
import gateway.Gateway;
import bea.tuxadm.tree.TuxImage;
import bea.tuxadm.tree.TuxTree;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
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
        // var points into the test's directory, where the preferences are saved.
        Files.writeString(settings, "user.tuxadm=tuxedo\n"
            + "data=" + Paths.get("stubs/gateway/domains.txt").toAbsolutePath() + "\n"
            + "var=" + dir.resolve("var") + "\n"
            + "scrolling.step=4\nstep.delay=100\nstats.tick=100\n");
        // Port 0, read back by getPort, so each gateway gets a port of its own.
        Gateway gw = new Gateway(settings, 0);
        gw.start();
        return gw;
    }

    /** The console's page in the browser stand-in, pointed at the gateway. */
    static Browser browser(Gateway gw, String... more) throws Exception {
        String[] params = new String[more.length + 1];
        // PORT always comes first, with the extra parameters after it.
        params[0] = "PORT=" + gw.getPort();
        System.arraycopy(more, 0, params, 1, more.length);
        return new Browser(PAGE, params);
    }

    /** Fill in the login form and press LOGIN, as the user does. */
    static void login(TuxApplet applet, String user, String password) {
        applet.loginName.setText(user);
        applet.loginPassword.setText(password);
        press(applet.loginButton);
    }

    /** Log in as tuxadm and wait for the domain at the root of the tree. */
    static AdminContext console(Browser browser) throws Exception {
        TuxApplet applet = (TuxApplet)browser.open();
        login(applet, "tuxadm", "tuxedo");
        // Each check guards the next read: the context, then its tree, then the root.
        await("the domain in the tree", () -> applet.cntx != null && applet.cntx.getTree() != null
            && applet.cntx.getTree().getRoot() != null);
        return applet.cntx;
    }

    /** A link of its own to the gateway, connected to simapp, as another console's. */
    static AppletSocketManager link(Gateway gw) throws Exception {
        java.applet.Applet applet = new java.applet.Applet();
        applet.setStub(browser(gw));
        AppletSocketManager sock = new AppletSocketManager(applet, gw.getPort(), "0", "tuxadm", "tuxedo");
        sock.start();
        // The link is started before the connect is sent on it.
        new DomainId("simapp", "/opt/apps/simapp/tuxconfig").connect(sock, "TOOLBAR");
        return sock;
    }

    /** The node just under parent (anywhere when null) whose label starts with text, once it is shown. */
    static TuxImage node(AdminContext cntx, TuxImage parent, String text) {
        TuxTree tree = cntx.getTree().Tree;
        return awaitValue("the node " + text, () -> {
            // Nodes lie in display order with children right after their parent, so the search
            // starts just past it.
            int from = parent == null ? 0 : parent.id + 1;
            for (int i = from; i < tree.countComponents(); i++) {
                TuxImage n = tree.getNode(i);
                // The first node at or above the parent's level ends the parent's subtree.
                if (parent != null && n.level <= parent.level)
                    break;
                // Only direct children count, or any node when there is no parent; the first label
                // starting with text wins.
                if ((parent == null || n.level == parent.level + 1) && n.getLabel().startsWith(text))
                    return n;
            }
            return null;
        });
    }

    /** Open each node in turn, from the root, as double clicks do; the last one. */
    static TuxImage open(AdminContext cntx, String... labels) {
        TuxImage n = cntx.getTree().getRoot();
        for (String label : labels) {
            // Each node is expanded before its children are looked for, and the last one is
            // expanded too.
            expand(n);
            n = node(cntx, n, label);
        }
        expand(n);
        return n;
    }

    /** Show what a node holds, as a double click does: a node's folders once they are there, a folder's nodes. */
    static void expand(TuxImage n) {
        // An expanded node is left as it is, so a path can be opened again.
        if (n.expanded)
            return;
        if (n instanceof TreeNode)
            await("the folders of " + n.getLabel(), () -> n.ncollapsed > 0);
        Event e = new Event(n, 0, Event.MOUSE_DOWN, 40, 5, 0, 0);
        e.clickCount = 2;
        post(n, e);
    }

    /** Choose an item of a node's popup menu: right click, then the item. */
    static void menu(AdminContext cntx, TuxImage node, int item) {
        TuxTree tree = cntx.getTree().Tree;
        // META_MASK on a mouse down is how AWT reports a right click.
        post(node, new Event(node, 0, Event.MOUSE_DOWN, 5, 5, 0, Event.META_MASK));
        post(tree, new Event(tree, 20001, new Integer(item)));
    }

    /** Wait for a condition, read on the AWT event thread between the console's handlers. */
    static void await(String what, BooleanSupplier condition) {
        // Ten seconds in all, polled every 20 ms.
        long end = System.currentTimeMillis() + 10000;
        boolean[] met = new boolean[1];
        for (;;) {
            // invokeAndWait reads the condition between handlers, never while one runs; it throws
            // when called on the event thread itself, so await must not be.
            onEventThread(() -> met[0] = condition.getAsBoolean());
            if (met[0])
                return;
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
        // Null counts as not yet, so a value that may be null cannot be awaited; the array carries
        // the last value out of the lambda.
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

    /** A showing window that shows this text in a label. */
    static Frame windowWith(String text) {
        for (Frame f : Frame.getFrames())
            if (f.isShowing() && labels(f).contains(text))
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

    /** The components of a kind in a container and below it, in order. */
    static <T> List<T> all(Container c, Class<T> kind) {
        List<T> l = new ArrayList<>();
        for (Component k : c.getComponents()) {
            if (kind.isInstance(k))
                l.add(kind.cast(k));
            if (k instanceof Container)
                l.addAll(all((Container)k, kind));
        }
        return l;
    }

    /** The n-th component of a kind in a container, or null. */
    static <T> T find(Container c, Class<T> kind, int n) {
        List<T> l = all(c, kind);
        // n counts from 0; null when there are fewer components.
        return l.size() > n ? l.get(n) : null;
    }

    static List<TextField> fields(Container c) {
        return all(c, TextField.class);
    }

    /** Click the tab of a tabbed panel, given the labels of the tabs before it. */
    static void clickTab(connect.widgets.BaseTabbedPanel tp, String... before) {
        // Example: with one tab before whose label is 40 pixels wide, x = 7 + 40 + 16 = 63.
        int x = 2 + 5;
        for (String label : before)
            x += tp.getFontMetrics(tp.getFont()).stringWidth(label) + 16;
        post(tp, new Event(tp, 0, Event.MOUSE_DOWN, x, 5, 0, 0));
    }

    /** Click a node once, as selecting it does. */
    static void click(TuxImage node) {
        Event e = new Event(node, 0, Event.MOUSE_DOWN, 40, 5, 0, 0);
        e.clickCount = 1;
        post(node, e);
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

    /** Post an event as AWT does: on its event thread. */
    static void post(Component c, Event e) {
        // Returns once the handler has run, so checks after it see its effects.
        onEventThread(() -> c.postEvent(e));
    }

    static void onEventThread(Runnable r) {
        try {
            java.awt.EventQueue.invokeAndWait(r);
        } catch (Exception x) {
            // An exception thrown by r arrives wrapped and fails the test.
            fail(x);
        }
    }

    /** Press a button as a click does. */
    static void press(Button b) {
        post(b, new Event(b, Event.ACTION_EVENT, b.getLabel()));
    }

    /** The console is leaving: stop the gateway and close every window the test opened. */
    static void shutdown(Gateway gw) {
        AdminContext cntx = AdminContext.getDefaultContext();
        // The leaving state keeps the dropped link from raising the Connection Lost notice.
        if (cntx != null)
            cntx.state = 1;
        if (gw != null)
            gw.stop();
        // Every window is closed, so a later lookup by title or text finds none from this test.
        for (Window w : Window.getWindows())
            w.dispose();
    }
}
