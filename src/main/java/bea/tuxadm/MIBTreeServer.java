/*
 * Stands for one server in the admin tree, keyed by its group name and server id. It asks the
 * gateway, as TREE to TREE, for the children of a given class under this server, and builds the
 * key attributes that other messages name it by. The administrative server name is an optional
 * extra key. Equality and hash use group name and server id only, so two nodes differing in state
 * or server name compare equal.
 */
package bea.tuxadm;

public class MIBTreeServer implements MIBTreeObject {
    private AppletSocketManager sock_mgr;
    public int groupno;
    public int srvid;
    public String groupname;
    public String state;
    public String servername;	// set only for administrative servers

    public MIBTreeServer(AppletSocketManager sock_mgr, int groupno, int srvid, String groupname, String state,
        String servername) {
        this.sock_mgr = sock_mgr;
        this.groupno = groupno;
        this.srvid = srvid;
        this.groupname = new String(groupname);
        this.state = new String(state);
        this.servername = servername;
    }

    /**
     * Returns the id from AppletSocketManager.sendMessage, which replies name in INREPLYTO=, so a
     * caller can pass it on to startWorkInd.
     */
    public int sendMessage(String T_CLASS) {
        return (sock_mgr.sendMessage("TREE", "TREE", "GETCHILDREN", "TA_CLASS=" + T_CLASS, "TA_SRVGRP=" + groupname,
            "TA_SRVID=" + srvid));
    }

    public String[] identifyMIBObject() {
        // Five slots: class, group, id, the optional server name and a null end; sendMessage stops
        // at the first null, so an unused slot stays null.
        String[] clsid = new String[5];
        int i = 0;
        clsid[i++] = new String("TA_CLASS=T_SERVER");
        clsid[i++] = new String("TA_SRVGRP=" + groupname);
        clsid[i++] = new String("TA_SRVID=" + srvid);
        if (servername != null)
            clsid[i++] = new String("TA_SERVERNAME=" + servername);
        clsid[i++] = null;
        return (clsid);
    }

    /* group and server id for the Advertise dialog; null for an
       administrative server, which advertises nothing */
    public String[] getAdvertiseAttribs() {
        if (servername != null)
            return (null);
        // Only the first two slots are filled and the last two stay null: group G1 with id 3 gives
        // {"G1", "3", null, null}.
        String[] attribs = new String[4];
        attribs[0] = new String(groupname);
        attribs[1] = String.valueOf(srvid);
        return (attribs);
    }

    public boolean equals(Object obj) {
        if (obj == null)
            return (false);
        if (obj instanceof MIBTreeServer == false)
            return (false);
        MIBTreeServer mibs = (MIBTreeServer)obj;
        if (srvid == mibs.srvid && groupname.equals(mibs.groupname))
            return (true);
        return (false);
    }

    public int hashCode() {
        // Follows equals: server id 2 in group G1 hashes to 70 plus the hash of "G1".
        return ((35 * srvid) + groupname.hashCode());
    }
}
