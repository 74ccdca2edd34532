/*
 * Activates or deactivates domain objects in a window with a gateway link of its own. The
 * constructor opens and starts that link, registers the window as a subsystem under its type, and
 * copies the object chosen in the tree. Replies then drive the window: CONNECTED sends INITACT or
 * INITDEACT, the init reply brings the texts that buildScreen lays out, and each RESP_GETOBJLIST
 * fills the tab of its class. OK hands the built command to a progress window, then closes this
 * window and its link; Cancel and closing the window send DO_TPTERM first.
 */
package bea.tuxadm;

import connect.widgets.DirectionButton;
import connect.widgets.TabbedPanel;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;

public class ActDeactTool extends Frame implements Subsystem, ActDeactMigTool
{
	private String type;				// "Activate" or "Deactivate"
	private Button okButton;
	private Button cancelButton;
	private Button helpButton;
	private Panel buttonPanel;
	private TabbedPanel tabbedPanel;
	private DomainId currDomain;
	/**
	 * Null-terminated copy of initParams, or NONE then null; [1] is read as the chosen object's
	 * TA_CLASS and [2..] as its keys.
	 */
	private String[] objMibCmd = new String[10];	// object chosen in the tree
	private AdminContext aCntxt;
	private GenericGUIMethods genericMethods;
	private MibAccessMethods mibMethods;
	private AppletSocketManager serverSock;
	/**
	 * One tab per class in MibAccessMethods.tabClass, domain first; replies reach a tab by that
	 * index.
	 */
	public TabObject tabObj[] = new TabObject[6];

	public ActDeactTool(String type, AdminContext aCntxt, String[] initParams)
	{
		this.type = type;
		this.aCntxt = aCntxt;
		setTitle(aCntxt.getWaitMsg());

		resize(600, 450);
		show();

		genericMethods = new GenericGUIMethods();
		mibMethods = new MibAccessMethods();

		// the tool talks to the gateway on a link of its own
		serverSock = new AppletSocketManager(aCntxt.getApplet(), aCntxt.getPort(), aCntxt.getSecurityMode(),
			aCntxt.getUserID(), aCntxt.getPassword());
		// Registered under getName(), so messages addressed to Activate or Deactivate come to
		// handleMessage on the AWT event thread.
		serverSock.addSubsystem(this);
		serverSock.start();

		if (initParams != null)
		{
			int ii;
			for (ii=0; initParams[ii]!=null; ii++)
				objMibCmd[ii] = new String(initParams[ii]);
			objMibCmd[ii] = null;
		}
		else
		{
			objMibCmd[0] = new String("NONE");
			objMibCmd[1] = null;
		}

		currDomain = new DomainId(aCntxt.getConnectedDomain().domain_name,
			aCntxt.getConnectedDomain().tuxconfig);
		currDomain.connect(serverSock, getName());
	}

	public String getName()
	{
		return type;
	}

	/* the gateway module that answers this tool */
	public String getServerName()
	{
		return type + "Tool";
	}

	public void handleMessage(String msg[], String source, String destination, long hash)
	{
		if (msg[0].equals("CONNECTED"))
		{
			if (type.equals("Activate"))
				serverSock.sendMessage(getName(), getServerName(), "INITACT");
			else
				serverSock.sendMessage(getName(), getServerName(), "INITDEACT");
			return;
		}

		// This reply carries the window's texts; the buttons and tabs are only built here, so they
		// stay null until it arrives.
		if (msg[0].equals("RESP_INITACT") || msg[0].equals("RESP_INITDEACT"))
		{
			genericMethods.saveGenericLabels(msg);
			buildScreen(msg);
			return;
		}

		if (msg[0].equals("RESP_GETOBJLIST"))
		{
			// msg[1] is the reply's class, for example T_GROUP, which getTabIndex maps by its
			// suffix to tab 2.
			mibMethods.getInfo(msg, tabObj[mibMethods.getTabIndex(msg[1])], this);
			return;
		}

		System.out.println("Warning: unknown protocol reply received");
	}

	public String getToolType()
	{
		return type;
	}

	public AdminContext getContext()
	{
		return aCntxt;
	}

	public AppletSocketManager getSock()
	{
		return serverSock;
	}

	public DomainId getDomainId()
	{
		return currDomain;
	}

	String[] getObjMibCmd()
	{
		return objMibCmd;
	}

	public boolean action(Event evt, Object arg)
	{
		int currentIndex;

		if (evt.target instanceof Button)
		{
			// In context-sensitive help mode any button shows this tool's page, P_ACTIVATE or
			// P_DEACTIVATE, instead of acting, and the mode ends.
			if (getContext().TuxHelp.getCSHelpMode())
			{
				getContext().TuxHelp.showTuxHelp("P_" + type.toUpperCase());
				getContext().TuxHelp.setCSHelpMode(false);
				return true;
			}

			if (evt.target.equals(cancelButton))
			{
				hide();
				// DO_TPTERM has to go out while the link is still open, so it comes before the
				// link's dispose.
				getSock().sendMessage(getName(), getServerName(), "DO_TPTERM");
				getSock().dispose();
				dispose();
				return true;
			}

			if (evt.target.equals(helpButton))
			{
				getContext().TuxHelp.showTuxHelp("P_" + type.toUpperCase());
				return true;
			}

			if (evt.target.equals(okButton))
			{
				currentIndex = tabbedPanel.currentTabIndex();
				// With nothing chosen doActDeact shows a notice and this window stays; otherwise
				// it closes the window and its link.
				mibMethods.doActDeact(tabObj[currentIndex], currentIndex, this, genericMethods);
				return true;
			}
		}
		else if (evt.target instanceof DirectionButton)
		{
			TabObject tab = tabObj[tabbedPanel.currentTabIndex()];
			if (evt.target == tab.doArrow)
				tab.addToDoList(tab);
			else if (evt.target == tab.doNotArrow)
				tab.addToDoNotList(tab);
			return true;
		}
		else if (evt.target instanceof TabbedPanel)
		{
			currentIndex = tabbedPanel.currentTabIndex();
			// The domain tab has no list, so only the other tabs query the MIB again on each
			// switch.
			if (currentIndex != 0)
				mibMethods.queryMIB(this, currentIndex, "NONE");
			return true;
		}

		return super.action(evt, arg);
	}

	public boolean handleEvent(Event evt)
	{
		if (evt.id == Event.WINDOW_DESTROY && evt.target == this)
		{
			getSock().sendMessage(getName(), getServerName(), "DO_TPTERM");
			getSock().dispose();
			dispose();
			return true;
		}

		return super.handleEvent(evt);
	}

	/*
	 * labels: [1] title, [2..4] OK, Cancel, Help, [5..10] the tab names,
	 * [11..] the tabs' own labels (see TabObject)
	 */
	private void buildScreen(String[] labels)
	{
		// cnt walks the labels; after the three buttons it is 5, so tab j takes labels[5 + j].
		int cnt = 1;
		int start;

		setTitle(labels[cnt++]);
		setLayout(new BorderLayout());
		setBackground(Color.lightGray);

		buttonPanel = new Panel();
		buttonPanel.setLayout(new FlowLayout());
		okButton = genericMethods.createAndAddButton(buttonPanel, labels[cnt++]);
		cancelButton = genericMethods.createAndAddButton(buttonPanel, labels[cnt++]);
		helpButton = genericMethods.createAndAddButton(buttonPanel, labels[cnt++]);
		add("South", buttonPanel);

		tabbedPanel = new TabbedPanel();
		for (int j = 0; j < tabObj.length; j++)
		{
			tabObj[j] = new TabObject(j, tabbedPanel, this, labels[cnt + j], labels);
			tabbedPanel.addTabPanel(tabObj[j].getLabel(), true, tabObj[j].getPanel());
		}
		add("Center", tabbedPanel);

		// open on the tab of the object chosen in the tree
		if (objMibCmd[0].equals("NONE"))
			start = 0;
		else
			start = mibMethods.getTabIndex(objMibCmd[1]);
		// A tree choice of TA_CLASS=T_SERVER opens tab 3 and asks for its list; with no choice tab
		// 0 opens with its checkbox cleared.
		tabbedPanel.showTabPanel(start);
		if (start == 0)
			tabObj[0].checkbox.setState(!objMibCmd[0].equals("NONE"));
		else
			mibMethods.queryMIB(this, start, "NONE");

		validate();
		show();
	}
}
