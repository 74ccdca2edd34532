/*
 * Stand-in for the Tuxedo side of the BEA Tuxedo Administration Console: the
 * simulated domains that the admin gateway stand-in (Gateway) serves, read from
 * its data file (domains.txt beside it), and how the console shows each class.
 * It is not Tuxedo: its objects are lines of attributes held in memory.
 */
package gateway;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Model {

    /** How the console's tree and forms show one MIB class. */
    static final class ClassInfo {
        String name;
        String[] treeAttrs;     // TA_ values of a node, in the order its tree class takes them
        String[] keys;          // the attributes that name one object
        String label;           // node label, {TA_X} replaced by values
        int menu;               // popup menu id, -1 for none
        int icon;               // 100+n strip 0, 200+n strip 1; +0..3 by state when stateful
        String[] folders = {};  // label,child class,Y|N triples of its folders
        final List<Field> form = new ArrayList<>();
    }

    /** One attribute of a class's form. */
    static final class Field {
        String tab, attr, label, kind, format, help, values;
        boolean create;         // asked for when creating an object

        boolean key() { return kind.equals("key") || kind.equals("nkey"); }

        boolean numeric() { return kind.equals("num") || kind.equals("nkey"); }
        boolean info() { return kind.equals("info"); }
    }

    final Map<String, ClassInfo> classes = new LinkedHashMap<>();
    final List<String> folderOrder = new ArrayList<>();
    final Map<String, Domain> domains = new LinkedHashMap<>();

    /*
     * Lines, fields separated by " | ":
     *   CLASS <class> | <tree attributes> | <keys> | <label> | <menu> | <icon>
     *   FOLDERS <class> | <label>,<child class>,<Y|N> | ...
     *   FORM <class> | <tab> | <attribute> | <label> | <kind>[+] | <format> | <help id> [| <choice values>]
 *        kind: key (nkey: a number), info (shown only), edit, num; + asked for on creation
     *   DOMAIN <name> | <tuxconfig>
     *   <class> | TA_X=value | ...        an object of the last DOMAIN
     */
    static Model load(Path file) throws IOException {
        Model m = new Model();
        Domain domain = null;
        int n = 0;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            n++;
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#"))
                continue;
            String[] f = line.split(" \\| ", -1);
            String[] head = f[0].split(" ", 2);
            try {
                switch (head[0]) {
                case "CLASS": {
                    ClassInfo c = new ClassInfo();
                    c.name = head[1];
                    c.treeAttrs = f[1].split(",");
                    c.keys = f[2].isEmpty() ? new String[0] : f[2].split(",");
                    c.label = f[3];
                    c.menu = Integer.parseInt(f[4]);
                    c.icon = Integer.parseInt(f[5]);
                    m.classes.put(c.name, c);
                    break;
                }
                case "FOLDERS": {
                    ClassInfo c = m.classes.get(head[1]);
                    c.folders = new String[f.length - 1];
                    System.arraycopy(f, 1, c.folders, 0, f.length - 1);
                    m.folderOrder.add(c.name);
                    break;
                }
                case "FORM": {
                    Field fd = new Field();
                    fd.tab = f[1];
                    fd.attr = f[2];
                    fd.label = f[3];
                    fd.create = f[4].endsWith("+");
                    fd.kind = fd.create ? f[4].substring(0, f[4].length() - 1) : f[4];
                    fd.format = f[5];
                    fd.help = f[6];
                    fd.values = f.length > 7 ? f[7] : "";
                    m.classes.get(head[1]).form.add(fd);
                    break;
                }
                case "DOMAIN":
                    domain = new Domain(m, head[1], f[1]);
                    m.domains.put(domain.name, domain);
                    break;
                default: {
                    Obj o = new Obj(head[0]);
                    for (int i = 1; i < f.length; i++) {
                        int eq = f[i].indexOf('=');
                        o.a.put(f[i].substring(0, eq), f[i].substring(eq + 1));
                    }
                    domain.objects.add(o);
                }
                }
            } catch (RuntimeException e) {
                throw new IOException(file + ":" + n + ": " + e, e);
            }
        }
        return m;
    }

    /** The class of each folder that a node of class cls shows. */
    List<String> childClasses(String cls) {
        List<String> l = new ArrayList<>();
        ClassInfo c = classes.get(cls);
        for (String folder : c.folders)
            l.add(folder.split(",")[1]);
        return l;
    }

    /** The classes whose nodes show a folder of class cls. */
    List<String> parentClasses(String cls) {
        List<String> l = new ArrayList<>();
        for (ClassInfo c : classes.values())
            if (childClasses(c.name).contains(cls))
                l.add(c.name);
        return l;
    }
}

/** One MIB object: its class and attributes. */
final class Obj {
    final String cls;
    final LinkedHashMap<String, String> a = new LinkedHashMap<>();

    Obj(String cls) { this.cls = cls; }

    String get(String attr) { return a.get(attr); }

    String state() { String s = a.get("TA_STATE"); return s == null ? "VALID" : s; }

    boolean active() { return state().equals("ACTIVE"); }

    void set(String attr, String value) { a.put(attr, value); }
}
