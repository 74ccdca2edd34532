/*
 * A reusable message box: print sets the label text, resizes the dialog to fit with pack and shows
 * it. OK or the close box only hides it, so the next print can show it again.
 */
package bea.tuxadm;

import java.awt.Button;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

/* This creates a dialog box that contains a text label
 * and an 'OK' button.
 */ 
public class Notice extends CenteredDialog {

    Label label;

    Notice(Frame frame) {
        super(frame, "Notice", false);

        Container con = new Panel();
        label = new Label();
        add("Center", label);

        OKbutton = new Button ("OK");
        con.add(OKbutton);

        add("South", con);
    }

    /**
     * Every action event hides the box, whichever component sent it.
     */
    public boolean action(Event evnt, Object obj) {
        hide();
        return(true);
    }

    public boolean handleEvent(Event event) {
        if (event.id == Event.WINDOW_DESTROY && event.target == this) {
            hide();
            return(true);
        }
        return(super.handleEvent(event));
    }

    public void print(String text) {
	label.setText(text);
	pack();
        show();
    }
}
