/*
 * A routing node keyed by routname and buftype, reported as class T_ROUTING with TA_ROUTINGNAME
 * and TA_BUFTYPE entries. sendMessage returns -1 without using sock_mgr, and equals and hashCode
 * both depend on the same two fields.
 */
package bea.tuxadm;

public class MIBTreeRouting implements MIBTreeObject {
    private AppletSocketManager sock_mgr;
    public String routname;
    public String buftype;
    public String state;

    public MIBTreeRouting(AppletSocketManager sock_mgr, String routname, String buftype, String state) {
        this.sock_mgr = sock_mgr;
        this.routname = new String(routname);
        this.buftype = new String(buftype);
        this.state = new String(state);
    }

    public int sendMessage(String T_CLASS) {
        return (-1);
    }

    public String[] identifyMIBObject() {
        // Entries fill slots 0 to 2; slots 3 and 4 keep their default null.
        String[] clsid = new String[5];
        int i = 0;
        clsid[i++] = new String("TA_CLASS=T_ROUTING");
        clsid[i++] = new String("TA_ROUTINGNAME=" + routname);
        clsid[i++] = new String("TA_BUFTYPE=" + buftype);
        clsid[i++] = null;
        return (clsid);
    }

    public boolean equals(Object obj) {
        if (obj == null)
            return (false);
        if (obj instanceof MIBTreeRouting == false)
            return (false);
        MIBTreeRouting mibt = (MIBTreeRouting)obj;
        if (routname.equals(mibt.routname) == true && buftype.equals(mibt.buftype) == true)
            return (true);
        return (false);
    }

    public int hashCode() {
        // The hash sums both string hashes in int arithmetic; it is consistent with equals because
        // it uses exactly the compared fields.
        return (routname.hashCode() + buftype.hashCode());
    }
}
