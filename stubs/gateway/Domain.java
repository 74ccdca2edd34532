/*
 * Stand-in for the Tuxedo side of the BEA Tuxedo Administration Console: one
 * simulated domain of the admin gateway stand-in, its objects, their user log
 * and their load counters. State lives in memory only.
 */
package gateway;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Domain {

    /** A line of a machine's user log. */
    static final class LogLine {
        String mmddyy, time, lmid, process, catalog, severity, text;
    }

    final Model model;
    final String name, tuxconfig;
    final List<Obj> objects = new ArrayList<>();
    final List<LogLine> ulog = new ArrayList<>();

    Domain(Model model, String name, String tuxconfig) {
        this.model = model;
        this.name = name;
        this.tuxconfig = tuxconfig;
    }

    Obj root() { return all("T_DOMAIN").get(0); }

    List<Obj> all(String cls) {
        List<Obj> l = new ArrayList<>();
        for (Obj o : objects)
            if (o.cls.equals(cls))
                l.add(o);
        return l;
    }

    Obj group(String srvgrp) {
        for (Obj g : all("T_GROUP"))
            if (g.get("TA_SRVGRP").equals(srvgrp))
                return g;
        return null;
    }

    /** An attribute, or what follows from the object's group where it has none. */
    String value(Obj o, String attr) {
        String v = o.get(attr);
        if (v == null && o.get("TA_SRVGRP") != null && !o.cls.equals("T_GROUP")) {
            Obj g = group(o.get("TA_SRVGRP"));
            if (g != null && attr.equals("TA_GRPNO"))
                v = g.get("TA_GRPNO");
            else if (g != null && attr.equals("TA_LMID"))
                v = lmid(g);
        }
        return v;
    }

    /** The machine an object is on now: the first of its TA_LMID list. */
    String lmid(Obj o) {
        String v = value(o, "TA_LMID");
        if (v == null)
            return null;
        int comma = v.indexOf(',');
        return comma == -1 ? v : v.substring(0, comma);
    }

    Obj machine(String lmid) {
        for (Obj m : all("T_MACHINE"))
            if (m.get("TA_LMID").equals(lmid))
                return m;
        return null;
    }

    /** Administrative servers (BBL, DBBL) sit in groups numbered from 30000. */
    boolean admin(Obj o) {
        String grpno = value(o, "TA_GRPNO");
        return o.cls.equals("T_SERVER") && grpno != null && Integer.parseInt(grpno) >= 30000;
    }

    /** The object of class cls whose keys have the given values. */
    Obj find(String cls, Map<String, String> attrs) {
        Model.ClassInfo c = model.classes.get(cls);
        if (c == null)
            return null;
        for (Obj o : all(cls)) {
            boolean all = true;
            for (String k : c.keys)
                if (!attrs.containsKey(k) || !attrs.get(k).equals(o.get(k)))
                    all = false;
            if (all)
                return o;
        }
        return null;
    }

    /**
     * Does o belong under a node with these attributes? Each one that o has
     * must equal o's value, or the first of o's list of values.
     */
    boolean matches(Obj o, Map<String, String> filters) {
        for (Map.Entry<String, String> f : filters.entrySet()) {
            String v = value(o, f.getKey());
            if (v != null && !v.equals(f.getValue()) && !v.startsWith(f.getValue() + ","))
                return false;
        }
        return true;
    }

    List<Obj> children(String cls, Map<String, String> filters) {
        List<Obj> l = new ArrayList<>();
        for (Obj o : all(cls))
            if (matches(o, filters))
                l.add(o);
        return l;
    }

    /** The attributes that name o: its keys, as its node identifies it. */
    Map<String, String> keys(Obj o) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : model.classes.get(o.cls).keys)
            m.put(k, o.get(k));
        return m;
    }

    String label(Obj o) {
        String l = model.classes.get(o.cls).label;
        StringBuilder b = new StringBuilder();
        int i = 0, open;
        while ((open = l.indexOf('{', i)) != -1) {
            int close = l.indexOf('}', open);
            b.append(l, i, open);
            String v = value(o, l.substring(open + 1, close));
            b.append(v == null ? "" : v);
            i = close + 1;
        }
        return b.append(l.substring(i)).toString();
    }

    /** What progress reports call an object: its class and label, without its state. */
    String name(Obj o) {
        String l = label(o);
        int dash = l.lastIndexOf(" - ");
        String cls = o.cls.charAt(2) + o.cls.substring(3).toLowerCase();
        return cls + " " + (dash == -1 ? l : l.substring(0, dash));
    }

    int icon(Obj o) {
        int icon = model.classes.get(o.cls).icon;
        if (o.get("TA_STATE") == null)
            return icon;
        switch (o.state()) {
        case "ACTIVE": case "OPEN": return icon;
        case "INACTIVE": return icon + 1;
        case "SUSPENDED": return icon + 2;
        default: return icon + 3;
        }
    }

    /** Write a line in the user log of a machine (every machine when lmid is null). */
    void log(String lmid, String process, String catalog, String severity, String text) {
        Date now = new Date();
        for (Obj m : all("T_MACHINE")) {
            if (lmid != null && !lmid.equals(m.get("TA_LMID")))
                continue;
            LogLine l = new LogLine();
            l.mmddyy = new SimpleDateFormat("MMddyy").format(now);
            l.time = new SimpleDateFormat("HHmmss").format(now);
            l.lmid = m.get("TA_LMID");
            l.process = process;
            l.catalog = catalog;
            l.severity = severity;
            l.text = text;
            ulog.add(l);
        }
    }

    /** One second of work: active servers, services and clients count requests. */
    void tick() {
        // The counters grow by fixed amounts on each tick of this stub, not by requests actually
        // handled as Tuxedo's TA_TOTREQC and TA_NUMREQ count.
        for (Obj o : objects) {
            boolean running = o.active();
            if (o.cls.equals("T_SVCGRP")) {
                Obj server = server(o.get("TA_SRVGRP"), o.get("TA_SRVID"));
                running = running && server != null && server.active();
            }
            if (!running)
                continue;
            int srvid = o.get("TA_SRVID") == null ? 0 : Integer.parseInt(o.get("TA_SRVID"));
            switch (o.cls) {
            case "T_SERVER":
                add(o, "TA_TOTREQC", 1 + srvid % 3);
                add(o, "TA_TOTENQUEUE", 2 + srvid % 3);
                break;
            case "T_SVCGRP":
            case "T_CLIENT":
                add(o, "TA_NUMREQ", 1);
                break;
            }
        }
    }

    Obj server(String srvgrp, String srvid) {
        for (Obj s : all("T_SERVER"))
            if (s.get("TA_SRVGRP").equals(srvgrp) && s.get("TA_SRVID").equals(srvid))
                return s;
        return null;
    }

    static int count(Obj o, String attr) {
        String v = o.get(attr);
        return v == null ? 0 : Integer.parseInt(v);
    }

    private static void add(Obj o, String attr, int n) {
        o.set(attr, String.valueOf(count(o, attr) + n));
    }
}
