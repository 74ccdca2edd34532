package connect.widgets;

import java.awt.Component;
import java.awt.Event;
import java.awt.Panel;
import java.util.Vector;

/*
 * A Panel that moves the focus through its tab stops when Tab (or Shift+Tab)
 * is pressed in one of them. The stops are visited in the order they were set
 * and need not be children of this panel.
 */
public class KeyPressManagerPanel extends Panel
{
	private Vector vTabStops = new Vector();

	public KeyPressManagerPanel() {
		super();
	}

	// ---------------------------------------------------------
	// PUBLIC INSTANCE METHODS
	// ---------------------------------------------------------

	/*
	 * add a component to the end of the tab order
	 */
	public synchronized void setTabStop(Component c) {
		if (c != null && ! vTabStops.contains(c)) {
			vTabStops.addElement(c);
			// Tab and Shift+Tab come to handleEvent, not to AWT's focus traversal
			c.setFocusTraversalKeysEnabled(false);
		}
	}

	public boolean handleEvent(Event event) {
		if (event.id == Event.KEY_PRESS && event.key == '\t') {
			int index = stopIndex(event.target);
			if (index != -1) {
				int n = vTabStops.size();
				for (int k = 1; k <= n; k++) {
					int next;
					if (event.shiftDown()) {
						next = (index - k + n) % n;
					} else {
						next = (index + k) % n;
					}
					Component c = (Component)vTabStops.elementAt(next);
					if (c.isEnabled() && c.isShowing()) {
						c.requestFocus();
						break;
					}
				}
				return true;
			}
		}
		return super.handleEvent(event);
	}

	/*
	 * index of the tab stop that is, or holds, the target; -1 if none
	 */
	private int stopIndex(Object target) {
		if (! (target instanceof Component)) {
			return -1;
		}
		for (Component c = (Component)target; c != null; c = c.getParent()) {
			int index = vTabStops.indexOf(c);
			if (index != -1) {
				return index;
			}
		}
		return -1;
	}
}
