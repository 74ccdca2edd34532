package bea.tuxadm;

/**
 * Implemented by objects that a ReportTimer ticks repeatedly.
 */
public interface Timed
	{
	/**
	 * Called on each tick of a report timer.
	 * @param theTimer ReportTimer on the other end of this object.
	 */
	public void tick( ReportTimer theTimer );
	}
