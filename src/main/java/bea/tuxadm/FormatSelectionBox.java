package bea.tuxadm;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Container;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;

/*************************************************************************
 *
 *	DESCRIPTION:	This allows one to set the display format with 
 *                      a new frame.
 *
 *************************************************************************/
    
class FormatSelectionBox extends Frame
{
   private String          ok_btn_lab;	         /* Label of OK button   */
   private String          can_btn_lab;	         /* Label of CANCEL button */
   private Checkbox[]	   checkboxes;      /* Checkboxes in form   */
   private boolean[]	   old_values;      /* old values of checks */
   private SelBoxParent    main;

   /**
    * Shows the given checkboxes in a frame with OK and Cancel. The states at open time are saved
    * so that Cancel or closing the window can restore them.
    */
   public FormatSelectionBox(SelBoxParent mb, Frame f, String title, 
                Checkbox[] cbs, String OK_label, String CAN_label)
   {
	super(title);

	main = mb;	/* Save a copy of the main */

        ok_btn_lab = OK_label != null ? OK_label : "OK";
        can_btn_lab = CAN_label != null ? CAN_label : "Cancel";

	// Create a panel to hold the form.  We use a grid bag layout and     
	// create one row per line.             
	        
        Panel form = new Panel();
        GridBagLayout gb = new GridBagLayout();
        form.setLayout(gb);

        // Create a set of constraints to be used by all components
        GridBagConstraints c = new GridBagConstraints();
        c.weightx = 100.0; c.weighty = 100.0;
        c.gridx = 0; c.gridy = 0; c.gridwidth = 1; c.gridheight = 1;
        c.fill = GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.WEST;

	// Both arrays are sized to cbs.length. If a null entry appears, every slot from there on stays
	// null or false, and resetValues stops at that same null.
	old_values = new boolean[cbs.length];
	checkboxes = new Checkbox[cbs.length];

        // Copying stops at the first null entry. Each checkbox gets its own grid row (gridy = i).
        for(int i = 0; (i < cbs.length) && (cbs[i] != null); i++)
	{
            c.gridy = i;
            gb.setConstraints(cbs[i], c);      
            form.add(cbs[i]);
	    // This snapshot is what resetValues writes back.
	    old_values[i] = cbs[i].getState();
	    checkboxes[i] = cbs[i];
	}
        add("Center", form);

	// Add a panel to hold a button with the specified text
        Panel p = new Panel();

        p.add(new Button(ok_btn_lab));
        p.add(new Button(can_btn_lab));
        add("South", p);

        pack();
   }

   public boolean handleEvent(Event e)
   {
        // Closing the window counts as Cancel, so the saved states are restored.
        if (e.id == Event.WINDOW_DESTROY)
	{
	    resetValues();
	    return true;
	}
	else
	    return super.handleEvent(e);
   }

   public boolean action(Event e, Object arg)
   {
        if (e.target instanceof Button) 
	{
            // Buttons are matched by their label text. If both labels are equal, only the OK
            // branch is ever reached.
            if ( arg.equals(ok_btn_lab) )
	    {
		// changeInfo is called while the frame is still showing. Hiding and disposing follow it.
		main.changeInfo();
		hide();
		dispose();
	    }
	    else if (arg.equals(can_btn_lab))
	    {
		resetValues();
	    }
	    else
		return super.action(e, arg);
	    return true;
        }

        return super.action(e, arg);
   }
   
   /**
    * Restores each checkbox to its saved state, then hides and disposes the frame.
    */
   public void resetValues()
   {
	for(int i = 0; (i < old_values.length) && (checkboxes[i] != null); i++)
	{
	    checkboxes[i].setState(old_values[i]);
	}

	hide();
	dispose();
   }
}
