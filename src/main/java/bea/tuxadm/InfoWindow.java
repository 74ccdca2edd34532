package bea.tuxadm;

import connect.widgets.KeyPressManagerPanel;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.util.StringTokenizer;

//Description:  This is a class that creates the displays all the informational dialog boxes in the system.

class InfoWindow extends Frame {

   private Button OKbutton, cancelButton, helpButton;
   private GenericGUIMethods genericMethods;
   private int actionCode;                 // The action code for the action, use for help
   private Confirmable cbobj;              // This is the object to get callback from
   private AdminContext cntxt;             // Entry window (determines help)
   private Label[] labels;                 // Labels for all my text fields
   private TextField[] txtflds;            // Handle to the text fields so I can get values back

   /**
    * text is split on '|'. At most 10 lines are kept and extra tokens are dropped. Consecutive '|'
    * characters yield no empty line.
    */
   public InfoWindow(String text, String title, String okLabel)
   {
        /* make room to hold the separate lines */
        int idx=0, maxlines = 10;
        String lines[] = new String[maxlines];

        StringTokenizer stoke = new StringTokenizer(text, "|");

        /* place each into its own array slot */
        while(stoke.hasMoreTokens() && idx < maxlines)
            lines[idx++] = stoke.nextToken();

        createWindow(lines, 0, title, okLabel);
    }

   //create an info window with spaced messages
   public InfoWindow(String title, String[] lines)
   {
      createWindow(lines, 0, title, "OK"); 
   }

   // Create an info window with the input parameters
   void createWindow(String[] lines, int start, String title, String okLabel)
   {
      // Set the title for the window
      setTitle(title);

      // Display all of the warning information
      addNotify();

      // Create a panel to hold everything
      Container labels = new Panel();
      // GridLayout(0, 1) puts any number of rows in a single column, one label per row.
      labels.setLayout(new GridLayout(0, 1));

      // Lines end at a null, an "END" marker or the end of the array
      for(int i=start; i < lines.length && lines[i] != null && !lines[i].equals("END"); i++)
      {
         String tmp = new String(lines[i]);
         labels.add(new Label(tmp));
      }

      // Add the label panel to the center
      add("Center", labels);
      
      // Add each button to the button array
      Container buttons = new Panel();

      // Create the OK button and add it to the panel
      OKbutton = new Button(okLabel);
      buttons.add(OKbutton);
      add("South", buttons);

      // addNotify above creates the native peer before the frame is sized from preferredSize().
      resize(preferredSize());

      // Center this window before showing it.
      center();
      show();
   }

   /**
    * lbl_args[0] is skipped and lbl_args[1] is the title. Messages start at lbl_args[2] and end at
    * a null, an "END" entry or the end of the array.
    */
   public InfoWindow(String[] lbl_args, String OK_label)
   {
      /* Starts at lbl_args[2] since first is title, second is number of msgs */
      createWindow(lbl_args, 2, lbl_args[1], OK_label); 
   }

   /**
    * A form dialog with one label and text field per row. fld_lbls and fld_vals need at least
    * num_flds entries. Values are read back through getTextFieldValue.
    */
   public InfoWindow(String title, Confirmable caller, String OK_label,
	          String CANCEL_label, String HELP_label,
		  int action_code, AdminContext entry_window,
		  int num_flds, String[] fld_lbls, String[] fld_vals)
   {
       int i = 0;
       KeyPressManagerPanel pnl = new KeyPressManagerPanel();
       GridBagLayout gb = new GridBagLayout();

       cbobj = caller;
       setTitle(title);
       setLayout(new BorderLayout());
       setActionCode(action_code);
       setContext(entry_window);

       /* Measure text with the caller's font */
       Font fnt = ((Component)caller).getFont();
       // caller must be a Component, since its font measures the rows.
       FontMetrics fm = ((Component)caller).getFontMetrics(fnt);
       
       // The width never depends on the labels. 200 + 100 + 30 gives 330 pixels.
       int max_title_width = 200, max_text_width = 100;
       int total_prompt_inst_height = 0;

       // Create a set of constraints to be used by all controls
       pnl.setLayout(gb);
       GridBagConstraints gbc = new GridBagConstraints();

       gbc.fill = GridBagConstraints.BOTH;
       gbc.insets = new Insets(8, 8, 8, 8);

       labels = new Label[num_flds];
       txtflds = new TextField[num_flds];

       // Use GridBagConstraints to limit component sizes
       for(i=0; i < num_flds; i++)
       {

          // Row i holds its label in column 0 and its text field in column 1.
          gbc.gridy = i;

          // Add a label for the component
          gbc.gridx = 0;

	  // Create labels for the fields.
          labels[i] = new Label(fld_lbls[i]);
          gb.setConstraints(labels[i], gbc);      
          pnl.add(labels[i]); 

	  // Create the text field
	  gbc.gridx = 1;

	  txtflds[i] = new TextField(fld_vals[i], 20);

	  gb.setConstraints(txtflds[i], gbc);      
	  pnl.add(txtflds[i]);
          pnl.setTabStop(txtflds[i]);

	  // Increment the total prompt/instruction line size
          total_prompt_inst_height += (fm.getHeight() + 20);
       }


      // Add the panel to the dialog box
      add("Center", pnl);
      
      // Add each button to the button array
      Panel buttons = new Panel();

      // Create the OK button and add it to the panel
      OKbutton = new Button(OK_label);
      buttons.add(OKbutton);
		
      // Create the CANCEL button and add it to the panel
      cancelButton = new Button(CANCEL_label);
      buttons.add(cancelButton);

      // Create the HELP button and add it to the panel
      helpButton = new Button(HELP_label);
      buttons.add(helpButton);

      add("South", buttons);

      // Resize the frame to the right proportion
      max_title_width += max_text_width + 30;

       // Solve for the total height
       int total_height = total_prompt_inst_height + 
                                   (cancelButton.size().height + 100);

       // Display all of the warning information
       addNotify();
       // Example: 2 fields, font height 15 and button height 25 give 2*(15+20) + 25 + 100 = 195
       // high and 330 wide.
       resize(max_title_width, total_height);

       // Center this window before showing it.
       center();
       show();
   }


   /**
    * A message dialog whose lines come from splitting msg on '|'. The width comes from the widest
    * line.
    */
   public InfoWindow(String msg, String title, Confirmable caller, String OK_label,
	          String CANCEL_label, String HELP_label,
		  int action_code, AdminContext entry_window)
   {
       cbobj = caller;
       setTitle(title);
       setLayout(new BorderLayout());
       setActionCode(action_code);
       setContext(entry_window);

       Panel pnl = new Panel();

       /* Measure text with the caller's font */
       Font fnt = ((Component)caller).getFont();
       FontMetrics fm = ((Component)caller).getFontMetrics(fnt);

       // Both values start at 0, so a msg with no tokens gives a width of 30.
       int max_title_width = 0, current_title_width = 0;
       int total_prompt_inst_height = 0;

       StringTokenizer strtok = new StringTokenizer(msg, "|");
       while (strtok.hasMoreTokens())
       {
	   String str_tkn = strtok.nextToken();
	   Label lbl = new Label(str_tkn);
	   pnl.add(lbl);

	   // Check stringwidth of promptLabel
           if ( max_title_width < (current_title_width = fm.stringWidth(str_tkn)) )
           {
             max_title_width = current_title_width;
           }

	   // Increment the total prompt/instruction line size
           total_prompt_inst_height += (fm.getHeight() + 20);
       }


      // Add the panel to the dialog box
      add("Center", pnl);
      
      // Add each button to the button array
      Panel buttons = new Panel();

      // Create the OK button and add it to the panel
      OKbutton = new Button(OK_label);
      buttons.add(OKbutton);
		
      // Create the CANCEL button and add it to the panel
      cancelButton = new Button(CANCEL_label);
      buttons.add(cancelButton);

      // Create the HELP button and add it to the panel
      helpButton = new Button(HELP_label);
      buttons.add(helpButton);
      add("South", buttons);

      // Example: a widest line of 240 pixels gives a width of 270.
      max_title_width += 30;

       // Solve for the total height
       int total_height = total_prompt_inst_height + 
                                   (cancelButton.size().height + 100);

       // Display all of the warning information
       addNotify();
       resize(max_title_width, total_height);

       // Center this window before showing it.
       center();
       show();
   }


   /**
    * The position is computed from preferredSize(), not from the size passed to resize().
    */
   void center()
   {
      Dimension sSize = getToolkit().getScreenSize();
      Dimension wSize = preferredSize();
      move( sSize.width/2 - wSize.width/2, sSize.height/2 - wSize.height/2 );
   }


   public int getActionCode() {
      return actionCode;
   }


   public AdminContext getContext() {
      return cntxt;
   }


   /**
    * OK closes the context's tool panel, then calls ConfirmOK. Cancel calls ConfirmCancel. Both
    * steps are skipped when the matching reference is null, and the window is always disposed
    * afterwards.
    */
   public boolean action(Event e, Object arg)
   {
      if (e.target instanceof Button)
      {
	if (e.target.equals(OKbutton)) 
        {
	  if ( cntxt != null )
          {
	    cntxt.closeToolPanel();
	  }

          if (  cbobj != null )
          {
	    cbobj.ConfirmOK();
	  }

          dispose();
          return true;
        }
	else if (e.target.equals(cancelButton))
        {
          if (  cbobj != null )
          {
	    cbobj.ConfirmCancel();
	  }

          dispose();
          return true;
        }
	else if (e.target.equals(helpButton))
        {
          // Falls back to the default context when none was set. Action codes other than 0, 1 and
          // 2 show no help but still consume the event.
          AdminContext help = getContext() != null ? getContext() : AdminContext.getDefaultContext();
          if ( getActionCode() == 0 )
          {
	    help.TuxHelp.showTuxHelp("A_12");
	  }
          else if ( getActionCode() == 1 )
          {
	    help.TuxHelp.showTuxHelp("A_13");
	  }
          else if ( getActionCode() == 2 )
          {
	    help.TuxHelp.showTuxHelp("A_14");
	  }
          return true;
        }
      }
      // Events that are not handled here return false so the container can process them.
      return false;
   }


   public boolean handleEvent(Event e)
   {
      // Only the frame's own close event is handled here. Closing the window counts as Cancel.
      if ( (e.id ==  Event.WINDOW_DESTROY) && (e.target == this) )
      {
         if ( cbobj != null )
         {
           cbobj.ConfirmCancel();
         }

	 dispose();
	 return true;
      }

      // Check the event status
      return super.handleEvent(e);      
   }


   private void setActionCode(int action_code)
   {
      actionCode = action_code;
   }


   public void setContext(AdminContext entry_window)
   {
      cntxt = entry_window;
   }


   // Added to get values back from text fields
   public String getTextFieldValue(int idx)
   {
      // txtflds is only created by the form constructor. idx must be below the num_flds given
      // there.
      return txtflds[idx].getText();
   }
}
