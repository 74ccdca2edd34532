package bea.tuxadm;

// A workstation handler started by a listener.

public class MIBTreeWSH implements MIBTreeObject {
    private AppletSocketManager sock_mgr;
    public int srvid;
    public String groupname;
    public String lmid;
    public String state;

    public MIBTreeWSH(AppletSocketManager sock_mgr, int srvid, String groupname, String lmid, String state) {
        this.sock_mgr = sock_mgr;
        this.srvid = srvid;
        this.groupname = new String(groupname);
        this.lmid = new String(lmid);
        this.state = new String(state);
    }

    public int sendMessage(String T_CLASS) {
        return (-1);
    }

    public String[] identifyMIBObject() {
        String[] clsid = new String[4];
        int i = 0;
        clsid[i++] = new String("TA_CLASS=T_WSH");
        clsid[i++] = new String("TA_SRVGRP=" + groupname);
        clsid[i++] = new String("TA_SRVID=" + srvid);
        clsid[i++] = null;
        return (clsid);
    }

    public boolean equals(Object obj) {
        if (obj == null)
            return (false);
        if (obj instanceof MIBTreeWSH == false)
            return (false);
        MIBTreeWSH mibw = (MIBTreeWSH)obj;
        if (srvid == mibw.srvid && groupname.equals(mibw.groupname))
            return (true);
        return (false);
    }

    public int hashCode() {
        return ((35 * srvid) + groupname.hashCode());
    }
}
