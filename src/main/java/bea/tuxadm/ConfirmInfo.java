/*
 * Shows message lines in a screen-centered dialog with one OK button, and any action disposes it.
 */
package bea.tuxadm;

import java.awt.Event;

/** Configuration Status dialog */
class ConfirmInfo extends CenteredDialog {
  public ConfirmInfo(String title, String msg[]) {

	super( AdminContext.getDefaultContext().getMainFrame(), title, false);

	createWindow(msg, "OK", null);
    }

    /** OK button handler */
    public boolean action( Event ev, Object arg ) {
	dispose();
        return true;
    }
}
