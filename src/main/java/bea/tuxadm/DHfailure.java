/*
 * Checked exception that carries an optional message and has no state of its own.
 */
package bea.tuxadm;

class DHfailure extends Exception {
    public DHfailure() {
    }
    public DHfailure(String msg) {
	super(msg);
    }
};
