package connect.widgets;

import static org.junit.jupiter.api.Assertions.*;

import connect.widgetspro.DateTextField;
import connect.widgetspro.FloatingTextField;
import java.awt.Component;
import java.awt.Event;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Panel;
import java.awt.Robot;
import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Vector;
import javax.tools.ToolProvider;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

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

	/* press the keys together and release them, as a user does, then let AWT deliver them */
	static void keys(int... keys) throws Exception {
		Robot robot = new Robot();
		for (int i = 0; i < keys.length; i++)
			robot.keyPress(keys[i]);
		for (int i = keys.length - 1; i >= 0; i--)
			robot.keyRelease(keys[i]);
		robot.waitForIdle();
	}

	/* give a field the focus and type a text into it */
	static void type(Component c, String text) throws Exception {
		c.requestFocus();
		for (int i = 0; i < 100 && ! c.isFocusOwner(); i++)
			Thread.sleep(20);
		for (char ch : text.toCharArray())
			keys(KeyEvent.getExtendedKeyCodeForChar(ch));
	}

	static Component focused() {
		return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
	}

	@Test
	void tabMovesThroughTheStopsInTheirOrderSkippingDisabledOnes() throws Exception {
		KeyPressManagerPanel panel = new KeyPressManagerPanel();
		TextField a = new TextField(5), b = new TextField(5), c = new TextField(5), d = new TextField(5);
		panel.add(a); panel.add(b); panel.add(c); panel.add(d);
		panel.setTabStop(a); panel.setTabStop(d); panel.setTabStop(c); panel.setTabStop(b);
		c.disable();
		frame.add("Center", panel);
		frame.pack();
		frame.show();

		type(a, "");
		keys(KeyEvent.VK_TAB);
		assertSame(d, focused());
		keys(KeyEvent.VK_TAB);
		assertSame(b, focused());
		keys(KeyEvent.VK_SHIFT, KeyEvent.VK_TAB);
		assertSame(d, focused());
		assertEquals("", a.getText() + b.getText() + d.getText());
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

		for (int i = 0; i < 2; i++)
			list.postEvent(new Event(list, 0, Event.KEY_ACTION_RELEASE, 0, 0, Event.DOWN, 0));
		assertEquals(2, combo.getSelectedIndex());
		assertEquals("SITE3", edit.getText());
	}

	@Test
	void theReadmeExampleCompilesAgainstTheLibrary(@TempDir Path dir) throws Exception {
		String readme = new String(Files.readAllBytes(Paths.get("README.md")));
		String library = readme.substring(readme.indexOf("## The control library"));
		int start = library.indexOf("```java") + 7;
		Path source = dir.resolve("Servers.java");
		Files.write(source, library.substring(start, library.indexOf("```", start)).getBytes());
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn",
			"-cp", System.getProperty("java.class.path"), "-d", dir.toString(), source.toString()));
	}

	@Test
	void maskedAndFilteredFieldsShowOnlyWhatTheyTakeFromTheKeys() throws Exception {
		DateTextField date = new DateTextField();
		FloatingTextField amount = new FloatingTextField(6, 2);
		SpinControl spin = new SpinControl(0, 500, 5, true);
		frame.setLayout(null);
		frame.add(date); frame.add(amount); frame.add(spin);
		frame.resize(400, 200);
		frame.show();
		date.reshape(10, 40, 100, 25);
		amount.reshape(120, 40, 100, 25);
		spin.reshape(230, 40, 80, 25);

		type(date, "123199a");
		assertEquals("12/31/99", date.getText());
		assertEquals(new java.util.Date(99, 11, 31), date.getDate());
		type(amount, "12a3");
		assertEquals("   1.23", amount.getText());
		TextField spinField = (TextField)spin.getComponent(0);
		type(spinField, "");
		spinField.selectAll();
		type(spinField, "4a2");
		assertEquals("42", spinField.getText());
		assertEquals(42, spin.getCurrent());
	}
}
