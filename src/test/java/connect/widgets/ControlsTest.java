package connect.widgets;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.MouseEvent;
import java.util.Vector;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/* The controls as the console and the library use them, in a real window. */
class ControlsTest {

	/* a frame that keeps the action events that reach it */
	static class RecordingFrame extends Frame {
		Vector actions = new Vector();
		public boolean action(Event e, Object arg) {
			actions.addElement(e);
			return true;
		}
	}

	/* a text field that remembers it was asked for the focus */
	static class Stop extends TextField {
		static Stop focused;
		public void requestFocus() {
			focused = this;
			super.requestFocus();
		}
	}

	RecordingFrame frame = new RecordingFrame();

	@AfterEach
	void close() {
		frame.dispose();
	}

	static void click(Component c, int x, int y) {
		long when = System.currentTimeMillis();
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_ENTERED, when, 0, x, y, 0, false));
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, when, 0, x, y, 1, false));
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, when, 0, x, y, 1, false));
	}

	@Test
	void tabMovesThroughTheStopsInTheirOrderSkippingDisabledOnes() {
		KeyPressManagerPanel panel = new KeyPressManagerPanel();
		Stop a = new Stop(), b = new Stop(), c = new Stop();
		panel.add(a); panel.add(b); panel.add(c);
		panel.setTabStop(a); panel.setTabStop(b); panel.setTabStop(c);
		b.disable();
		frame.add("Center", panel);
		frame.pack();
		frame.show();

		a.postEvent(new Event(a, 0, Event.KEY_PRESS, 0, 0, '\t', 0));
		assertSame(c, Stop.focused);
		c.postEvent(new Event(c, 0, Event.KEY_PRESS, 0, 0, '\t', 0));
		assertSame(a, Stop.focused);
		a.postEvent(new Event(a, 0, Event.KEY_PRESS, 0, 0, '\t', Event.SHIFT_MASK));
		assertSame(c, Stop.focused);
	}

	@Test
	void clickingATabShowsItsPanelAndTellsTheFrame() {
		TabbedPanel tp = new TabbedPanel();
		Panel first = new Panel(), second = new Panel();
		tp.addTabPanel("Machines", true, first);
		tp.addTabPanel("Groups", true, second);
		frame.add("Center", tp);
		frame.resize(300, 200);
		frame.show();
		frame.validate();
		assertSame(tp, first.getParent());

		int x = 2 + tp.getFontMetrics(tp.getFont()).stringWidth("Machines") + 16 + 5;
		click(tp, x, 5);

		assertEquals(1, tp.currentTabIndex());
		assertSame(tp, second.getParent());
		assertNull(first.getParent());
		assertEquals(1, frame.actions.size());
		Event e = (Event)frame.actions.elementAt(0);
		assertSame(tp, e.target);
		assertEquals(new Integer(1), e.arg);
	}

	@Test
	void comboBoxDropsItsListAndReportsTheItemChosenByMouseAndKeys() {
		ComboBox combo = new ComboBox();
		combo.addItem("SITE1");
		combo.addItem("SITE2");
		combo.addItem("SITE3");
		frame.setLayout(null);
		frame.add(combo);
		frame.resize(300, 300);
		frame.show();
		combo.reshape(10, 10, 150, 22);
		ImageListBox list = (ImageListBox)combo.getComponent(0);
		TextFieldEx edit = (TextFieldEx)combo.getComponent(1);

		click(combo.getComponent(2), 5, 5);
		assertTrue(list.isVisible());

		click(list, 10, list.yAdj + list.cellHt + list.cellHt / 2);
		assertEquals("SITE2", edit.getText());
		assertFalse(list.isVisible());
		Event e = (Event)frame.actions.lastElement();
		assertSame(combo, e.target);

		list.postEvent(new Event(list, 0, Event.KEY_ACTION_RELEASE, 0, 0, Event.DOWN, 0));
		assertEquals(2, combo.getSelectedIndex());
		assertEquals("SITE3", edit.getText());
	}
}
