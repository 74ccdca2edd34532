/*
 * Stands for a workstation listener, a server keyed by group name and server id. It asks the
 * gateway, as TREE to TREE, for children of a given class under it, and builds its key attributes.
 * Equality and hash use the group and id only, not the state.
 */
package bea.tuxadm;

// A workstation listener: a server of a group.

public class MIBTreeWSL implements MIBTreeObject {
    private AppletSocketManager sock_mgr;
    public int srvid;
    public String groupname;
    public String state;

    public MIBTreeWSL(AppletSocketManager sock_mgr, int srvid, String groupname, String state) {
        this.sock_mgr = sock_mgr;
        this.srvid = srvid;
        this.groupname = new String(groupname);
        this.state = new String(state);
    }

    public int sendMessage(String T_CLASS) {
        // Returns the message id that replies name in INREPLYTO=.
        return (sock_mgr.sendMessage("TREE", "TREE", "GETCHILDREN", "TA_CLASS=" + T_CLASS, "TA_SRVGRP=" + groupname,
            "TA_SRVID=" + srvid));
    }

    public String[] identifyMIBObject() {
        // Three attributes and the null end that sendMessage stops at.
        String[] clsid = new String[4];
        int i = 0;
        clsid[i++] = new String("TA_CLASS=T_WSL");
        clsid[i++] = new String("TA_SRVGRP=" + groupname);
        clsid[i++] = new String("TA_SRVID=" + srvid);
        clsid[i++] = null;
        return (clsid);
    }

    public boolean equals(Object obj) {
        if (obj == null)
            return (false);
        if (obj instanceof MIBTreeWSL == false)
            return (false);
        MIBTreeWSL mibw = (MIBTreeWSL)obj;
        if (srvid == mibw.srvid && groupname.equals(mibw.groupname))
            return (true);
        return (false);
    }

    public int hashCode() {
        // Same formula as MIBTreeServer: id 5 in group G1 gives 175 plus the hash of "G1".
        return ((35 * srvid) + groupname.hashCode());
    }
}
