package connect.widgets;

import java.awt.Component;
import java.awt.Event;
import java.util.Vector;

/*
 * A BaseTabbedPanel with one component per tab: the current tab's
 * component is the one shown.
 */
public class TabbedPanel extends BaseTabbedPanel
{
	private Vector vPanels = new Vector();

	public TabbedPanel() {
		this(0, 0);
	}

	public TabbedPanel(int tabsPosition, int tabsStyle) {
		super(tabsPosition, tabsStyle);
	}

	// ---------------------------------------------------------
	// PUBLIC INSTANCE METHODS
	// ---------------------------------------------------------

	/*
	 * add a tab and its component, the first one is shown at once
	 */
	public synchronized void addTabPanel(String sLabel, boolean bEnabled, Component panel) {
		addTab(sLabel, bEnabled);
		vPanels.addElement(panel);
		if (vPanels.size() == 1) {
			setPanel(panel);
		}
	}

	/*
	 * make a tab current and show its component, without any event
	 */
	public synchronized void showTabPanel(int index) {
		if (index >= 0 && index < vPanels.size()) {
			setCurrentTab(index);
			setPanel((Component)vPanels.elementAt(index));
		}
	}

	public synchronized void removeAllTabPanels() {
		vPanels.removeAllElements();
		removeAllTabs();
	}

	public boolean handleEvent(Event event) {
		// a click on a tab: show its component before the event goes on
		if (event.id == Event.ACTION_EVENT && event.target == this) {
			setPanel((Component)vPanels.elementAt(currentTabIndex()));
		}
		return super.handleEvent(event);
	}
}
