/*
 * A local-domain service node, keyed by servicename plus ldomain. identifyMIBObject emits the
 * class, the service name and the local domain as "KEY=value" strings. sendMessage returns -1, so
 * no children are fetched.
 */
package bea.tuxadm;

public class MIBTreeDMLService implements MIBTreeObject {
    private AppletSocketManager sock_mgr;
    public String servicename;
    public String ldomain;
    public String state;

    public MIBTreeDMLService(AppletSocketManager sock_mgr, String servicename, String ldomain, String state) {
        this.sock_mgr = sock_mgr;
        this.servicename = new String(servicename);
        this.ldomain = new String(ldomain);
        this.state = new String(state);
    }

    public int sendMessage(String T_CLASS) {
        return (-1);
    }

    public String[] identifyMIBObject() {
        // The array holds three entries plus one slot left null at the end, giving length 4.
        String[] clsid = new String[4];
        int i = 0;
        clsid[i++] = new String("TA_CLASS=T_DMLSERVICE");
        clsid[i++] = new String("TA_DMSERVICENAME=" + servicename);
        clsid[i++] = new String("TA_LDOMAIN=" + ldomain);
        clsid[i++] = null;
        return (clsid);
    }

    public boolean equals(Object obj) {
        if (obj == null)
            return (false);
        if (obj instanceof MIBTreeDMLService == false)
            return (false);
        MIBTreeDMLService dmls = (MIBTreeDMLService)obj;
        if (servicename.equals(dmls.servicename) == true && ldomain.equals(dmls.ldomain) == true)
            return (true);
        return (false);
    }

    public int hashCode() {
        // The hash is the sum of the two hashes, matching the two fields equals compares; the int
        // sum wraps on overflow, which does not affect its use as a hash.
        return (servicename.hashCode() + ldomain.hashCode());
    }
}
