/*
 * Builds and holds the widgets of one migration tab: a grid-bag panel with a from choice and a to
 * choice, plus a read-only text field between them on the groups tab. MigMibMethods fills the
 * choices and later recreates them in the same cells, using the panel, layout and constraints
 * exposed here. fromHashList keeps each group's full reply entry keyed by group name, so a later
 * selection can fill the text field and destination.
 */
package bea.tuxadm;

import connect.widgets.TabbedPanel;

import java.awt.Choice;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Hashtable;
import java.util.Vector;

public	class	MigTabObject
{
	private	int index;
	private	String	Label;
	private	Panel	panel;
	private Label	fromLabel;
	private Label	from2Label;
	private Label	toLabel;
	private Vector	SrcListEntry;
	private Vector	DestListEntry;
	private TabbedPanel parentPanel;
	private GridBagLayout gbl;
	private GridBagConstraints gbc;
	private GenericGUIMethods genericMethods;
	public Choice fromChoice;
	public Choice toChoice;
	public TextField fromText;
	public Hashtable fromHashList;

    public MigTabObject(int iIndex, TabbedPanel tabbedPanel, MigTool mTool,
							String tabName, String[] migLabels)
    {
		// Machine labels come from migLabels[7] and [8], and group labels from [9], [10] and [11],
		// so the array must reach index 11 for the groups tab.
		int labelIndex = 7;
		genericMethods = new GenericGUIMethods();
		index = iIndex;
		Label = new String(tabName);
		panel = new Panel();
		gbl = new GridBagLayout();
		panel.setLayout(gbl);
		gbc = new GridBagConstraints();
		fromHashList = new Hashtable();
	
		if (index == 1)
			labelIndex = 9;

		if (index == 0)	// machines
		{
			fromLabel = new Label(migLabels[labelIndex++]);
			addComponentToPanel(panel, fromLabel, gbl, gbc, 1, 2, 3, 1, 0);
			fromChoice = new Choice();
			addComponentToPanel(panel, fromChoice, gbl, gbc, 5, 2, 5, 1, 2);
			toLabel = new Label(migLabels[labelIndex++]);
			addComponentToPanel(panel, toLabel, gbl, gbc, 1, 5, 3, 1, 0);
			toChoice = new Choice();
			addComponentToPanel(panel, toChoice, gbl, gbc, 5, 5, 5, 1, 2);
		}
		else	// groups
		{
			fromLabel = new Label(migLabels[labelIndex++]);
			addComponentToPanel(panel, fromLabel, gbl, gbc, 1, 2, 3, 1, 0);
			fromChoice = new Choice();
			addComponentToPanel(panel, fromChoice, gbl, gbc, 5, 2, 5, 1, 2);
			from2Label = new Label(migLabels[labelIndex++]);
			addComponentToPanel(panel, from2Label, gbl, gbc, 1, 5, 3, 1, 0);
			// Read-only because it is filled from the server reply. doMigrate sends its contents
			// with a groups migration.
			fromText = new TextField("", 20);
			fromText.setEditable(false);
			addComponentToPanel(panel, fromText, gbl, gbc, 5, 5, 5, 1, 2);
			toLabel = new Label(migLabels[labelIndex++]);
			addComponentToPanel(panel, toLabel, gbl, gbc, 1, 8, 3, 1, 0);
			toChoice = new Choice();
			addComponentToPanel(panel, toChoice, gbl, gbc, 5, 8, 5, 1, 2);
		}
    }

	/**
	 * All components share one constraints object. Each call resets position, size, anchor and
	 * weights, but a fill code other than 0, 1 or 2 keeps the previous fill.
	 */
	public void addComponentToPanel(Panel panel, Component c, GridBagLayout gbl,
			GridBagConstraints gbc, int x, int y, int w, int h, int fill)
	{
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = w;
		gbc.gridheight = h;
		if (fill == 0)
			gbc.fill = GridBagConstraints.NONE;
		else if (fill == 1)
			gbc.fill = GridBagConstraints.BOTH;
		else if (fill == 2)
			gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.CENTER;
		// Equal weights on every cell spread spare space evenly across the grid.
		gbc.weightx = 100.0;
		gbc.weighty = 100.0;
		gbl.setConstraints(c, gbc);
		panel.add(c);
	}

	public	String	getLabel()
	{
	    return	Label;
	}
    
	public	Panel	getPanel()
	{
	    return	panel;
	}

	/**
	 * Exposed so updateLists can place recreated choices with the same layout and constraints.
	 */
	public GridBagLayout getGBLayout()
	{
		return gbl;
	}

	public GridBagConstraints getGBConstraints()
	{
		return gbc;
	}

	public int getIndex()
	{
		return index;
	}
}
