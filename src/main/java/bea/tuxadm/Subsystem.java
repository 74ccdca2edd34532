/*
 * Describes a message receiver: a name and a handler for the split message fields.
 */
package bea.tuxadm;

public interface Subsystem {

    void handleMessage(String[] statsv, String from, String to, long id);

    public String getName();
}
