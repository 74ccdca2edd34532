/*
 * A device node under a machine, identified by device, cfgdevice and lmid. sendMessage requests
 * the children of a given class through sock_mgr, narrowed by TA_LMID and by TA_QMCONFIG set to
 * cfgdevice, and returns the manager's result. identifyMIBObject lists the class, device,
 * cfgdevice and lmid, followed by a null slot.
 */
package bea.tuxadm;

public class MIBTreeDevice implements MIBTreeObject {
    private AppletSocketManager sock_mgr;
    public String device;
    public String cfgdevice;
    public String lmid;
    public String state;

    public MIBTreeDevice(AppletSocketManager sock_mgr, String device, String cfgdevice, String lmid, String state) {
        this.sock_mgr = sock_mgr;
        this.device = new String(device);
        this.cfgdevice = new String(cfgdevice);
        // Unlike the other fields, lmid is stored without a new String copy, so a null lmid does
        // not stop construction.
        this.lmid = lmid;
        this.state = new String(state);
    }

    public int sendMessage(String T_CLASS) {
        return (sock_mgr.sendMessage("TREE", "TREE", "GETCHILDREN", "TA_CLASS=" + T_CLASS, "TA_LMID=" + lmid,
            "TA_QMCONFIG=" + cfgdevice));
    }

    public String[] identifyMIBObject() {
        String[] clsid = new String[5];
        int i = 0;
        clsid[i++] = new String("TA_CLASS=T_DEVICE");
        clsid[i++] = new String("TA_DEVICE=" + device);
        clsid[i++] = new String("TA_CFGDEVICE=" + cfgdevice);
        clsid[i++] = new String("TA_LMID=" + lmid);
        clsid[i++] = null;
        return (clsid);
    }

    public boolean equals(Object obj) {
        if (obj == null)
            return (false);
        if (obj instanceof MIBTreeDevice == false)
            return (false);
        MIBTreeDevice mibtdp = (MIBTreeDevice)obj;
        if (lmid.equals(mibtdp.lmid) == true && cfgdevice.equals(mibtdp.cfgdevice) == true
            && device.equals(mibtdp.device) == true)
            return (true);
        return (false);
    }

    public int hashCode() {
        // Only device and cfgdevice are hashed; both are among the three fields equals compares,
        // so equal devices share a hash.
        return (device.hashCode() + cfgdevice.hashCode());
    }
}
