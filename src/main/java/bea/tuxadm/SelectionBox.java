/*
 * A multi-select list that lets the user choose which objects of the StatisticsTool's current tab
 * are charted. setList fills the list with names and preselects those already chosen in the tool's
 * selHash slot for currentQuery. handleEvent writes the chosen items back into that same table on
 * OK or Apply and asks the tool to redraw. In both names and keys, '|' is replaced by a space.
 */
package bea.tuxadm;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.List;
import java.awt.Panel;
import java.util.Hashtable;

class SelectionBox extends Frame {

    private Button ok_button;

    private Button apply_button;

    private Button cancel_button;

    /**
     * After setList, this is the same Hashtable object as statTool.selHash[currentQuery], so edits
     * made here change the tool's table directly. setList must run before OK or Apply, because
     * this field starts out null.
     */
    private Hashtable listHash;

    private List selectList;

    private StatisticsTool statTool;

    public SelectionBox(StatisticsTool statTool) {
        super(StatisticsTool.selectObjectsLabel);

        this.statTool = statTool;

        setLayout(new BorderLayout());

        Container cc = new Panel();

        cc.setLayout(new BorderLayout());

        add("Center", cc);

        // Shows 20 visible rows and allows more than one selection.
        selectList = new List(20, true);

        cc.add("Center", selectList);

        Container south = new Panel();

        south.setLayout(new FlowLayout());

        add("South", south);

        ok_button = new Button(StatisticsTool.okLabel);

        south.add(ok_button);

        apply_button = new Button(StatisticsTool.applyLabel);

        south.add(apply_button);

        cancel_button = new Button(StatisticsTool.cancelLabel);

        south.add(cancel_button);

        reshape(0, 0, 200, 140);

        layout();
    }

    void setList(String[] names) {
        Debug.println("Setting selection box list elements :" + names.length);
        
        listHash = statTool.selHash[statTool.currentQuery];
        
        Hashtable newHash = new Hashtable(50);
        
        selectList.clear();
        
        for (int n = 0; n < names.length; n++) {
            Debug.println("Adding selection box item:" + names[n]);
            
            selectList.addItem(names[n].replace('|', ' '));
            
            // Lookups use the form with spaces, so "srv|1" is shown and stored as "srv 1". Earlier
            // selections whose names are no longer listed do not reach newHash, so they are
            // dropped.
            if (listHash != null && listHash.get(names[n].replace('|', ' ')) != null) {
                Debug.println("Selecting item:" + names[n]);
                
                selectList.select(n);

                newHash.put(names[n].replace('|', ' '), new Integer(1));
            }
        }
        
        statTool.selHash[statTool.currentQuery] = newHash;
        listHash = newHash;
    }

    public boolean handleEvent(Event evt) {
        // OK and Apply store the selection and redraw the chart;
        // OK, Cancel and closing the window hide the box.
        if ((evt.id == Event.ACTION_EVENT) && ((evt.target == ok_button)
                || (evt.target == apply_button))) {
            String[] selectedVector = selectList.getSelectedItems();
                
            // The table is cleared and refilled in place, which keeps it the same object as the
            // tool's slot. The Integer values only mark that a key is present.
            listHash.clear();
                
            for (int n = 0; n < selectedVector.length; n++) {
                listHash.put(selectedVector[n], new Integer(1));
                
                Debug.println("Putting new selection: " + selectedVector[n]);
            }
            
            // Both OK and Apply redraw the chart, but only OK also hides the box.
            statTool.setChartFromHash();
            
            if (evt.target == ok_button) {
                hide();
            }

            return true;
        } else if ((evt.id == Event.ACTION_EVENT)
                && (evt.target == cancel_button)) {
            hide();

            return true;
        } else if (evt.id == Event.WINDOW_DESTROY) {
            hide();

            return true;
        } else
            return super.handleEvent(evt);
    }
}
