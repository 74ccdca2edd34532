/*
 * Stand-in for the web browser that hosts the BEA Tuxedo Administration
 * Console. No applet viewer runs an applet on this JDK, so this class does the
 * browser's part: it reads the first <applet> tag of a page and its <param>s,
 * gives the applet its parameters, codebase (the page's folder unless the tag
 * sets one) and an AppletContext, shows it in a window and calls init() and
 * start(), and stop() and destroy() when the window is closed. showDocument
 * prints the URL and target on standard output instead of opening them.
 *
 *   java -cp target/classes browser.Browser target/classes/tuxadm.html [NAME=VALUE]...
 *
 * NAME=VALUE arguments override the page's parameters (PORT=8511, say).
 */
package browser;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Browser implements AppletStub, AppletContext {

    private final URL page;
    private final URL codebase;
    private final String code;
    private final int width, height;
    private final Map<String, String> params = new HashMap<>();
    private final Frame window = new Frame();
    private Applet applet;

    /** The documents shown so far, as "url target". */
    public final List<String> documents = Collections.synchronizedList(new ArrayList<>());

    public Browser(Path pageFile, String... overrides) throws IOException {
        page = pageFile.toAbsolutePath().toUri().toURL();
        String html = new String(Files.readAllBytes(pageFile), StandardCharsets.UTF_8);
        Matcher tag = Pattern.compile("(?is)<applet(.*?)>(.*?)</applet>").matcher(html);
        if (!tag.find())
            throw new IOException(pageFile + " holds no <applet> tag");
        Map<String, String> attrs = attributes(tag.group(1));
        Matcher param = Pattern.compile("(?is)<param(.*?)>").matcher(tag.group(2));
        while (param.find()) {
            Map<String, String> p = attributes(param.group(1));
            params.put(p.get("name").toUpperCase(), p.get("value"));
        }
        for (String o : overrides) {
            int eq = o.indexOf('=');
            params.put(o.substring(0, eq).toUpperCase(), o.substring(eq + 1));
        }
        code = attrs.get("code").replaceAll("\\.class$", "");
        codebase = new URL(page, attrs.getOrDefault("codebase", "."));
        width = Integer.parseInt(attrs.getOrDefault("width", "400"));
        height = Integer.parseInt(attrs.getOrDefault("height", "200"));
    }

    private static Map<String, String> attributes(String s) {
        Map<String, String> m = new HashMap<>();
        Matcher a = Pattern.compile("(\\w+)\\s*=\\s*(\"[^\"]*\"|'[^']*'|[^\\s>]+)").matcher(s);
        while (a.find()) {
            String v = a.group(2);
            if (v.startsWith("\"") || v.startsWith("'"))
                v = v.substring(1, v.length() - 1);
            m.put(a.group(1).toLowerCase(), v);
        }
        return m;
    }

    /** Load the applet, show it and start it. */
    public Applet open() throws ReflectiveOperationException {
        applet = (Applet)Class.forName(code).getDeclaredConstructor().newInstance();
        applet.setStub(this);
        window.setTitle(page.toString());
        window.add("Center", applet);
        window.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                close();
            }
        });
        window.setSize(width, height + 30);
        window.setVisible(true);
        applet.init();
        applet.start();
        window.validate();
        return applet;
    }

    /** Leave the page: stop and destroy the applet. */
    public void close() {
        applet.stop();
        applet.destroy();
        window.dispose();
    }

    // AppletStub

    public boolean isActive() { return applet != null; }

    public URL getDocumentBase() { return page; }

    public URL getCodeBase() { return codebase; }

    public String getParameter(String name) { return params.get(name.toUpperCase()); }

    public AppletContext getAppletContext() { return this; }

    public void appletResize(int w, int h) { window.setSize(w, h + 30); }

    // AppletContext

    public AudioClip getAudioClip(URL url) { return null; }

    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }

    public Applet getApplet(String name) { return null; }

    public Enumeration<Applet> getApplets() { return Collections.enumeration(List.of(applet)); }

    public void showDocument(URL url) { showDocument(url, "_self"); }

    public void showDocument(URL url, String target) {
        documents.add(url + " " + target);
        System.out.println("showDocument " + url + " " + target);
    }

    public void showStatus(String status) { System.out.println("status " + status); }

    public void setStream(String key, InputStream stream) { }

    public InputStream getStream(String key) { return null; }

    public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }

    public static void main(String[] args) throws Exception {
        String[] overrides = new String[Math.max(0, args.length - 1)];
        System.arraycopy(args, Math.min(1, args.length), overrides, 0, overrides.length);
        new Browser(Paths.get(args.length > 0 ? args[0] : "target/classes/tuxadm.html"), overrides).open();
    }
}
