/*
 * Checks the widget library in a real AWT frame. Controls sit in a RecordingFrame, which stores
 * each action event that reaches it. They are driven by synthetic mouse events, by a Robot typing
 * into the focused component, or by AWT 1.0 events posted on the event thread. Typing needs a
 * shown window and settled focus, so type waits for focus and keys waits for the queue to go idle
 * before a field is read. Each test gets a fresh frame, disposed after it, and one test compiles
 * the README's library example against the test class path.
 */
package connect.widgets;

import static org.junit.jupiter.api.Assertions.*;

import connect.widgetspro.DateTextField;
import connect.widgetspro.FloatingTextField;
import connect.widgetspro.FormattedTextField;
import connect.widgetspro.GroupBoxPanel;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Event;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Panel;
import java.awt.Robot;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Vector;
import javax.tools.ToolProvider;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/* The controls as the console and the library use them, in a real window. */
class ControlsTest {

	/* a frame that keeps the action events that reach it */
	static class RecordingFrame extends Frame {
		/**
		 * Holds the Event objects in arrival order; returning true from action stops each event
		 * here.
		 */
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
		// Entering before pressing lets controls that track the pointer treat the press as inside;
		// dispatchEvent runs synchronously, so the effect is visible when click returns.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_ENTERED, when, 0, x, y, 0, false));
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED, when, 0, x, y, 1, false));
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_RELEASED, when, 0, x, y, 1, false));
	}

	/* press the keys together and release them, as a user does, then let AWT deliver them */
	static void keys(int... keys) throws Exception {
		Robot robot = new Robot();
		// Keys are pressed in order and released in reverse, so VK_SHIFT, VK_TAB gives shift-tab.
		for (int i = 0; i < keys.length; i++)
			robot.keyPress(keys[i]);
		for (int i = keys.length - 1; i >= 0; i--)
			robot.keyRelease(keys[i]);
		// Lets the event queue deliver the keys before the caller reads any state.
		robot.waitForIdle();
	}

	/* give a field the focus and type a text into it */
	static void type(Component c, String text) throws Exception {
		c.requestFocus();
		// Polls up to 100 times at 20 ms, about two seconds, and types anyway if focus never
		// arrives.
		for (int i = 0; i < 100 && ! c.isFocusOwner(); i++)
			Thread.sleep(20);
		// Each character is sent as its unshifted key, so letters reach the field in lower case.
		for (char ch : text.toCharArray())
			keys(KeyEvent.getExtendedKeyCodeForChar(ch));
	}

	static Component focused() {
		return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
	}

	/* show the controls side by side in the frame, each 100 by 25 pixels */
	void showInARow(Component... controls) {
		frame.setLayout(null);
		for (Component c : controls)
			frame.add(c);
		// Each control gets 110 pixels of width plus a 20-pixel margin; with a null layout, each
		// control keeps the bounds given by reshape.
		frame.resize(110 * controls.length + 20, 200);
		frame.show();
		for (int i = 0; i < controls.length; i++)
			controls[i].reshape(10 + 110 * i, 40, 100, 25);
	}

	@Test
	void tabMovesThroughTheStopsInTheirOrderSkippingDisabledOnes() throws Exception {
		KeyPressManagerPanel panel = new KeyPressManagerPanel();
		TextField a = new TextField(5), b = new TextField(5), c = new TextField(5), d = new TextField(5);
		panel.add(a); panel.add(b); panel.add(c); panel.add(d);
		// Stops are registered as a, d, c, b, not in container order. With c disabled, Tab from a
		// reaches d, then skips c to b, and shift-Tab returns to d.
		panel.setTabStop(a); panel.setTabStop(d); panel.setTabStop(c); panel.setTabStop(b);
		c.disable();
		frame.add("Center", panel);
		frame.pack();
		frame.show();

		// Typing nothing only gives a the focus.
		type(a, "");
		keys(KeyEvent.VK_TAB);
		assertSame(d, focused());
		keys(KeyEvent.VK_TAB);
		assertSame(b, focused());
		keys(KeyEvent.VK_SHIFT, KeyEvent.VK_TAB);
		assertSame(d, focused());
		// The Tab keys must leave no text behind in the fields.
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

		// The offset assumes the strip starts 2 pixels in and pads each label by 16, then goes 5
		// pixels into the second tab.
		int x = 2 + tp.getFontMetrics(tp.getFont()).stringWidth("Machines") + 16 + 5;
		click(tp, x, 5);

		assertEquals(1, tp.currentTabIndex());
		assertSame(tp, second.getParent());
		assertNull(first.getParent());
		// Exactly one action reaches the frame, with the panel as its target and the new index as
		// its arg.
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
		// The combo's children are the list, the edit field, and at index 2 the drop button.
		ImageListBox list = (ImageListBox)combo.getComponent(0);
		TextFieldEx edit = (TextFieldEx)combo.getComponent(1);

		click(combo.getComponent(2), 5, 5);
		assertTrue(list.isVisible());

		// The y value skips the list's top offset and one cell, landing mid-way down the second
		// cell, SITE2.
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
		// The first java fence after the library heading is taken, with 7 skipping the fence
		// marker. The text up to the closing fence becomes Servers.java, so a public class in it
		// must be named Servers.
		String library = readme.substring(readme.indexOf("## The control library"));
		int start = library.indexOf("```java") + 7;
		Path source = dir.resolve("Servers.java");
		Files.write(source, library.substring(start, library.indexOf("```", start)).getBytes());
		// The compiler returns 0 on success, and the test class path supplies the library.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-nowarn",
			"-cp", System.getProperty("java.class.path"), "-d", dir.toString(), source.toString()));
	}

	@Test
	void maskedAndFilteredFieldsShowOnlyWhatTheyTakeFromTheKeys() throws Exception {
		DateTextField date = new DateTextField();
		FloatingTextField amount = new FloatingTextField(6, 2);
		SpinControl spin = new SpinControl(0, 500, 5, true);
		showInARow(date, amount, spin);

		// The mask drops the trailing a; Date(99, 11, 31) is 31 December 1999 in the deprecated
		// constructor's year-minus-1900, zero-based-month form.
		type(date, "123199a");
		assertEquals("12/31/99", date.getText());
		assertEquals(new java.util.Date(99, 11, 31), date.getDate());
		// With 2 decimals the digits enter from the right, 1 then 12 then 1.23, right-aligned; the
		// letter is ignored.
		type(amount, "12a3");
		assertEquals("   1.23", amount.getText());
		TextField spinField = (TextField)spin.getComponent(0);
		type(spinField, "");
		// Selecting all makes the typed text replace the spinner's starting value, and the letter
		// is dropped.
		spinField.selectAll();
		type(spinField, "4a2");
		assertEquals("42", spinField.getText());
		assertEquals(42, spin.getCurrent());
	}

	/* a key as AWT 1.0 delivers it to a field, on the event thread */
	static void press(Component c, int key) throws Exception {
		// invokeAndWait returns after the handler has run, so no idle wait is needed afterwards.
		EventQueue.invokeAndWait(() -> c.postEvent(new Event(c, 0, Event.KEY_PRESS, 0, 0, key, 0)));
	}

	@Test
	void dateFieldsCheckTheirBoundsInTheirOwnLayoutAndCentury() throws Exception {
		DateTextField dayFirst = new DateTextField();
		dayFirst.setDateFormat(DateTextField.DD_MM_YY);
		// The minimum is written, and read, in the field's day-first layout.
		dayFirst.setMin("15/03/99");
		DateTextField y2k = new DateTextField(), late = new DateTextField();
		// Date(100, 0, 1) is 1 January 2000; since 06/30/00 is accepted, the two-digit year 00 is
		// taken as 2000.
		y2k.setMin(new Date(100, 0, 1));
		// With a maximum of 30 June 2000, month 07 would pass it, so only the 0 is kept and the
		// rest of the mask stays blank.
		late.setMax(new Date(100, 5, 30));
		showInARow(dayFirst, y2k, late);

		type(dayFirst, "200399");
		assertEquals("20/03/99", dayFirst.getText());
		type(y2k, "063000");
		assertEquals("06/30/00", y2k.getText());
		type(late, "07");
		assertEquals("0 /  /  ", late.getText());

		// only the separator selected: the digit goes just after it
		y2k.select(2, 3);
		// With only the separator selected, 1 lands on the first digit of the day, turning 30 into
		// 10.
		press(y2k, '1');
		assertEquals("06/10/00", y2k.getText());
	}

	@Test
	void floatingFieldsPadTheFirstDigitAndBackUpEveryDecimal() throws Exception {
		// Given only a width, the field shows two decimals, as the .05 result shows.
		FloatingTextField cents = new FloatingTextField(7);
		FloatingTextField grams = new FloatingTextField(6, 3);
		showInARow(cents, grams);

		type(cents, "5");
		assertEquals("       .05", cents.getText());
		// Backspace shifts the digits right and drops the last one: .05 becomes .00, and 1.234
		// becomes .123 and then .012.
		keys(KeyEvent.VK_BACK_SPACE);
		assertEquals("       .00", cents.getText());
		type(grams, "1234");
		assertEquals("  1.234", grams.getText());
		keys(KeyEvent.VK_BACK_SPACE);
		assertEquals("   .123", grams.getText());
		keys(KeyEvent.VK_BACK_SPACE);
		assertEquals("   .012", grams.getText());
	}

	@Test
	void formattedFieldsTakeTextWithoutAMaskAndForgetWhatIsDeleted() throws Exception {
		FormattedTextField plain = new FormattedTextField(3);
		// Without a mask, setText keeps all five characters even though the width given is 3.
		plain.setText("SITE1");
		assertEquals("SITE1", plain.getText());

		FormattedTextField code = new FormattedTextField("AA-999");
		FormattedTextField filled = new FormattedTextField("99)");
		showInARow(code, filled);

		type(code, "ab123");
		// The hidden text includes the mask's literal dash, and the lower-case letters come back
		// in upper case.
		assertEquals("AB-123", code.getHiddenText());
		code.selectAll();
		keys(KeyEvent.VK_BACK_SPACE);
		// Deleting everything blanks the entry places but keeps the dash.
		assertEquals("  -   ", code.getHiddenText());

		filled.setText("12)");
		filled.select(0, 1);
		// DELETE on the first digit moves the next digit left and leaves a space before the
		// literal.
		press(filled, Event.DELETE);
		assertEquals("2 )", filled.getText());
	}

	@Test
	void buttonsStopRepeatingOutsideAndToggleToTheirAlternateImages() throws Exception {
		SpinControl spin = new SpinControl(0, 500, 5, true);
		// The 10-pixel image gives a 19-pixel minimum size and the 30-pixel alternate gives 39, so
		// the size shows which image is current after the toggle.
		ImagedButton toggle = new ImagedButton("", 0, true, new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB), null, ImagedButton.LEFT);
		toggle.setAlternateImage(new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB));
		toggle.setToggleMode(true);
		showInARow(spin, toggle);

		// press the up arrow, leave it and let go outside: no repeat follows
		Component up = spin.getComponent(1);
		// The pointer leaves before release, at x 60, so any repeat must stop; 800 ms later the
		// value is still one step of 5 from 0.
		long when = System.currentTimeMillis();
		up.dispatchEvent(new MouseEvent(up, MouseEvent.MOUSE_ENTERED, when, 0, 5, 5, 0, false));
		up.dispatchEvent(new MouseEvent(up, MouseEvent.MOUSE_PRESSED, when, 0, 5, 5, 1, false));
		up.dispatchEvent(new MouseEvent(up, MouseEvent.MOUSE_EXITED, when, 0, 60, 5, 0, false));
		up.dispatchEvent(new MouseEvent(up, MouseEvent.MOUSE_RELEASED, when, 0, 60, 5, 1, false));
		Thread.sleep(800);
		assertEquals(5, spin.getCurrent());

		assertEquals(new Dimension(19, 19), toggle.minimumSize());
		click(toggle, 5, 5);
		assertEquals(new Dimension(39, 39), toggle.minimumSize());
	}

	@Test
	void menusAndListsShowWhatTheyHold() throws Exception {
		// The menu shows in its own frame, pmf, which this test disposes itself.
		PopupMenu menu = new PopupMenu(frame, frame, "Server", 1);
		menu.addItem("Boot", 1, true);
		ListSpinControl days = new ListSpinControl(new String[] { "Mon", "Wednesday" });
		GroupBoxPanel box = new GroupBoxPanel("WWWWWWWWWW");
		frame.add("North", days);
		frame.add("Center", box);
		frame.resize(300, 200);
		frame.show();
		frame.validate();

		menu.show();
		assertTrue(menu.pmf.isShowing());
		menu.pmf.dispose();

		// The spinner must be wide enough for its longest entry plus at least 40 pixels.
		assertTrue(days.minimumSize().width >= days.getFontMetrics(days.getFont()).stringWidth("Wednesday") + 40);

		// a shorter label leaves nothing of the longer one behind
		new Robot().waitForIdle();
		box.setText("I");
		Thread.sleep(300);
		new Robot().waitForIdle();
		Rectangle r = box.getBounds();
		java.awt.Point at = box.getLocationOnScreen();
		BufferedImage shot = new Robot().createScreenCapture(new Rectangle(at.x + 30, at.y, r.width / 2, 12));
		for (int x = 0; x < shot.getWidth(); x++)
			for (int y = 0; y < shot.getHeight(); y++)
				assertNotEquals(Color.black.getRGB(), shot.getRGB(x, y), "old label at " + x + "," + y);
	}
}
