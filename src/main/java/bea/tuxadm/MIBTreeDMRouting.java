/*
 * A routing entry of the domain configuration, keyed by routname and buftype. identifyMIBObject
 * reports it as class T_DMROUTING with TA_DMROUTINGNAME and TA_DMBUFTYPE. sendMessage returns -1,
 * so the node is a leaf that sends nothing through sock_mgr.
 */
package bea.tuxadm;

public class MIBTreeDMRouting implements MIBTreeObject {
    private AppletSocketManager sock_mgr;
    public String routname;
    public String buftype;
    public String state;

    public MIBTreeDMRouting(AppletSocketManager sock_mgr, String routname, String buftype, String state) {
        this.sock_mgr = sock_mgr;
        this.routname = new String(routname);
        this.buftype = new String(buftype);
        this.state = new String(state);
    }

    public int sendMessage(String T_CLASS) {
        return (-1);
    }

    public String[] identifyMIBObject() {
        String[] clsid = new String[4];
        int i = 0;
        clsid[i++] = new String("TA_CLASS=T_DMROUTING");
        clsid[i++] = new String("TA_DMROUTINGNAME=" + routname);
        clsid[i++] = new String("TA_DMBUFTYPE=" + buftype);
        clsid[i++] = null;
        return (clsid);
    }

    public boolean equals(Object obj) {
        if (obj == null)
            return (false);
        if (obj instanceof MIBTreeDMRouting == false)
            return (false);
        MIBTreeDMRouting mibtdmror = (MIBTreeDMRouting)obj;
        // Both routname and buftype must match. state is ignored, so one entry seen in two states
        // counts as the same node.
        if (routname.equals(mibtdmror.routname) == true && buftype.equals(mibtdmror.buftype) == true)
            return (true);
        return (false);
    }

    public int hashCode() {
        return (routname.hashCode() + buftype.hashCode());
    }
}
