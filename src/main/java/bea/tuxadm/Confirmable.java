/*
 * Declares ConfirmOK and ConfirmCancel, two no-argument callbacks that each implementer must
 * provide.
 */
package bea.tuxadm;

public interface Confirmable {
    public void ConfirmOK();
    public void ConfirmCancel();
}
