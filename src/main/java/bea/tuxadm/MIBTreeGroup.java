/*
 * A server group node keyed by groupno and groupname. sendMessage asks sock_mgr for the children
 * of a given class, filtered by TA_SRVGRP set to groupname. identifyMIBObject names the group by
 * groupname only, so groupno matters just for equals and hashCode.
 */
package bea.tuxadm;

public class MIBTreeGroup implements MIBTreeObject {
    private AppletSocketManager sock_mgr;
    public int groupno;
    public String groupname;
    public String state;

    public MIBTreeGroup(AppletSocketManager sock_mgr, int groupno, String groupname, String state) {
        this.sock_mgr = sock_mgr;
        this.groupno = groupno;
        this.groupname = new String(groupname);
        this.state = new String(state);
    }

    public int sendMessage(String T_CLASS) {
        return (sock_mgr.sendMessage("TREE", "TREE", "GETCHILDREN", "TA_CLASS=" + T_CLASS,
            "TA_SRVGRP=" + groupname));
    }

    public String[] identifyMIBObject() {
        String[] clsid = new String[3];
        int i = 0;
        clsid[i++] = new String("TA_CLASS=T_GROUP");
        clsid[i++] = new String("TA_SRVGRP=" + groupname);
        clsid[i++] = null;
        return (clsid);
    }

    public boolean equals(Object obj) {
        if (obj == null)
            return (false);
        if (obj instanceof MIBTreeGroup == false)
            return (false);
        MIBTreeGroup mibg = (MIBTreeGroup)obj;
        if (groupno == mibg.groupno && groupname.equals(mibg.groupname))
            return (true);
        return (false);
    }

    public int hashCode() {
        // For example, groupno 3 adds 105 to the name's hash; the int sum wraps on overflow.
        return ((35 * groupno) + groupname.hashCode());
    }
};
