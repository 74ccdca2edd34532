/*
 * A factory node keyed by ifname and factid, reported as class T_FACTORY with TA_INTERFACENAME and
 * TA_FACTORYID. sendMessage returns -1 without contacting sock_mgr, and the same two fields drive
 * both equals and hashCode.
 */
package bea.tuxadm;

public class MIBTreeFactory implements MIBTreeObject {
    private AppletSocketManager sock_mgr;
    public String ifname;
    public String factid;
    public String state;

    public MIBTreeFactory(AppletSocketManager sock_mgr, String ifname, String factid, String state) {
        this.sock_mgr = sock_mgr;
        // Each argument is copied with new String, which throws NullPointerException if it is
        // null, so all three must be non-null.
        this.ifname = new String(ifname);
        this.factid = new String(factid);
        this.state = new String(state);
    }

    public int sendMessage(String T_CLASS) {
        return (-1);
    }

    public String[] identifyMIBObject() {
        String[] clsid = new String[4];
        int i = 0;
        clsid[i++] = new String("TA_CLASS=T_FACTORY");
        clsid[i++] = new String("TA_INTERFACENAME=" + ifname);
        clsid[i++] = new String("TA_FACTORYID=" + factid);
        // The last slot stays null, giving four slots for three entries.
        clsid[i++] = null;
        return (clsid);
    }

    public boolean equals(Object obj) {
        if (obj == null)
            return (false);
        if (obj instanceof MIBTreeFactory == false)
            return (false);
        MIBTreeFactory mibf = (MIBTreeFactory)obj;
        if (ifname.equals(mibf.ifname) == true && factid.equals(mibf.factid) == true)
            return (true);
        return (false);
    }

    public int hashCode() {
        return (ifname.hashCode() + factid.hashCode());
    }
}
