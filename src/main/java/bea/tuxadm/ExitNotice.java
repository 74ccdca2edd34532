/*
 * Modal notice over the main frame that splits its message on "|" into separate lines, with one
 * button. Any action event disposes both the main frame and the notice itself.
 */
package bea.tuxadm;

import java.awt.Event;
import java.awt.Frame;
import java.util.StringTokenizer;

class ExitNotice extends CenteredDialog {
    public ExitNotice(String title, String message, String OKlabel) {
	super( AdminContext.getDefaultContext().getMainFrame(), title, true);
	String buttlab[] = new String[10];
	int index = 0;
	// "a|b" gives two lines; the 10-slot array fits at most nine tokens before the null
	// terminator.
	StringTokenizer parser = new StringTokenizer(message, "|");
	while(parser.hasMoreTokens()){
	    buttlab[index++] = new String(parser.nextToken());
	}
	buttlab[index] = null;
	createWindow(buttlab, OKlabel, null);
    }
    public boolean action (Event evt, Object arg) {
	AdminContext ac = AdminContext.getDefaultContext();
	Frame f = ac.getMainFrame();
	f.dispose();
	dispose();
	return true;
    }
};
