/*
 * Keeps a Vector of ListItems and draws the rows from nTopRow down, each row shifted left by
 * xOffset, in a panel with no layout manager. Each mutator changes the items or their flags and
 * then calls repaint. paint first runs placeBars, which decides whether each scroll bar is needed
 * and sets its range, and then draws the rows. A mouse press or release reaches click, which turns
 * the y position into an index and applies a single, range or toggle selection around anchor, then
 * posts an event carrying that index. Font metrics and row height come from updateMetrics, which
 * runs in the constructor, in addNotify, after a font change and when grid mode changes.
 */
package connect.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.util.Vector;

/*
 * A list of ListItems, each an optional image and a text. Clicking an enabled
 * item selects it and posts a LIST_SELECT event with its index; a double click
 * posts an ACTION_EVENT, a click on an image posts EVT_IMAGE_SELECT.
 */
public class ImageListBox extends Panel
{
	// constants
	static public final int EVT_IMAGE_SELECT	= 16388;

	// geometry read by subclasses
	protected int nTopRow = 0;		// first visible item
	/**
	 * Set by updateMetrics to the font height plus 1, or plus 5 in grid mode; every conversion
	 * between pixels and rows divides by it.
	 */
	protected int cellHt;			// height of a row in pixels
	protected int yAdj = 2;			// y of the first visible row
	/**
	 * Set by placeBars on each paint to the panel width, less the vertical bar when it is shown,
	 * less 2; it is the width of the selection fill and of the cell border.
	 */
	protected int lWidth;			// width of the row area

	// instance variables
	private Vector vItems = new Vector();
	/**
	 * The component that click posts its events to; when it is null, the list posts them to
	 * itself.
	 */
	private Component notifyee;
	private boolean bMultipleSelections;
	private boolean bComboMode = false;
	private boolean bMultiColumnMode = false;
	private boolean bAllowVScroll = true;
	private boolean bAllowHScroll = true;
	private Scrollbar VBar;
	private Scrollbar HBar;
	/**
	 * Horizontal scroll in pixels, taken from HBar; placeBars resets it to 0 whenever no
	 * horizontal bar is shown.
	 */
	private int xOffset = 0;
	/**
	 * Index of the item where a shift range starts, or -1 for none; inserts and deletes shift it
	 * so it stays on the same item.
	 */
	private int anchor = -1;
	private int scrollBarSize = 16;
	/**
	 * Read by updateMetrics; new items are measured with it, and paintItem uses it to find the
	 * text baseline.
	 */
	private FontMetrics fm;
	private Color enabledColor = Color.black;
	private Color disabledColor = Color.gray;
	private Color selectedColor = new Color(0, 0, 128);

	public ImageListBox(String sName) {
		// With no notifyee, click events are posted to the list itself, and only single selection
		// is allowed.
		this(null, sName, -1, false);
	}

	public ImageListBox(Component notifyee, String sName, int listId, boolean bMultipleSelections) {
		this.notifyee = notifyee;
		setName(sName);
		this.bMultipleSelections = bMultipleSelections;
		// With a null layout the scroll bars are sized and placed by hand in placeBars.
		setLayout(null);
		setBackground(Color.white);
		VBar = new Scrollbar(Scrollbar.VERTICAL);
		HBar = new Scrollbar(Scrollbar.HORIZONTAL);
		add(VBar);
		add(HBar);
		// Both bars stay hidden until a paint finds that the items do not fit.
		VBar.hide();
		HBar.hide();
		// Must run before any addItem, because every new ListItem is measured with fm.
		updateMetrics();
	}

	// ---------------------------------------------------------
	// PUBLIC INSTANCE METHODS - items
	// ---------------------------------------------------------
	public synchronized void addItem(String sText) {
		addItem(null, sText, true);
	}

	public synchronized void addItem(Image image, String sText, boolean bEnabled) {
		addItem(image, sText, bEnabled, null);
	}

	public synchronized void addItem(Image image, String sText, boolean bEnabled, Color color) {
		// Text width is measured now with the current fm; updateMetrics measures every item again
		// if the font changes later.
		ListItem item = new ListItem(image, sText, bEnabled, fm, bMultiColumnMode);
		item.color = color;
		vItems.addElement(item);
		repaint();
	}

	/*
	 * insert before index, append when index is past the end
	 */
	public synchronized void insertItem(int index, Image image, String sText, boolean bEnabled) {
		ListItem item = new ListItem(image, sText, bEnabled, fm, bMultiColumnMode);
		// For example, with 3 items both -1 and 3 append; an append cannot move the anchor,
		// because it lands after every existing item.
		if (index < 0 || index >= vItems.size()) {
			vItems.addElement(item);
		} else {
			vItems.insertElementAt(item, index);
			// An anchor at or after the insert point moves down one, e.g. anchor 2 with an insert
			// at 1 becomes 3.
			if (anchor >= index) {
				anchor++;
			}
		}
		repaint();
	}

	public int countItems() {
		return vItems.size();
	}

	public String getItem(int index) {
		ListItem item = item(index);
		return (item == null) ? null : item.sText;
	}

	public Image getImage(int index) {
		ListItem item = item(index);
		return (item == null) ? null : item.image;
	}

	public boolean getEdited(int index) {
		ListItem item = item(index);
		return (item == null) ? false : item.bEdited;
	}

	public synchronized void setEdited(int index, boolean bEdited) {
		ListItem item = item(index);
		if (item != null) {
			item.bEdited = bEdited;
		}
	}

	public synchronized void changeText(int index, String sText) {
		ListItem item = item(index);
		if (item != null) {
			item.sText = sText;
			// The width is measured again so that placeBars and minimumSize see the new text
			// width.
			item.updateWidth(fm);
			item.bDirty = true;
			repaint();
		}
	}

	public synchronized void changeImage(int index, Image image) {
		ListItem item = item(index);
		if (item != null) {
			item.image = image;
			item.bDirty = true;
			repaint();
		}
	}

	public synchronized void delItem(int index) {
		delItems(index, index);
	}

	/*
	 * delete first to last, both included
	 */
	public synchronized void delItems(int first, int last) {
		// Clamps the range to the existing items, e.g. delItems(3, 10) on 5 items removes 4 and
		// then 3; on an empty list the loop does not run.
		first = Math.max(0, first);
		last = Math.min(vItems.size() - 1, last);
		// Removing from the end backwards keeps the lower indices still to be removed valid.
		for (int i = last; i >= first; i--) {
			vItems.removeElementAt(i);
		}
		// An anchor after the range moves up by the count removed, e.g. deleting 1..2 moves anchor
		// 5 to 3; an anchor inside the range is dropped.
		if (anchor > last) {
			anchor -= last - first + 1;
		} else if (anchor >= first) {
			anchor = -1;
		}
		// After the removal, nTopRow may lie past the last item.
		fixTopRow();
		repaint();
	}

	public synchronized void delSelectedItems() {
		// Walks backwards so that each removal does not shift items not yet checked.
		for (int i = vItems.size() - 1; i >= 0; i--) {
			if (((ListItem)vItems.elementAt(i)).bSelected) {
				vItems.removeElementAt(i);
			}
		}
		// The anchor is dropped, because its item may have been removed.
		anchor = -1;
		fixTopRow();
		repaint();
	}

	public synchronized void clear() {
		vItems.removeAllElements();
		// An empty list scrolls back to the top left.
		nTopRow = 0;
		xOffset = 0;
		anchor = -1;
		repaint();
	}

	// ---------------------------------------------------------
	// PUBLIC INSTANCE METHODS - enabling and colours
	// ---------------------------------------------------------

	/*
	 * index -1 means every item
	 */
	public synchronized void enable(int index, boolean bEnable) {
		// An index that is neither -1 nor in range changes nothing, but the list still repaints.
		for (int i = 0; i < vItems.size(); i++) {
			if (index == -1 || index == i) {
				ListItem item = (ListItem)vItems.elementAt(i);
				item.bEnabled = bEnable;
				item.bDirty = true;
			}
		}
		repaint();
	}

	public synchronized void enable(int index) {
		enable(index, true);
	}

	public synchronized void disable(int index) {
		enable(index, false);
	}

	public boolean isEnabled(int index) {
		ListItem item = item(index);
		return (item == null) ? false : item.bEnabled;
	}

	public void setDefaultEnabledTextColor(Color color) {
		enabledColor = color;
		repaint();
	}

	public void setDisabledTextColor(Color color) {
		disabledColor = color;
		repaint();
	}

	public synchronized void setEnabledTextColor(int index, Color color) {
		ListItem item = item(index);
		if (item != null) {
			item.color = color;
			repaint();
		}
	}

	// ---------------------------------------------------------
	// PUBLIC INSTANCE METHODS - selection
	// ---------------------------------------------------------

	/*
	 * make index the only selected item and show it
	 */
	public synchronized void select(int index) {
		// select does not check bEnabled, so a disabled item can be selected this way; click skips
		// disabled items before it gets here.
		ListItem item = item(index);
		if (item != null) {
			setAll(false);
			item.bSelected = true;
			anchor = index;
			makeVisible(index);
		}
		repaint();
	}

	public synchronized void select(String sText) {
		for (int i = 0; i < vItems.size(); i++) {
			// Only the first item with equal text is selected; if no item matches, nothing
			// changes.
			if (((ListItem)vItems.elementAt(i)).sText.equals(sText)) {
				select(i);
				return;
			}
		}
	}

	public synchronized void selectAll() {
		setAll(true);
		repaint();
	}

	public synchronized void deselect(int index) {
		ListItem item = item(index);
		if (item != null) {
			item.bSelected = false;
			repaint();
		}
	}

	public synchronized void deselectAll() {
		setAll(false);
		repaint();
	}

	/*
	 * bShift: the range from the anchor to index, added to the selection
	 * when bCtrl too; bCtrl alone: toggle index
	 */
	public synchronized void selectMultiple(int index, boolean bShift, boolean bCtrl) {
		// With neither key down, the selection is left as it is, but the index is still scrolled
		// into view.
		if (bShift) {
			shiftSelect(index, bCtrl);
		} else if (bCtrl) {
			ctrlSelect(index);
		}
		makeVisible(index);
		repaint();
	}

	public boolean isSelected(int index) {
		ListItem item = item(index);
		return (item == null) ? false : item.bSelected;
	}

	public boolean allSelected() {
		// An empty list does not count as all selected.
		if (vItems.size() == 0) {
			return false;
		}
		for (int i = 0; i < vItems.size(); i++) {
			if (! ((ListItem)vItems.elementAt(i)).bSelected) {
				return false;
			}
		}
		return true;
	}

	public int getSelectedIndex() {
		// Returns the lowest selected index, so with several selected, getSelectedItem gives the
		// text of the first of them; with none it gives null through item(-1).
		for (int i = 0; i < vItems.size(); i++) {
			if (((ListItem)vItems.elementAt(i)).bSelected) {
				return i;
			}
		}
		return -1;
	}

	public String getSelectedItem() {
		return getItem(getSelectedIndex());
	}

	public synchronized int[] getSelectedIndexes() {
		// The first pass counts the selected items so that the array can be sized exactly for the
		// second pass.
		int n = 0;
		for (int i = 0; i < vItems.size(); i++) {
			if (((ListItem)vItems.elementAt(i)).bSelected) {
				n++;
			}
		}
		int indexes[] = new int[n];
		n = 0;
		for (int i = 0; i < vItems.size(); i++) {
			if (((ListItem)vItems.elementAt(i)).bSelected) {
				indexes[n++] = i;
			}
		}
		return indexes;
	}

	public void setMultipleSelections(boolean bMultipleSelections) {
		this.bMultipleSelections = bMultipleSelections;
	}

	// ---------------------------------------------------------
	// PUBLIC INSTANCE METHODS - geometry and modes
	// ---------------------------------------------------------
	public void setTopRow(int nRow) {
		// Only the lower bound is clamped; a top row past the end draws nothing, because paint
		// stops at the first missing item.
		nTopRow = Math.max(0, nRow);
		repaint();
	}

	/*
	 * scroll as little as needed for index to be in view
	 */
	public void makeVisible(int index) {
		if (index < 0 || size().height == 0) {
			return;		// not placed yet: every row is in view from the top
		}
		int rows = visibleRows();
		if (index < nTopRow) {
			nTopRow = index;
		} else if (index >= nTopRow + rows) {
			// Scrolls so that index becomes the bottom row, e.g. 5 visible rows, top 0 and index 7
			// give top 3, showing rows 3 to 7.
			nTopRow = Math.max(0, index - rows + 1);
		}
		repaint();
	}

	public void setShowVerticalScroll(boolean bShow) {
		bAllowVScroll = bShow;
		repaint();
	}

	public void setShowHorizontalScroll(boolean bShow) {
		bAllowHScroll = bShow;
		repaint();
	}

	/*
	 * grid mode: taller rows drawn as cells with borders
	 */
	public synchronized void setMultiColumnMode(boolean bMultiColumn) {
		bMultiColumnMode = bMultiColumn;
		// Items added later get the same flag through the constructor argument bMultiColumnMode.
		for (int i = 0; i < vItems.size(); i++) {
			((ListItem)vItems.elementAt(i)).bCellBorder = bMultiColumn;
		}
		// Grid mode changes the row height from font height plus 1 to plus 5.
		updateMetrics();
		repaint();
	}

	/*
	 * the drop list of a ComboBox: single selection, made on mouse up
	 */
	public void setComboMode(boolean bCombo) {
		bComboMode = bCombo;
		if (bCombo) {
			bMultipleSelections = false;
		}
	}

	public synchronized void setDirty() {
		// paint clears bDirty on each row it draws, so only the rows out of view keep the flag.
		for (int i = 0; i < vItems.size(); i++) {
			((ListItem)vItems.elementAt(i)).bDirty = true;
		}
	}

	public synchronized void setFont(Font f) {
		super.setFont(f);
		updateMetrics();
		repaint();
	}

	public void addNotify() {
		// Metrics are read again once the peer exists, since the earlier reading in the
		// constructor came before it.
		super.addNotify();
		updateMetrics();
	}

	/*
	 * the size that shows every item
	 */
	public Dimension minimumSize() {
		// Height fits every row; width is the widest text plus its image plus 8, e.g. text 60 and
		// a 16 pixel image (imageWidth 18) give 86.
		Dimension d = minimumSize(vItems.size());
		int w = 0;
		for (int i = 0; i < vItems.size(); i++) {
			ListItem item = (ListItem)vItems.elementAt(i);
			w = Math.max(w, item.lineWidth + imageWidth(item) + 8);
		}
		d.width = w;
		return d;
	}

	public Dimension minimumSize(int rows) {
		// yAdj is counted twice, as a margin above the first row and below the last.
		return new Dimension(0, rows * cellHt + 2 * yAdj);
	}

	public Dimension preferredSize() {
		// Never smaller than the current size or the size that shows every item.
		Dimension sizePref = size();
		Dimension sizeMin = minimumSize();
		return new Dimension(Math.max(sizePref.width, sizeMin.width), Math.max(sizePref.height, sizeMin.height));
	}

	// ---------------------------------------------------------
	// PAINT
	// ---------------------------------------------------------
	public void update(Graphics g) {
		// paint fills the whole background itself, so the default clear done by update is skipped.
		paint(g);
	}

	public void paint(Graphics g) {
		Rectangle r = bounds();
		// placeBars runs first because it sets lWidth and may reset xOffset, and both are used by
		// paintItem.
		placeBars(r);
		g.setFont(font());
		g.setColor(getBackground());
		g.fillRect(0, 0, r.width, r.height);

		// One extra row draws the part-visible row at the bottom, e.g. height 100, yAdj 2 and
		// cellHt 17 give 5 full rows, so up to 6 are drawn.
		int rows = visibleRows() + 1;
		for (int k = 0; k < rows; k++) {
			ListItem item = item(nTopRow + k);
			if (item == null) {
				break;
			}
			paintItem(g, item, yAdj + k * cellHt);
			item.bDirty = false;
		}
		g.setColor(Color.gray);
		g.drawRect(0, 0, r.width - 1, r.height - 1);
		extraPaint(g, r);
	}

	/*
	 * hook for subclasses: called at the end of paint with the bounds
	 */
	public void extraPaint(Graphics g, Rectangle r) {
	}

	// ---------------------------------------------------------
	// EVENTS
	// ---------------------------------------------------------
	public boolean handleEvent(Event event) {
		// A bar's value is used as is: VBar counts rows and HBar counts pixels, because placeBars
		// sets their ranges in those units.
		if (event.target == VBar || event.target == HBar) {
			switch (event.id) {
				case Event.SCROLL_LINE_UP:
				case Event.SCROLL_LINE_DOWN:
				case Event.SCROLL_PAGE_UP:
				case Event.SCROLL_PAGE_DOWN:
				case Event.SCROLL_ABSOLUTE: {
					if (event.target == VBar) {
						nTopRow = VBar.getValue();
					} else {
						xOffset = HBar.getValue();
					}
					repaint();
					return true;
				}
			}
		}
		if (event.target == this) {
			switch (event.id) {
				case Event.MOUSE_DOWN: {
					// Combo mode selects on the release and other lists on the press; both events
					// are consumed either way.
					if (! bComboMode) {
						click(event);
					}
					return true;
				}
				case Event.MOUSE_UP: {
					if (bComboMode) {
						click(event);
					}
					return true;
				}
			}
		}
		return super.handleEvent(event);
	}

	/*
	 * a click gives the list the keyboard focus, which AWT does not give a
	 * panel with children; subclasses that handle the mouse themselves too
	 */
	public boolean postEvent(Event event) {
		if (event.id == Event.MOUSE_DOWN && event.target == this && ! bComboMode) {
			requestFocus();
		}
		return super.postEvent(event);
	}

	protected int mouseCalcIndex(int y) {
		// For example, yAdj 2, cellHt 17 and y 40 give row (40 - 2) / 17 = 2 below the top row; a
		// y above the first row or past the last item gives -1.
		if (y < yAdj || cellHt <= 0) {
			return -1;
		}
		int index = nTopRow + (y - yAdj) / cellHt;
		return (index < vItems.size()) ? index : -1;
	}

	/**
	 * Selects every enabled item from the anchor, or from index itself when there is no anchor,
	 * through index; the anchor stays put, so anchor 2 with a shift-click on 5 selects 2..5, and a
	 * later shift-click on 0 selects 0..2, clearing the rest unless bExtend is set.
	 */
	protected void shiftSelect(int index, boolean bExtend) {
		if (item(index) == null) {
			return;
		}
		if (! bExtend) {
			setAll(false);
		}
		int from = (anchor == -1) ? index : anchor;
		for (int i = Math.min(from, index); i <= Math.max(from, index); i++) {
			ListItem item = (ListItem)vItems.elementAt(i);
			if (item.bEnabled) {
				item.bSelected = true;
			}
		}
		anchor = from;
	}

	/**
	 * Toggles the item without checking bEnabled and moves the anchor to it, so the next shift
	 * range starts here.
	 */
	protected void ctrlSelect(int index) {
		ListItem item = item(index);
		if (item != null) {
			item.bSelected = ! item.bSelected;
			anchor = index;
		}
	}

	// ---------------------------------------------------------
	// PRIVATE INSTANCE METHODS
	// ---------------------------------------------------------
	private ListItem item(int index) {
		// Any out of range index gives null, which the public getters turn into null, false or no
		// change.
		if (index < 0 || index >= vItems.size()) {
			return null;
		}
		return (ListItem)vItems.elementAt(index);
	}

	private void setAll(boolean bSelected) {
		for (int i = 0; i < vItems.size(); i++) {
			((ListItem)vItems.elementAt(i)).bSelected = bSelected;
		}
	}

	private Font font() {
		Font f = getFont();
		// A default font is used when the panel has none set and none is inherited.
		if (f == null) {
			f = new Font("Dialog", Font.PLAIN, 12);
		}
		return f;
	}

	private void updateMetrics() {
		fm = getFontMetrics(font());
		// For example, a font height of 15 gives rows of 16 pixels, or 20 in grid mode.
		cellHt = fm.getHeight() + (bMultiColumnMode ? 5 : 1);
		for (int i = 0; i < vItems.size(); i++) {
			((ListItem)vItems.elementAt(i)).updateWidth(fm);
		}
	}

	private int visibleRows() {
		// At least 1, even when the panel has no size yet or is shorter than one row.
		return Math.max(1, (size().height - 2 * yAdj) / cellHt);
	}

	private void fixTopRow() {
		// Acts only when the top row is past the end, e.g. top 12 with 10 items left and 4 visible
		// rows becomes 6, showing the last page.
		if (nTopRow > 0 && nTopRow >= vItems.size()) {
			nTopRow = Math.max(0, vItems.size() - visibleRows());
		}
	}

	private int imageWidth(ListItem item) {
		if (item.image == null) {
			return 0;
		}
		// An image width not known yet (a negative value) counts as 0; the extra 2 pixels are the
		// gap before the text.
		return Math.max(0, item.image.getWidth(this)) + 2;
	}

	/*
	 * show a bar where the items do not fit and it is allowed
	 */
	private void placeBars(Rectangle r) {
		int widest = 0;
		for (int i = 0; i < vItems.size(); i++) {
			ListItem item = (ListItem)vItems.elementAt(i);
			widest = Math.max(widest, item.lineWidth + imageWidth(item) + 6);
		}
		// The vertical bar is needed when all rows plus the margins exceed the height, e.g. 20
		// rows of 16 plus 4 is 324 against 200; the horizontal bar is needed when the widest line
		// exceeds the width left beside the vertical bar.
		boolean bVert = bAllowVScroll && vItems.size() * cellHt + 2 * yAdj > r.height;
		boolean bHoriz = bAllowHScroll && widest > r.width - (bVert ? scrollBarSize : 0);
		lWidth = r.width - (bVert ? scrollBarSize : 0) - 2;
		int rows = visibleRows();
		if (bVert) {
			VBar.reshape(r.width - scrollBarSize, 0, scrollBarSize, r.height - (bHoriz ? scrollBarSize : 0));
			// The maximum is at least nTopRow + rows, so the value stays inside the range even
			// when the top row is past the last item.
			VBar.setValues(nTopRow, rows, 0, Math.max(vItems.size(), nTopRow + rows));
			VBar.setPageIncrement(rows);
			if (! VBar.isVisible()) {
				VBar.show();
			}
		} else if (VBar.isVisible()) {
			VBar.hide();
		}
		if (bHoriz) {
			HBar.reshape(0, r.height - scrollBarSize, lWidth + 2, scrollBarSize);
			HBar.setValues(xOffset, lWidth, 0, widest);
			HBar.setPageIncrement(lWidth);
			if (! HBar.isVisible()) {
				HBar.show();
			}
		} else {
			// With no horizontal bar the text cannot be scrolled, so any old offset is dropped.
			xOffset = 0;
			if (HBar.isVisible()) {
				HBar.hide();
			}
		}
	}

	private void paintItem(Graphics g, ListItem item, int y) {
		// Rows start 2 pixels in and move left as the list scrolls right.
		int x = 2 - xOffset;
		Color text;
		// The disabled colour takes precedence over an item's own colour and over the default, and
		// selection then replaces all of them with white.
		if (! item.bEnabled) {
			text = disabledColor;
		} else if (item.color != null) {
			text = item.color;
		} else {
			text = enabledColor;
		}
		if (item.bSelected) {
			g.setColor(selectedColor);
			// The fill spans the row area only, leaving the vertical bar and the 1 pixel frame
			// uncovered.
			g.fillRect(1, y, lWidth, cellHt);
			text = Color.white;
		}
		if (item.image != null) {
			g.drawImage(item.image, x, y, this);
			x += imageWidth(item);
		}
		g.setColor(text);
		// Centres the text in the row, e.g. cellHt 20 and font height 15 give ascent plus 2 as the
		// baseline.
		g.drawString(item.sText, x + 2, y + fm.getAscent() + (cellHt - fm.getHeight()) / 2);
		if (item.bCellBorder) {
			g.setColor(item.cellBorderColor);
			g.drawRect(0, y, lWidth + 1, cellHt - 1);
		}
	}

	/*
	 * select the clicked item and tell whoever listens
	 */
	private void click(Event event) {
		// A click below the last item or on a disabled item changes nothing and posts no event.
		int index = mouseCalcIndex(event.y);
		ListItem item = item(index);
		if (item == null || ! item.bEnabled) {
			return;
		}
		int id = Event.LIST_SELECT;
		// The click x is turned into row coordinates before the image test, and that test comes
		// first, so a double click on an image still gives EVT_IMAGE_SELECT.
		if (item.image != null && event.x - 2 + xOffset < imageWidth(item)) {
			id = EVT_IMAGE_SELECT;
		} else if (event.clickCount == 2) {
			id = Event.ACTION_EVENT;
		}
		// Shift and control only work in multiple selection mode; otherwise select replaces the
		// selection and scrolls the item into view.
		if (bMultipleSelections && event.shiftDown()) {
			shiftSelect(index, event.controlDown());
			repaint();
		} else if (bMultipleSelections && event.controlDown()) {
			ctrlSelect(index);
			repaint();
		} else {
			select(index);
		}
		// The index goes with the event as an Integer argument, so the receiver can tell which row
		// was clicked.
		Event e = new Event(this, id, new Integer(index));
		if (notifyee != null) {
			notifyee.postEvent(e);
		} else {
			postEvent(e);
		}
	}
}
