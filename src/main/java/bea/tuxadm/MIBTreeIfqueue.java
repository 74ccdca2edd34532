/*
 * An interface queue node identified by ifname, grpname and rqaddr, reported as class T_IFQUEUE
 * with TA_INTERFACENAME, TA_SRVGRP and TA_RQADDR. sendMessage returns -1, so the node requests no
 * children through sock_mgr.
 */
package bea.tuxadm;

public class MIBTreeIfqueue implements MIBTreeObject {
    private AppletSocketManager sock_mgr;
    public String ifname;
    public String grpname;
    public String rqaddr;
    public String state;

    public MIBTreeIfqueue(AppletSocketManager sock_mgr, String ifname, String grpname, String rqaddr, String state) {
        this.sock_mgr = sock_mgr;
        this.ifname = new String(ifname);
        // The parameter order is ifname, grpname, rqaddr, and callers must follow it even though
        // rqaddr is assigned first. Each copy throws NullPointerException on a null argument.
        this.rqaddr = new String(rqaddr);
        this.grpname = new String(grpname);
        this.state = new String(state);
    }

    public int sendMessage(String T_CLASS) {
        return (-1);
    }

    public String[] identifyMIBObject() {
        String[] clsid = new String[5];
        int i = 0;
        clsid[i++] = new String("TA_CLASS=T_IFQUEUE");
        clsid[i++] = new String("TA_INTERFACENAME=" + ifname);
        clsid[i++] = new String("TA_SRVGRP=" + grpname);
        clsid[i++] = new String("TA_RQADDR=" + rqaddr);
        clsid[i++] = null;
        return (clsid);
    }

    public boolean equals(Object obj) {
        if (obj == null)
            return (false);
        if (obj instanceof MIBTreeIfqueue == false)
            return (false);
        MIBTreeIfqueue mibif = (MIBTreeIfqueue)obj;
        if (ifname.equals(mibif.ifname) == true && rqaddr.equals(mibif.rqaddr) == true
            && grpname.equals(mibif.grpname) == true)
            return (true);
        return (false);
    }

    public int hashCode() {
        // grpname and rqaddr are hashed but ifname is not. equals compares all three, so equal
        // queues still hash alike.
        return (grpname.hashCode() + rqaddr.hashCode());
    }
}
