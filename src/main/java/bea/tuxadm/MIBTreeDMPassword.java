/*
 * A password entry between a local and a remote domain, identified by the pair ldomain, rdomain.
 * identifyMIBObject yields "TA_CLASS=T_DMPASSWORD" with both domain keys. sendMessage returns -1
 * without touching sock_mgr, so the node is a leaf.
 */
package bea.tuxadm;

public class MIBTreeDMPassword implements MIBTreeObject {
    private AppletSocketManager sock_mgr;
    public String ldomain;
    public String rdomain;
    public String state;

    public MIBTreeDMPassword(AppletSocketManager sock_mgr, String ldomain, String rdomain, String state) {
        this.sock_mgr = sock_mgr;
        this.ldomain = new String(ldomain);
        this.rdomain = new String(rdomain);
        this.state = new String(state);
    }

    public int sendMessage(String T_CLASS) {
        return (-1);
    }

    public String[] identifyMIBObject() {
        String[] clsid = new String[4];
        int i = 0;
        clsid[i++] = new String("TA_CLASS=T_DMPASSWORD");
        clsid[i++] = new String("TA_LDOMAIN=" + ldomain);
        clsid[i++] = new String("TA_RDOMAIN=" + rdomain);
        clsid[i++] = null;
        return (clsid);
    }

    public boolean equals(Object obj) {
        if (obj == null)
            return (false);
        if (obj instanceof MIBTreeDMPassword == false)
            return (false);
        MIBTreeDMPassword mibtdmp = (MIBTreeDMPassword)obj;
        // Both domains must match. The same two domains in swapped order are unequal, yet their
        // hash sums are the same, so they land in one bucket and equals tells them apart.
        if (ldomain.equals(mibtdmp.ldomain) == true && rdomain.equals(mibtdmp.rdomain) == true)
            return (true);
        return (false);
    }

    public int hashCode() {
        return (ldomain.hashCode() + rdomain.hashCode());
    }
}
