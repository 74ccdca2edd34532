/*
 * Stands for a service as advertised in a group, narrowed to one server when the server id is
 * known. An id of -1 means unknown; it is left out of the key attributes but still counts in
 * equality. sendMessage sends nothing. Equality needs the service, the group and the id to match.
 */
package bea.tuxadm;

// A service as advertised by the servers of a group.

public class MIBTreeSvcgrp implements MIBTreeObject {
    private AppletSocketManager sock_mgr;
    public String servicename;
    public String groupname;
    public int srvid;		// -1 when not known
    public String state;

    public MIBTreeSvcgrp(AppletSocketManager sock_mgr, String servicename, String groupname, int srvid, String state) {
        this.sock_mgr = sock_mgr;
        this.servicename = new String(servicename);
        this.groupname = new String(groupname);
        this.srvid = srvid;
        this.state = new String(state);
    }

    public MIBTreeSvcgrp(AppletSocketManager sock_mgr, String servicename, String groupname, String state) {
        // Passes -1, so identifyMIBObject leaves TA_SRVID out.
        this(sock_mgr, servicename, groupname, -1, state);
    }

    public int sendMessage(String T_CLASS) {
        // Sends nothing; -1 stands where a message id would be, and startWorkInd ignores ids below
        // zero.
        return (-1);
    }

    public String[] identifyMIBObject() {
        String[] clsid = new String[5];
        int i = 0;
        clsid[i++] = new String("TA_CLASS=T_SVCGRP");
        clsid[i++] = new String("TA_SERVICENAME=" + servicename);
        clsid[i++] = new String("TA_SRVGRP=" + groupname);
        // With the id unknown only four slots are used: class, service, group and the null end.
        if (srvid != -1)
            clsid[i++] = new String("TA_SRVID=" + srvid);
        clsid[i++] = null;
        return (clsid);
    }

    public boolean equals(Object obj) {
        if (obj == null)
            return (false);
        if (obj instanceof MIBTreeSvcgrp == false)
            return (false);
        MIBTreeSvcgrp mibsg = (MIBTreeSvcgrp)obj;
        // The id counts: the same service and group with id 4 and with -1 are different nodes.
        if (servicename.equals(mibsg.servicename) && groupname.equals(mibsg.groupname) && srvid == mibsg.srvid)
            return (true);
        return (false);
    }

    public int hashCode() {
        // The sum of both hashes and the id, so nodes equal under equals hash the same.
        return (servicename.hashCode() + groupname.hashCode() + srvid);
    }
}
