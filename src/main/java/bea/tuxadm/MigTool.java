package bea.tuxadm;

import connect.widgets.TabbedPanel;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.util.StringTokenizer;

/**
 * Migrate tool window. Startup runs in this order: connect, "CONNECTED", the INITMIG request,
 * RESP_INITMIG building the screen, then the first object list query.
 */
public class MigTool extends Frame implements Subsystem, ActDeactMigTool

{
	// declare the buttons we will use
	private	Button			migButton;
	private Button			cancelButton;
	private Button			helpButton;
	private Panel buttonPanel;
	private TabbedPanel tabbedPanel;
    private DomainId	currDomain;
	private String[] objMibCmd = new String[10];		// used to pass object type and name in
	private InfoWindow info;
	private AdminContext aCntxt;
	private GenericGUIMethods genericMethods;
	private GenericGUIMethods otherGenericMethods;
	private MigMibMethods mibMethods;
	private AppletSocketManager		serverSock;
	/**
	 * Tab 0 is machines and tab 1 is groups. getTargetTab and the help topics rely on this order.
	 */
	public MigTabObject migTabObj[] = new MigTabObject[2];

	/**
	 * setContext has to run before the DomainId is built, since that reads the connected domain
	 * through getContext.
	 */
	public MigTool(AdminContext aCntxt, String[] initParams)
	{
		setTitle(aCntxt.getWaitMsg());

		resize(600, 450);
		// Shown with the wait title right away. The real title and controls arrive with
		// RESP_INITMIG.
		show();

		// create an instance of object MigGenericMethods
		genericMethods = new GenericGUIMethods();

		// create an instance of object GenericGUIMethods
		otherGenericMethods = new GenericGUIMethods();

		// create an instance of object MigMibMethods
		mibMethods = new MigMibMethods();

		// create a server socket manager from the settings in the context
		serverSock = new AppletSocketManager(aCntxt.getApplet(), aCntxt.getPort(), aCntxt.getSecurityMode(),
            aCntxt.getUserID(), aCntxt.getPassword());

    	// add Subsystem listener for server messages
		serverSock.addSubsystem(this);
		serverSock.start();

        // setContext allows us to access context object elsewhere
		setContext(aCntxt);
	
		// save parms to pass back when requesting data
		if (initParams != null)
		{
			int ii;
			// initParams must end with null within nine entries, since objMibCmd holds ten.
			// buildMigScreen reads entry 1 as the class and entry 2 as the query flag, so a
			// non-null list needs at least three entries.
			for (ii=0; initParams[ii]!=null; ii++)
				objMibCmd[ii] = new String(initParams[ii]);
			objMibCmd[ii] = null;
		}
		else
		{
			// "NONE" makes buildMigScreen open the machines tab with no extra query argument.
			objMibCmd[0] = new String("NONE");
			objMibCmd[1] = null;
		}
	
		// create a DomainId object on which to store current connected domain info
		currDomain = new DomainId(getContext().getConnectedDomain().domain_name,
			getContext().getConnectedDomain().tuxconfig);

		currDomain.connect(serverSock, "Migrate");
	}


	public	String	getName()
	{
	    return ("Migrate");
	}

    public void handleMessage(String msg[], String source, String destination,
			long hash)
    {

		if (msg[0].equals("CONNECTED"))
		{
			initMigTool();
			return;
		}

		if (msg[0].equals("RESP_INITMIG"))
		{
			otherGenericMethods.saveGenericLabels(msg);
			buildMigScreen(msg);
			return;
		}

		if (msg[0].equals("MIGERR_DOMNOMIG"))
		{
			hide();
			// The error reply carries three text fields for the info window.
			info = new InfoWindow(msg[2], msg[1], msg[3]);
			// Termination is sent while the socket is still open. Then the socket and the frame
			// are released.
			getSock().sendMessage(destination, source, "DO_TPTERM");
			getSock().dispose();
			dispose();
			return;
		}

		if (msg[0].equals("RESP_GETOBJLIST"))
		{
			MigTabObject mTabObj;
			// determine what tab index we're on so we know where to parse lists
			mTabObj = getTargetTab(msg[1]);
			mibMethods.getInfo(msg, mTabObj, this);
			return;
		}

		System.out.println("Warning: unknown protocol reply received");
	}

    public	String	getToolType()
	{
	    return ("Migrate");
    }
    
	public	AdminContext	getContext()
	{
	    return aCntxt;
	}
    
	public AppletSocketManager getSock()
	{
	    return serverSock;
	}
    
	public	DomainId	getDomainId()
	{
	    return currDomain;
	}
    
	public boolean action(Event evt, Object arg)
    {
	int		currentIndex;
	StringTokenizer st;

	if (evt.target instanceof Button)
	{
	    // check if context sensitive help is enabled
	    if (getContext().TuxHelp.getCSHelpMode())
		{  
			// In help mode a button press only shows help and ends the mode. The button's own
			// action does not run.
			getContext().TuxHelp.showTuxHelp("M_1");
			getContext().TuxHelp.setCSHelpMode(false);
			return true;
		}
	    
	    // one of the system buttons was pressed
		if (evt.target.equals(cancelButton))
		{
			hide();
			getSock().sendMessage("Migrate", "MigrateTool", "DO_TPTERM");
			getSock().dispose();
			dispose();
			return true;
		}

		if (evt.target.equals(helpButton))
		{
			getContext().TuxHelp.showTuxHelp("M_0");
			return true;
		}

		if (evt.target.equals(migButton))
		{
			// Migrates whatever the visible tab shows.
			currentIndex = tabbedPanel.currentTabIndex();
			mibMethods.doMigrate(migTabObj[currentIndex], currentIndex, this);
			return true;
		}
	}
	else if (evt.target instanceof TabbedPanel)
	{
		int i;

		i = 0;
		currentIndex = tabbedPanel.currentTabIndex();
	
		if (getContext().TuxHelp.getCSHelpMode())
		{  // check if context sensitive help mode is active
			if (currentIndex == 0)      // machines
				getContext().TuxHelp.showTuxHelp("M_2");
			else if (currentIndex == 1)	// groups
				getContext().TuxHelp.showTuxHelp("M_3");
			getContext().TuxHelp.setCSHelpMode(false);
			return true;
		}

		// Each tab switch queries the server again, which rebuilds that tab's lists.
		mibMethods.queryMIB(this, currentIndex, "NONE");
		return true;
	}
	else if (evt.target instanceof Choice)
	{
		Choice currentChoice;
		String fromField;
		String tempStr;
	
		currentIndex = tabbedPanel.currentTabIndex();
		currentChoice = migTabObj[currentIndex].fromChoice;
	
		if (getContext().TuxHelp.getCSHelpMode())
		{  // check if context sensitive help mode is active
			if (currentIndex == 0)	// machines context sensitive item
				getContext().TuxHelp.showTuxHelp("M_4");
			else if (currentIndex == 1)	// groups context sensitive item
				getContext().TuxHelp.showTuxHelp("M_5");
			getContext().TuxHelp.setCSHelpMode(false);
			return true;
		}

		// Only the groups from list reacts. Picking a group shows its second field and selects its
		// third field in the to list, using the entry saved by updateLists.
		if (currentIndex == 1)
		{
			// check if a selection happened on the from field
			if (evt.id == Event.ACTION_EVENT)
			{
				if (evt.target.equals(currentChoice))
				{
					fromField = currentChoice.getSelectedItem();	// get name from choice item
					tempStr = (String) migTabObj[currentIndex].fromHashList.get(fromField);
					st = new StringTokenizer(tempStr, "|");
					fromField = st.nextToken();		// discard grp name since not needed
					migTabObj[currentIndex].fromText.setText(st.nextToken());
					migTabObj[currentIndex].toChoice.select(st.nextToken());
					validate();
					repaint();
					return true;
				}
				else
					return super.action(evt, arg);
			}
			else
				return super.action(evt, arg);
		}
		else
			return super.action(evt, arg);
	}

	return super.action(evt, arg);
    }
    
	public boolean handleEvent(Event evt)
	{
	    if (evt.id == Event.WINDOW_DESTROY && evt.target == this)
		{
			getSock().sendMessage("Migrate", "MigrateTool", "DO_TPTERM");
			getSock().dispose();
			dispose();
			return true;
		}

	    return super.handleEvent(evt);
	}
    
	private	void	initMigTool()
	{
	    getSock().sendMessage("Migrate", "MigrateTool", "INITMIG");
	}

    private void buildMigScreen(String[] initMigLabels)
    {
		int j;
		int cnt = 1;
	
		// Reply layout: 1 is the title, 2 to 4 are button labels, 5 and 6 are tab names, and
		// MigTabObject reads labels from 7 on.
		setTitle(initMigLabels[cnt++]);
	
		setLayout(new BorderLayout());
		setBackground(Color.lightGray);
	
		buttonPanel = new Panel();
		buttonPanel.setLayout(new FlowLayout());
		migButton = genericMethods.createAndAddButton(buttonPanel, initMigLabels[cnt++]);
		cancelButton = genericMethods.createAndAddButton(buttonPanel, initMigLabels[cnt++]);
		helpButton = genericMethods.createAndAddButton(buttonPanel, initMigLabels[cnt++]);
		add("South", buttonPanel);
	
		tabbedPanel = new TabbedPanel();
	
		for (j = 0; j < 2; j++)
		{
			migTabObj[j] = new MigTabObject(j, tabbedPanel, this, initMigLabels[cnt + j], initMigLabels);
			tabbedPanel.addTabPanel(migTabObj[j].getLabel(), true, migTabObj[j].getPanel());
		}

		add("Center", tabbedPanel);

		MigTabObject mTabObj;
	
		if (objMibCmd[0].equals("NONE"))
		{
			tabbedPanel.showTabPanel(0);
			mibMethods.queryMIB(this, 0, "NONE");
		}
		else
		{
			mTabObj = getTargetTab(objMibCmd[1]);
			tabbedPanel.showTabPanel(mTabObj.getIndex());
			mibMethods.queryMIB(this, mTabObj.getIndex(), objMibCmd[2]);
		}
	}

	private void setContext(AdminContext aCntxt)
	{
	    this.aCntxt = aCntxt;
	}

	private MigTabObject getTargetTab(String lookfor)
	{
		// Matches by suffix, so "TA_CLASS=T_MACHINE" selects machines. Any other class falls to
		// groups.
		if (lookfor.endsWith("MACHINE"))
			return migTabObj[0];
		else
		// anything else goes to the groups tab
			return migTabObj[1];
	}
}
