/*
 * Stand-in for the BEA Tuxedo admin gateway that the Administration Console
 * talks to. The real gateway is a Tuxedo server that commands the machines of
 * a domain; this one keeps small simulated domains in memory (read from
 * domains.txt), checks logins against gateway.properties, listens on loopback
 * only and speaks the console's link protocol (see AppletSocketManager), so
 * that the console's jobs can run against it.
 *
 *   java -cp target/classes gateway.Gateway [stubs/gateway/gateway.properties]
 */
package gateway;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class Gateway {

    final Properties settings = new Properties();
    final Model model;
    final Path varDir;          // preferences and snapshots
    final int stepDelay;        // milliseconds between the steps of a progress run
    private final ServerSocket server;
    private final List<Session> sessions = new ArrayList<>();
    private int nextSession = 1;
    private volatile boolean running = true;
    private Thread acceptor;

    /**
     * @param settingsFile the gateway's settings; data and var paths in it are
     *        relative to its folder
     * @param port the port to listen on, or -1 for the settings' port (0: any free one)
     */
    public Gateway(Path settingsFile, int port) throws IOException {
        try (InputStream in = Files.newInputStream(settingsFile)) {
            settings.load(in);
        }
        Path dir = settingsFile.toAbsolutePath().getParent();
        model = Model.load(dir.resolve(settings.getProperty("data", "domains.txt")));
        varDir = dir.resolve(settings.getProperty("var", "var"));
        Files.createDirectories(varDir);
        stepDelay = Integer.parseInt(settings.getProperty("step.delay", "300"));
        if (port == -1)
            port = Integer.parseInt(settings.getProperty("port"));
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        for (Domain d : model.domains.values())
            d.log(null, "GWADM.1.1.0", "LIBTUX_CAT:1296", "INFO", "Admin gateway started");
    }

    public int getPort() { return server.getLocalPort(); }

    /** Accept consoles, and count the domains' load every tick. */
    public void start() {
        acceptor = new Thread(() -> {
            while (running) {
                try {
                    Socket s = server.accept();
                    if (!running) {
                        s.close();
                        break;
                    }
                    Session session;
                    synchronized (sessions) {
                        session = new Session(this, s, nextSession++);
                        sessions.add(session);
                    }
                    new Thread(session, "session-" + session.id).start();
                } catch (IOException e) {
                    if (running)
                        System.err.println("gateway: accept: " + e);
                }
            }
        }, "gateway");
        acceptor.start();

        int tick = Integer.parseInt(settings.getProperty("stats.tick", "1000"));
        Thread ticker = new Thread(() -> {
            while (running) {
                try {
                    Thread.sleep(tick);
                } catch (InterruptedException e) {
                    return;
                }
                for (Domain d : model.domains.values())
                    synchronized (d) {
                        d.tick();
                    }
            }
        }, "ticker");
        ticker.setDaemon(true);
        ticker.start();
    }

    /** Stop listening and drop every console. */
    public void stop() {
        running = false;
        try {
            server.close();
            acceptor.join();
        } catch (IOException | InterruptedException e) {
        }
        for (Session s : sessions())
            s.close();
    }

    /** Does the settings file hold this user with this password? */
    boolean login(String user, String password) {
        return password.equals(settings.getProperty("user." + user));
    }

    List<Session> sessions() {
        synchronized (sessions) {
            return new ArrayList<>(sessions);
        }
    }

    Session session(int id) {
        for (Session s : sessions())
            if (s.id == id)
                return s;
        return null;
    }

    void ended(Session s) {
        synchronized (sessions) {
            sessions.remove(s);
        }
    }

    /** Tell every console that subscribed to the domain's events. */
    void event(Domain d, String severity, String name, String lmid, String text) {
        for (Session s : sessions())
            if (s.domain == d)
                s.event(severity, name, lmid, text);
    }

    /** A change to the domain: a line in the machine's log and an event. */
    void changed(Domain d, String lmid, String process, String catalog, String eventName, String text) {
        synchronized (d) {
            d.log(lmid, process, catalog, "INFO", text);
        }
        event(d, "INFO", eventName, lmid == null ? "" : lmid, text);
    }

    public static void main(String[] args) throws Exception {
        Path settings = Paths.get(args.length > 0 ? args[0] : "stubs/gateway/gateway.properties");
        Gateway gw = new Gateway(settings, -1);
        gw.start();
        System.out.println("Admin gateway stand-in listening on " + InetAddress.getLoopbackAddress().getHostAddress()
            + ":" + gw.getPort() + ", domains " + gw.model.domains.keySet());
    }
}
