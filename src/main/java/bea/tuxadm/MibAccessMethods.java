package bea.tuxadm;

import java.util.StringTokenizer;
import java.util.Vector;

/*
 * The MIB queries of the Activate and Deactivate tools: the objects each tab
 * lists, and the command that the progress window carries out.
 */
public class MibAccessMethods
{
	private ProgressWindow pWin;

	// the MIB class of each tab, and the attributes that name one of its objects
	static final String tabClass[] = { "T_DOMAIN", "T_MACHINE", "T_GROUP", "T_SERVER", "T_WSL", "T_WSH" };
	/**
	 * Rows line up with tabClass and the tool's tabs; the domain has no keys, so its command names
	 * no object.
	 */
	static final String tabKeys[][] = { {}, { "TA_LMID" }, { "TA_SRVGRP" }, { "TA_SRVGRP", "TA_SRVID" },
		{ "TA_SRVGRP", "TA_SRVID" }, { "TA_SRVGRP", "TA_SRVID" } };

	/**
	 * Matches by suffix, so both "T_SERVER" and "TA_CLASS=T_SERVER" find tab 3; an unknown class
	 * gives 0.
	 */
	public int getTabIndex(String mibClass)
	{
		for (int i = 0; i < tabClass.length; i++)
			if (mibClass.endsWith(tabClass[i]))
				return i;
		return 0;
	}

	/**
	 * With flag "NONE" this sends GETOBJLIST TA_CLASS=<class> END; any other flag goes between the
	 * class and END.
	 */
	public void queryMIB(ActDeactTool tool, int index, String flag)
	{
		String[] mibCmd = new String[10];
		int cnt = 0;

		mibCmd[cnt++] = new String("GETOBJLIST");
		mibCmd[cnt++] = new String("TA_CLASS=" + tabClass[index]);
		if (!flag.equals("NONE"))
			mibCmd[cnt++] = new String(flag);
		mibCmd[cnt++] = new String("END");
		mibCmd[cnt] = null;

		tool.getSock().sendMessage(tool.getName(), tool.getServerName(), mibCmd);
	}

	/*
	 * RESP_GETOBJLIST <class> <count> <object>... END: each object is the
	 * values of its keys joined by '/'. The one chosen in the tree starts
	 * in the do list, the others in the do not list.
	 */
	public void getInfo(String[] info, TabObject tab, ActDeactTool tool)
	{
		// chosen is null when the tree object is of another class; nothing equals it, so every
		// object starts in the do not list.
		String chosen = chosenObject(tool.getObjMibCmd(), tab.getIndex());

		tab.getDoListEntry().removeAllElements();
		tab.getDoNotListEntry().removeAllElements();
		// The reply must end with END, or the loop runs off the array.
		for (int k = 3; !info[k].equals("END"); k++)
		{
			if (info[k].equals(chosen))
				tab.addToListEntry(tab.getDoListEntry(), info[k]);
			else
				tab.addToListEntry(tab.getDoNotListEntry(), info[k]);
		}
		tab.displayListEntry(tab.getDoListEntry(), tab.getDoList());
		tab.displayListEntry(tab.getDoNotListEntry(), tab.getDoNotList());
	}

	/*
	 * The object the tree asked for, as the lists show it, when it is of
	 * this tab's class.
	 */
	String chosenObject(String[] objMibCmd, int index)
	{
		// Example: {…, "TA_CLASS=T_SERVER", "TA_SRVGRP=GROUP1", "TA_SRVID=2", null} on tab 3 gives
		// "GROUP1/2".
		if (objMibCmd[1] == null || !objMibCmd[1].equals("TA_CLASS=" + tabClass[index]))
			return null;
		StringBuffer sb = new StringBuffer();
		for (int i = 2; objMibCmd[i] != null; i++)
		{
			if (i > 2)
				sb.append('/');
			// The value after the first '='; an entry without '=' is taken whole.
			sb.append(objMibCmd[i].substring(objMibCmd[i].indexOf('=') + 1));
		}
		return sb.toString();
	}

	/*
	 * ACTIVATE|DEACTIVATE TA_CLASS=<class> [TA_FLAGS=FORCE] <keys of each object> END,
	 * or null when nothing is chosen. On the domain tab the checkbox chooses
	 * the whole domain; on the machines tab it chooses every machine.
	 */
	String[] buildCommand(TabObject tab, int index, String type)
	{
		Vector objects = new Vector();
		int cnt = 0;

		// The domain's empty entry yields no tokens, so its command carries only the class;
		// checked machines take every do not entry, and the do list adds the rest.
		if (index == 0 || index == 1)
		{
			if (tab.checkbox.getState())
			{
				if (index == 0)
					objects.addElement("");
				else
					for (int i = 0; i < tab.getDoNotListEntry().size(); i++)
						objects.addElement(tab.getDoNotListEntry().elementAt(i));
			}
		}
		// On the domain tab only the checkbox counts; its do list is ignored.
		if (index != 0)
			for (int i = 0; i < tab.getDoListEntry().size(); i++)
				objects.addElement(tab.getDoListEntry().elementAt(i));
		if (objects.size() == 0)
			return null;

		// Two slots per object cover the longest key list, plus verb, class, flag, END and null.
		// Example: two servers need 8 of 9 slots.
		String[] cmd = new String[2 * objects.size() + 5];
		cmd[cnt++] = type.toUpperCase();
		cmd[cnt++] = "TA_CLASS=" + tabClass[index];
		if (tab.checkbox2 != null && tab.checkbox2.getState())
			cmd[cnt++] = "TA_FLAGS=FORCE";
		for (int i = 0; i < objects.size(); i++)
		{
			StringTokenizer st = new StringTokenizer((String)objects.elementAt(i), "/");
			// An entry with fewer parts than keys leaves the later keys out; extra parts are
			// dropped.
			for (int k = 0; k < tabKeys[index].length && st.hasMoreTokens(); k++)
				cmd[cnt++] = tabKeys[index][k] + "=" + st.nextToken();
		}
		cmd[cnt++] = "END";
		cmd[cnt] = null;
		return cmd;
	}

	public void doActDeact(TabObject tab, int index, ActDeactTool tool, GenericGUIMethods labels)
	{
		String[] cmd = buildCommand(tab, index, tool.getToolType());

		if (cmd == null)
		{
			new InfoWindow(labels.getGUIlabel(GenericGUIMethods.NOOBJ_MSG_IDX),
				labels.getGUIlabel(GenericGUIMethods.NOOBJ_TTL_IDX),
				labels.getGUIlabel(GenericGUIMethods.OK_IDX));
			return;
		}

		// pop a progress window
		tool.hide();
		// Built from the live tool, whose link and window are disposed only afterwards; no
		// DO_TPTERM is sent here, unlike Cancel.
		pWin = new ProgressWindow(cmd, index, tool, tool.getToolType(),
			tool.getContext(), tool.getDomainId());

		tool.getSock().dispose();
		tool.dispose();
	}
}
