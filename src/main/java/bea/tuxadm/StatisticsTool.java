/*
 * A window that charts Tuxedo statistics for six object classes, one per tab, exchanging messages
 * over an AppletSocketManager. The constructor registers the window as a subsystem, asks for the
 * initial labels and the domain data, and starts a ReportTimer. Each tick and each tab switch
 * sends GETSTATISTICS for the class that belongs to currentQuery. Replies come in through
 * handleMessage. INITSTATISTICSREPLY sets the title and the tab and button labels. SETSTATISTICS
 * fills the legend, value and name arrays, and setChartFromHash then draws the objects chosen in
 * selHash, which SelectionBox edits. Hold and the refresh-rate field stop or replace the timer.
 */
package bea.tuxadm;

import connect.widgets.BaseTabbedPanel;
import connect.widgetspro.ScrollingPanel;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class StatisticsTool extends Frame implements Timed, Subsystem {
	static final int TOTAL_TABS = 6;
	BaseTabbedPanel btp;
	/**
	 * Holds default labels that initStatistics replaces with the server's labels. setChartFromHash
	 * compares them with Cname to find which tab a reply belongs to.
	 */
	String[] tabNames = { "Domain", "Machine", "Server", "Service", "Client",
			"CORBA Interface" };
	int objid;
	String name = "";
	/**
	 * Holds one table of chosen object names for each tab, keyed with '|' replaced by spaces. A
	 * slot stays null until its tab first shows data, and slot 0 is not used because the domain
	 * tab charts every object.
	 */
	Hashtable[] selHash = new Hashtable[TOTAL_TABS];
	/**
	 * These labels are static, so every instance shares them. They hold whatever the most recent
	 * INITSTATISTICSREPLY set, and are empty before the first reply.
	 */
	static String applyLabel = "", selectLabel = "", okLabel = "",
	selectObjectsLabel = "", cancelLabel = "", noValuesLabel = "",
	totalObjectsLabel = "", displayObjectsLabel = "", holdLabel = "",
	resumeLabel = "";
	/**
	 * Seconds between refreshes, shared by all instances. It is multiplied by 1000 for the timer,
	 * so 60 becomes 60000 ms.
	 */
	static int rate = 60;
	ScrollingPanel chartPanel;
	/**
	 * Index of the selected tab, from 0 to 5. It picks the queried class and the selHash slot.
	 */
	int currentQuery;

	AppletSocketManager sock;

	KobixxBarChart chart;

	Applet applet;

	ReportTimer refresher = new ReportTimer(this, rate * 1000);

	Color[] barColors = { Color.green, Color.yellow, Color.red, Color.orange,
			Color.cyan, Color.blue, Color.magenta };

	private AdminContext context;

	private Button selectButton;

	private Button holdButton;

	private String[] aname;

	private String[] alegend;

	/**
	 * Flat array with one value per legend entry per object: object n's k-th value is at n times
	 * alegend.length plus k.
	 */
	private int[] avalue;

	private SelectionBox selbox;

	private Label objLabel;

	private Label refreshLabel;

	private TextField refreshRate;

	/**
	 * Class name taken from a reply's C parameter.
	 */
	private String Cname = "";

	public StatisticsTool(AppletSocketManager s, Applet a, AdminContext ac) {
		Debug.println("Making new statistics tool");

		resize(800, 550);

		sock = s;

		objid = ac.getUniqueID();

		// This name is both the subsystem name and the sender name on every message this window
		// sends.
		name = "STATISTICS" + objid;

		context = ac;

		applet = a;

		setLayout(new BorderLayout());

		setBackground(Color.white);

		btp = new BaseTabbedPanel(0,0);

		btp.setBackground(Color.gray);

		for (int n = 0; n < tabNames.length; n++) {
			btp.addTab(tabNames[n], true);

			selHash[n] = null;
		}

		add("Center", btp);

		chart = new KobixxBarChart(null);

		chartPanel = new ScrollingPanel(chart, 600, 280);

		chartPanel.setScrollLineIncrement(20);

		btp.setPanel(chartPanel);

		selectButton = new Button(selectLabel);

		holdButton = new Button(holdLabel);

		Container p = new Panel();

		p.setLayout(new FlowLayout(FlowLayout.LEFT));

		p.add(selectButton);

		p.add(holdButton);

		// Starts disabled because the first tab is the domain tab, which has no object selection.
		selectButton.disable();

		refreshLabel = new Label("                ");

		p.add(refreshLabel);

		refreshRate = new TextField("60", 10);

		p.add(refreshRate);

		add("North", p);

		objLabel = new Label("                                                                                        ");

		Container c = new Panel();

		c.setLayout(new FlowLayout(FlowLayout.LEFT));

		c.add(objLabel);

		add("South", c);

		sock.addSubsystem(this);

		addNotify();

		sock.sendMessage(getName(), "STATISTICS", "INITSTATISTICS");

		sock.sendMessage(getName(), "STATISTICS", "GETSTATISTICS",
				"TA_CLASS=T_DOMAIN");

		refresher.start();

		Debug.println("Done Making new statistics tool");
	}

	public void doExit() {
		refresher.stop();

		if (selbox != null) {
			selbox.hide();

			selbox.dispose();
		}

		sock.removeSubsystem(this);

		hide();

		dispose();
	}

	public synchronized boolean handleEvent(Event evt) {
		if (evt.id == Event.WINDOW_DESTROY) {
			refresher.stop();

			// Unlike doExit, closing the window also clears the context's reference to this tool.
			context.setStatisticsTool(null);

			sock.removeSubsystem(this);

			hide();

			dispose();

			if (selbox != null) {
				selbox.hide();

				selbox.dispose();
			}

			return true;
		} else return super.handleEvent(evt);
	}

	public synchronized boolean action(Event evt, Object arg) {
		// Check for tabbed panel event.
		if (evt.target instanceof BaseTabbedPanel) {
			// The selection box is hidden because its list belongs to the previous tab. The Select
			// button enabled here is disabled again by sendStatisticsQuery until data arrives.
			currentQuery = btp.currentTabIndex();

			if( currentQuery == 0) {
			    selectButton.disable();
			} else {
			    selectButton.enable();
			}
			
			if (selbox != null) {
				selbox.hide();
			}

			sendStatisticsQuery();
		} else if (evt.target == selectButton) {
			Debug.println("Creating selection box");

			if (selbox == null) {
				selbox = new SelectionBox(this);
			}

			// Fills the box with the names from the most recent SETSTATISTICS reply.
			selbox.setList(aname);

			Debug.println("Showing selection box");

			selbox.show();
		} else if (evt.target == holdButton) {
			// The button's label shows the state. Resuming builds a new timer instead of
			// restarting the stopped one.
			if (holdButton.getLabel().equals(holdLabel)) {
				holdButton.setLabel(resumeLabel);

				refresher.stop();
			} else {
				holdButton.setLabel(holdLabel);

				refresher = new ReportTimer(this, rate * 1000);

				refresher.start();
			}
		} else if (evt.target == refreshRate) {
			// Non-numeric input is ignored and leaves both rate and the timer unchanged.
			try {
				rate = Integer.parseInt(refreshRate.getText());
			} catch (NumberFormatException e) {
				return true;
			}

			// A rate of 0 stops a running timer and disables Hold until a nonzero rate is entered.
			// A nonzero rate restarts the timer only if it is running; a held timer uses the new
			// rate when resumed. For example, entering 30 while running gives a 30000 ms timer.
			if (rate == 0) {
				if (holdButton.getLabel().equals(holdLabel)) {
					refresher.stop();
				}

				holdButton.setLabel(resumeLabel);

				holdButton.disable();
			} else {
				holdButton.enable();

				if (holdButton.getLabel().equals(holdLabel)) {
					refresher.stop();

					refresher = new ReportTimer(this, rate * 1000);

					refresher.start();
				}
			}
		}

		return super.action(evt, arg);
	}

	private synchronized void sendStatisticsQuery() {
		Debug.println("Sending statistics query");

		// Stays disabled until setStatistics handles a reply for a tab other than the first.
		selectButton.disable();

		switch (currentQuery) {
		case 0:
			sock.sendMessage(getName(), "STATISTICS", "GETSTATISTICS",
			"TA_CLASS=T_DOMAIN");
			break;
		case 1:
			sock.sendMessage(getName(), "STATISTICS", "GETSTATISTICS",
			"TA_CLASS=T_MACHINE");
			break;
		case 2:
			sock.sendMessage(getName(), "STATISTICS", "GETSTATISTICS",
			"TA_CLASS=T_SERVER");
			break;
		case 3:
			// The Service tab queries service groups.
			sock.sendMessage(getName(), "STATISTICS", "GETSTATISTICS",
			"TA_CLASS=T_SVCGRP");
			break;
		case 4:
			sock.sendMessage(getName(), "STATISTICS", "GETSTATISTICS",
			"TA_CLASS=T_CLIENT");
			break;
		case 5:
			sock.sendMessage(getName(), "STATISTICS", "GETSTATISTICS",
			"TA_CLASS=T_INTERFACE");
		}
	}

	public synchronized void handleMessage(String[] statsv, String from,
			String to, long id) {
		// statsv[0] is the command, and any other command is ignored.
		if (statsv[0].equals("INITSTATISTICSREPLY")) {
			Debug.println("got initstat reply");

			initStatistics(statsv);
			
			chartPanel.repaint();
		} else if (statsv[0].equals("SETSTATISTICS")) {
			Debug.println("got setstats");

			setStatistics(statsv);

			chartPanel.repaint();
		} else if (statsv[0].equals("NOSTATISTICS")) {
			Debug.println("got nostats");

			noStatistics(statsv);

			chartPanel.repaint();
		}
		
	}

	public String getName() {
		return name;
	}

	public void initStatistics(String[] statsv) {
		Debug.println("initStatistics\n");

		setTitle(sock.val(statsv[1]));

		Debug.println("Title: " + sock.val(statsv[1]));

		int n;
		// statsv[1] is the title and statsv[2] to statsv[7] are the tab names. The loop leaves n
		// at 6, so the eleven labels that follow are read from indices 8 to 18, and the reply
		// needs at least 19 entries.
		for (n = 0; n < TOTAL_TABS; n++) {
			tabNames[n] = sock.val(statsv[n + 2]);

			btp.setTab(tabNames[n], true, n);
		}

		// the remaining labels follow the tab names
		totalObjectsLabel = new String(sock.val(statsv[2 + n++]));

		selectLabel = new String(sock.val(statsv[2 + n++]));

		selectButton.setLabel(selectLabel);

		cancelLabel = new String(sock.val(statsv[2 + n++]));

		noValuesLabel = new String(sock.val(statsv[2 + n++]));

		selectObjectsLabel = new String(sock.val(statsv[2 + n++]));

		okLabel = new String(sock.val(statsv[2 + n++]));

		applyLabel = new String(sock.val(statsv[2 + n++]));

		displayObjectsLabel = new String(sock.val(statsv[2 + n++]));

		refreshLabel.setText(sock.val(statsv[2 + n++]));

		holdLabel = new String(sock.val(statsv[2 + n++]));

		holdButton.setLabel(holdLabel);

		resumeLabel = new String(sock.val(statsv[2 + n++]));

		chart.setNoValues("");

		// The window becomes visible only once this reply arrives.
		show();
	}

	public synchronized void setStatistics(String[] namevals) {
		int n;

		Vector legendVec = new Vector(10);

		Vector valueVec = new Vector(100);

		Vector nameVec = new Vector(50);

		// The parameter list must end with a null entry. C sets the class, and L, V and N append
		// legends, values and object names in the order they arrive.
		for (n = 1; namevals[n] != null; n++) {
			if (sock.name(namevals[n]).equals("C"))
				Cname = sock.val(namevals[n]);
			else if (sock.name(namevals[n]).equals("L"))
				legendVec.addElement(sock.val(namevals[n]));
			else if (sock.name(namevals[n]).equals("V"))
				valueVec.addElement(sock.val(namevals[n]));
			else if (sock.name(namevals[n]).equals("N"))
				nameVec.addElement(sock.val(namevals[n]));
			else if (sock.name(namevals[n]).equals("FROM")
					|| sock.name(namevals[n]).equals("TO")
					|| sock.name(namevals[n]).equals("MSGID")) {
			} else {
				System.err.println("unknown statistics message parameter: "
						+ namevals[n]);
			}
		}

		legendVec.trimToSize();

		alegend = new String[legendVec.size()];

		n = 0;

		Enumeration e = legendVec.elements();

		while (e.hasMoreElements()) {
			alegend[n++] = (String) e.nextElement();
		}

		valueVec.trimToSize();

		avalue = new int[valueVec.size()];

		n = 0;

		e = valueVec.elements();

		while (e.hasMoreElements()) {
			// Values must be decimal integers; anything else throws NumberFormatException.
			avalue[n++] = Integer.parseInt((String) e.nextElement());
		}

		nameVec.trimToSize();

		aname = new String[nameVec.size()];

		n = 0;

		e = nameVec.elements();

		while (e.hasMoreElements()) {
			aname[n++] = (String) e.nextElement();
		}

		// With no legends or no values, the chart shows the no-values state and selHash is not
		// touched.
		if (alegend.length == 0 || avalue.length == 0) {
			chart.setNoValues();

			objLabel.setText("");
		} else {
			setChartFromHash();
		}

		// Enable the Select Objects button if we aren't on the
		// first tab.

		if (currentQuery != 0) {
			selectButton.enable();
		}
	}

	void setChartFromHash() {
		int size = 0;

		int valuesize = 0;

		int i = currentQuery;

		// If Cname matches a tab name, that tab is used even after the user has switched tabs, and
		// the last match wins. Otherwise currentQuery is used.
		for (int n = 0; n < TOTAL_TABS; n++) {
			if (tabNames[n].equals(Cname)) {
				i = n;
			}
		}
		
		Debug.println("Current index is: " + i);
		
		String[] names;

		int[] values;

		if (i != 0) {
			// When a tab first gets data, only its first object is preselected, so aname must have
			// at least one entry at this point.
			if (selHash[i] == null) {
				selHash[i] = new Hashtable(50);

				selHash[i].put(aname[0].replace('|', ' '), new Integer(1));

				Debug.println("putting first item: " + aname[0]);
			}

			// Put the selected elements in new arrays.

			names = new String[aname.length];

			values = new int[avalue.length];

			// Each chosen object keeps its own block of values. For example, with 3 legends and A
			// and C chosen out of A, B and C, the values come from indices 0 to 2 and 6 to 8,
			// giving size 2 and valuesize 6.
			for (int n = 0; n < aname.length; n++) {
				if (selHash[i].get(aname[n].replace('|', ' ')) != null) {
					names[size++] = aname[n];

					Debug.println("Including name in output list: " + aname[n]);

					for (int m = n * alegend.length; m < (n + 1)
					* alegend.length; m++) {
						values[valuesize++] = avalue[m];

						Debug.println("Including value in output list: "
								+ avalue[m]);
					}
				}
			}
		} else {
			names = aname;

			size = aname.length;

			values = avalue;

			valuesize = avalue.length;
		}

		// Now display.

		if (valuesize == 0) {
			// valuesize is 0 when none of the listed objects is chosen.
			chart.setNoValues(noValuesLabel);
		} else {
			chart.setValues(barColors, alegend, alegend.length, values, names,
					valuesize);
		}

		// On the domain tab, the displayed count and the total are both shown as 1.
		if (currentQuery == 0) {
			objLabel.setText("[" + tabNames[i] + "]  " + displayObjectsLabel
					+ 1 + "  " + totalObjectsLabel + 1);
		} else {
			objLabel.setText("[" + tabNames[i] + "]  " + displayObjectsLabel
					+ size + "  " + totalObjectsLabel + aname.length);
		}
	}

	/**
	 * Does nothing, so a NOSTATISTICS reply only repaints the chart panel.
	 */
	public void noStatistics(String[] statsv) {
	}

	/**
	 * Each timer tick queries the current tab again.
	 */
	public synchronized void tick(ReportTimer rt) {
		sendStatisticsQuery();
	}
}
