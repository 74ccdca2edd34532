/*
 * A service node of the MIB tree, known by its name alone: equals and hashCode ignore state, so
 * two nodes for one service match whatever their states.
 */
package bea.tuxadm;

public class MIBTreeService implements MIBTreeObject {
    private AppletSocketManager sock_mgr;
    public String servicename;
    public String state;

    public MIBTreeService(AppletSocketManager sock_mgr, String servicename, String state) {
        this.sock_mgr = sock_mgr;
        this.servicename = new String(servicename);
        this.state = new String(state);
    }

    /**
     * Asks the TREE module for this service's children of class T_CLASS; the returned id is the
     * one replies name in INREPLYTO=.
     */
    public int sendMessage(String T_CLASS) {
        return (sock_mgr.sendMessage("TREE", "TREE", "GETCHILDREN", "TA_CLASS=" + T_CLASS,
            "TA_SERVICENAME=" + servicename));
    }

    /**
     * Null-terminated like sendMessage's words: the class, then the service name.
     */
    public String[] identifyMIBObject() {
        String[] clsid = new String[3];
        int i = 0;
        clsid[i++] = new String("TA_CLASS=T_SERVICE");
        clsid[i++] = new String("TA_SERVICENAME=" + servicename);
        clsid[i++] = null;
        return (clsid);
    }

    public boolean equals(Object obj) {
        if (obj == null)
            return (false);
        if (obj instanceof MIBTreeService == false)
            return (false);
        MIBTreeService mibsv = (MIBTreeService)obj;
        if (servicename.equals(mibsv.servicename))
            return (true);
        return (false);
    }

    public int hashCode() {
        return (servicename.hashCode());
    }
}
