package bea.tuxadm;

import connect.widgets.KeyPressManagerPanel;

import java.awt.Button;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;

/*
 * Creates a dialog that is centered on the screen.
 * The parent frame is disabled while the dialog is shown
 * and enabled again when it is hidden.
 *
 */

public class CenteredDialog extends Frame {
  protected Button cancelButton, OKbutton;
  private   Frame  parent;

  public CenteredDialog(Frame parent, String title, boolean modal) {
	  super(title);
	  this.parent = parent;
  }

  /*
   * Center the dialog on the screen first and then show it
   */
  public void show() {

	Dimension d = getToolkit().getScreenSize();

    // Centre frame in the screen
    Dimension s = this.preferredSize();
    // Uses the preferred size, which is why createWindow packs first; e.g. a 200x100 window on a
    // 1024x768 screen lands at (412, 334).
    this.move(d.width / 2 - s.width / 2, d.height / 2 - s.height / 2);

    super.show();
    AdminContext.getDefaultContext().requestFocus(OKbutton);
    // The parent stays disabled until hide() enables it again.
    parent.disable();
  }

  /*
   * Reverse the disabled parent
   */
  public synchronized void hide() {
    super.hide();
    // Pairs with the requestFocus call in show().
    AdminContext.getDefaultContext().releaseFocus(OKbutton);
    parent.enable();
  }

  public boolean handleEvent(Event event) {
    if (event.id == Event.WINDOW_DESTROY) {
      if (event.target == this) {
        hide();      // Windows hiding has to be explicitly declared
        return true;
      }
    }

    return super.handleEvent(event);
  }

  void createWindow(String lines[], String OKlabel, String Cancellabel){
    String s;
    Container c = new Panel();

    c.setLayout(new GridLayout(0, 1));
    // The array must hold a null or "END" entry; the first one ends the message lines.
    for (int j=0; lines[j] != null; j++) {
      if (lines[j].equals("END")) break;
      s = new String(lines[j]);
      c.add(new Label(s));
    }

    add("Center", c);

    KeyPressManagerPanel tp = new KeyPressManagerPanel();
    OKbutton = new Button(OKlabel);
    tp.add(OKbutton);
    tp.setTabStop(OKbutton);

    // A null label gives a window with only the OK button.
    if (Cancellabel != null) {
		cancelButton = new Button(Cancellabel);

		tp.add(cancelButton);
		tp.setTabStop(cancelButton);
	}

    add("South", tp);
    pack();
    show();
  }
}
