/*
 * A remote service node identified by servicename, ldomain and rdomain. identifyMIBObject emits
 * those three as key strings after the class, and equals requires all three to match. sendMessage
 * returns -1, so the node never asks sock_mgr for children.
 */
package bea.tuxadm;

public class MIBTreeDMRService implements MIBTreeObject {
    private AppletSocketManager sock_mgr;
    public String servicename;
    public String ldomain;
    public String rdomain;
    public String state;

    public MIBTreeDMRService(AppletSocketManager sock_mgr, String servicename, String ldomain, String rdomain,
        String state) {
        this.sock_mgr = sock_mgr;
        this.servicename = new String(servicename);
        this.ldomain = new String(ldomain);
        this.rdomain = new String(rdomain);
        this.state = new String(state);
    }

    public int sendMessage(String T_CLASS) {
        return (-1);
    }

    public String[] identifyMIBObject() {
        // Four entries and a trailing null slot make length 5.
        String[] clsid = new String[5];
        int i = 0;
        clsid[i++] = new String("TA_CLASS=T_DMRSERVICE");
        clsid[i++] = new String("TA_DMSERVICENAME=" + servicename);
        clsid[i++] = new String("TA_LDOMAIN=" + ldomain);
        clsid[i++] = new String("TA_RDOMAIN=" + rdomain);
        clsid[i++] = null;
        return (clsid);
    }

    public boolean equals(Object obj) {
        if (obj == null)
            return (false);
        if (obj instanceof MIBTreeDMRService == false)
            return (false);
        MIBTreeDMRService dmrs = (MIBTreeDMRService)obj;
        if (servicename.equals(dmrs.servicename) == true && ldomain.equals(dmrs.ldomain) == true
            && rdomain.equals(dmrs.rdomain) == true)
            return (true);
        return (false);
    }

    public int hashCode() {
        // rdomain is left out of the hash. This stays consistent with equals, since objects equal
        // on all three fields also agree on these two, but services that differ only in rdomain
        // share a hash.
        return (servicename.hashCode() + ldomain.hashCode());
    }
}
