/*
 * A remote domain node keyed by rdomain and domainame. sendMessage asks sock_mgr for the
 * GETCHILDREN of a given child class, restricted by TA_RDOMAIN, and returns the manager's status.
 * identifyMIBObject gives the class, rdomain and domainame as "KEY=value" strings, with a null
 * slot at the end.
 */
package bea.tuxadm;

public class MIBTreeDMRemote implements MIBTreeObject {
    private AppletSocketManager sock_mgr;
    public String rdomain;
    public String domainame;
    public String state;

    public MIBTreeDMRemote(AppletSocketManager sock_mgr, String rdomain, String domainame, String state) {
        this.sock_mgr = sock_mgr;
        this.rdomain = new String(rdomain);
        this.domainame = new String(domainame);
        this.state = new String(state);
    }

    public int sendMessage(String T_CLASS) {
        // Only rdomain filters the request; domainame serves identification and equality but is
        // not sent here.
        return (sock_mgr.sendMessage("TREE", "TREE", "GETCHILDREN", "TA_CLASS=" + T_CLASS,
            "TA_RDOMAIN=" + rdomain));
    }

    public String[] identifyMIBObject() {
        String[] clsid = new String[4];
        int i = 0;
        clsid[i++] = new String("TA_CLASS=T_DMREMOTE");
        clsid[i++] = new String("TA_RDOMAIN=" + rdomain);
        clsid[i++] = new String("TA_DOMAINAME=" + domainame);
        clsid[i++] = null;
        return (clsid);
    }

    public boolean equals(Object obj) {
        if (obj == null)
            return (false);
        if (obj instanceof MIBTreeDMRemote == false)
            return (false);
        MIBTreeDMRemote mibtdmr = (MIBTreeDMRemote)obj;
        if (rdomain.equals(mibtdmr.rdomain) == true && domainame.equals(mibtdmr.domainame) == true)
            return (true);
        return (false);
    }

    public int hashCode() {
        // Only rdomain is hashed. It is a subset of what equals compares, so equal objects always
        // hash alike.
        return (rdomain.hashCode());
    }
}
