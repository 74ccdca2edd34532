/*
 * A local domain node that can ask for its children. sendMessage sends a GETCHILDREN request
 * through sock_mgr for the given child class, filtered by TA_LDOMAIN, and returns the manager's
 * result. identifyMIBObject keys the node by ldomain and domainame.
 */
package bea.tuxadm;

public class MIBTreeDMLocal implements MIBTreeObject {
    private AppletSocketManager sock_mgr;
    public String ldomain;
    public String domainame;
    public String state;

    public MIBTreeDMLocal(AppletSocketManager sock_mgr, String ldomain, String domainame, String state) {
        this.sock_mgr = sock_mgr;
        this.ldomain = new String(ldomain);
        this.domainame = new String(domainame);
        this.state = new String(state);
    }

    public int sendMessage(String T_CLASS) {
        // For example, T_CLASS "T_DMLSERVICE" with ldomain "L1" sends "TA_CLASS=T_DMLSERVICE" and
        // "TA_LDOMAIN=L1".
        return (sock_mgr.sendMessage("TREE", "TREE", "GETCHILDREN", "TA_CLASS=" + T_CLASS,
            "TA_LDOMAIN=" + ldomain));
    }

    public String[] identifyMIBObject() {
        String[] clsid = new String[4];
        int i = 0;
        clsid[i++] = new String("TA_CLASS=T_DMLOCAL");
        clsid[i++] = new String("TA_LDOMAIN=" + ldomain);
        clsid[i++] = new String("TA_DOMAINAME=" + domainame);
        clsid[i++] = null;
        return (clsid);
    }

    public boolean equals(Object obj) {
        if (obj == null)
            return (false);
        if (obj instanceof MIBTreeDMLocal == false)
            return (false);
        MIBTreeDMLocal mibtdml = (MIBTreeDMLocal)obj;
        if (ldomain.equals(mibtdml.ldomain) == true && domainame.equals(mibtdml.domainame) == true)
            return (true);
        return (false);
    }

    public int hashCode() {
        // Only ldomain is hashed. equals also checks domainame, so equal objects still share a
        // hash, while nodes that differ only in domainame collide.
        return (ldomain.hashCode());
    }
}
