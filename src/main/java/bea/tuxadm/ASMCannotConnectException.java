package bea.tuxadm;

/* Thrown by the AppletSocketManager constructor when the link cannot be
   made for any other reason; the message says why. */
public class ASMCannotConnectException extends RuntimeException {
    public ASMCannotConnectException(String msg) {
	super(msg);
    }
}
