package bea.tuxadm;

/* Thrown by the AppletSocketManager constructor: the gateway refused the login. */
public class ASMBadPasswordException extends RuntimeException {
    public ASMBadPasswordException() {
    }
}
