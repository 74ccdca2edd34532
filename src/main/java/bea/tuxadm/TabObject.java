/*
 * Builds one tab page of an activate/deactivate tool and holds two string sets, a "do" set and a
 * "do not" set, that the user moves items between. The constructor lays out a GridBag panel whose
 * contents depend on the tab index and on whether the tool type is "Deactivate", taking captions
 * from GUILabels starting at slot 11. The Vectors hold the data; the two AWT Lists only show them
 * and are rebuilt from them after each move. The move methods act on the tab passed in, not on the
 * receiver.
 */
package bea.tuxadm;

import connect.widgets.DirectionButton;
import connect.widgets.TabbedPanel;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.util.Vector;

public class TabObject
	{
	private TabbedPanel		parentPanel;
	private int				index;  // 0=all, 1=uncategorized, >=2 = other.
	private String			Label;  // Tab label.
	private Panel			panel;	// Panel contents.
	private Panel			arrowPanel;
	private Label			doLabel;
	private Label			doNotLabel;
	private Vector			doListEntry;
	private Vector			doNotListEntry;
	private GenericGUIMethods	genericMethods;
	private MibAccessMethods	mibMethods;
	public List				doList;
	public List				doNotList;
	public DirectionButton	doArrow;
	public DirectionButton	doNotArrow;
	public Checkbox			checkbox;
	public Checkbox			checkbox2;

	public TabObject (int index, TabbedPanel parentPanel, ActDeactTool tool, String parentLabel, String[] GUILabels)
		{
		GridBagLayout		gridbag;
		GridBagConstraints	gridbagConstraint;
		int					startPos;

		genericMethods = new GenericGUIMethods();
		mibMethods = new MibAccessMethods();
		this.index = index;
		this.Label = new String(parentLabel);
		this.panel = new Panel();
		gridbag = new GridBagLayout();
		panel.setLayout(gridbag);
		gridbagConstraint = new GridBagConstraints();
		// Each optional checkbox uses up its caption slot even when it is not shown, so caption
		// positions depend only on tool type: on a Deactivate tool, tab 2 skips 11 and 12 and
		// titles its lists from 13 and 14; on other tools, tab 1 uses 11 for its checkbox and 12
		// and 13 for the lists.
		startPos = 11;
		if (index == 0 || index == 1)  // For the "all" and "uncategorized" tabs,
		   {						   // checkbox is always shown.
		   checkbox = new Checkbox(GUILabels[startPos++]);
		   addComponentToPanel(panel, checkbox, gridbag, gridbagConstraint, 4, 1, 8, 1, 0);
		   }
		else
		   startPos++;  // Skip this label for other tabs.
		if (tool.getToolType().equals("Deactivate"))
		   { // Second checkbox only when deactivating.
		   if (index == 0 || index == 1)  // For the "all" and "uncategorized" tabs,
			  {						   // checkbox2 is always shown.
			  checkbox2 = new Checkbox(GUILabels[startPos++]);
			  addComponentToPanel(panel, checkbox2, gridbag, gridbagConstraint, 4, 2, 8, 1, 0);
			  }
		   else  // Not shown on other types of tabs.
			  startPos++;
		   }
		// Tab 0 gets no lists, arrows or Vectors, so its list getters return null and it must not
		// be passed to the move methods.
		if (index != 0)    // Do lists only if NOT on "all" list.
		   {
		   doLabel = new Label(GUILabels[startPos++]);
		   addComponentToPanel(panel, doLabel, gridbag, gridbagConstraint, 1, 4, 5, 1, 1);
		   doNotLabel = new Label(GUILabels[startPos++]);
		   addComponentToPanel(panel, doNotLabel, gridbag, gridbagConstraint, 10, 4, 5, 1, 1);
		   // Ten visible rows with multiple selection, which the move methods read through
		   // getSelectedItems.
		   doList = new List(10, true);
		   addComponentToPanel(panel, doList, gridbag, gridbagConstraint, 1, 5, 5, 6, 1);
		   doNotList = new List(10, true);
		   addComponentToPanel(panel, doNotList, gridbag, gridbagConstraint, 10, 5, 5, 6, 1);
		   arrowPanel = new Panel();
		   arrowPanel.setLayout(new FlowLayout());
		   doArrow = new DirectionButton(DirectionButton.LEFT, 2, true);
		   doArrow.reshape(0, 0, 30, 30);
		   arrowPanel.add(doArrow);
		   doNotArrow = new DirectionButton(DirectionButton.RIGHT, 1, true);
		   doNotArrow.reshape(0, 0, 30, 30);
		   arrowPanel.add(doNotArrow);
		   // Sits in column 7 between the lists in columns 1 to 5 and 10 to 14; fill code 3
		   // stretches it vertically over rows 9 to 11.
		   addComponentToPanel(panel, arrowPanel, gridbag, gridbagConstraint, 7, 9, 1, 3, 3);
		   doListEntry = new Vector();
		   doNotListEntry = new Vector();
		   }
		}
	public void addToListEntry(Vector entry, String value)
		{
		// Duplicates are kept, so adding a value already present gives two equal entries.
		entry.addElement(new String(value));
		}

	public void displayListEntry (Vector entry, List showList)
		{
		int	i;

		// Clears and refills in Vector order, so the list always matches the Vector but any
		// selection is lost.
		showList.clear();
		for (i = 0; i < entry.size(); i++)
			showList.addItem((String)entry.elementAt(i));
		}

	public List getDoList()   {return doList;}			

	public List getDoNotList()   {return doNotList;}

	public Vector getDoListEntry()   {return doListEntry;}

	public Vector getDoNotListEntry()   {return doNotListEntry;}

	// Move the selected items of the do not list to the do list.
	public void addToDoList (TabObject otherTab)
		{
		int		i;
		String	items[];
		String	tickList[];
		int		numItems;

		// The selection is copied before either Vector changes; with nothing selected, no entries
		// move and both lists are simply redrawn.
		items = otherTab.getDoNotList().getSelectedItems();
		numItems = items.length;
		tickList = new String[numItems];
		for (i = 0; i < numItems; i++)    // Copy selected items into another list.
			tickList[i] = new String(items[i]);
		for (i = 0; i < numItems; i++)
			{						
			otherTab.addToListEntry(otherTab.getDoListEntry(), tickList[i]);
			otherTab.removeFromListEntry(otherTab.getDoNotListEntry(), tickList[i]);
			}
		// Both lists are redrawn because both Vectors changed.
		otherTab.displayListEntry(otherTab.getDoListEntry(), otherTab.getDoList());
		otherTab.displayListEntry(otherTab.getDoNotListEntry(), otherTab.getDoNotList());
		}

	public String getLabel()   {return Label;}

	public Panel getPanel()
		{
		return panel;
		}

	public int getIndex() {return index;}

	// Move the selected items of the do list to the do not list.
	public void addToDoNotList (TabObject otherTab)
		{
		int		i;
		String	items[];
		String	tickList[];
		int		numItems;

		// Same as addToDoList with the two sets swapped.
		items = otherTab.getDoList().getSelectedItems();
		numItems = items.length;
		tickList = new String[numItems];
		for (i = 0; i < numItems; i++)    // Copy selected items into another list.
			tickList[i] = new String(items[i]);
		for (i = 0; i < numItems; i++)
			{						
			otherTab.addToListEntry(otherTab.getDoNotListEntry(), tickList[i]);
			otherTab.removeFromListEntry(otherTab.getDoListEntry(), tickList[i]);
			}
		otherTab.displayListEntry(otherTab.getDoNotListEntry(), otherTab.getDoNotList());
		otherTab.displayListEntry(otherTab.getDoListEntry(), otherTab.getDoList());
		}

	private void addComponentToPanel(Panel tab, Component component,
	        GridBagLayout gridbag, GridBagConstraints c, int x, int y,
			int width, int height, int fill)
		{
		c.gridx = x;
		c.gridy = y;
		c.gridwidth = width;
		c.gridheight = height;
		// Codes 0 to 3 map to NONE, BOTH, HORIZONTAL and VERTICAL; any other code keeps the fill
		// from the previous call, because the constructor reuses one constraints object.
		if (fill == 0)
			c.fill = GridBagConstraints.NONE;
		else if (fill == 1)
			c.fill = GridBagConstraints.BOTH;
		else if (fill == 2)
			c.fill = GridBagConstraints.HORIZONTAL;
		else if (fill == 3)
			c.fill = GridBagConstraints.VERTICAL;
		c.anchor = GridBagConstraints.CENTER;
		// Every component gets the same weights, so extra space is shared evenly among them.
		c.weightx = 100;
		c.weighty = 100;
		gridbag.setConstraints(component, c);
		tab.add(component);
		}


	private void removeFromListEntry(Vector entry, String value)
		{
		// Removes only the first equal entry, so one copy of a duplicate moves per selected item;
		// a missing value changes nothing.
		entry.removeElement(value);
		}
	}
