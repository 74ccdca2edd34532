package bea.tuxadm;

/**
 * ReportTimer: calls tick() of a Timed object every period, from its
 * own thread, until stop() is called.
 */
public class ReportTimer implements Runnable
	{
	private Timed target;
	private int period;
	private volatile boolean running = false;
	private Thread thread;

	/**
	 * @param target the object to tick.
	 * @param period milliseconds between ticks.
	 */
	public ReportTimer( Timed target, int period )
		{
		this.target = target;
		this.period = period;
		}

	public synchronized void start()
		{
		running = true;
		thread = new Thread( this, "ReportTimer" );
		thread.setDaemon( true );
		thread.start();
		}

	/**
	 * No more ticks.  Does not wait for the thread, which may be
	 * waiting for the very lock the caller holds.
	 */
	public synchronized void stop()
		{
		running = false;
		if ( thread != null )
			thread.interrupt();
		}

	public void run()
		{
		while ( running )
			{
			try
				{
				Thread.sleep( period );
				}
			catch ( InterruptedException e )
				{
				return;
				}
			if ( running )
				target.tick( this );
			}
		}
	}
