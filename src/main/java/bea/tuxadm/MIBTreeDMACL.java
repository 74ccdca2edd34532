/*
 * Holds one access-control-list node as a set of identifying key strings and as a key for hash
 * lookups. identifyMIBObject gives its class and aclname. equals and hashCode both use only
 * aclname. sendMessage returns -1 without using sock_mgr, so this node requests no children.
 */
package bea.tuxadm;

public class MIBTreeDMACL implements MIBTreeObject {
    private AppletSocketManager sock_mgr;
    public String aclname;
    public String state;

    public MIBTreeDMACL(AppletSocketManager sock_mgr, String aclname, String state) {
        this.sock_mgr = sock_mgr;
        // Each field is copied with new String, which throws NullPointerException on a null
        // argument, so aclname and state must be non-null.
        this.aclname = new String(aclname);
        this.state = new String(state);
    }

    public int sendMessage(String T_CLASS) {
        return (-1);
    }

    public String[] identifyMIBObject() {
        String[] clsid = new String[3];
        int i = 0;
        clsid[i++] = new String("TA_CLASS=T_DMACL");
        clsid[i++] = new String("TA_DMACLNAME=" + aclname);
        clsid[i++] = null;
        return (clsid);
    }

    public boolean equals(Object obj) {
        if (obj == null)
            return (false);
        if (obj instanceof MIBTreeDMACL == false)
            return (false);
        MIBTreeDMACL mibtdmacl = (MIBTreeDMACL)obj;
        if (aclname.equals(mibtdmacl.aclname) == true)
            return (true);
        return (false);
    }

    public int hashCode() {
        return (aclname.hashCode());
    }
}
