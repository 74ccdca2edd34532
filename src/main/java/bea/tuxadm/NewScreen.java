/*
 * Builds and runs a window for entering a new object. The constructor reads an array of key=value
 * strings, ending at "DONE", into shared fields, and each "f" or "end" entry turns the values
 * gathered so far into an input or a label on a GridBag panel. Each input is recorded as a
 * PanelObj in pobj, and the display-to-value pairs of drop-down lists go into choiceTbl. When
 * Create is pressed, create() reads those records back and sends one message listing every
 * filled-in attribute. Every window is kept in the static allNewScreens list at its ident, so
 * dismiss and reshow can find it by number.
 */
package bea.tuxadm;

import connect.widgets.KeyPressManagerPanel;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

public class NewScreen extends Frame {

    static String str_Create = "Create";
    static String str_Cancel = "Cancel";
    Button cancelButt;
    /**
     * Maps a drop-down's displayed item to the value sent for it. One table serves every drop-down
     * on the window, so the same displayed text in two lists keeps only the later mapping.
     */
    Hashtable choiceTbl = new Hashtable();
    /**
     * These hold the values of the most recent entries and are not cleared between fields, so a
     * field that omits a key reuses the previous field's value for it.
     */
    String tmpstr, cmd, name, label, clsname;
    String r, c, f, v;
    Integer row, col, leng;
    boolean bcmd;
    KeyPressManagerPanel screen;
    int ll;
    private int objcnt;
    /**
     * Input records in creation order; getObjCnt is the number in use, and 20 is the most one
     * window can hold.
     */
    PanelObj pobj[] = new PanelObj[20];
    AppletSocketManager nsock;
    AdminContext cntx;

    int ident;
    /**
     * Indexed by ident. A dismissed window leaves a null slot instead of being removed, so later
     * idents keep matching their indexes.
     */
    static Vector allNewScreens = new Vector(10);
    static int maxIdent = 0;

    /**
     * Closes the window registered under ident and clears its slot, so a second call for the same
     * ident finds null and returns at once.
     */
    public static void
    dismiss(int ident) {
        NewScreen tmp;
        tmp = (NewScreen)allNewScreens.elementAt(ident);
        if (tmp == null)
            return;
        tmp.hide();
        allNewScreens.setElementAt(null, ident);
        tmp.dispose();
    }

    /**
     * Shows the registered window again; does nothing once it has been dismissed.
     */
    public static void
    reshow(int ident) {
        NewScreen tmp;
        tmp = (NewScreen)allNewScreens.elementAt(ident);
        if (tmp != null)
            tmp.show();
    }

    public int getObjCnt() {
        return objcnt;
    }

    public void setObjCnt(int cnt) {
        objcnt = cnt;
    }

    /**
     * Creates one input from the format f, whose first ':'-separated token picks the kind: TF or
     * PW give a text field (PW masks with '*'), TA a 6 by 32 text area, CHOICE a drop-down; any
     * other token adds nothing. The component goes into grid column c and row r, anchored west,
     * and is recorded in pobj under name.
     */
    public void buildNewEdit(String name, String value,
                             int r, int c, int i, String ch, String f) {
        StringTokenizer fields;
        String mapped, token;

        fields = new StringTokenizer(f, ":");
        token  = new String(fields.nextToken());

        /* Based on our token, create the appropriate component */
        Component comp = null;
        boolean valid = false;

        /* TEXTFIELD */
        if (token.equals("TF") || token.equals("PW")) {
            TextField tf;

            if (fields.hasMoreTokens()) {
                // Example: "TF:40" gives width 25, "TF:10" gives 10, and plain "TF" also gives 25;
                // a non-numeric width throws NumberFormatException.
                ll = Integer.parseInt(new String(fields.nextToken()));
                if (ll > 25)
                    ll = 25;
                tf = new MyTextField(cntx, value, ll, i);
            } else {
                tf = new MyTextField(cntx, value, 25, i);
            }
            if (token.equals("PW"))
                tf.setEchoCharacter('*');
            comp = tf;
            valid = true;

            /* TEXTAREA */
        } else if (token.equals("TA")) {
            StringTokenizer h;

            /* put each comma separated entry on its own line for readability */
            h = new StringTokenizer(value, ",");
            // Example: "a,b,c" becomes "a,\nb,\nc"; PanelObj.getText turns the newlines back into
            // spaces when the value is read.
            StringBuffer sb = new StringBuffer(value.length());
            while (h.hasMoreTokens()) {
                String str = h.nextToken();
                sb.append(str);
                if (h.hasMoreTokens())
                    sb.append(",\n");
            }
            
            comp = new MyTextArea(cntx, sb.toString(), 6, 32, i);
            valid = true;

            /* CHOICES */
        } else if (token.equals("CHOICE")) {
            MyChoice choice;
            StringTokenizer tkn;
            StringTokenizer tkn2;
            String item;
            int num;

            choice = new MyChoice();

            num = -1;
            // i is reused here as the item counter, so the value passed in is not used for
            // drop-downs.
            i = 0;
            if (fields.hasMoreTokens()) {
                // ch holds the values behind the items, in the same order, split on '|', and must
                // be tokenized before ch is reused for the item list. An item beyond the last
                // value maps to the empty string. Example: f "CHOICE:Yes|No", ch "Y|N", value "N"
                // stores Yes->Y and No->N and selects "No".
                tkn2 = new StringTokenizer(ch, "|");
                ch = new String(fields.nextToken());
                tkn = new StringTokenizer(ch, "|");

                while (tkn.hasMoreTokens()) {
                    item = tkn.nextToken();
                    choice.addItem(item);

                    /* Map the displayed item to its underlying value */
                    if (tkn2.hasMoreTokens()) {
                        mapped = new String(tkn2.nextToken());
                    } else {
                        mapped = "";
                    }

                    if (value.equals(mapped))
                        num = i;
                    choiceTbl.put(item, mapped);
                    i++;
                }
            }
            // If no item's value matches, the list keeps its default selection and only a debug
            // line is written.
            if (num != -1) {
                choice.select(num);
            } else {
                Debug.println("COULD NOT MAP CHOICE " + value);
            }
            comp = choice;
            valid = true;
        }

        if (valid == true) {
            int tmpobjcnt = getObjCnt();
            // Every input is recorded with key 1.
            pobj[tmpobjcnt] = new PanelObj(name, r, c, 1, token, comp);
            tmpobjcnt++;
            setObjCnt(tmpobjcnt);
            
            nconstrain(screen, comp, c, r, 1, 1, GridBagConstraints.WEST);
        }
    }

    /**
     * Places a text label at column c, row r, anchored to the east side of its cell.
     */
    public void buildNewLabel(String label, int r, int c) {
        Component comp;

        comp = new Label(label);

        nconstrain(screen, comp, c, r, 1, 1, GridBagConstraints.EAST);
    }

    /**
     * Each entry of flds is "key=value", and the loop stops at the first "DONE" entry, which must
     * be present. "f" builds an input when the current command is BuildNewEdit and "end" builds a
     * label when it is BuildNewLabel, so those entries must come after the name, r, c, v, i and ch
     * values they use.
     */
    public NewScreen(String flds[], AdminContext ctx) {
        super("Create New Object");
        
        setLayout(new BorderLayout());

        int i = 0;
        StringTokenizer tkn;
        Component  focus = null;
        String h;
        int type = 0;
        String ch = "";

        // Only this constructor adds to the list and maxIdent only grows, so ident equals the
        // list's size here and the insert appends.
        ident = maxIdent++;
        allNewScreens.insertElementAt(this, ident);

        cntx = ctx;
        nsock = cntx.getSocketManager();
        
        Button B1 = new Button(str_Create);
        cancelButt = new Button(str_Cancel);
        Container con = new Panel();
        con.add(B1);
        con.add(cancelButt);

        /* dialog panel */
        screen = new KeyPressManagerPanel();
        screen.setLayout(new GridBagLayout());
        Panel p = new Panel();
        p.setBackground(Color.lightGray);
        p.add(screen);

        i = 0;
        while (!(flds[i].equals("DONE"))) {
            // Only the text up to the next '=' is the value, so "v=a=b" gives v "a"; a key with
            // nothing after '=' gives an empty value.
            tkn = new StringTokenizer(flds[i], "=");
            h = new String(tkn.nextToken());
            
            /* Set up the global defines for the panel */
            if (h.equals("CMD")) {
                if (tkn.hasMoreTokens()) {
                    tmpstr = tkn.nextToken();
                    // BuildNewButtons only sets bcmd and leaves the previous command in force.
                    if (tmpstr.equals("BuildNewButtons")) { 
                        bcmd = true;
                    } else {
                        cmd = tmpstr;
                    }
                } else {
                    cmd = "";
                }
                // A new command clears the type and choice values so they do not carry over to the
                // next field.
                type = 0;
                ch = "";

            } else if (h.equals("TA_CLASS")) {
                if (tkn.hasMoreTokens()) {
                    clsname = new String(tkn.nextToken());
                } else {
                    clsname = "";
                }

            } else if (h.equals("label")) {
                if (tkn.hasMoreTokens()) {
                    label = new String(tkn.nextToken());
                } else {
                    label = "";
                }

            } else if (h.equals("name")) {
                if (tkn.hasMoreTokens()) {
                    name = new String(tkn.nextToken());
                } else {
                    name = "";
                }

            } else if (h.equals("r")) {
                if (tkn.hasMoreTokens()) {
                    r = new String(tkn.nextToken());
                } else {
                    r = "";
                }
            } else if (h.equals("c")) {
                if (tkn.hasMoreTokens()) {
                    c = new String(tkn.nextToken());
                } else {
                    c = "";
                }
            } else if (h.equals("i")) {
                if (tkn.hasMoreTokens()) {
                    h = tkn.nextToken();
                    type = Integer.parseInt(h);
                }
            } else if (h.equals("v")) {
                if (tkn.hasMoreTokens()) {
                    v = new String(tkn.nextToken());
                } else {
                    v = "";
                }
            } else if (h.equals("ch")) {
                if (tkn.hasMoreTokens()) {
                    ch = new String(tkn.nextToken());
                }
            } else if (h.equals("end")) {
                if (cmd.equals("BuildNewLabel")) {
                    // r and c must be numeric here, or parseInt throws.
                    buildNewLabel(label, 
                                  Integer.parseInt(r), Integer.parseInt(c));
                }
            } else if (h.equals("f")) {
                if (tkn.hasMoreTokens()) {
                    f = new String(tkn.nextToken());
                } else {
                    f = "";
                }
                if (cmd.equals("BuildNewEdit")) {
                    buildNewEdit(name, v, 
                                 Integer.parseInt(r), Integer.parseInt(c), 
                                 type, ch, f);
                }
            } 
            i++;
        }
        Component comp[];
        comp = new Component[30];

        int maxrows = 30;

        for (i = 0; i < maxrows; i++) {
            comp[i] = null;
        }
        
        /* Set up our focus list */
        for (i = 0; i < getObjCnt(); i++) {
            // Indexing by row sorts inputs top to bottom for the tab order. With two inputs in one
            // row only the later is kept, and a row of 30 or more is out of range.
            comp[pobj[i].getRow()] = pobj[i].getComp();
        }

        for (i = 0; i < maxrows; i++) {
            if (comp[i] != null) {
                screen.setTabStop(comp[i]);
                // The first input in row order receives focus once the window is shown.
                if (focus == null) {
                    focus = comp[i];
                }
            }
        }

        add("Center", p);
        add("South", con);

	// addNotify creates the native peer first so that preferredSize can use the components' real
	// sizes before resizing and centering.
	addNotify();
	resize(preferredSize());
	center();
        show();

        focus.requestFocus();
        }

    /**
     * Moves the window so its preferred size is centered on the screen. Example: a 1024x768 screen
     * and a 400x300 size give position 312,234.
     */
    void center() {
        Dimension screenSize = getToolkit().getScreenSize();
        Dimension size = preferredSize();
        move( screenSize.width / 2 - size.width / 2, 
		screenSize.height / 2 - size.height / 2);
    }

    /**
     * Adds component to a container that must use GridBagLayout, with the given cell, span, fill,
     * anchor, weights and margins. Margins are set only when their sum is positive, so all zeros
     * leaves the default no-margin insets.
     */
    public void nconstrain(Container container, Component component, 
                           int col, int row, int colspan, int rowspan, 
                           int fill, int align,
                           double weightx, double weighty, 
                           int top, int left, int bottom, int right) {

        GridBagConstraints gridbagconstraints = new GridBagConstraints();
        gridbagconstraints.gridx = col;
        gridbagconstraints.gridy = row;
        gridbagconstraints.gridwidth = colspan;
        gridbagconstraints.gridheight = rowspan;
        gridbagconstraints.fill = fill;
        gridbagconstraints.anchor = align;
        gridbagconstraints.weightx = weightx;
        gridbagconstraints.weighty = weighty;

        if ((top+bottom+left+right) > 0)
            gridbagconstraints.insets = new Insets(top, left, bottom, right);
        
        ((GridBagLayout)container.getLayout()).
            setConstraints(component, gridbagconstraints);
        container.add(component);
    }

    /**
     * Shorthand used for every label and input here: no stretching, zero weight and a 2-pixel
     * margin on each side.
     */
    public void nconstrain(Container container, Component component, 
                           int col, int row, int colspan, int rowspan, 
                           int align)
    {
        nconstrain(container, component, col, row, colspan, rowspan, GridBagConstraints.NONE, align,
                   0.0, 0.0, 2, 2, 2, 2);
    }

    /**
     * Builds the request: SETDETAILS, DISMISS with this window's ident, TA_CLASS from the parsed
     * entries and TA_STATE=NEW, then name=value for each input. The array has room for 100
     * entries, more than the 4 headers plus 20 inputs need.
     */
    public void create() {
	int p = 0;
	String ptDB[] = new String[100];

	ptDB[p++] = "SETDETAILS";
	ptDB[p++] = "DISMISS=" + ident;
	ptDB[p++] = "TA_CLASS=" + clsname;
        ptDB[p++] = "TA_STATE=NEW";

	int cnt = getObjCnt();
	for (int i = 0; i < cnt; i++) {
	    String attr_name = pobj[i].getAttrName();
	    String comptype  = pobj[i].getCompType();
	    String value = new String(pobj[i].getText());

            /* If a choice get the mapped value */
	    if (comptype.equals("CHOICE")) {
		// A drop-down's displayed text is replaced by its mapped value; text not found in
		// choiceTbl is sent as shown.
		String mapped = (String)choiceTbl.get(value);
	        if (mapped != null)
		    value = new String(mapped);
	    }

            // Empty inputs are left out and only logged; the request is still sent with the rest.
            if (value.length() == 0) {
                Debug.println("Did not fill in all fields");
            } else {
	        ptDB[p++] = new String(attr_name + "=" + value);
            }
	}
	int sockid = nsock.sendMessage("ConfTool", "ConfTool", ptDB);
	nsock.startWorkInd(sockid, true);
    }

    /**
     * Buttons are told apart by their label text, so str_Create and str_Cancel must match the
     * labels given in the constructor.
     */
    public boolean action(Event event, Object arg) {
        if (event.target instanceof Button) {
	    if (str_Create.equals(arg)) {
		// Create does not close the window; it stays open until Cancel, the close box or a dismiss
		// call for its ident.
		create();
		return true;

	    } else if (str_Cancel.equals(arg)) {
		dismiss(ident);
		return true;
            }
	}
        return(super.action(event,arg));
    }

    public boolean handleEvent(Event event) {
        // Closing from the title bar also goes through dismiss, so the window's slot in
        // allNewScreens is cleared.
        if (event.id == Event.WINDOW_DESTROY) {
	    dismiss(ident);
            return(true);
        }
        return(super.handleEvent(event));	
    }
}
