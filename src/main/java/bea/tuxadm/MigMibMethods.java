/*
 * Drives the object-list queries and migration requests for the migrate tool's two tabs, machines
 * (index 0) and groups (index 1). queryMIB clears the tab's choices and sends a GETOBJLIST command
 * over the tool's socket. When MigTool gets the RESP_GETOBJLIST reply, it passes it through
 * getInfo to updateLists, which rebuilds and fills the from and to choices. doMigrate then reads
 * the selections into a MIGRATE command, hands it to a new progress window and closes the tool and
 * its socket.
 */
package bea.tuxadm;

import java.awt.Choice;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class MigMibMethods
{
	private GenericGUIMethods genericMethods;
	private ProgressWindow pWin;
	private Frame parentFrame;

	public void MibAccessMethods()
	{
		parentFrame = new Frame();
	}

	public Frame getFrame()
	{
		return parentFrame;
	}

	/**
	 * Commands are null-terminated string arrays of ten slots. Here they use at most five:
	 * GETOBJLIST, a class, an optional flag, END and the null.
	 */
	public void queryMIB(MigTool mTool, int index, String flag)
	{
		String[] mibCmd = new String[10];
		int cnt = 0;

		// The old choices are removed here and recreated by updateLists when the reply arrives, so
		// the tab shows no lists while the query is pending.
		mTool.migTabObj[index].getPanel().remove(mTool.migTabObj[index].fromChoice);
		mTool.migTabObj[index].getPanel().remove(mTool.migTabObj[index].toChoice);

		if (index == 1)
			// clear the from text
			mTool.migTabObj[index].fromText.setText("");

		mTool.validate();
		mTool.repaint();

		mibCmd[cnt++] = new String("GETOBJLIST");

		switch(index)
		{
			case 0:
				// machines
				mibCmd[cnt++] = new String ("TA_CLASS=T_MACHINE");
				break;
		
			case 1:
				// groups
				mibCmd[cnt++] = new String ("TA_CLASS=T_GROUP");
				break;
		
			case 2:
				break;
		
			case 3:
				break;
		
			case 4:
				break;
		
			case 5:
				break;
		}

		// NONE means no extra selector. Any other value, such as the third startup parameter
		// MigTool passes in, is sent as is before END.
		if (!flag.equals("NONE"))
			mibCmd[cnt++] = new String(flag);
		mibCmd[cnt++] = new String("END");
		mibCmd[cnt] = null;

		mTool.getSock().sendMessage("Migrate", "MigrateTool", mibCmd);
		
	}

	public void getInfo(String[] info, MigTabObject mObj, MigTool mTool)
	{
		updateLists(mObj, info, mTool);
	}

	/**
	 * Reply entries start at index 3, and the loops stop only at the END marker, so the reply must
	 * contain it.
	 */
	public void updateLists(MigTabObject mObj, String info[], MigTool mTool)
	{
		int k;
		StringTokenizer st;
		String fromVal, toVal, domName;
		Hashtable toHash = new Hashtable();
		int index = mObj.getIndex();
		GridBagLayout gb = mTool.migTabObj[index].getGBLayout();
		GridBagConstraints gbc = mTool.migTabObj[index].getGBConstraints();
		Panel panel = mTool.migTabObj[index].getPanel();

		// The fresh choices go into the same grid cells the constructor used: row 2 for from, and
		// row 5 for to on machines or row 8 on groups, where row 5 holds the text field.
		mTool.migTabObj[index].fromChoice = new Choice();
		mTool.migTabObj[index].addComponentToPanel(panel,
			mTool.migTabObj[index].fromChoice, gb, gbc, 5, 2, 5, 1, 2);

		mTool.migTabObj[index].toChoice = new Choice();

		if (index == 1)
			mTool.migTabObj[index].addComponentToPanel(panel,
				mTool.migTabObj[index].toChoice, gb, gbc, 5, 8, 5, 1, 2);
		else
			mTool.migTabObj[index].addComponentToPanel(panel,
				mTool.migTabObj[index].toChoice, gb, gbc, 5, 5, 5, 1, 2);
			
		mTool.validate();
		mTool.repaint();

		if (index == 0)	// machines
		{
			// Each machine name goes into both lists, so any machine can be picked as source or
			// destination.
			for (k = 3; !info[k].equals("END"); k++)
			{
				mObj.fromChoice.addItem(info[k]);
				mObj.toChoice.addItem(info[k]);
			}
		}
		else
		{
			boolean firstTime = false;
			int ii;
			// Group entries come as three "|"-separated fields up to a Machines marker. For
			// example, G1|M1|M2 adds G1 to the from list, stores the whole string under G1 and
			// adds M2 to the destinations.
			for (ii = 3; !info[ii].equals("Machines"); ii++)
			{
				st = new StringTokenizer(info[ii], "|");
				fromVal = new String(st.nextToken());
				mObj.fromHashList.put(fromVal, info[ii]);
				mObj.fromChoice.addItem(fromVal);

				// Only the first group's second field fills the text field, matching the from item
				// shown first. Later selections refresh it in MigTool.action from fromHashList.
				if (!firstTime)
				{
					mObj.fromText.setText(st.nextToken());
					firstTime = true;
				}
				else
					toVal = st.nextToken();

				domName = new String(st.nextToken());	// third field goes to the destination list
				toHash.put(domName, domName);
			}

			// Entries after the Machines marker are also destinations. The hashtable drops names
			// already added from group entries, and its enumeration order sets the list order.
			for (ii = ii + 1; !info[ii].equals("END"); ii++)
				toHash.put(info[ii], info[ii]);

			Enumeration e = toHash.elements();
			while (e.hasMoreElements())
			{
				String toField = (String)e.nextElement();
				mObj.toChoice.addItem(toField);
			}
		}

		mTool.validate();
		panel.layout();
		mTool.repaint();
		mTool.show();
		mTool.requestFocus();
	}

	public void doMigrate(MigTabObject mObj, int index, MigTool mTool)
	{
		String[] migCmd = new String[10];
		int cnt = 0;

		migCmd[cnt++] = new String("MIGRATE");

		switch(index)
		{
			case 0:
				// machines
				migCmd[cnt++] = new String ("TA_CLASS=T_MACHINE");
				break;
	
			case 1:
				// groups
				migCmd[cnt++] = new String ("TA_CLASS=T_GROUP");
				break;
		}

		// For groups the text field is also sent, giving MIGRATE, class, from item, text, to item,
		// then the null terminator.
		migCmd[cnt++] = new String(mObj.fromChoice.getSelectedItem());
		if (index == 1)
			migCmd[cnt++] = new String(mObj.fromText.getText());
		migCmd[cnt++] = new String(mObj.toChoice.getSelectedItem());
		migCmd[cnt] = null;

		// pop a progress window
		mTool.hide();
		// The progress window is built before the socket and frame are disposed, and it takes the
		// tool's context and domain id with it.
		pWin = new ProgressWindow(migCmd, index, getFrame(), mTool.getName(),
			mTool.getContext(), mTool.getDomainId());

		mTool.getSock().dispose();
		mTool.dispose();
	}
}
