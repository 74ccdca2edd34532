/*
 * A machine node identified by lmid alone. sendMessage asks sock_mgr for the children of a given
 * class filtered by TA_LMID. identifyMIBObject, equals and hashCode also rest only on lmid, so two
 * machines with the same lmid but different pmid are one node.
 */
package bea.tuxadm;

public class MIBTreeMachine implements MIBTreeObject {
    private AppletSocketManager sock_mgr;
    public String pmid;
    public String lmid;
    public int role;
    public String state;

    /**
     * The constructor takes lmid before pmid. role is not set here and keeps the int default 0.
     */
    public MIBTreeMachine(AppletSocketManager sock_mgr, String lmid, String pmid, String state) {
        this.sock_mgr = sock_mgr;
        this.pmid = new String(pmid);
        this.lmid = new String(lmid);
        this.state = new String(state);
    }

    public int sendMessage(String T_CLASS) {
        return (sock_mgr.sendMessage("TREE", "TREE", "GETCHILDREN", "TA_CLASS=" + T_CLASS, "TA_LMID=" + lmid));
    }

    public String[] identifyMIBObject() {
        String[] clsid = new String[3];
        int i = 0;
        clsid[i++] = new String("TA_CLASS=T_MACHINE");
        clsid[i++] = new String("TA_LMID=" + lmid);
        clsid[i++] = null;
        return (clsid);
    }

    public boolean equals(Object obj) {
        if (obj == null)
            return (false);
        if (obj instanceof MIBTreeMachine == false)
            return (false);
        MIBTreeMachine mibtm = (MIBTreeMachine)obj;
        if (lmid.equals(mibtm.lmid) == true)
            return (true);
        return (false);
    }

    public int hashCode() {
        return (lmid.hashCode());
    }
}
