/*
 * Shows the user options in a window with one "General" tab: the documentation URL, sorting of the
 * tree by state or by name, and edit or view mode for the details area. The controls start from
 * the current values held by the AdminContext's help settings and tree, and nothing changes until
 * OK is pressed. OK writes every option back and also sends a SORTNAME or SORTSTATE message to
 * TREE. OK, Cancel and the close box all dispose of the window.
 */
package bea.tuxadm;

import connect.widgets.TabbedPanel;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

public class OptionsDialog extends Frame {

    private Panel		gen_panel;
    private TextField   	docbase;
    private CheckboxGroup	sort;
    private Checkbox		sort_state;
    private Checkbox		sort_name;
    private CheckboxGroup	detarea;
    private Checkbox		detarea_edit;
    private Checkbox		detarea_info;
    private Panel		class_panel[];
    private TabbedPanel		tab_panel;
    private Button 		OKbutton;		
    private Button 		cancelbutton;		
    private AdminContext 	cntx;

    public OptionsDialog(AdminContext cntx, String title) {
        super();
	setTitle(title);
	
	setLayout(new BorderLayout());

	class_panel = new Panel[12];
	this.cntx = cntx;

	int i = 0;
	gen_panel = new Panel();
 	GridBagLayout gbl = new GridBagLayout();
	gen_panel.setLayout(gbl);
	// One constraints object is reused for every cell. setConstraints stores a copy, so changing
	// gridx and gridy afterwards does not move components already placed. All cells fill their
	// area and have an 8-pixel margin.
	GridBagConstraints con = new GridBagConstraints();
	con.fill = GridBagConstraints.BOTH;
	con.insets = new Insets(8,8,8,8);
	// Rows are counted from i, which is 0: the URL on row 0, the sort choice on row 1, the details
	// mode on row 2.
	con.gridy = i;
	con.gridx = 0;
	Label lab = new Label("Documentation URL:");
	gbl.setConstraints(lab, con);
	gen_panel.add(lab);
	con.gridx = 1;
	docbase = new TextField(cntx.TuxHelp.getTuxHelpBase());
	gbl.setConstraints(docbase, con);
	gen_panel.add(docbase);
	
	sort = new CheckboxGroup();

        con.gridy = i + 1;
	con.gridx = 0;
	sort_state = new Checkbox("Sort by state", sort, false);
	gbl.setConstraints(sort_state, con);
	gen_panel.add(sort_state);
	con.gridx = 1;
	sort_name = new Checkbox("Sort by name", sort, true);
	gbl.setConstraints(sort_name, con);
	gen_panel.add(sort_name);

        TreeDriver tree = cntx.getTree();
        // The checkbox defaults set above are overridden here by the tree's current setting; true
        // means sort by name.
        if (tree.getSortValue()) {
            sort.setCurrent(sort_name);
        } else {
            sort.setCurrent(sort_state);
        }

        detarea = new CheckboxGroup();

	con.gridy = i + 2;
	con.gridx = 0;
	detarea_edit = new Checkbox("Edit mode", detarea, false);
	gbl.setConstraints(detarea_edit, con);
	gen_panel.add(detarea_edit);

	con.gridx = 1;
	detarea_info = new Checkbox("View mode", detarea, true);
	gbl.setConstraints(detarea_info, con);
	gen_panel.add(detarea_info);

        // true means view mode.
        if (tree.getViewDetailsValue()) {
            detarea.setCurrent(detarea_info);
        } else {
            detarea.setCurrent(detarea_edit);
        }

	tab_panel = new TabbedPanel();
	tab_panel.addTabPanel("General", true, gen_panel);
	add("Center", tab_panel);

	Container con2 = new Panel();
	OKbutton = new Button ("   OK   ");
	con2.add(OKbutton);

	cancelbutton = new Button ("Cancel");
	con2.add(cancelbutton);

	add("South", con2);

	addNotify();
	resize(500,300);
	show();
    }

    /**
     * Only the OK and Cancel buttons are handled; any other event returns false so it is not
     * marked as handled.
     */
    public boolean action(Event evt, Object what) {
	if (evt.target instanceof Button) {
	    if (evt.target.equals (OKbutton)) {
		TreeDriver tree = cntx.getTree();

		if (sort.getCurrent() == sort_name) {
		    tree.setSortValue(true);
    	            cntx.getSocketManager().sendMessage("TOOLBAR", "TREE", 
						    "SORTNAME");

		} else {
		    tree.setSortValue(false);
    	            cntx.getSocketManager().sendMessage("TOOLBAR", "TREE", 
						    "SORTSTATE");
		}
		
		if (detarea.getCurrent() == detarea_info) {
		    tree.setViewDetailsValue(true);
		} else {
		    tree.setViewDetailsValue(false);
		}

                String url = docbase.getText();
                cntx.TuxHelp.setTuxHelpBase(url);

		hide();
		dispose();
		return true;

	    } else if (evt.target.equals (cancelbutton)) {
		hide();
		dispose();
		return true;

	    } else {
		return false;
	    }
	}
	return false;
    }

    public boolean handleEvent(Event evt) {
	if (evt.id == Event.WINDOW_DESTROY && evt.target == this) {
	    hide();
	    dispose();
	    return true;
	}
	return super.handleEvent(evt);
    }

}
