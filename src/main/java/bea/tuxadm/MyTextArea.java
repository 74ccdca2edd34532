/*
 * A text area that marks its attached PanelObj dirty on any key press except Tab. In
 * context-sensitive help mode, a mouse-down or focus event shows the help topic for its field id
 * instead.
 */
package bea.tuxadm;

import java.awt.Event;
import java.awt.TextArea;

// extends TextArea so you can attach pobj to it

public class MyTextArea extends TextArea {

    static final int TAB_KEY = 9;

    private PanelObj pobj;

    AdminContext cntx;
    int fieldId;

    public MyTextArea (AdminContext cntxin,
               String text,
               int rows,
               int cols,
               int fld) {

    super (text, rows, cols);
    cntx = cntxin;
    fieldId = fld;

    }

    public void setPobj(PanelObj pobj) {
    this.pobj = pobj;
    }

    public PanelObj getPobj() {
    return pobj;
    }

    public boolean handleEvent(Event e) {
    if (e.id == Event.KEY_PRESS && (e.key != TAB_KEY)) {
        if (pobj != null) {
        pobj.setDirty(true);
        }
    } else if ((e.id == Event.MOUSE_DOWN ||
            e.id == Event.GOT_FOCUS) &&
           cntx.TuxHelp.getCSHelpMode()) {
        // The topic key is the field id in decimal, so field 42 opens topic "42". Help mode is
        // then switched off and the event consumed, so one click shows one topic.
        String str = String.valueOf(fieldId);
        cntx.TuxHelp.showTuxHelp(str);
        cntx.TuxHelp.setCSHelpMode(false);
        return true;
    }
    return super.handleEvent(e);
    }
}
