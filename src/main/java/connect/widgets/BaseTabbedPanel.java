/*
 * Draws a row of tabs along the top and lays one content component out under them by hand. Labels
 * and enabled flags are kept in two parallel vectors that are indexed together. The same width
 * rule, label width plus 16, is used for painting, hit testing and the preferred size, so these
 * three must stay in step. A click on an enabled tab that is not current makes it current and
 * posts an ACTION_EVENT.
 */
package connect.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.util.Vector;

/*
 * A row of tabs above one content component. Clicking an enabled tab makes
 * it the current one and posts an ACTION_EVENT whose argument is its index.
 */
public class BaseTabbedPanel extends Panel
{
	// instance variables
	private Vector vLabels = new Vector();
	private Vector vEnabled = new Vector();
	/**
	 * Stays -1 while there are no tabs; addTab makes the first tab current.
	 */
	private int curIndex = -1;
	private int tabsStyle;	// 0 rounded corners, 1 square
	private Component content;

	public BaseTabbedPanel(int tabsPosition, int tabsStyle) {
		this.tabsStyle = tabsStyle;
		// With no layout manager, placeContent sets the content's bounds on each layout and
		// reshape.
		setLayout(null);
	}

	// ---------------------------------------------------------
	// PUBLIC INSTANCE METHODS
	// ---------------------------------------------------------

	/*
	 * append a tab, the first one becomes current
	 */
	public synchronized int addTab(String sLabel, boolean bEnabled) {
		vLabels.addElement(sLabel);
		vEnabled.addElement(new Boolean(bEnabled));
		if (curIndex == -1) {
			curIndex = 0;
		}
		repaint();
		// The new tab's index: the third tab added returns 2.
		return vLabels.size() - 1;
	}

	/*
	 * change the label and state of a tab
	 */
	public synchronized void setTab(String sLabel, boolean bEnabled, int index) {
		// An out-of-range index is ignored without error.
		if (index >= 0 && index < vLabels.size()) {
			vLabels.setElementAt(sLabel, index);
			vEnabled.setElementAt(new Boolean(bEnabled), index);
			repaint();
		}
	}

	/*
	 * show c under the tabs in place of the previous content
	 */
	public synchronized void setPanel(Component c) {
		// The old content is removed only when it is replaced; passing the same component again
		// keeps it in place.
		if (content != null && content != c) {
			remove(content);
		}
		content = c;
		if (c != null) {
			if (c.getParent() != this) {
				add(c);
			}
			placeContent();
			c.show();
			validate();
		}
		repaint();
	}

	public int currentTabIndex() {
		return curIndex;
	}

	public int countTabs() {
		return vLabels.size();
	}

	public void layout() {
		placeContent();
	}

	public void reshape(int x, int y, int width, int height) {
		super.reshape(x, y, width, height);
		placeContent();
	}

	public Dimension preferredSize() {
		Dimension d;
		if (content != null) {
			d = content.preferredSize();
		} else {
			d = new Dimension(0, 0);
		}
		// Width is the larger of the content plus 4 and the tab row; height adds the tab row and
		// 2. Content of 200x100 with a tab height of 23 gives a height of 125.
		return new Dimension(Math.max(d.width + 4, tabsWidth()), d.height + tabHeight() + 2);
	}

	public Dimension minimumSize() {
		return preferredSize();
	}

	public void paint(Graphics g) {
		if (g == null) {
			return;
		}
		Dimension d = size();
		FontMetrics fm = getFontMetrics(tabFont());
		int th = tabHeight();
		int x = 2;
		// Rounded style cuts 2-pixel corners; square style uses 0.
		int r = (tabsStyle == 0) ? 2 : 0;
		g.setFont(tabFont());
		g.setColor(getBackground());
		// The content border starts on the tab row's last line, th - 1.
		g.draw3DRect(0, th - 1, d.width - 1, d.height - th, true);
		for (int i = 0; i < vLabels.size(); i++) {
			String sLabel = (String)vLabels.elementAt(i);
			int w = fm.stringWidth(sLabel) + 16;
			// The current tab starts 3 pixels higher, and its fill reaches one line past th - 1,
			// covering the border there so it joins the content area; the other tabs stop above
			// that line.
			int top = (i == curIndex) ? 0 : 3;
			g.setColor(getBackground());
			g.fillRect(x, top, w, th - top + ((i == curIndex) ? 1 : -1));
			g.setColor(Color.white);
			// White on the left and top, gray on the right, gives the raised look.
			g.drawLine(x, th - 1, x, top + r);
			g.drawLine(x, top + r, x + r, top);
			g.drawLine(x + r, top, x + w - 1 - r, top);
			g.setColor(Color.gray);
			g.drawLine(x + w - 1 - r, top, x + w - 1, top + r);
			g.drawLine(x + w - 1, top + r, x + w - 1, th - 2);
			if (((Boolean)vEnabled.elementAt(i)).booleanValue()) {
				g.setColor(Color.black);
			} else {
				g.setColor(Color.gray);
			}
			g.drawString(sLabel, x + 8, top + fm.getAscent() + 3);
			x += w;
		}
	}

	public boolean handleEvent(Event event) {
		// Only presses on the panel itself within the tab row; presses on the content go to the
		// superclass.
		if (event.id == Event.MOUSE_DOWN && event.target == this && event.y < tabHeight()) {
			int index = tabAt(event.x);
			// A press on a disabled or current tab is taken without any change or event.
			if (index != -1 && index != curIndex
				&& ((Boolean)vEnabled.elementAt(index)).booleanValue()) {
				curIndex = index;
				repaint();
				postEvent(new Event(this, Event.ACTION_EVENT, new Integer(index)));
			}
			// Any press in the tab row is consumed, even past the last tab.
			return true;
		}
		return super.handleEvent(event);
	}

	/*
	 * used by TabbedPanel to make a tab current without a click
	 */
	void setCurrentTab(int index) {
		// No range check and no event, unlike a click.
		curIndex = index;
		repaint();
	}

	void removeAllTabs() {
		vLabels.removeAllElements();
		vEnabled.removeAllElements();
		curIndex = -1;
		setPanel(null);
	}

	// ---------------------------------------------------------
	// PRIVATE INSTANCE METHODS
	// ---------------------------------------------------------

	private Font tabFont() {
		Font f = getFont();
		if (f == null) {
			// Falls back to 12-point Dialog when no font is set yet.
			f = new Font("Dialog", Font.PLAIN, 12);
		}
		return f;
	}

	private int tabHeight() {
		// Text height plus 8: a 15-pixel font gives 23.
		return getFontMetrics(tabFont()).getHeight() + 8;
	}

	private int tabsWidth() {
		FontMetrics fm = getFontMetrics(tabFont());
		// Starts at 4 for the 2-pixel margins on both ends.
		int w = 4;
		for (int i = 0; i < vLabels.size(); i++) {
			w += fm.stringWidth((String)vLabels.elementAt(i)) + 16;
		}
		return w;
	}

	private int tabAt(int ex) {
		FontMetrics fm = getFontMetrics(tabFont());
		// Starts at 2, where paint draws the first tab.
		int x = 2;
		for (int i = 0; i < vLabels.size(); i++) {
			int w = fm.stringWidth((String)vLabels.elementAt(i)) + 16;
			if (ex >= x && ex < x + w) {
				return i;
			}
			x += w;
		}
		return -1;
	}

	private void placeContent() {
		if (content != null) {
			Dimension d = size();
			int th = tabHeight();
			// Inset 2 pixels at the sides, just under the tab row, clamped at 0: a 300x200 panel
			// with th 23 gives (2, 24, 296, 174).
			content.reshape(2, th + 1, Math.max(0, d.width - 4), Math.max(0, d.height - th - 3));
		}
	}
}
