/*
 * Records one input of a form: the attribute name it sets, its grid row and column, a key, a type
 * tag and the component, plus a dirty flag. getText reads the component's current value by casting
 * according to the tag, so the tag must match the component's class.
 */
package bea.tuxadm;

import java.awt.Choice;
import java.awt.Component;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;

public class PanelObj {

    private String 	attr_name;
    private int 	row;
    private int 	col;
    private int 	setkey;
    private boolean 	dirty;
    private String	comptype;
    private Component   comp;

    public PanelObj (String attr, int r, int c, int key, String ctype, Component comp) {
	attr_name = new String(attr);
	row = r;
	col = c;
	setkey = key;
	dirty = false;
	comptype = new String(ctype);
	this.comp = comp;
    }

    public String getAttrName() {
	return attr_name;
    }

    public int getRow() {
	return row;
    }
    
    public int getCol() {
	return col;
    }

    public int getkey() {
	return setkey;
    }

    public boolean isDirty() {
	return dirty;
    }

    /**
     * Marking an object dirty also marks the default AdminContext dirty; clearing it leaves the
     * context's flag unchanged.
     */
    public void setDirty(boolean bool) {
	dirty = bool;
	if (dirty)
	    AdminContext.getDefaultContext().dirty = true;
    }

    public String getCompType() {
	return comptype;
    }

    public Component getComp() {
	return comp;
    }

    public String getText() {
	String ret = "";

	if (comptype.equals("TF") || comptype.equals("PW")) {
		ret = ((TextField)comp).getText();

	} else if (comptype.equals("TA")) {
		// Each newline becomes a space, so a text area showing "a,\nb" yields "a, b". The search
		// resumes at the replaced position, which now holds a space.
		StringBuffer sb = new StringBuffer(((TextArea)comp).getText());
		int index = 0;
		while ((index = sb.toString().indexOf('\n', index)) != -1)
			sb.setCharAt(index, ' ');
		ret = sb.toString();

	} else if (comptype.equals("CHOICE")) {
		ret = ((Choice)comp).getSelectedItem();

	} else if (comptype.equals("Label")) {
		ret = ((Label)comp).getText();

	} else {
		// An unknown tag gives the text "ERROR" rather than throwing.
		ret = new String("ERROR");
	}

	return(ret);
    }
}
