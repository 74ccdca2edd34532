package bea.tuxadm;

/* Thrown by the AppletSocketManager constructor: nothing listens at the gateway's port. */
public class ASMNoListenerException extends RuntimeException {
    public ASMNoListenerException() {
    }
}
