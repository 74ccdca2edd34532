/*
 * Stand-in for the BEA Tuxedo admin gateway (see Gateway): one console
 * connection. It speaks the console's link protocol (the format documented at
 * the top of bea.tuxadm.AppletSocketManager) and answers the gateway's modules
 * TOOLBAR, TREE, ConfTool, ActivateTool, DeactivateTool, MigrateTool, ULOG,
 * EVENT and STATISTICS from the simulated domain it is connected to.
 */
package gateway;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Session implements Runnable {

    // RFC 2409 group 2, as the console uses it
    private static final BigInteger P = new BigInteger(
        "FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74020BBEA63B139B22514A08798E3404DD"
        + "EF9519B3CD3A431B302B0A6DF25F14374FE1356D6D51C245E485B576625E7EC6F44C42E9A637ED6B0BFF5CB6F406B7ED"
        + "EE386BFB5A899FA5AE9F24117C4B1FE649286651ECE65381FFFFFFFFFFFFFFFF", 16);

    final Gateway gw;
    final int id;
    private final Socket socket;
    private InputStream in;
    private OutputStream out;
    private Cipher inCipher, outCipher;
    private int nextId = 1;

    private String user;
    volatile Domain domain;
    private boolean sortByName = true, details = true;
    private boolean subscribed;
    private boolean[] eventFormat = { true, true, true, true, true };
    private final List<String> eventLines = new ArrayList<>();
    private final Map<String, List<String>> shownLog = new LinkedHashMap<>();
    private volatile boolean term;          // TERM asked of the running progress
    volatile boolean exitAppOk;             // the console's main link left the application
    private String progressTo;              // the progress window of this link

    Session(Gateway gw, Socket socket, int id) {
        this.gw = gw;
        this.socket = socket;
        this.id = id;
    }

    // ------------------------------------------------------------------ link

    public void run() {
        try {
            in = new BufferedInputStream(socket.getInputStream());
            out = socket.getOutputStream();
            String line = readLine();
            if (line != null && line.startsWith("DH\t")) {
                keyExchange(line);
                line = readLine();
            }
            String[] login = line == null ? null : split(line);
            if (login == null || login.length != 3 || !login[0].equals("LOGIN") || !gw.login(login[1], login[2])) {
                sendLine("BADPASSWORD");
                return;
            }
            user = login[1];
            sendLine("OK");
            while ((line = readLine()) != null && !line.equals("DISCONNECT")) {
                String[] f = split(line);
                if (f[0].equals("MSG") && f.length > 4) {
                    try {
                        handle(f[2], f[3], Integer.parseInt(f[1]), Arrays.copyOfRange(f, 4, f.length));
                    } catch (RuntimeException e) {
                        // a message the stand-in cannot take is reported, and the link goes on
                        System.err.println("gateway: session " + id + ": " + String.join(" ", f) + ": " + e);
                    }
                }
            }
        } catch (IOException | GeneralSecurityException | RuntimeException e) {
            if (!socket.isClosed())
                System.err.println("gateway: session " + id + ": " + e);
        } finally {
            close();
            gw.ended(this);
        }
    }

    void close() {
        try {
            socket.close();
        } catch (IOException e) {
        }
    }

    /** Diffie-Hellman, then RC4 both ways: the console's key first, then ours. */
    private void keyExchange(String line) throws IOException, GeneralSecurityException {
        String[] f = split(line);
        int bits = Integer.parseInt(f[1]);
        BigInteger a = new BigInteger(f[2], 16);
        BigInteger b = new BigInteger(256, new SecureRandom());
        sendLine("DH\t" + BigInteger.TWO.modPow(b, P).toString(16));
        byte[] raw = a.modPow(b, P).toByteArray();
        byte[] secret = new byte[128];
        int n = Math.min(raw.length, 128);
        System.arraycopy(raw, raw.length - n, secret, 128 - n, n);
        int len = Math.max(5, Math.min(bits / 8, 64));
        inCipher = Cipher.getInstance("ARCFOUR");
        inCipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secret, 0, len, "ARCFOUR"));
        outCipher = Cipher.getInstance("ARCFOUR");
        outCipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(secret, len, len, "ARCFOUR"));
    }

    private String readLine() throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (inCipher != null)
                c = inCipher.update(new byte[] { (byte)c })[0] & 0xff;
            if (c == '\n')
                return line.toString(StandardCharsets.UTF_8);
            line.write(c);
        }
        return null;
    }

    private synchronized void sendLine(String line) throws IOException {
        byte[] b = (line + "\n").getBytes(StandardCharsets.UTF_8);
        if (outCipher != null)
            b = outCipher.update(b);
        out.write(b);
        out.flush();
    }

    /** Send a message from module to the console's subsystem. */
    void send(String from, String to, List<String> words) {
        StringBuilder b = new StringBuilder("MSG\t");
        synchronized (this) {
            b.append(nextId++);
        }
        b.append('\t').append(escape(from)).append('\t').append(escape(to));
        for (String w : words)
            b.append('\t').append(escape(w));
        try {
            sendLine(b.toString());
        } catch (IOException e) {
            close();
        }
    }

    void send(String from, String to, String... words) {
        send(from, to, Arrays.asList(words));
    }

    static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r");
    }

    static String[] split(String line) {
        String[] f = line.split("\t", -1);
        for (int i = 0; i < f.length; i++) {
            StringBuilder b = new StringBuilder();
            for (int k = 0; k < f[i].length(); k++) {
                char c = f[i].charAt(k);
                if (c == '\\' && k + 1 < f[i].length()) {
                    c = f[i].charAt(++k);
                    c = c == 't' ? '\t' : c == 'n' ? '\n' : c == 'r' ? '\r' : c;
                }
                b.append(c);
            }
            f[i] = b.toString();
        }
        return f;
    }

    /** NAME=VALUE words as a map; the first of each name wins. */
    static Map<String, String> attrs(String[] w, int from) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = from; i < w.length; i++) {
            int eq = w[i].indexOf('=');
            if (eq > 0)
                m.putIfAbsent(w[i].substring(0, eq), w[i].substring(eq + 1));
        }
        return m;
    }

    // -------------------------------------------------------------- dispatch

    private void handle(String from, String module, int msgId, String[] w) {
        String cmd = w[0];
        switch (module) {
        case "TOOLBAR":
            if (cmd.equals("INITTOOLBAR"))
                send(module, from, Texts.TOOLBAR);
            else if (cmd.equals("CONNECT"))
                connect(attrs(w, 1));
            return;
        case "ConfTool":
            conf(cmd, w, msgId);
            return;
        case "TREE":
            tree(from, cmd, w, msgId);
            return;
        case "ActivateTool":
        case "DeactivateTool":
        case "MigrateTool":
            tool(from, module, cmd, w);
            return;
        case "ULOG":
            ulog(from, cmd, w);
            return;
        case "EVENT":
            events(from, cmd, w);
            return;
        case "STATISTICS":
            if (cmd.equals("INITSTATISTICS"))
                send(module, from, Texts.STATISTICS);
            else if (cmd.equals("GETSTATISTICS"))
                statistics(from, attrs(w, 1).get("TA_CLASS"));
            return;
        }
        System.err.println("gateway: no module " + module + " for " + cmd);
    }

    private void connect(Map<String, String> a) {
        Domain d = gw.model.domains.get(a.get("DOMAINNAME"));
        if (d == null || !d.tuxconfig.equals(a.get("TUXCONFIG"))) {
            message("Cannot connect to domain " + a.get("DOMAINNAME") + " with TUXCONFIG " + a.get("TUXCONFIG") + ".");
            return;
        }
        domain = d;
        send("TOOLBAR", a.get("REPLYTO"), "CONNECTED", "DOMAINNAME=" + d.name, "TUXCONFIG=" + d.tuxconfig,
            "SECMODE=" + (outCipher == null ? "NONE" : "RC4"), "EXIT_TTL=" + Texts.EXIT[0],
            "EXIT_MSG=" + Texts.EXIT[1], "EXIT_BTN=" + Texts.EXIT[2]);
    }

    /** A status box on the console (ConfTool's BuildMsg). */
    private void message(String text) {
        send("ConfTool", "DETAILS", "CMD=BuildMsg", "MSG=" + text, "DONE");
    }

    // ------------------------------------------------------------------ tree

    private void tree(String from, String cmd, String[] w, int msgId) {
        Domain d = domain;
        switch (cmd) {
        case "TREEINIT":
            treeInit();
            return;
        case "SORTNAME":
        case "SORTSTATE":
            sortByName = cmd.equals("SORTNAME");
            return;
        case "PREFS":
            savePrefs(attrs(w, 1));
            return;
        }
        if (d == null)
            return;
        synchronized (d) {
            switch (cmd) {
            case "GETDOMAIN":
                send("TREE", "TREE", node(d.root(), "ADDNODE", "INREPLYTO=" + msgId, "TOTALNODES=1"));
                return;
            case "GETCHILDREN": {
                Map<String, String> a = attrs(w, 1);
                String cls = a.remove("TA_CLASS");
                List<Obj> l = d.model.classes.containsKey(cls) ? d.children(cls, a) : new ArrayList<>();
                l.sort(Comparator.comparing((Obj o) -> sortByName ? "" : o.state()).thenComparing(d::label));
                if (l.isEmpty())
                    send("TREE", "TREE", "NONODES", "INREPLYTO=" + msgId);
                for (Obj o : l)
                    send("TREE", "TREE", node(o, "ADDNODE", "INREPLYTO=" + msgId, "TOTALNODES=" + l.size()));
                return;
            }
            case "UPDATENODE": {
                Map<String, String> a = attrs(w, 1);
                Obj o = find(a);
                if (o == null) {
                    if (a.get("TA_CLASS") != null && d.model.classes.containsKey(a.get("TA_CLASS")))
                        send("TREE", "TREE", deleteNode(a));
                    return;
                }
                send("TREE", "TREE", node(o, "CHANGENODE"));
                for (String cls : d.model.childClasses(o.cls))
                    for (Obj c : d.children(cls, childFilter(o)))
                        send("TREE", "TREE", newNode(c));
                return;
            }
            case "SWAP_MASTER": {
                Obj root = d.root();
                String[] m = root.get("TA_MASTER").split(",");
                if (m.length < 2 || d.machine(m[1]) == null || !d.machine(m[1]).active()) {
                    send("TREE", "TREE", "ERR_SWAP_MASTER", Texts.SWAP_ERR, Texts.SWAP_TITLE, Texts.OK,
                        "INREPLYTO=" + msgId);
                    return;
                }
                root.set("TA_MASTER", m[1] + "," + m[0]);
                send("TREE", "TREE", "RESP_SWAP_MASTER", "The master machine is now " + m[1] + ".|The backup is "
                    + m[0] + ".", Texts.SWAP_TITLE, Texts.OK, "INREPLYTO=" + msgId);
                gw.changed(d, m[1], "DBBL.1.1.0", "LIBTUX_CAT:1336", ".SysMachineMaster",
                    "Master machine swapped to " + m[1]);
                return;
            }
            }
            Map<String, String> a = attrs(w, 1);
            String error = command(cmd, a);
            if (error != null) {
                message(error);
                d.log(d.root().get("TA_MASTER").split(",")[0], "GWADM.1.1.0", "LIBTUX_CAT:1215", "WARN",
                    cmd + " refused: " + error);
            }
        }
    }

    private void treeInit() {
        Properties p = loadPrefs();
        String[] shown = p.getProperty("FOLDERS", "").split(";", -1);
        List<String> folders = new ArrayList<>(Collections.singletonList("FOLDERS"));
        int n = 0;
        for (String cls : gw.model.folderOrder) {
            String[] triples = gw.model.classes.get(cls).folders;
            String yn = n < shown.length ? shown[n] : "";
            StringBuilder b = new StringBuilder(cls).append('=');
            for (int i = 0; i < triples.length; i++) {
                String[] t = triples[i].split(",");
                if (i < yn.length())
                    t[2] = String.valueOf(yn.charAt(i));
                b.append(i == 0 ? "" : ",").append(String.join(",", t));
            }
            folders.add(b.toString());
            n++;
        }
        send("TREE", "TREE", folders);
        send("TREE", "TREE", "ADDICON", "FILE=bea/tuxadm/images/tree0.gif", "WIDTH=16");
        send("TREE", "TREE", "ADDICON", "FILE=bea/tuxadm/images/tree1.gif", "WIDTH=16");
        for (String[] menu : Texts.MENUS)
            send("TREE", "TREE", menu);
        send("TREE", "TREE", "SCROLLING", "STEP=" + gw.settings.getProperty("scrolling.step", "100"),
            "NEXT=" + gw.settings.getProperty("scrolling.next", "Next"),
            "PREV=" + gw.settings.getProperty("scrolling.prev", "Prev"));
        if (p.getProperty("DOCBASE") != null)
            send("TREE", "TREE", "DOCBASE", "X=" + p.getProperty("DOCBASE"));
        details = !p.getProperty("DETAILS", "DETVIEW").equals("DETEDIT");
        sortByName = !p.getProperty("SORT", "SORTNAME").equals("SORTSTATE");
        send("TREE", "TREE", details ? "DETVIEW" : "DETEDIT");
        send("TREE", "TREE", sortByName ? "SORTNAME" : "SORTSTATE");
    }

    private Path prefsFile() {
        return gw.varDir.resolve(user + ".prefs");
    }

    private Properties loadPrefs() {
        Properties p = new Properties();
        try (InputStream s = Files.newInputStream(prefsFile())) {
            p.load(s);
        } catch (IOException e) {
            // none saved yet
        }
        return p;
    }

    private void savePrefs(Map<String, String> a) {
        Properties p = new Properties();
        p.putAll(a);
        Path tmp = prefsFile().resolveSibling(user + ".prefs.new");
        try (OutputStream s = Files.newOutputStream(tmp)) {
            p.store(s, "console preferences of " + user);
        } catch (IOException e) {
            System.err.println("gateway: can't save preferences: " + e);
            return;
        }
        try {
            Files.move(tmp, prefsFile(), java.nio.file.StandardCopyOption.REPLACE_EXISTING,
                java.nio.file.StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            System.err.println("gateway: can't save preferences: " + e);
        }
    }

    /** The object that the NAME=VALUE words of a request name. */
    private Obj find(Map<String, String> a) {
        String cls = a.get("TA_CLASS");
        return cls == null ? null : cls.equals("T_DOMAIN") ? domain.root() : domain.find(cls, a);
    }

    /** The attributes a child of o is filtered by: o's keys, TA_LMID as its machine. */
    private Map<String, String> childFilter(Obj o) {
        Map<String, String> f = domain.keys(o);
        if (f.containsKey("TA_LMID"))
            f.put("TA_LMID", domain.lmid(o));
        if (o.cls.equals("T_ACLGROUP"))
            f.put("TA_PRINGRP", o.get("TA_GROUPID"));
        if (o.cls.equals("T_DEVICE"))
            f.put("TA_QMCONFIG", o.get("TA_CFGDEVICE"));
        return f;
    }

    /** A node's elements: class, icon, menu, label, folders, then its attributes in order. */
    private List<String> node(Obj o, String cmd, String... more) {
        Domain d = domain;
        Model.ClassInfo c = d.model.classes.get(o.cls);
        List<String> l = new ArrayList<>();
        l.add(cmd);
        l.add("CLASSNAME=" + o.cls);
        l.add("ICON=" + d.icon(o));
        l.add("MENU=" + (d.admin(o) ? 5 : c.menu));
        l.add("LABEL=" + d.label(o));
        if (c.folders.length > 0 && !cmd.equals("CHANGENODE"))
            l.add("FOLDERS=" + o.cls);
        for (String attr : c.treeAttrs) {
            if (attr.equals("TA_SERVERNAME") && !d.admin(o))
                continue;
            String v = d.value(o, attr);
            l.add(attr + "=" + (v == null || v.isEmpty() ? "-" : v));
        }
        l.addAll(Arrays.asList(more));
        return l;
    }

    private List<String> newNode(Obj o) {
        List<String> l = node(o, "NEWNODE", "FML");
        Set<String> parents = new LinkedHashSet<>();
        for (String p : domain.model.parentClasses(o.cls))
            for (String k : domain.model.classes.get(p).keys) {
                String v = k.equals("TA_LMID") ? domain.lmid(o) : domain.value(o, k);
                if (v != null)
                    parents.add(k + "=" + v);
            }
        l.addAll(parents);
        return l;
    }

    private List<String> deleteNode(Map<String, String> keys) {
        List<String> l = new ArrayList<>();
        l.add("DELETENODE");
        l.add("CLASSNAME=" + keys.get("TA_CLASS"));
        for (String attr : domain.model.classes.get(keys.get("TA_CLASS")).treeAttrs)
            l.add(attr + "=" + keys.getOrDefault(attr, "-"));
        return l;
    }

    private List<String> deleteNode(Obj o) {
        Map<String, String> k = new LinkedHashMap<>();
        k.put("TA_CLASS", o.cls);
        for (String attr : domain.model.classes.get(o.cls).treeAttrs) {
            String v = domain.value(o, attr);
            k.put(attr, v == null || v.isEmpty() ? "-" : v);
        }
        return deleteNode(k);
    }

    /** The tree of this link's console follows a change of o. */
    private void treeChanged(Obj o, String subsystem) {
        send("TREE", subsystem, node(o, "CHANGENODE"));
    }

    // ---------------------------------------------------- state commands

    /** A popup menu's command on an object; null, or why it could not be done. */
    private String command(String cmd, Map<String, String> a) {
        Domain d = domain;
        if (cmd.equals("ADVERTISE"))
            return advertise(a);
        if (cmd.equals("ACTIVATE") && "T_BRIDGE".equals(a.get("TA_CLASS")))
            return connectMachines(a.get("TA_LMID"));
        Obj o = find(a);
        if (o == null)
            return "No such object: " + a;
        String what = d.name(o);
        String state = o.state();
        switch (cmd) {
        case "SUSPEND":
            if (!state.equals("ACTIVE"))
                return what + " is not active.";
            setState(o, "SUSPENDED", "TREE");
            break;
        case "RESUME":
            if (!state.equals("SUSPENDED"))
                return what + " is not suspended.";
            setState(o, "ACTIVE", "TREE");
            break;
        case "KILL":
            setState(o, "DEAD", "TREE");
            break;
        case "ABORT":
            setState(o, "ABORTED", "TREE");
            break;
        case "HCOMMIT":
        case "HABORT":
            setState(o, cmd, "TREE");
            break;
        case "OPEN":
            if (state.equals("OPEN"))
                return what + " is already open.";
            setState(o, "OPEN", "TREE");
            break;
        case "CLOSE":
            setState(o, "INACTIVE", "TREE");
            break;
        case "DEACTIVATE":
            if (state.equals("INACTIVE"))
                return what + " is not active.";
            setState(o, "INACTIVE", "TREE");
            break;
        case "CLEAN": {
            int cleaned = 0;
            for (Obj c : new ArrayList<>(d.objects))
                if (c.state().equals("DEAD") && d.lmid(c) != null && d.lmid(c).equals(o.get("TA_LMID"))) {
                    cleaned++;
                    if (c.cls.equals("T_CLIENT"))
                        remove(c, "TREE");
                    else
                        setState(c, "INACTIVE", "TREE");
                }
            if (state.equals("PARTITIONED")) {
                cleaned++;
                setState(o, "ACTIVE", "TREE");
            }
            if (cleaned == 0)
                return "There is nothing to clean on " + what + ".";
            break;
        }
        case "UNADVERTISE":
            remove(o, "TREE");
            break;
        default:
            return "Unknown command " + cmd + ".";
        }
        gw.changed(d, d.lmid(o), "BBL.1.1.0", "LIBTUX_CAT:" + (500 + cmd.length()), "." + cmd,
            cmd + " " + what);
        return null;
    }

    /**
     * Set the state of o, and of what depends on it: a server's services,
     * a service's servers' entries. The console's tree (subsystem) follows.
     */
    private void setState(Obj o, String state, String subsystem) {
        Domain d = domain;
        // Only the recorded state changes in this stub. In Tuxedo, setting TA_STATE of a T_SERVER
        // to ACTIVE through the MIB boots the server, and setting it to INACTIVE shuts the server
        // down.
        o.set("TA_STATE", state);
        treeChanged(o, subsystem);
        if (o.cls.equals("T_SERVER") && state.equals("ACTIVE")) {
            Obj g = d.group(o.get("TA_SRVGRP"));
            if (g != null && !g.active())
                setState(g, "ACTIVE", subsystem);
        }
        if (o.cls.equals("T_SERVER") || o.cls.equals("T_SERVICE")) {
            for (Obj sg : d.all("T_SVCGRP"))
                if (o.cls.equals("T_SERVER") ? sg.get("TA_SRVGRP").equals(o.get("TA_SRVGRP"))
                        && sg.get("TA_SRVID").equals(o.get("TA_SRVID"))
                        : sg.get("TA_SERVICENAME").equals(o.get("TA_SERVICENAME")))
                    if (!sg.state().equals(state)) {
                        sg.set("TA_STATE", state);
                        treeChanged(sg, subsystem);
                    }
            serviceStates(subsystem);
        }
        if (o.cls.equals("T_WSL") && !state.equals("ACTIVE"))
            for (Obj h : d.all("T_WSH"))
                if (h.get("TA_SRVGRP").equals(o.get("TA_SRVGRP")) && h.get("TA_SRVID").equals(o.get("TA_SRVID"))
                        && h.active()) {
                    h.set("TA_STATE", "INACTIVE");
                    treeChanged(h, subsystem);
                }
    }

    /** A service is active while one of the entries that offer it is. */
    private void serviceStates(String subsystem) {
        Domain d = domain;
        for (Obj s : d.all("T_SERVICE")) {
            String state = "INACTIVE";
            for (Obj sg : d.all("T_SVCGRP"))
                if (sg.get("TA_SERVICENAME").equals(s.get("TA_SERVICENAME")))
                    if (sg.active() || (sg.state().equals("SUSPENDED") && !state.equals("ACTIVE")))
                        state = sg.state();
            if (!state.equals(s.state())) {
                s.set("TA_STATE", state);
                treeChanged(s, subsystem);
            }
        }
    }

    /** Remove o (a server's services with it) from the domain and the tree. */
    private void remove(Obj o, String subsystem) {
        Domain d = domain;
        send("TREE", subsystem, deleteNode(o));
        d.objects.remove(o);
        if (o.cls.equals("T_SERVER"))
            for (Obj sg : d.all("T_SVCGRP"))
                if (sg.get("TA_SRVGRP").equals(o.get("TA_SRVGRP")) && sg.get("TA_SRVID").equals(o.get("TA_SRVID")))
                    remove(sg, subsystem);
        if (o.cls.equals("T_SVCGRP")) {
            boolean offered = false;
            for (Obj sg : d.all("T_SVCGRP"))
                offered |= sg.get("TA_SERVICENAME").equals(o.get("TA_SERVICENAME"));
            Obj service = d.find("T_SERVICE", Map.of("TA_SERVICENAME", o.get("TA_SERVICENAME")));
            if (!offered && service != null)
                remove(service, subsystem);
            else
                serviceStates(subsystem);
        }
    }

    private String advertise(Map<String, String> a) {
        Domain d = domain;
        Obj server = d.server(a.get("TA_SRVGRP"), a.get("TA_SRVID"));
        String svc = a.get("TA_SERVICENAME");
        if (server == null)
            return "There is no server " + a.get("TA_SRVID") + " in group " + a.get("TA_SRVGRP") + ".";
        if (svc == null || svc.isEmpty())
            return "Please give the name of the service.";
        if (d.find("T_SVCGRP", a) != null)
            return svc + " is already advertised by this server.";
        Obj sg = new Obj("T_SVCGRP");
        sg.set("TA_SERVICENAME", svc);
        sg.set("TA_SRVGRP", a.get("TA_SRVGRP"));
        sg.set("TA_SRVID", a.get("TA_SRVID"));
        sg.set("TA_SVCRNAM", a.getOrDefault("TA_SVCRNAM", svc));
        sg.set("TA_STATE", server.active() ? "ACTIVE" : "INACTIVE");
        d.objects.add(sg);
        if (d.find("T_SERVICE", a) == null) {
            Obj s = new Obj("T_SERVICE");
            s.set("TA_SERVICENAME", svc);
            s.set("TA_STATE", sg.state());
            d.objects.add(s);
            send("TREE", "TREE", newNode(s));
        }
        send("TREE", "TREE", newNode(sg));
        serviceStates("TREE");
        gw.changed(d, d.lmid(server), "BBL.1.1.0", "LIBTUX_CAT:520", ".SysServiceAdvertise",
            "Service " + svc + " advertised by " + d.name(server));
        return null;
    }

    /** Connect Machine: a bridge from one machine to another. */
    private String connectMachines(String lmids) {
        Domain d = domain;
        String[] m = lmids.split(",");
        if (m.length != 2 || m[1].isEmpty() || d.machine(m[1]) == null)
            return "There is no machine " + (m.length > 1 ? m[1] : "") + " in the domain.";
        if (m[0].equals(m[1]))
            return "A machine cannot be connected to itself.";
        Obj b = d.find("T_BRIDGE", Map.of("TA_LMID", lmids));
        if (b == null) {
            b = new Obj("T_BRIDGE");
            b.set("TA_LMID", lmids);
            b.set("TA_STATE", "ACTIVE");
            d.objects.add(b);
            send("TREE", "TREE", newNode(b));
        } else if (b.active())
            return m[0] + " and " + m[1] + " are already connected.";
        else
            setState(b, "ACTIVE", "TREE");
        gw.changed(d, m[0], "BRIDGE.1.1.0", "LIBTUX_CAT:1058", ".SysNetworkConfig", "Connected " + m[0] + " to " + m[1]);
        return null;
    }

    // -------------------------------------------------------- forms (ConfTool)

    private void conf(String cmd, String[] w, int msgId) {
        if (cmd.equals("INITCF")) {
            send("ConfTool", "DETAILS", Texts.CONFTOOL);
            return;
        }
        Domain d = domain;
        if (d == null)
            return;
        Map<String, String> a = attrs(w, 1);
        synchronized (d) {
            String error = null;
            switch (cmd) {
            case "GETDETAILS":
            case "GETCONFIG": {
                details = cmd.equals("GETDETAILS");
                Obj o = find(a);
                if (o == null)
                    error = "No such object: " + a;
                else
                    send("ConfTool", "DETAILS", form(o, msgId));
                break;
            }
            case "GETNEW":
                error = newForm(a.get("TA_CLASS"));
                break;
            case "SETDETAILS":
                if (a.containsKey("DISMISS"))
                    create(a, msgId);
                else
                    error = change(a, msgId);
                break;
            case "DELETE":
                error = delete(a);
                break;
            }
            if (error != null)
                send("ConfTool", "DETAILS", "CMD=BuildMsg", "MSG=" + error, "DONE", "INREPLYTO=" + msgId);
        }
    }

    /** The form of o: each field with its label, in its tab; keys as static labels. */
    private List<String> form(Obj o, int msgId) {
        Model.ClassInfo c = domain.model.classes.get(o.cls);
        List<String> l = new ArrayList<>();
        List<String> tabs = new ArrayList<>();
        Map<String, Integer> rows = new LinkedHashMap<>();
        for (Model.Field f : c.form) {
            if (f.info() && !details)
                continue;
            if (!tabs.contains(f.tab))
                tabs.add(f.tab);
            int t = tabs.indexOf(f.tab);
            int r = rows.merge(f.tab, 1, Integer::sum) - 1;
            String v = domain.value(o, f.attr);
            v = v == null ? "" : v;
            Collections.addAll(l, "CMD=BuildLabel", "label=" + f.label, "r=" + r, "c=0", "t=" + t, "tlabel=" + f.tab);
            if (f.key() || f.info())
                Collections.addAll(l, "CMD=BuildStaticLabel", "name=" + f.attr, "staticlabel=" + shown(f, v), "r=" + r,
                    "c=1", "t=" + t, "s=" + (f.key() ? 1 : 0), "f=TF");
            else
                Collections.addAll(l, "CMD=BuildEdit", "name=" + f.attr, "v=" + v, "r=" + r, "c=1", "i=" + f.help,
                    "t=" + t, "s=0", "ch=" + f.values, "f=" + f.format);
        }
        Collections.addAll(l, "TA_CLASS=" + o.cls, "CMD=BuildButtons", "DONE", "INREPLYTO=" + msgId);
        return l;
    }

    /** A choice field's value as its choice shows it. */
    private static String shown(Model.Field f, String v) {
        if (!f.format.startsWith("CHOICE:"))
            return v;
        List<String> values = Arrays.asList(f.values.split("\\|"));
        String[] texts = f.format.substring(7).split("\\|");
        int i = values.indexOf(v);
        return i >= 0 && i < texts.length ? texts[i] : v;
    }

    private String newForm(String cls) {
        Model.ClassInfo c = domain.model.classes.get(cls);
        if (c == null)
            return "Objects of class " + cls + " cannot be created here.";
        List<String> l = new ArrayList<>(List.of("CMD=BuildNewLabel", "TA_CLASS=" + cls));
        int r = 0;
        for (Model.Field f : c.form) {
            if (!f.create)
                continue;
            String v = f.values.isEmpty() ? "" : f.values.split("\\|")[0];
            Collections.addAll(l, "CMD=BuildNewLabel", "label=" + f.label, "r=" + r, "c=0", "end", "CMD=BuildNewEdit",
                "name=" + f.attr, "v=" + v, "r=" + r, "c=1", "i=" + f.help, "ch=" + f.values,
                "f=" + (f.key() ? "TF" : f.format));
            r++;
        }
        if (r == 0)
            return "Objects of class " + cls + " cannot be created here.";
        Collections.addAll(l, "CMD=BuildNewButtons", "DONE");
        send("ConfTool", "DETAILS", l);
        return null;
    }

    /** Check the new values of a form: null, or what is wrong with them. */
    private static String check(Model.ClassInfo c, Map<String, String> a, boolean creating) {
        for (Model.Field f : c.form) {
            String v = a.get(f.attr);
            if (v == null) {
                if (creating && f.create)
                    return "Please fill in " + f.label;
                continue;
            }
            if (!creating && f.info())
                return f.label + " cannot be changed.";
            if (f.numeric() && !v.matches("-?[0-9]+"))
                return f.label + " must be a number, not \"" + v + "\".";
            if (f.format.startsWith("CHOICE:") && !Arrays.asList(f.values.split("\\|")).contains(v)
                    && !(creating && f.attr.equals("TA_STATE") && v.equals("NEW")))
                return f.label + " cannot be " + v + ".";
        }
        for (String attr : a.keySet())
            if (attr.startsWith("TA_") && !attr.equals("TA_CLASS") && !attr.equals("TA_STATE")
                    && c.form.stream().noneMatch(f -> f.attr.equals(attr)))
                return attr + " is not an attribute of " + c.name + ".";
        return null;
    }

    private String change(Map<String, String> a, int msgId) {
        Domain d = domain;
        Obj o = find(a);
        if (o == null)
            return "No such object: " + a;
        Model.ClassInfo c = d.model.classes.get(o.cls);
        String error = check(c, a, false);
        if (error != null)
            return error;
        String state = a.get("TA_STATE");
        if (state != null && !state.equals(o.state())) {
            if (state.equals("ACTIVE") && o.cls.equals("T_SERVER") && o.state().equals("INACTIVE")
                    && !d.machine(d.lmid(o)).active())
                return "Machine " + d.lmid(o) + " is not active.";
            setState(o, state, "TREE");
        }
        for (Model.Field f : c.form)
            if (!f.key() && !f.attr.equals("TA_STATE") && a.containsKey(f.attr))
                o.set(f.attr, f.format.equals("TA") ? a.get(f.attr).replace(", ", ",") : a.get(f.attr));
        treeChanged(o, "TREE");
        send("ConfTool", "DETAILS", form(o, msgId));
        gw.changed(d, d.lmid(o), "GWADM.1.1.0", "LIBTUX_CAT:1302", ".SysConfigChange",
            "Configuration of " + d.name(o) + " changed");
        return null;
    }

    private void create(Map<String, String> a, int msgId) {
        Domain d = domain;
        String cls = a.get("TA_CLASS");
        Model.ClassInfo c = d.model.classes.get(cls);
        String error = c == null ? "Objects of class " + cls + " cannot be created here." : check(c, a, true);
        if (error == null && cls.equals("T_DOMAIN") && gw.model.domains.containsKey(a.get("TA_DOMAINID")))
            error = "Domain " + a.get("TA_DOMAINID") + " already exists.";
        else if (error == null && !cls.equals("T_DOMAIN") && d.find(cls, a) != null)
            error = "That " + cls + " already exists.";
        else if (error == null && !cls.equals("T_MACHINE") && a.containsKey("TA_LMID")
                && d.machine(a.get("TA_LMID").split(",")[0]) == null)
            error = "There is no machine " + a.get("TA_LMID") + ".";
        else if (error == null && !cls.equals("T_GROUP") && a.containsKey("TA_SRVGRP") && d.group(a.get("TA_SRVGRP")) == null)
            error = "There is no group " + a.get("TA_SRVGRP") + ".";
        if (error != null) {
            send("ConfTool", "DETAILS", "CMD=BuildMsg", "RESHOWNEW=" + a.get("DISMISS"), "MSG=" + error, "DONE",
                "INREPLYTO=" + msgId);
            return;
        }
        Obj o = new Obj(cls);
        for (Model.Field f : c.form)
            if (a.containsKey(f.attr))
                o.set(f.attr, a.get(f.attr));
        if (Arrays.asList(c.treeAttrs).contains("TA_STATE"))
            o.set("TA_STATE", "INACTIVE");
        if (cls.equals("T_DOMAIN")) {
            Domain nd = new Domain(gw.model, o.get("TA_DOMAINID"), a.getOrDefault("TA_TUXCONFIG", ""));
            nd.objects.add(o);
            gw.model.domains.put(nd.name, nd);
        } else {
            d.objects.add(o);
            send("TREE", "TREE", newNode(o));
            gw.changed(d, d.lmid(o), "GWADM.1.1.0", "LIBTUX_CAT:1300", ".SysConfigChange",
                "Created " + d.name(o));
        }
        send("ConfTool", "DETAILS", "CMD=BuildMsg", "DISMISSNEW=" + a.get("DISMISS"),
            "MSG=Created " + d.name(o) + ".", "DONE", "INREPLYTO=" + msgId);
    }

    private String delete(Map<String, String> a) {
        Domain d = domain;
        Obj o = find(a);
        if (o == null)
            return "No such object: " + a;
        if (o.cls.equals("T_DOMAIN"))
            return "The domain itself cannot be deleted.";
        String what = d.name(o);
        if (o.active() || o.state().equals("SUSPENDED"))
            return what + " is active; deactivate it before deleting it.";
        for (String child : d.model.childClasses(o.cls))
            if (!child.equals("T_SVCGRP") && !d.children(child, childFilter(o)).isEmpty())
                return what + " still holds objects of class " + child + ".";
        remove(o, "TREE");
        gw.changed(d, d.lmid(o), "GWADM.1.1.0", "LIBTUX_CAT:1301", ".SysConfigChange", "Deleted " + what);
        message("Deleted " + what + ".");
        return null;
    }

    // --------------------------------------------- activate, deactivate, migrate

    private void tool(String from, String module, String cmd, String[] w) {
        Domain d = domain;
        switch (cmd) {
        case "INITACT":
        case "INITDEACT":
            send(module, from, Texts.toolLabels(cmd.equals("INITACT")));
            return;
        case "INITACTPROG":
        case "INITDEACTPROG":
            progressTo = from;
            send(module, from, Texts.progressLabels(cmd.equals("INITACTPROG")));
            return;
        case "INITMIGPROG":
            progressTo = from;
            send(module, from, Texts.MIGPROG);
            return;
        case "INITMIG":
            if (!d.root().get("TA_OPTIONS").contains("MIGRATE"))
                send(module, from, "MIGERR_DOMNOMIG", "Migrate", "The domain is not configured for migration.|"
                    + "Its OPTIONS do not include MIGRATE.", Texts.OK);
            else
                send(module, from, Texts.MIGRATE);
            return;
        case "GETOBJLIST":
            synchronized (d) {
                send(module, from, module.equals("MigrateTool") ? migrateList(attrs(w, 1)) : objectList(module, w));
            }
            return;
        case "TERM":
            term = true;
            return;
        case "DO_TPTERM":
            close();
            return;
        case "EXITAPP": {
            // on the console's main link: it leaves the application so the admin servers can stop
            Session progress = gw.session(Integer.parseInt(w[1]));
            if (progress != null)
                progress.exitAppOk = true;
            send(module, from, "EXITAPP_OK");
            return;
        }
        case "JOINAPP":
            return;
        case "ACTIVATE":
        case "DEACTIVATE":
        case "DEACT_ADMIN":
        case "MIGRATE": {
            term = false;
            String to = progressTo == null ? from : progressTo;
            new Thread(() -> {
                synchronized (d) {
                    if (cmd.equals("MIGRATE"))
                        migrate(module, to, w);
                    else
                        actDeact(module, to, cmd, w);
                }
            }, "progress-" + id).start();
            return;
        }
        }
        System.err.println("gateway: " + module + " does not know " + cmd);
    }

    /** The objects a tab of the Activate or Deactivate tool lists. */
    private List<String> objectList(String module, String[] w) {
        Domain d = domain;
        String cls = attrs(w, 1).get("TA_CLASS");
        boolean activate = module.equals("ActivateTool");
        List<String> names = new ArrayList<>();
        for (Obj o : d.all(cls)) {
            if (d.admin(o) || (activate ? !o.state().equals("INACTIVE") : o.state().equals("INACTIVE")))
                continue;
            List<String> keys = new ArrayList<>(d.keys(o).values());
            names.add(String.join("/", keys));
        }
        Collections.sort(names);
        List<String> l = new ArrayList<>(List.of("RESP_GETOBJLIST", "TA_CLASS=" + cls, String.valueOf(names.size())));
        l.addAll(names);
        l.add("END");
        return l;
    }

    /** Migrate's lists: machines, or group|current|backup then the other machines. */
    private List<String> migrateList(Map<String, String> a) {
        Domain d = domain;
        String cls = a.get("TA_CLASS");
        List<String> l = new ArrayList<>(List.of("RESP_GETOBJLIST", "TA_CLASS=" + cls, "0"));
        List<String> machines = new ArrayList<>();
        for (Obj m : d.all("T_MACHINE"))
            if (m.get("TA_LMID").equals(a.get("TA_LMID")))
                machines.add(0, m.get("TA_LMID"));
            else
                machines.add(m.get("TA_LMID"));
        if (cls.equals("T_MACHINE")) {
            l.addAll(machines);
        } else {
            for (Obj g : d.all("T_GROUP")) {
                if (Integer.parseInt(g.get("TA_GRPNO")) >= 30000)
                    continue;
                String[] lm = g.get("TA_LMID").split(",");
                String entry = g.get("TA_SRVGRP") + "|" + lm[0] + "|" + (lm.length > 1 ? lm[1] : lm[0]);
                if (g.get("TA_SRVGRP").equals(a.get("TA_SRVGRP")))
                    l.add(3, entry);
                else
                    l.add(entry);
            }
            l.add("Machines");
            l.addAll(machines);
        }
        l.add("END");
        return l;
    }

    /** The objects of a command: runs of key attributes after its class. */
    private List<Obj> objects(String cls, String[] w) {
        Domain d = domain;
        List<Obj> l = new ArrayList<>();
        if (cls.equals("T_DOMAIN")) {
            l.add(d.root());
            return l;
        }
        Map<String, String> keys = new LinkedHashMap<>();
        for (int i = 1; i <= w.length; i++) {
            int eq = i < w.length ? w[i].indexOf('=') : -1;
            String name = eq > 0 ? w[i].substring(0, eq) : null;
            if (name != null && (name.equals("TA_CLASS") || name.equals("TA_FLAGS")))
                continue;
            if ((name == null || keys.containsKey(name)) && !keys.isEmpty()) {
                Obj o = d.find(cls, keys);
                if (o != null && !l.contains(o))
                    l.add(o);
                keys = new LinkedHashMap<>();
            }
            if (name != null)
                keys.put(name, w[i].substring(eq + 1));
        }
        return l;
    }

    /**
     * Carry out ACTIVATE, DEACTIVATE or DEACT_ADMIN for a progress window:
     * each object with what it holds, one step at a time, until done or
     * terminated.
     */
    private void actDeact(String module, String to, String cmd, String[] w) {
        Domain d = domain;
        boolean activate = cmd.equals("ACTIVATE");
        String resp = activate ? "RESP_ACTIVATE" : "RESP_DEACTIVATE";
        String fin = activate ? "FINAL_RESP_ACTIVATE" : "FINAL_RESP_DEACTIVATE";
        Map<String, String> a = attrs(w, 1);
        String cls = a.getOrDefault("TA_CLASS", "T_DOMAIN");
        boolean force = "FORCE".equals(a.get("TA_FLAGS"));
        List<Obj> steps = new ArrayList<>();
        if (cmd.equals("DEACT_ADMIN")) {
            if (!exitAppOk) {
                send(module, to, fin, "The console has not left the application.", "END");
                return;
            }
            for (Obj m : d.all("T_MACHINE"))
                plan(m, false, steps);
            steps.add(d.root());
        } else
            for (Obj o : objects(cls, w))
                plan(o, activate, steps);

        int done = 0, n = 0;
        String target = activate ? "ACTIVE" : "INACTIVE";
        for (Obj o : steps) {
            if (term) {
                send(module, to, "RESP_TERM", "Terminated after " + done + " of " + steps.size() + " steps.", "END");
                return;
            }
            n++;
            if (o.state().equals(target) || (!activate && o.state().equals("DEAD")))
                continue;
            String why = activate ? canActivate(o) : canDeactivate(o, force);
            if (why != null) {
                send(module, to, resp, d.name(o) + ": " + why, "END");
            } else {
                setState(o, target, to);
                if (!activate && o.cls.equals("T_MACHINE") && force)
                    for (Obj c : d.children("T_CLIENT", Map.of("TA_LMID", o.get("TA_LMID"))))
                        if (c.active())
                            setState(c, "DEAD", to);
                send(module, to, resp, d.name(o) + (activate ? " activated." : " deactivated."), "END");
                gw.changed(d, d.lmid(o), activate ? "tmboot" : "tmshutdown", "LIBTUX_CAT:" + (activate ? 262 : 263),
                    activate ? ".SysServerStart" : ".SysServerStop", (activate ? "Activated " : "Deactivated ")
                    + d.name(o));
                done++;
                if (activate && o.cls.equals("T_DOMAIN"))
                    send(module, to, "JOINAPP", String.valueOf(id));
            }
            send(module, to, "SHOW_PROGRESS", String.valueOf(100 * n / steps.size()));
            pause(d);
        }
        if (!activate && cls.equals("T_DOMAIN") && cmd.equals("DEACTIVATE")) {
            // the admin servers stop once the console's main link has left the application
            send(module, to, "EXITAPP", String.valueOf(id), "TA_CLASS=T_DOMAIN", "TA_FLAGS=" + (force ? "FORCE" : "NONE"));
            return;
        }
        send(module, to, fin, done + (activate ? " objects activated." : " objects deactivated."), "NL", "END");
    }

    /**
     * What activating (or deactivating) o takes, in order, added to steps:
     * a machine comes up before its groups, administrative ones first, and
     * a group before its servers; deactivating goes the other way round.
     * Deactivating the domain stops its applications only: its administrative
     * servers and machines stop with DEACT_ADMIN.
     */
    private void plan(Obj o, boolean activate, List<Obj> steps) {
        Domain d = domain;
        List<Obj> l = new ArrayList<>();
        switch (o.cls) {
        case "T_DOMAIN":
            if (activate)
                l.add(o);
            for (Obj m : d.all("T_MACHINE"))
                if (activate)
                    plan(m, true, l);
                else
                    for (Obj g : groups(m))
                        if (Integer.parseInt(g.get("TA_GRPNO")) < 30000)
                            plan(g, false, l);
            break;
        case "T_MACHINE": {
            List<Obj> gs = groups(o);
            if (!activate)
                Collections.reverse(gs);
            if (activate)
                l.add(o);
            for (Obj g : gs)
                plan(g, activate, l);
            if (!activate)
                l.add(o);
            break;
        }
        case "T_GROUP": {
            List<Obj> members = d.children("T_SERVER", Map.of("TA_SRVGRP", o.get("TA_SRVGRP")));
            members.addAll(d.children("T_WSL", Map.of("TA_SRVGRP", o.get("TA_SRVGRP"))));
            if (activate)
                l.add(o);
            l.addAll(members);
            if (!activate)
                l.add(o);
            break;
        }
        default:
            l.add(o);
        }
        for (Obj s : l)
            if (!steps.contains(s))
                steps.add(s);
    }

    /** The groups on a machine now, administrative ones first. */
    private List<Obj> groups(Obj machine) {
        List<Obj> gs = domain.children("T_GROUP", Map.of("TA_LMID", machine.get("TA_LMID")));
        gs.sort(Comparator.comparing((Obj g) -> -Integer.parseInt(g.get("TA_GRPNO"))));
        return gs;
    }

    private String canActivate(Obj o) {
        Domain d = domain;
        if (o.cls.equals("T_DOMAIN"))
            return null;
        if (o.cls.equals("T_WSH"))
            return "handlers are started by their listener.";
        if (!d.root().active() && !d.admin(o))
            return "the domain is not active.";
        if (!o.cls.equals("T_MACHINE") && !d.admin(o)) {
            Obj m = d.machine(d.lmid(o));
            if (m == null || !m.active())
                return "its machine " + d.lmid(o) + " is not active.";
        }
        return null;
    }

    private String canDeactivate(Obj o, boolean force) {
        Domain d = domain;
        if (o.cls.equals("T_DOMAIN"))
            for (Obj m : d.all("T_MACHINE"))
                if (m.active())
                    return "machine " + m.get("TA_LMID") + " is still active.";
        if (o.cls.equals("T_MACHINE") && !force)
            for (Obj c : d.children("T_CLIENT", Map.of("TA_LMID", o.get("TA_LMID"))))
                if (c.active())
                    return "clients are attached (" + d.name(c) + ").";
        return null;
    }

    /** MIGRATE TA_CLASS=T_GROUP group from to, or TA_CLASS=T_MACHINE from to. */
    private void migrate(String module, String to, String[] w) {
        Domain d = domain;
        boolean machine = w[1].equals("TA_CLASS=T_MACHINE");
        String dest = w[w.length - 1];
        List<Obj> groups = new ArrayList<>();
        List<String> skipped = new ArrayList<>();
        if (machine) {
            for (Obj g : d.children("T_GROUP", Map.of("TA_LMID", w[2])))
                if (Integer.parseInt(g.get("TA_GRPNO")) < 30000) {
                    if (dest.equals(backup(g)))
                        groups.add(g);
                    else
                        skipped.add(g.get("TA_SRVGRP"));
                }
        } else if (d.group(w[2]) != null && dest.equals(backup(d.group(w[2]))))
            groups.add(d.group(w[2]));
        Obj target = d.machine(dest);
        if (groups.isEmpty() || target == null || !target.active()) {
            Obj g = d.group(w[2]);
            String why = !groups.isEmpty() ? "Machine " + dest + " is not active."
                : machine ? "No group of " + w[2] + " has " + dest + " as its backup machine."
                : g == null ? "There is no group " + w[2] + "."
                : backup(g) == null ? "Group " + w[2] + " has no backup machine; it cannot migrate."
                : "Group " + w[2] + " can only migrate to its backup machine " + backup(g) + ".";
            send(module, to, "MIG_NODEST", "Migrate", why);
            return;
        }
        for (String g : skipped)
            send(module, to, "RESP_MIGRATE", "Group " + g + " has no backup on " + dest + "; it stays.", "END");
        List<String> restart = new ArrayList<>();
        int n = 0;
        for (Obj g : groups) {
            if (term) {
                send(module, to, "RESP_TERM", "Terminated before group " + g.get("TA_SRVGRP") + ".", "END");
                return;
            }
            String from = d.lmid(g);
            boolean wasActive = false;
            for (Obj s : d.children("T_SERVER", Map.of("TA_SRVGRP", g.get("TA_SRVGRP"))))
                if (!s.state().equals("INACTIVE")) {
                    wasActive = true;
                    setState(s, "INACTIVE", to);
                    send(module, to, "RESP_MIGRATE", d.name(s) + " stopped on " + from + ".", "END");
                }
            g.set("TA_LMID", dest + "," + from);
            // every console of the domain moves the group to its new machine's folders
            for (Session s : gw.sessions())
                if (s.domain == d) {
                    s.send("TREE", "TREE", node(g, "CHANGENODE"));
                    s.send("TREE", "TREE", newNode(g));
                }
            send(module, to, "RESP_MIGRATE", "Group " + g.get("TA_SRVGRP") + " migrated from " + from + " to " + dest
                + ".", "END");
            gw.changed(d, dest, "DBBL.1.1.0", "LIBTUX_CAT:1210", ".SysGroupMigrate",
                "Group " + g.get("TA_SRVGRP") + " migrated from " + from + " to " + dest);
            if (wasActive)
                restart.add("TA_SRVGRP=" + g.get("TA_SRVGRP"));
            send(module, to, "SHOW_PROGRESS", String.valueOf(100 * ++n / groups.size()));
            pause(d);
        }
        send(module, to, "FINAL_RESP_MIGRATE", n + " group(s) migrated to " + dest + ".", "END");
        if (restart.isEmpty()) {
            send(module, to, "MIG_CLEANUP");
            return;
        }
        List<String> l = new ArrayList<>(List.of("MIG_SHOWWINDOW"));
        l.addAll(restart);
        Collections.addAll(l, "END", "The servers of the migrated group(s) are stopped.|Activate them on " + dest + "?",
            "Migrate", Texts.YES, Texts.NO);
        send(module, to, l);
    }

    private static String backup(Obj g) {
        String[] lm = g.get("TA_LMID").split(",");
        return lm.length > 1 ? lm[1] : null;
    }

    /** Wait between two steps of a progress run, leaving the domain to the console's other requests. */
    private void pause(Domain d) {
        try {
            d.wait(gw.stepDelay);
        } catch (InterruptedException e) {
        }
    }

    // ------------------------------------------------------ user log, events

    private void ulog(String from, String cmd, String[] w) {
        switch (cmd) {
        case "INITULOG": {
            List<String> l = new ArrayList<>(Arrays.asList(Texts.ULOG_HEAD));
            for (Obj m : domain.all("T_MACHINE"))
                l.add("M=" + m.get("TA_LMID"));
            l.addAll(Arrays.asList(Texts.ULOG_TAIL));
            send("ULOG", from, l);
            showLog(from, Map.of("TA_LMID", "", "TA_MMDDYY", "", "TA_ULOGMSG", "", "TA_SEVERITY", "ALL", "INIT", "100"),
                new boolean[] { true, true, true, true, true });
            return;
        }
        case "UPDATEULOG": {
            List<Boolean> f = new ArrayList<>();
            for (int i = 1; i < w.length; i++)
                if (w[i].startsWith("F="))
                    f.add(Boolean.valueOf(w[i].substring(2)));
            boolean[] format = new boolean[f.size()];
            for (int i = 0; i < format.length; i++)
                format[i] = f.get(i);
            showLog(from, attrs(w, 1), format);
            return;
        }
        case "GETSNAPURL":
            snapshot("ULOG", from, shownLog.getOrDefault(from, List.of()));
            return;
        case "ULOGDISMISS":
            shownLog.remove(from);
        }
    }

    /** CLEAR, then the last INIT lines of the log that pass the filters. */
    private void showLog(String to, Map<String, String> a, boolean[] format) {
        Domain d = domain;
        String lmid = a.getOrDefault("TA_LMID", "");
        String date = a.getOrDefault("TA_MMDDYY", "");
        String sev = a.getOrDefault("TA_SEVERITY", "ALL");
        String text = a.getOrDefault("TA_ULOGMSG", "");
        int init;
        try {
            init = Integer.parseInt(a.getOrDefault("INIT", "100").trim());
            date = date.isEmpty() ? new SimpleDateFormat("MMddyy").format(new Date())
                : new SimpleDateFormat("MMddyy").format(new SimpleDateFormat("M/d/yy").parse(date));
        } catch (NumberFormatException | ParseException e) {
            send("ULOG", to, "ERROR", "Bad log request: " + e.getMessage());
            return;
        }
        List<String[]> lines = new ArrayList<>();
        synchronized (d) {
            for (Domain.LogLine l : d.ulog) {
                if (!l.mmddyy.equals(date) || (d.machine(lmid) != null && !l.lmid.equals(lmid)))
                    continue;
                if (!sev.equals("ALL") && !l.severity.matches(sev))
                    continue;
                String[] cols = { l.time, l.lmid, l.process, l.catalog, l.severity + ": " + l.text };
                StringBuilder b = new StringBuilder();
                for (int i = 0; i < cols.length; i++)
                    if (i >= format.length || format[i])
                        b.append(b.length() == 0 ? "" : " ").append(cols[i]);
                if (b.indexOf(text) != -1)
                    lines.add(new String[] { l.catalog, b.toString() });
            }
        }
        lines = lines.subList(Math.max(0, lines.size() - init), lines.size());
        List<String> shown = new ArrayList<>();
        List<String> append = new ArrayList<>(List.of("APPEND"));
        for (String[] l : lines) {
            append.add("C=" + l[0]);
            append.add("D=" + l[1]);
            shown.add(l[1]);
        }
        shownLog.put(to, shown);
        send("ULOG", to, "CLEAR");
        if (!lines.isEmpty())
            send("ULOG", to, append);
    }

    private void events(String from, String cmd, String[] w) {
        switch (cmd) {
        case "INITEVENT":
            send("EVENT", from, Texts.EVENT);
            return;
        case "SUBSCRIBE":
        case "UNSUBSCRIBE":
            subscribed = cmd.equals("SUBSCRIBE");
            return;
        case "CHANGEFORMAT":
            for (int i = 1; i < w.length && i <= eventFormat.length; i++)
                eventFormat[i - 1] = w[i].equals("F=true");
            return;
        case "GETSNAPURL":
            synchronized (eventLines) {
                snapshot("EVENT", from, new ArrayList<>(eventLines));
            }
        }
    }

    /** An event in the domain: a line for the console while it is subscribed. */
    void event(String severity, String name, String lmid, String text) {
        if (!subscribed)
            return;
        String[] cols = { new SimpleDateFormat("HH:mm:ss").format(new Date()), severity, name, lmid, text };
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < cols.length; i++)
            if (eventFormat[i])
                b.append(b.length() == 0 ? "" : " ").append(cols[i]);
        synchronized (eventLines) {
            eventLines.add(b.toString());
        }
        send("EVENT", "EVENT", "APPEND", "D=" + b);
    }

    /** Write the lines to a file and have the console's browser show it. */
    private void snapshot(String module, String to, List<String> lines) {
        try {
            Path file = gw.varDir.resolve(module.toLowerCase() + "-" + user + "-" + System.currentTimeMillis() + ".txt");
            Files.write(file, lines, StandardCharsets.UTF_8);
            send(module, to, "SHOWDOCUMENT", "URL=" + file.toAbsolutePath().toUri().getPath(), "TARGET=_blank");
        } catch (IOException e) {
            send(module, to, "ERROR", "Cannot write the snapshot: " + e.getMessage());
        }
    }

    // ----------------------------------------------------------- statistics

    private void statistics(String to, String cls) {
        Domain d = domain;
        List<String> l = new ArrayList<>(List.of("SETSTATISTICS"));
        synchronized (d) {
            switch (cls) {
            case "T_DOMAIN": {
                Collections.addAll(l, "C=" + Texts.TABS[0], "L=Requests done", "L=Requests queued",
                    "N=" + d.name, "V=" + sum(d.all("T_SERVER"), "TA_TOTREQC"),
                    "V=" + sum(d.all("T_SERVER"), "TA_TOTENQUEUE"));
                break;
            }
            case "T_MACHINE":
                Collections.addAll(l, "C=" + Texts.TABS[1], "L=Requests done", "L=Requests queued");
                for (Obj m : d.all("T_MACHINE")) {
                    List<Obj> servers = d.children("T_SERVER", Map.of("TA_LMID", m.get("TA_LMID")));
                    Collections.addAll(l, "N=" + m.get("TA_LMID") + "|" + m.get("TA_PMID"),
                        "V=" + sum(servers, "TA_TOTREQC"), "V=" + sum(servers, "TA_TOTENQUEUE"));
                }
                break;
            case "T_SERVER":
                Collections.addAll(l, "C=" + Texts.TABS[2], "L=Requests done", "L=Requests queued");
                for (Obj s : d.all("T_SERVER"))
                    Collections.addAll(l, "N=" + s.get("TA_SERVERNAME") + "|" + s.get("TA_SRVGRP") + "/"
                        + s.get("TA_SRVID"), "V=" + Domain.count(s, "TA_TOTREQC"), "V=" + Domain.count(s, "TA_TOTENQUEUE"));
                break;
            case "T_SVCGRP":
                Collections.addAll(l, "C=" + Texts.TABS[3], "L=Requests done");
                for (Obj s : d.all("T_SVCGRP"))
                    Collections.addAll(l, "N=" + s.get("TA_SERVICENAME") + "|" + s.get("TA_SRVGRP") + "/"
                        + s.get("TA_SRVID"), "V=" + Domain.count(s, "TA_NUMREQ"));
                break;
            case "T_CLIENT":
                Collections.addAll(l, "C=" + Texts.TABS[4], "L=Requests made");
                for (Obj c : d.all("T_CLIENT"))
                    Collections.addAll(l, "N=" + c.get("TA_USRNAME") + "|" + c.get("TA_CLTNAME"),
                        "V=" + Domain.count(c, "TA_NUMREQ"));
                break;
            default:
                // nothing to count for CORBA interfaces
                l.add("C=" + Texts.TABS[5]);
            }
        }
        send("STATISTICS", to, l);
    }

    private static int sum(List<Obj> l, String attr) {
        int n = 0;
        for (Obj o : l)
            n += Domain.count(o, attr);
        return n;
    }
}
