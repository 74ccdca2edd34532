/*
 * Stands for a workstation handler, keyed by its client id with its group and server id as further
 * attributes. It sends no messages of its own. Equality and hash go by the client id alone, so two
 * handlers with the same client id compare equal whatever their group, server id or state.
 */
package bea.tuxadm;

// A workstation handler: a client of the listener that started it.

public class MIBTreeWSH implements MIBTreeObject {
    private AppletSocketManager sock_mgr;
    public int srvid;
    public String groupname;
    public String wshclientid;
    public String state;

    public MIBTreeWSH(AppletSocketManager sock_mgr, int srvid, String groupname, String wshclientid, String state) {
        this.sock_mgr = sock_mgr;
        this.srvid = srvid;
        this.groupname = new String(groupname);
        this.wshclientid = new String(wshclientid);
        this.state = new String(state);
    }

    public int sendMessage(String T_CLASS) {
        // Nothing is sent; startWorkInd ignores the -1.
        return (-1);
    }

    public String[] identifyMIBObject() {
        // All five slots are used: class, group, id, client id and the null end that sendMessage
        // stops at.
        String[] clsid = new String[5];
        int i = 0;
        clsid[i++] = new String("TA_CLASS=T_WSH");
        clsid[i++] = new String("TA_SRVGRP=" + groupname);
        clsid[i++] = new String("TA_SRVID=" + srvid);
        clsid[i++] = new String("TA_WSHCLIENTID=" + wshclientid);
        clsid[i++] = null;
        return (clsid);
    }

    public boolean equals(Object obj) {
        if (obj == null)
            return (false);
        if (obj instanceof MIBTreeWSH == false)
            return (false);
        MIBTreeWSH mibw = (MIBTreeWSH)obj;
        if (wshclientid.equals(mibw.wshclientid))
            return (true);
        return (false);
    }

    public int hashCode() {
        // Only the client id, matching equals.
        return (wshclientid.hashCode());
    }
}
