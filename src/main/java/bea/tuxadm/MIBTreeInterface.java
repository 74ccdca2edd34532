/*
 * An interface node within a server group. sendMessage requests the children of a given class
 * through sock_mgr, filtered by both TA_INTERFACENAME and TA_SRVGRP, and returns the manager's
 * result. identifyMIBObject uses the same two keys, which also drive equals and hashCode.
 */
package bea.tuxadm;

public class MIBTreeInterface implements MIBTreeObject {
    private AppletSocketManager sock_mgr;
    public String servergroup;
    public String interfacename;
    public String state;

    /**
     * The constructor takes interfacename before servergroup, the reverse of the field
     * declarations, so arguments must follow the parameter order.
     */
    public MIBTreeInterface(AppletSocketManager sock_mgr, String interfacename, String servergroup, String state) {
        this.sock_mgr = sock_mgr;
        this.interfacename = new String(interfacename);
        this.servergroup = new String(servergroup);
        this.state = new String(state);
    }

    public int sendMessage(String T_CLASS) {
        // For example, child class "T_IFQUEUE" for interface "I" in group "G" sends
        // "TA_CLASS=T_IFQUEUE", "TA_INTERFACENAME=I" and "TA_SRVGRP=G".
        return (sock_mgr.sendMessage("TREE", "TREE", "GETCHILDREN", "TA_CLASS=" + T_CLASS, "TA_INTERFACENAME="
            + interfacename, "TA_SRVGRP=" + servergroup));
    }

    public String[] identifyMIBObject() {
        String[] clsid = new String[4];
        int i = 0;
        clsid[i++] = new String("TA_CLASS=T_INTERFACE");
        clsid[i++] = new String("TA_INTERFACENAME=" + interfacename);
        clsid[i++] = new String("TA_SRVGRP=" + servergroup);
        clsid[i++] = null;
        return (clsid);
    }

    public boolean equals(Object obj) {
        if (obj == null)
            return (false);
        if (obj instanceof MIBTreeInterface == false)
            return (false);
        MIBTreeInterface mibi = (MIBTreeInterface)obj;
        if (interfacename.equals(mibi.interfacename) == true && servergroup.equals(mibi.servergroup) == true)
            return (true);
        return (false);
    }

    public int hashCode() {
        return (interfacename.hashCode() + servergroup.hashCode());
    }
}
