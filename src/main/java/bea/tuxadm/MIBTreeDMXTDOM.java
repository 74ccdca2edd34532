/*
 * A node keyed by tdom and nwaddr, reported as class T_DMXTDOM with TA_DMTDOM and TA_DMNWADDR
 * entries. sendMessage returns -1 without using sock_mgr, and equals and hashCode both rest on the
 * same two fields.
 */
package bea.tuxadm;

public class MIBTreeDMXTDOM implements MIBTreeObject {
    private AppletSocketManager sock_mgr;
    public String tdom;
    public String nwaddr;
    public String state;

    public MIBTreeDMXTDOM(AppletSocketManager sock_mgr, String tdom, String nwaddr, String state) {
        this.sock_mgr = sock_mgr;
        this.tdom = new String(tdom);
        this.nwaddr = new String(nwaddr);
        this.state = new String(state);
    }

    public int sendMessage(String T_CLASS) {
        return (-1);
    }

    public String[] identifyMIBObject() {
        // The array holds three "KEY=value" entries plus one null slot at the end.
        String[] clsid = new String[4];
        int i = 0;
        clsid[i++] = new String("TA_CLASS=T_DMXTDOM");
        clsid[i++] = new String("TA_DMTDOM=" + tdom);
        clsid[i++] = new String("TA_DMNWADDR=" + nwaddr);
        clsid[i++] = null;
        return (clsid);
    }

    public boolean equals(Object obj) {
        if (obj == null)
            return (false);
        if (obj instanceof MIBTreeDMXTDOM == false)
            return (false);
        MIBTreeDMXTDOM mibdmxt = (MIBTreeDMXTDOM)obj;
        if (tdom.equals(mibdmxt.tdom) == true && nwaddr.equals(mibdmxt.nwaddr) == true)
            return (true);
        return (false);
    }

    public int hashCode() {
        // The two string hashes are summed in int arithmetic, which wraps silently on overflow.
        return (tdom.hashCode() + nwaddr.hashCode());
    }
}
