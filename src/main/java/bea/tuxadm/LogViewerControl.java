/*
 * Declares the actions a log viewer's controls can request: display updates from a status, help, a
 * snapshot window, expression search, dismissal, and subscribing or unsubscribing.
 */
package bea.tuxadm;

/**
 * Interface for requesting actions from log viewer
 *
 */

interface LogViewerControl
{
	public String[] displayUpdate ( CurrentStatus status );

	public void supplyHelp ( int helpType );

	public void	openSnapshotWindow ( );

	public int	searchForExpression ( int direction, String expression, boolean state );

	public void doDismiss ( );

	public void doHelp ( );

	public void doSubscribe ( );

	public void doUnsubscribe ( );
}
