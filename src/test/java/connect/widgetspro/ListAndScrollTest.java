/*
 * Tests the multi-column list, the calendar's month list and the scrolling panel inside a real AWT
 * window. Input comes from synthesized mouse events, posted old-style Events and, in one test, a
 * Robot key press. Each test puts its widgets into the shared frame. listOfFiveRows shows that
 * frame and waits until the list's first column has a height, so rowY coordinates are meaningful
 * only after it returns.
 */
package connect.widgetspro;

import static org.junit.jupiter.api.Assertions.*;

import connect.widgets.ComboBox;
import connect.widgets.ImageListBox;
import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Robot;
import java.awt.Scrollbar;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/* The multi-column list and the scrolling panel in a real window. */
class ListAndScrollTest {

	/**
	 * JUnit Jupiter makes a new instance for each test method by default, so each test gets its
	 * own Frame.
	 */
	Frame frame = new Frame();

	@AfterEach
	void close() {
		// Disposing releases the native window, so no window is left over for the next test.
		frame.dispose();
	}

	/**
	 * Sends a button-1 press and then a release at x 5 through dispatchEvent, which handles them
	 * on the calling thread before returning. Event.SHIFT_MASK and Event.CTRL_MASK have the same
	 * values as the InputEvent masks, so callers can OR them in.
	 */
	static void press(Component c, int y, int modifiers) {
		long when = System.currentTimeMillis();
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, when, modifiers | MouseEvent.BUTTON1_MASK, 5, y, 1, false, MouseEvent.BUTTON1));
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, when, modifiers | MouseEvent.BUTTON1_MASK, 5, y, 1, false, MouseEvent.BUTTON1));
	}

	MultiColumnListBox listOfFiveRows() throws Exception {
		MultiColumnListBox mclb = new MultiColumnListBox(-1, -1, 80, true);
		mclb.addColumn("Server");
		mclb.addColumn("Group");
		for (int i = 0; i < 5; i++) {
			mclb.addItem(0, "SRV" + i);
			mclb.addItem(1, "GRP" + i);
		}
		frame.add("Center", mclb);
		frame.resize(300, 300);
		frame.show();
		frame.validate();
		// the list places its columns when it is first painted
		for (int i = 0; i < 100 && column(mclb, 0).size().height == 0; i++)
			Thread.sleep(20);
		// If the column still has no height after 100 polls of 20 ms (about two seconds), the list
		// is returned anyway.
		return mclb;
	}

	/**
	 * Returns null when no child is a column with that id, so callers would then fail with a
	 * NullPointerException.
	 */
	static mclImageListBox column(MultiColumnListBox mclb, int id) {
		for (int i = 0; i < mclb.countComponents(); i++) {
			Component c = mclb.getComponent(i);
			if (c instanceof mclImageListBox && ((mclImageListBox)c).columnId == id)
				return (mclImageListBox)c;
		}
		return null;
	}

	/* y, inside the column, of the middle of a row: rows are a font height
	   and 1 (5 in grid mode) pixels tall, below a 2 pixel inset */
	static int rowY(mclImageListBox column, int row, int extra) {
		// For example, with a font height of 15 and extra 1, cellHt is 16, so row 1 gives 3 + 16 +
		// 8 = 27.
		int cellHt = column.getFontMetrics(column.getFont()).getHeight() + extra;
		return 3 + row * cellHt + cellHt / 2;
	}

	@Test
	void selectsSingleRowsShiftRangesAndCtrlToggles() throws Exception {
		MultiColumnListBox mclb = listOfFiveRows();
		mclImageListBox column = column(mclb, 0);

		press(column, rowY(column, 1, 1), 0);
		assertArrayEquals(new int[] {1}, mclb.getSelectedIndexes());

		// Shift extends from the anchor at row 1 through row 3.
		press(column, rowY(column, 3, 1), Event.SHIFT_MASK);
		assertArrayEquals(new int[] {1, 2, 3}, mclb.getSelectedIndexes());

		// Ctrl toggles only row 2 off and keeps the rest of the range.
		press(column, rowY(column, 2, 1), Event.CTRL_MASK);
		assertArrayEquals(new int[] {1, 3}, mclb.getSelectedIndexes());
	}

	@Test
	void listsKeepEveryRowInReachAndTakeTheKeysAfterAClick() throws Exception {
		MultiColumnListBox mclb = listOfFiveRows();
		mclb.setMultipleSelections(false);
		mclImageListBox column = column(mclb, 0);
		press(column, rowY(column, 1, 1), 0);
		// Robot sends real key presses to the focused window, so this passes only if the click
		// gave the list focus; waitForIdle drains the queue before the check.
		Robot robot = new Robot();
		robot.keyPress(KeyEvent.VK_DOWN);
		robot.keyRelease(KeyEvent.VK_DOWN);
		robot.waitForIdle();
		assertArrayEquals(new int[] {2}, mclb.getSelectedIndexes());

		// the month chosen before the calendar is shown: the list still starts at January
		frame.removeAll();
		Calendar calendar = new Calendar(new java.util.Date(126, 5, 15));
		frame.add("Center", calendar);
		frame.validate();
		ComboBox months = (ComboBox)calendar.getComponent(0);
		ImageListBox list = (ImageListBox)months.getComponent(0);
		// Opens the drop-down, then presses its first row: a 2-pixel inset plus half a font
		// height.
		press(months.getComponent(2), 5, 0);
		press(list, 2 + list.getFontMetrics(list.getFont()).getHeight() / 2, 0);
		assertEquals("January", months.getSelectedItem());
	}

	@Test
	void editsACellInGridMode() throws Exception {
		MultiColumnListBox mclb = listOfFiveRows();
		mclb.setGridMode(true, false);
		frame.validate();
		mclImageListBox column = column(mclb, 1);

		press(column, rowY(column, 2, 5), 0);
		// The press on row 2 shows the cell editor, taken here as the column's third child.
		mclTextField tf = (mclTextField)column.getComponent(2);
		assertTrue(tf.isVisible());
		tf.setText("GRP9");
		// The Ctrl press on row 4 comes while the editor is still open, before Enter commits it.
		press(column, rowY(column, 4, 5), Event.CTRL_MASK);
		tf.postEvent(new Event(tf, 0, Event.KEY_PRESS, 0, 0, Event.ENTER, 0));

		assertFalse(tf.isVisible());
		assertEquals("GRP9", mclb.getItem(1, 2));
		assertTrue(mclb.getEdited(1, 2));
		// Enter leaves the edited row the one selected
		assertTrue(column.isSelected(2));
		assertFalse(column.isSelected(4));
	}

	@Test
	void aGridKeepsItsColumnsAndRowHeadersInStepWhenTheyChange() throws Exception {
		MultiColumnListBox mclb = listOfFiveRows();
		mclb.setGridMode(true, false);
		mclImageListBox group = column(mclb, 1);
		// The group column object is kept across the removal, so this checks that presses on it
		// still land on the right rows.
		mclb.removeColumn(0);
		frame.validate();
		press(group, rowY(group, 1, 5), 0);
		assertTrue(group.isSelected(1));

		// row headers of a grid shown tall, then made short and scrolled to its end
		for (int i = 0; i < 20; i++) {
			// After the removal, column 0 is the group column; the rows now number 25, indexes 0
			// to 24.
			mclb.addItem(0, "GRP" + (i + 5));
			mclb.setRowHeaderLabel(i, null);
		}
		mclb.setGridMode(true, true);
		frame.resize(300, 700);
		frame.validate();
		// invokeAndWait rethrows anything paint throws, so each repaint fails the test if it
		// breaks at that size or scroll position.
		java.awt.EventQueue.invokeAndWait(() -> mclb.paint(mclb.getGraphics()));
		frame.resize(300, 200);
		frame.validate();
		java.awt.EventQueue.invokeAndWait(() -> mclb.paint(mclb.getGraphics()));
		mclb.setTopRow(25);
		java.awt.EventQueue.invokeAndWait(() -> mclb.paint(mclb.getGraphics()));
	}

	@Test
	void aCalendarSetToAnotherDateShowsItsMonthAndYear() throws Exception {
		Calendar calendar = new Calendar(new java.util.Date(126, 5, 15));
		frame.add("Center", calendar);
		frame.resize(300, 300);
		frame.show();
		frame.validate();
		// The deprecated Date constructor counts years from 1900, so 99 gives the 1999 the spin
		// control must show.
		calendar.setDate(new java.util.Date(99, 0, 31));
		ComboBox months = (ComboBox)calendar.getComponent(0);
		assertEquals("January", months.getSelectedItem());
		assertEquals(1999, ((connect.widgets.SpinControl)calendar.getComponent(1)).getCurrent());
	}

	@Test
	void scrollsAComponentLargerThanItself() throws Exception {
		Canvas big = new Canvas() {
			public Dimension preferredSize() {
				return new Dimension(800, 600);
			}
		};
		ScrollingPanel sp = new ScrollingPanel(big, 200, 100);
		frame.add("Center", sp);
		frame.pack();
		frame.show();
		frame.validate();
		Scrollbar vbar = (Scrollbar)sp.getComponent(1);
		assertTrue(vbar.isVisible());
		assertTrue(sp.getComponent(2).isVisible());

		// a drag of the bar, on the event thread as AWT delivers it
		java.awt.EventQueue.invokeAndWait(() -> {
			vbar.setValue(50);
			// The panel moves its child up by the bar value, so y becomes -50 while the width
			// stays at the preferred 800.
			vbar.postEvent(new Event(vbar, Event.SCROLL_ABSOLUTE, new Integer(50)));
		});

		assertEquals(-50, big.location().y);
		assertEquals(800, big.size().width);
	}
}
