/*
 * Declares changeInfo, a single callback with no arguments.
 */
package bea.tuxadm;

public interface SelBoxParent {

    void changeInfo();
}
