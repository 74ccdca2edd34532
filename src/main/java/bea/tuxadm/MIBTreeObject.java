/*
 * The common contract for tree nodes: child requests, identifying keys and key-based equality.
 */
package bea.tuxadm;

public interface MIBTreeObject {
    public abstract int sendMessage(String T_CLASS);
    public abstract String[] identifyMIBObject();
    public abstract boolean equals(Object obj);
    public abstract int hashCode();
}
