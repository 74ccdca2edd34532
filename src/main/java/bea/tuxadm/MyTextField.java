/*
 * A text field that marks its PanelObj dirty on key presses other than Tab and shows field help in
 * context-sensitive mode. When a search dialog is attached, Enter runs that dialog's search.
 */
package bea.tuxadm;

import java.awt.Event;
import java.awt.TextField;

// extends TextField so you can attach pobj to it

class MyTextField extends TextField {

    static final int TAB_KEY = 9;
    static final int ENTER_KEY = 10;

    private PanelObj pobj;
    private SearchDialog sdlg;

    AdminContext cntx;
    int fieldId;

    public MyTextField (AdminContext cntxin,
               String text,
               int cols,
               int fld) {

    super (text, cols);
    cntx = cntxin;
    fieldId = fld;

    }

    public void setPobj(PanelObj pobj) {
    this.pobj = pobj;
    }

    public PanelObj getPobj() {
    return pobj;
    }

    public void setSdlg(SearchDialog sdlg) {
    this.sdlg = sdlg;
    }

    public boolean handleEvent(Event e) {
    if (e.id == Event.KEY_PRESS )  {
        // Enter passes this check first, so it marks the object dirty even when it then starts a
        // search.
        if ((pobj != null) && (e.key != TAB_KEY))
           pobj.setDirty(true);

        /* search key actions */
        if ((sdlg != null) && (e.key == ENTER_KEY)){
            // Returning true keeps the Enter press from reaching the default handler.
            sdlg.do_search(true);
            return true;
        }

    } else if ((e.id == Event.MOUSE_DOWN ||
                e.id == Event.GOT_FOCUS) &&
               cntx.TuxHelp.getCSHelpMode()) {
        // The field id becomes a decimal topic string, and help mode is reset after one use.
        String str = String.valueOf(fieldId);
        cntx.TuxHelp.showTuxHelp(str);
        cntx.TuxHelp.setCSHelpMode(false);
        return true;
    }
    return super.handleEvent(e);
    }

}
