/*
 * The root domain node. sendMessage asks sock_mgr for the GETCHILDREN of a class with no further
 * filter. identifyMIBObject gives only "TA_CLASS=T_DOMAIN" and a null slot, so domainid plays no
 * part in the request and serves only equals and hashCode.
 */
package bea.tuxadm;

public class MIBTreeDomain implements MIBTreeObject {
    private AppletSocketManager sock_mgr;
    public String domainid;
    public String state;

    public MIBTreeDomain(AppletSocketManager sock_mgr, String domainid, String state) {
        this.sock_mgr = sock_mgr;
        this.domainid = new String(domainid);
        this.state = new String(state);
    }

    public int sendMessage(String T_CLASS) {
        // Only the class is passed here, whereas the other sending nodes add a key filter.
        return (sock_mgr.sendMessage("TREE", "TREE", "GETCHILDREN", "TA_CLASS=" + T_CLASS));
    }

    public String[] identifyMIBObject() {
        String[] clsid = new String[2];
        int i = 0;
        clsid[i++] = new String("TA_CLASS=T_DOMAIN");
        clsid[i++] = null;
        return (clsid);
    }

    public boolean equals(Object obj) {
        if (obj == null)
            return (false);
        if (obj instanceof MIBTreeDomain == false)
            return (false);
        MIBTreeDomain mibd = (MIBTreeDomain)obj;
        if (domainid.equals(mibd.domainid) == true)
            return (true);
        return (false);
    }

    public int hashCode() {
        return (domainid.hashCode());
    }
}
