/*
 * A window that lists message lines as left-aligned labels in one column, with an OK button below
 * that hides and disposes it. The window is sized from the widest message, and the constructor
 * does not show it.
 */
package bea.tuxadm;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;

public class StatusDialog extends Frame {
    
    public StatusDialog(String title, String[] messages) {
        super(title);
	
	setLayout(new BorderLayout());
	
        Container top = new Panel();

	top.add(new Button("OK"));

        add("South",top);

	Container p = new Panel();

	add("Center",p); 

	GridBagLayout glayout;
	p.setLayout(glayout = new GridBagLayout());

	GridBagConstraints gc = new GridBagConstraints();  

	gc.gridy = 0;
	gc.gridx = 0;

	gc.fill = GridBagConstraints.NONE;
	    
	gc.anchor = GridBagConstraints.WEST;

	// Creates the window's native peer first; AWT's getGraphics returns null until it exists, and
	// the font metrics need it.
	addNotify();
	
	Graphics g = getGraphics();

	FontMetrics fm = g.getFontMetrics(g.getFont());    

        int max_width = 0, i;
        
	// Stops at the first null, so ["a","b",null,"c"] shows two lines.
	for(i = 0; i < messages.length && messages[i] != null; i++) {
	    int string_width = fm.stringWidth(messages[i]);
	    if(string_width > max_width) {
	      max_width = string_width; 
	    }
	    Label l2 = new Label(messages[i]);
 	    p.add(l2); 
	    glayout.setConstraints(l2,gc);
	    gc.gridy++;
	}

	// For example, a widest line of 250 px and 3 lines at a height of 15 give a 350 by 245 window.
	resize(max_width+100,200+(i*fm.getHeight()));
    }

    public boolean action(Event e, Object arg) {
	if(e.target instanceof Button) {
	    // Matches on the button label, and OK is the only button.
	    if ("OK".equals(arg)) {
                hide();
                dispose();
		return(true);
	    } else {
		return(super.action(e,arg));
	    }
	} else {
	    return(super.action(e,arg));
	}
    }
}
