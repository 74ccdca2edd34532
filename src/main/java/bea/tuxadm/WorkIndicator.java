package bea.tuxadm;

/**
 * WorkIndicator : thread to indicate to the user that work is being
 * performed
 */
public class WorkIndicator extends Thread {

    private ToolBar tbar;
    private volatile boolean is_busy;

    public WorkIndicator(ToolBar tbar) {
	this.tbar = tbar;
	is_busy = true;
    }


    /**
     * Steps the busy icon every 200 ms until stopWorkInd or an interrupt. Both paths reset the
     * icon and hide the stop button.
     */
    public void run() {

	tbar.setStopButton(true);
	while (is_busy) {
	    try {
		sleep(200);
		tbar.changeBusyIcon();
	    } catch (InterruptedException e) {
		tbar.resetBusyIcon();
		tbar.setStopButton(false);
		return;
	    }
	}

	tbar.resetBusyIcon();
	tbar.setStopButton(false);
    }

    public void stopWorkInd() {
	// Takes effect within one 200 ms sleep; volatile makes the running loop see it.
	is_busy = false;
    }
}
