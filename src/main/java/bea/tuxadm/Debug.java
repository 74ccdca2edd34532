package bea.tuxadm;

/**
 * Global switch: println writes to standard output only while debug_on is true, which is false
 * until SetDebug(true).
 */
class Debug {
    
    static boolean debug_on;

    static void println(String line) {
	if (debug_on) {
	    System.out.println(line);
	}
    }
    
    static void SetDebug(boolean val) {
	debug_on = val;
    }
}
