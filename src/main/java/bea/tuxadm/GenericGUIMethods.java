/*
 * Keeps GUI label strings cut from a larger array and returns them by index; saveGenericLabels
 * must fill the table before getGUIlabel returns anything but null.
 */
package bea.tuxadm;

import java.awt.Button;
import java.awt.Panel;

class GenericGUIMethods
{
    public String[] genericGUIlabels = new String[20];

    public static final int LEFT = 1;
    public static final int RIGHT = 2;

    public static final int DOMAIN = 0;
    public static final int MACHINE = 1;
    public static final int GROUP = 2;
    public static final int SERVER = 3;
    public static final int WSL = 4;
    public static final int WSH = 5;

    /**
     * Slots in genericGUIlabels, in the order the labels follow END_OF_LABELS.
     */
    public static final int OK_IDX = 0;
    public static final int HLP_IDX = 1;
    public static final int TERM_MSG_IDX = 2;
    public static final int TERM_TTL_IDX = 3;
    public static final int NOOBJ_MSG_IDX = 4;
    public static final int NOOBJ_TTL_IDX = 5;
    public static final int YES_IDX = 6;
    public static final int NO_IDX = 7;
    public static final int CANCEL_IDX = 8;

    public Button createAndAddButton(Panel p, String label)
    {
	Button tmp_btn = new Button(label);
	p.add(tmp_btn);
	return tmp_btn;
    }

    public void saveGenericLabels(String[] all_labels)
    {
	// Index 0 is never tested: the search starts at 1, then copying runs from the slot after
	// END_OF_LABELS to the first null, so {"h","END_OF_LABELS","OK","Help",null} stores "OK" at 0
	// and "Help" at 1; at most 20 labels fit.
	int all_lab_idx = 0, labels_idx = 0;

	// Bypass metadata header
	while (!all_labels[++all_lab_idx].equals("END_OF_LABELS"));

	// Queue up and start reading
	for(++all_lab_idx; all_labels[all_lab_idx] != null; all_lab_idx++)
	    genericGUIlabels[labels_idx++] = new String(all_labels[all_lab_idx]);
    }

    public String getGUIlabel(int lbl_index)
    {
	return genericGUIlabels[lbl_index];
    }
}
