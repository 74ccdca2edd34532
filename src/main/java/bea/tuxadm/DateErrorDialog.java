/*
 * Frame that shows an error message as both its title and a centred label, with one button below.
 * Pressing the button whose label equals ok_btn, or closing the window, hides and disposes it. The
 * constructor does not show the frame.
 */
package bea.tuxadm;

import java.awt.Button;
import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;

class DateErrorDialog extends Frame {
    private String ok_btn_lab;
    private Label  error_message;

    public DateErrorDialog( LogViewerTool lvt,
			     String errorMessage,
			     String ok_btn) {
	super( errorMessage);
	Container mid = new Panel();
	mid.setLayout( new FlowLayout( FlowLayout.CENTER));
	error_message = new Label( errorMessage);
	mid.add( error_message);
	add( "Center", mid);

	mid = new Panel();
	mid.setLayout( new FlowLayout( FlowLayout.CENTER));
	ok_btn_lab = ok_btn;
	mid.add( new Button( ok_btn_lab));
	add( "South", mid);

	// Uses a fixed 240x120 size instead of pack, so a long message may be cut off.
	resize(240, 120);
    }
    public boolean handleEvent(Event e) {
	if (e.id == e.WINDOW_DESTROY) {
	    hide();
	    dispose();
	    return true;
	} else {
	    return super.handleEvent(e);
        }
    }
    public boolean action(Event evt, Object arg){
	if (evt.target instanceof Button) {
	    // An AWT Button's action argument is its label, so the button is recognised by text.
	    if (arg.equals( ok_btn_lab)) {
		hide();
		dispose();
		return true;
	    } else return( super.action( evt, arg));
	} else return( super.action( evt, arg));
    }
}
