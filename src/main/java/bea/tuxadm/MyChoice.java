package bea.tuxadm;

import java.awt.Choice;
import java.awt.Event;

// extends Choice so you can attach pobj to it
public class MyChoice extends Choice {

    private PanelObj pobj;

    public void setPobj(PanelObj pobj) {
    this.pobj = pobj;
    }

    public PanelObj getPobj() {
    return pobj;
    }

    /**
     * Any selection marks the attached panel dirty. Returning false lets the event still reach the
     * container.
     */
    public boolean action(Event e, Object target) {
    if ((e.target instanceof Choice) && (pobj != null)) {
        pobj.setDirty(true);
    }
    return false;
    }

}
