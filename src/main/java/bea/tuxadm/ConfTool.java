/*
 * Builds and drives a tabbed entry form for the attributes of one managed object, fed by
 * string-array messages that arrive through handleMessage. The constructor sends an INITCF
 * request, and its INITCFREPLY answer supplies the localized labels and calls createConfTool,
 * which must run before any other message because it creates the folders, buttons and heading.
 * Each later message clears the form and then walks "key=value" lines up to "DONE". The latest
 * values are kept in fields until a tlabel or f line builds a label, static label or edit widget
 * into one of the folders. Change and Delete turn the folder contents back into request arrays,
 * and New sends a GETNEW request.
 */
package bea.tuxadm;

import connect.widgets.KeyPressManagerPanel;
import connect.widgets.TabbedPanel;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextComponent;
import java.awt.TextField;
import java.util.Hashtable;
import java.util.StringTokenizer;

/**
 * This is the right hand side of the admin. It displays an entry form of
 * the attributes of a MIB object
 */

public class ConfTool extends Panel implements Subsystem {

	/**
	 * Number of folders (tabs); it sizes tobj and cc and bounds every folder loop, so a folder
	 * index t from a message must stay below it.
	 */
	int FOLDER_MAX = 10;
	/**
	 * Spacing for widgets placed by the seven-argument constrain; it is set to 2 only on screens
	 * at least 1024 pixels wide, otherwise it stays 0 and no insets are applied.
	 */
	int         fieldSpacing;
	Integer     row, tab, leng, skey;
	String      cmd, label, r, t, tlabel, v, edit, f, format, len, res, s, name, clsname;
	String cc[] = new String[FOLDER_MAX];
	String      curClass;
	String			mesg;
	String      ch;
	String			helpClass="GENERAL";

	Panel      cfpanel = new Panel();
	TabbedPanel tp;
	TabbedPanel hcl[];
	GridBagLayout gridbag = new GridBagLayout();
	int           i, ll;
	Choice        choice, editchoice;
	Container     parent;
	AppletSocketManager			psock;
	AdminContext	cntx;
	MyTextField      tf;
	MyTextArea       ta;
	MyChoice         cho;
	Button        change, cancel, create, delete, reset, help;
	Panel	butPanel, choPanel;
	boolean bcmd=false;
	boolean isBuild = false;
	/**
	 * Maps "attributeName=displayedItem" to the value the server uses; buildEdit fills it for
	 * CHOICE widgets, cfchange and cfdelete read it, and cleanup does not clear it.
	 */
	Hashtable                choiceTbl = new java.util.Hashtable();
	Label heading;
	private String str_General				=	"_General";
	private String str_ConfTool				=	"_Configuration Tool:";
	private String str_Change					=	"_Change";
	private String str_Cancel 				= "Cancel";
	private String str_New						= "_New...";
	private String str_Delete					= "_Delete";
	private String str_Reset					= "_Reset";
	private String str_Help						= "_Help";
	private String str_ConfStatus			= "_Configuration Status";

	/**
	 * One TabObj per folder, created in createConfTool; each holds its panel, tab label, an exists
	 * flag and a counted list of PanelObj entries.
	 */
	TabObj      tobj[] = new TabObj[FOLDER_MAX];
	String msg[] = new String[100];

	/**
	 * Get the class name of the subsystem object
	 * @return String name
	 */
	public String getClassName() {
		return(curClass);
	}

	/**
	 * Set the class name for the subsystem
	 * @param name
	 */
	public void setClassName(String name) {
		curClass=name;
		// The help topic drops a leading "T_": class "T_SERVER" gives helpClass "SERVER", and
		// handleEvent then asks for topic "C_SERVER".
		helpClass = curClass;
		if (helpClass.startsWith("T_"))
			helpClass = helpClass.substring(2);

		// heading is created in createConfTool, so the INITCFREPLY must already have been handled.
		heading.setText(curClass);
	}

	/**
	 * Get the subsystem name
	 * @return String name
	 */
	public String getName() {
		return("DETAILS");
	}

	/*
	 * Create a set of constraints and add a component to a container
	 */
	public void constrain(Container container, Component component,
		int gridx, int gridy, int gridwidth, int gridheight, int fill,
		int anchor, double weightx, double weighty, int paddingtop,
		int paddingleft, int paddingbottom, int paddingright) {
	GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = gridx;
		constraints.gridy = gridy;
		constraints.gridwidth = gridwidth;
		constraints.gridheight = gridheight;
		constraints.fill = fill;
		constraints.anchor = anchor;
		constraints.weightx = weightx;
		constraints.weighty = weighty;
		// Insets are set only when the four paddings sum above zero; otherwise the default
		// constraint insets stay.
		if ((paddingtop+paddingbottom+paddingleft+
			paddingright) > 0)
			constraints.insets = new Insets(paddingtop,
				paddingleft, paddingbottom, paddingright);
		// The container must already use a GridBagLayout or this cast fails; the build methods set
		// the shared gridbag on each folder panel first.
		GridBagLayout gridbag = (GridBagLayout) container.getLayout();
		gridbag.setConstraints(component, constraints);
		container.add(component);
	}


	/*
	 * Create a set of constraints and add a component to a container
	 */
	public void constrain(Container container, Component component,
		int gridx, int gridy, int gridwidth, int gridheight,int anchor) {

		// Weights 75 and 100 let the cell take spare space while NONE keeps the component at its
		// preferred size; the anchor places it, EAST for labels and WEST for values.
		constrain(container, component, gridx, gridy, gridwidth, gridheight,
			GridBagConstraints.NONE, anchor, 75, 100, fieldSpacing, fieldSpacing,
                        fieldSpacing, fieldSpacing);
	}

	/*
	 * Create a set of constraints and add a component to a container
	 */
	public void constrain(Container container, Component component,
		int gridx, int gridy, int gridwidth, int gridheight) {

		constrain(container, component, gridx, gridy, gridwidth, gridheight,
			GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, 0, 0, 0, 0);
	}

	/*
	 * Create a set of constraints and add a component to a container
	 */
	public void constrain(Container container, Component component,
		int gridx, int gridy, int gridwidth, int gridheight, int insettop,
		int insetleft, int insetbottom, int insetright) {

		constrain(container, component, gridx, gridy, gridwidth, gridheight,
		GridBagConstraints.NONE, GridBagConstraints.NORTHWEST, 0, 0, insettop,
                insetleft, insetbottom, insetright);
	}

	public void buildMsg (String[] msg) {
		// The dialog builds and shows itself in its constructor, so the reference is not kept; msg
		// must hold a null or "END" entry to stop its line loop.
		ConfirmInfo ci = new ConfirmInfo (str_ConfStatus, msg);
	}

	/**
	 * Build a label
	 * @param value of label
	 * @param r - row
	 * @param c - col
	 * @param i - folder index
	 * @param xs - folder label
	 */
	public void buildLabel(String msg, int r, int c, int i, String xs) {
		// A folder's panel is created by the first widget addressed to it, and the tab label comes
		// from that first call.
		if (tobj[i].isExist() == false) {
			tobj[i].setPanel();
			tobj[i].getPanel().setLayout(gridbag);
			tobj[i].setExist(true);
			tobj[i].setTabLabel(xs);
		}

		constrain(tobj[i].getPanel(), new Label(msg), c, r, 1, 1,GridBagConstraints.EAST);
	}

	/**
	 * Build a static label
	 * @param name
	 * @param label
	 * @param r - row
	 * @param c - col
	 * @param i - folder index
	 * @param si - static index
	 * @param ff - format
	 */
	public void buildStaticLabel(String name, String lab, int r, int c, int i, int si, String ff) {
		int j;

		// Password fields never show their value, not even as a read-only label.
		if (ff.startsWith("PW"))
			lab ="";

		if (tobj[i].isExist() == false) {
			tobj[i].setPanel();
			tobj[i].getPanel().setLayout(gridbag);
			tobj[i].setExist(true);
			// The tab label comes from the tlabel field, not a parameter, so it is the last tlabel
			// line parsed.
			tobj[i].setTabLabel(tlabel);
		}
		// Short single-line text becomes a Label; 35 characters or more, or text with a newline,
		// goes into a 35-column read-only TextField.
		if (lab.length() < 35 && lab.indexOf("\n") == -1) {
			Label l = new Label(lab);
			j = tobj[i].getPobjcnt();
			// Static entries get type "Label", so handleMessage skips them as tab stops and
			// cfchange sends them only when they carry a key.
			tobj[i].setPobj(j, new PanelObj(name, r, c, si, "Label", l));
			j++;
			tobj[i].setPobjcnt(j);
			constrain(tobj[i].getPanel(), l, c, r, 1, 1, GridBagConstraints.WEST);
		} else {
			TextComponent f =  new TextField(lab,35);
			f.setEditable (false);
			j = tobj[i].getPobjcnt();
			tobj[i].setPobj(j, new PanelObj(name, r, c, si, "Label", f));
			j++;
			tobj[i].setPobjcnt(j);
			constrain(tobj[i].getPanel(), f, c, r, 1, 1, GridBagConstraints.WEST);
		}
	}

	/**
	 * Build an edit type
	 * @param name
	 * @param value
	 * @param row - row
	 * @param column - col
	 * @param conf index
	 * @param i - folder index
	 * @param si - static index
	 * @param f - format
	 */
	void buildEdit(String n, String vs, int r, int c, int conf, int i, int si, String cs, String f) {

		int j, k, num=-1;
		String token;
		String mapped;

		if (tobj[i].isExist() == false) {
			tobj[i].setPanel();
			tobj[i].getPanel().setLayout(gridbag);
			tobj[i].setExist(true);
			tobj[i].setTabLabel(tlabel);
		}

		// The format is "TYPE[:extra]", such as "TF:10", "TA" or "CHOICE:Yes|No"; the first token
		// picks one of the three branches below, and any other type adds nothing.
		StringTokenizer st = new StringTokenizer(f, ":");

		token = new String(st.nextToken());

		if (token.equals("TF") || token.equals("PW")) {
			if (st.hasMoreTokens()){
				len = new String(st.nextToken());
				ll = Integer.parseInt(len);
				// Width is capped, so "TF:40" gives a 25-column field and "TF:10" gives 10; an
				// optional third token is stored in res.
				if (ll > 25)
					ll = 25;
				tf = new MyTextField(cntx, vs.replace('\n', ' '), ll, conf);
				if (st.hasMoreTokens())
					res= new String(st.nextToken());
			} else {
				tf = new MyTextField(cntx, vs, 25, conf);
			}
			if (token.equals("PW")) {
				// A PW field starts empty and echoes '*', so the current password is never shown.
				tf.setText("");
				tf.setEchoCharacter ('*');
			}
			j = tobj[i].getPobjcnt();
			PanelObj temp = new PanelObj(n, r, c, si, token, tf);
			tf.setPobj (temp);
			tobj[i].setPobj(j, temp);

			j++;
			tobj[i].setPobjcnt(j);
			constrain(tobj[i].getPanel(), tf, c, r, 1, 1, GridBagConstraints.WEST);
		}
		if (token.equals("TA")) {
			// Comma-separated values are shown one per line: "a,b,c" becomes "a,\nb,\nc" in a
			// 6-row, 32-column area.
			StringTokenizer attr = new StringTokenizer(vs, ",");
			StringBuffer textareastring = new StringBuffer ( vs.length());
			while ( attr.hasMoreTokens ()) {
				String item = attr.nextToken ();

				textareastring.append (item);
				if( attr.hasMoreTokens ()) {
					textareastring.append (",\n");
				}
			}

			ta = new MyTextArea(cntx, textareastring.toString(), 6, 32,conf);
			j = tobj[i].getPobjcnt();
			PanelObj temp = new PanelObj(n, r, c, si, token, ta);
			ta.setPobj (temp);
			tobj[i].setPobj(j, temp);

			j++;
			tobj[i].setPobjcnt(j);
			constrain(tobj[i].getPanel(), ta, c, r, 1, 1, GridBagConstraints.WEST);
		}
		if (token.equals("CHOICE")) {
			cho = new MyChoice();
			if (st.hasMoreTokens()) {
				// cs lists server values in the same order as the displayed items; with items
				// "Yes|No", cs "Y|N" and vs "N", the loop selects index 1 and stores "name=Yes" to
				// "Y" and "name=No" to "N". Items past the end of cs map to "".
				StringTokenizer svals = new StringTokenizer(cs, "|");

				String choices = new String (st.nextToken());
				StringTokenizer npool = new StringTokenizer(choices, "|");
				k = 0;
				while(npool.hasMoreTokens()) {
					String item = npool.nextToken();
					cho.addItem(item);
					if (svals.hasMoreTokens()) {
						mapped = new String(svals.nextToken());
					} else {
						mapped = "";
					}
					if (vs.equals(mapped)) {
						num = k;
					}
					choiceTbl.put (n+"="+item,mapped);
					k++;
				}

			}
			j = tobj[i].getPobjcnt();
			// When vs matches no mapped value the choice keeps its default selection and only a
			// debug line is written.
			if (num != -1)
				cho.select(num);
			else
				Debug.println ("COULD NOT MAP CHOICE "+vs);
			PanelObj temp = new PanelObj(n, r, c, si, token, cho);
			cho.setPobj (temp);
			tobj[i].setPobj(j, temp);

			j++;
			tobj[i].setPobjcnt(j);
			constrain(tobj[i].getPanel(), cho, c, r, 1, 1, GridBagConstraints.WEST);
		}
	}

	/*
	 * Take a string and build the display based on the parameters
	 */
	public void handleMessage(String cbuf[], String from_module,
		String to_module, long id) {

	String st;
	String displayBtnNames[]  = new String[100];
	int    x=0;
	int    q,k,n=0;
	int			x1=0;

	// bcmd turns true only on a "CMD=BuildButtons" line in this message, and it enables the action
	// buttons at the end.
	bcmd = false;

	if (cbuf[0].equals("INITCFREPLY")) {
		str_General = psock.val(cbuf[1]);
		str_ConfTool = psock.val(cbuf[2]);
		str_Change = psock.val(cbuf[3]);
		str_New = psock.val(cbuf[4]);
		str_Delete = psock.val(cbuf[5]);
		str_Reset = psock.val(cbuf[6]);
		str_Help = psock.val(cbuf[7]);
		str_ConfStatus = psock.val(cbuf[8]);
		createConfTool();
		return;
	}

	// A BuildNewLabel message opens a separate NewScreen and leaves this form untouched; a message
	// starting with BuildMsg also keeps the form, and any other clears it first.
	if (cbuf[0].equals("CMD=BuildNewLabel")) {
		NewScreen ns = new NewScreen(cbuf, cntx);
		return;
	} else if (!cbuf[0].equals("CMD=BuildMsg")) {
		cleanup ();
	}

		// cbuf must contain a "DONE" line, and an empty line or one made only of '=' would make
		// nextToken throw.
		for (k=0; !cbuf[k].equals("DONE"); k++) {
			StringTokenizer ss = new StringTokenizer(cbuf[k], "=");
			st = new String (ss.nextToken());

			if (st.equals("CMD")) {
				if (ss.hasMoreTokens()) {
					String s = ss.nextToken();
					if (s.equals("BuildButtons"))
						bcmd = true;
					else
						cmd = new String(s);
				} else
					cmd = "";

				// A new CMD resets the column and the conf index, so a widget's c and i lines must
				// come after its CMD line.
				x1 = 0;
				n    = 0;
			} else if (st.equals("DISMISSNEW")) {
				if (ss.hasMoreTokens()) {
	 			int num = Integer.parseInt(ss.nextToken());
	 			NewScreen.dismiss(num);
	 		}
			} else if (st.equals("RESHOWNEW")) {
	 		if (ss.hasMoreTokens()) {
	 			int num = Integer.parseInt(ss.nextToken());
	 			NewScreen.reshow(num);
	 		}
			} else if (st.equals("TA_CLASS")) {
				if (ss.hasMoreTokens()) {
					clsname = ss.nextToken();
					setClassName(clsname);
				} else
					clsname = "";
			} else if (st.equals("name")) {
				if (ss.hasMoreTokens())
					name = new String(ss.nextToken());
				else
					name = "";
			} else if (st.equals("label")) {
				if (ss.hasMoreTokens())
					label = new String(ss.nextToken());
				else
					label = "";
			} else if (st.equals("staticlabel")) {
				if (ss.hasMoreTokens())
					label = new String(ss.nextToken());
				else
					label = "";
			} else if (st.equals("r")) {
				if (ss.hasMoreTokens())
					r = new String(ss.nextToken());
				else
					r = "";
			} else if (st.equals("c")) {
				if (ss.hasMoreTokens())
					x1 = (Integer.parseInt(ss.nextToken()));
			} else if (st.equals("i")) {
				if (ss.hasMoreTokens())
					n = (Integer.parseInt(ss.nextToken()));
			} else if (st.equals("t")) {
				if (ss.hasMoreTokens())
					t = new String(ss.nextToken());
				else
					t = "";
			} else if (st.equals("v")) {
				if (ss.hasMoreTokens())
					v = new String(cbuf[k].substring(2));
				else
					v = "";
			} else if (st.equals("s")) {
				if (ss.hasMoreTokens())
					s = new String(ss.nextToken());
				else
					s = new String("0");
			} else if (st.equals("ch")) {
				if (ss.hasMoreTokens())
					ch = new String(ss.nextToken());
				else
					ch = "";
			} else if (st.equals("MSG")) {
				if (ss.hasMoreTokens())
					mesg = ss.nextToken();
				else
					mesg = "";
				// MSG lines collect into a null-terminated list for the BuildMsg dialog; the
				// 100-slot array holds at most 99 of them.
				displayBtnNames[x++] = (mesg);
				displayBtnNames[x] = null;
			} else if (st.equals("tlabel")) {
				if (ss.hasMoreTokens())
					tlabel = ss.nextToken();
				else
					tlabel = "";
				// A tlabel line completes a label description, so label, r, c and t must arrive
				// before it; r and t are parsed as ints here.
				if (cmd.equals("BuildLabel")) {
					buildLabel(label, Integer.parseInt(r), x1,
					 	Integer.parseInt(t), tlabel);
				}
			} else if (st.equals("f")) {
				if (ss.hasMoreTokens())
					f = ss.nextToken();
				else
					f = "";
				// An f line completes a field description, so name, label or v, r, c, i, t, s and
				// ch must already be set; a missing line leaves the value from an earlier entry in
				// place.
				if (cmd.equals("BuildStaticLabel"))
					buildStaticLabel(name, label,Integer.parseInt(r), x1,
						Integer.parseInt(t), Integer.parseInt(s), f);
				else if (cmd.equals("BuildEdit"))
					buildEdit(name, v, Integer.parseInt(r), x1, n,
						Integer.parseInt(t), Integer.parseInt(s), ch, f);
				else
					Debug.println("bad command: "+cmd);
			}
		}

		// Unless the last command was BuildMsg, each existing folder gets its tab stops and is
		// added as a tab.
		if (!cmd.equals("BuildMsg")) {
		Component rows[] = new Component[30];

		 for (int i=0; i < FOLDER_MAX ; i++) {

			if (tobj[i].isExist() == true)  {
				int l;
				for (l=0; l<30; l++) {
					rows[l] = null;
				}

				// Non-label widgets are indexed by row, so tab order follows rows 0 to 29 and a
				// later widget on the same row replaces an earlier one; rows must stay below 30.
				q = tobj[i].getPobjcnt();
				for (l=0; l<q; l++) {
					PanelObj temp = tobj[i].getPobj(l);
					if (!temp.getCompType().equals("Label")) {
						rows[temp.getRow()] = temp.getComp();
					}
				}
				KeyPressManagerPanel tpanel = tobj[i].getPanel();
				for (l=0; l<30; l++) {
					if (rows[l] != null) {
						tpanel.setTabStop(rows[l]);
					}
				}
			 		// Two nested FlowLayout panels keep the folder at its preferred size inside
			 		// the tab instead of stretching it.
			 		Container tmp   = new Panel();
					tmp.setLayout(new FlowLayout ());
					Container tmp1  = new Panel();
					tmp.add(tmp1);
					tmp1.setLayout(new FlowLayout());
			 		tmp1.add(tobj[i].getPanel());
			 		tp.addTabPanel(tobj[i].getTabLabel(),true,tmp);
					tp.paint(tp.getGraphics());
				}
			}

			// The first tab is shown after a rebuild, and layout, show and validate then resize
			// the panel for the new content.
			tp.showTabPanel(0);

			layout();
			show();
			validate();
			tp.show();

			// The buttons stay disabled from cleanup unless this message held a BuildButtons
			// command.
			if (bcmd == true){
				change.enable();
				cancel.enable();
				create.enable();
				delete.enable();
				layout();
			}
		}	
		else 
			buildMsg(displayBtnNames);
	}

	public synchronized boolean handleEvent(Event event) {
		switch (event.id) {
		case Event.MOUSE_DOWN:
	  	   	// In context-help mode a click in the panel opens help for the current class, leaves
	  	   	// the mode and consumes the click.
	  	   	if(cntx.TuxHelp.getCSHelpMode()) {
				String sst = "C_" + helpClass;
				cntx.TuxHelp.showTuxHelp(sst);
					cntx.TuxHelp.setCSHelpMode (false);

				return true;
	  	}
	}
	return super.handleEvent(event);
	}

	/**
	 * Handle button event
	 * @param e -  awt event
	 * @param arg -  object
	 * @return boolean
	 */
	public boolean action(Event e, Object arg) {
		String tmp;
		if (e.target instanceof Button) {
			// Labels are compared with the current strings, which INITCFREPLY set before the
			// buttons were built with them; Cancel always keeps its built-in text.
			if (str_Change.equals(arg)) {
				cfchange();
			} else if (str_Cancel.equals(arg)) {
				cfcancel();
			} else if (str_Delete.equals(arg)) {
				cfdelete();
			} else if (str_New.equals(arg)) {
				tmp = "TA_CLASS=" + getClassName();
				psock.sendMessage("ConfTool","ConfTool","GETNEW",tmp,
					"TA_LMID=simple");
			} else {
				Debug.println("Unknown button is pressed");
			}
		}
		return super.action(e, arg);
	}

	/**
	 * This routine builds the update command to modify the object
	 */
	private void cfchange() {
		int i = 0, k = 0, q;
		Object value;
		String xx;
		String ss[] = new String[100];

		ss[i++] = new String("SETDETAILS");
		xx = "TA_CLASS=" + getClassName();
		ss[i++] = new String(xx);

		for (q = 0; q < FOLDER_MAX; q++) {
			for (k = 0; k <tobj[q].getPobjcnt(); k++) {
				String attrName = (tobj[q].getPobj(k).getAttrName());
				String compType = (tobj[q].getPobj(k).getCompType());
				// An entry is sent if it carries a key, or if it is an edit widget marked dirty;
				// unchanged fields and labels without a key are left out.
				if (compType.equals("Label") && tobj[q].getPobj(k).getkey() == 0
								|| (!tobj[q].getPobj(k).isDirty() && tobj[q].getPobj(k).getkey() == 0)
								)
					continue;
				value = new String (tobj[q].getPobj(k).getText());
				String maptemp;
				if (compType.equals("CHOICE")) {
					// Choice text is translated back to the server value through choiceTbl, and an
					// item without an entry is sent as shown.
					maptemp = (String)choiceTbl.get (attrName+"="+value);
					if (maptemp != null)
						value = new String (maptemp);
				}
				xx = tobj[q].getPobj(k).getAttrName() + "=" + value;
				ss[i++] = new String  (xx);
			}
		}
		cntx.dirty = false;
		// After the two header lines and the null end, the 100 slots leave room for at most 97
		// attribute lines.
		ss[i] = null;
		int GUID = psock.sendMessage("ConfTool","ConfTool", ss);
		// The id returned by sendMessage ties the work indicator to this request.
		psock.startWorkInd (GUID, true);
	}

	public synchronized void hide() {
		// Hiding the panel clears the context's unsaved flag, so Cancel drops edits without a
		// prompt.
		cntx.dirty = false;
		super.hide();
	}

	/**
	 * Cancel editing
	 */
	private void cfcancel() {
		hide();
	}

	/**
	 * Build a delete command for this class
	 */
	private void cfdelete() {
		int i = 0, k = 0, q;
		Object value;
		String xx;
		String ss[] = new String[100];

		ss[i++] = new String("DELETE");

		xx = "TA_CLASS=" + getClassName();
		ss[i++] = new String(xx);
		xx =  new String("TA_STATE=INVALID");
		ss[i++] = new String(xx);

		for (q = 0; q < FOLDER_MAX; q++) {
			for (k = 0; k <tobj[q].getPobjcnt(); k++) {
				String attrName = (tobj[q].getPobj(k).getAttrName());
				String compType = (tobj[q].getPobj(k).getCompType());
				// Only key entries (key 1) identify the object to delete, and the other fields are
				// ignored; after three header lines at most 96 keys fit before the null end.
				if (tobj[q].getPobj(k).getkey() != 1) continue;
				value = new String (tobj[q].getPobj(k).getText());
				String maptemp;
				if (compType.equals("CHOICE")) {
					maptemp = (String)choiceTbl.get (attrName+"="+value);
					if (maptemp != null)
						value = new String (maptemp);
				}
				xx = tobj[q].getPobj(k).getAttrName() + "=" + value;
				ss[i++] = new String  (xx);
			}
		}
		ss[i] = null;
		// The request array is only handed to the confirmation dialog with its question; nothing
		// is sent from this method.
		ConfirmMIBAction cma          = new ConfirmMIBAction("Are you sure you want to delete this object?",ss);

	}

        /**
         * Empties every folder and tab and disables the buttons so the next message builds the
         * form from scratch; the folder objects are reused, not recreated.
         */
        private void cleanup() {
		change.disable();
		cancel.disable();
		create.disable();
		delete.disable();

                tp.hide();
		for (int i=0; i < FOLDER_MAX; i++) {
			if (tobj[i].isExist()==true) {
				tobj[i].setExist(false);
				tobj[i].setPobjcnt(0);
				tobj[i].getPanel().removeAll();
			}
		}
		tp.removeAllTabPanels ();
		layout();
        }

  public ConfTool(AdminContext cntx, AppletSocketManager ps) {

		this.psock = ps;
		this.cntx = cntx;

		if (getToolkit().getScreenSize().width >= 1024)
			fieldSpacing=2;
		// The form is not built here; that waits for the INITCFREPLY answer to this request.
		psock.sendMessage("DETAILS", "ConfTool", "INITCF");
  }

	void createConfTool() {
		setLayout(new BorderLayout());
  	// The folders and the TabbedPanel are recreated on each call, while isBuild keeps the buttons
  	// and heading from being added twice.
  	tp = new TabbedPanel(0, 1);

		for (i=0; i != FOLDER_MAX; i++) {
			tobj[i] = new TabObj ();
		}

		if (isBuild == false) {
			isBuild = true;
			butPanel = new Panel();
	    butPanel.setLayout(new FlowLayout());
			change = new Button(str_Change);
			cancel = new Button(str_Cancel);
			create = new Button(str_New);
			delete = new Button(str_Delete);
			butPanel.add(change);
			butPanel.add(cancel);
			butPanel.add(create);
			butPanel.add(delete);

			choPanel = new Panel();
			choPanel.setLayout( new FlowLayout());
			heading = new Label("                               ");
			choPanel.add(new Label(str_ConfTool));
			choPanel.add(heading);
			add("North", choPanel);
			add("South", butPanel);
		}
	add("Center", tp);

		// The buttons start disabled until a message contains BuildButtons.
		change.disable();
		cancel.disable();
		create.disable();
		delete.disable();

		layout();
		show();
  	}

	public Dimension preferredSize() {
		// Preferred and minimum size are both a fixed 250 by 400, so the parent layout cannot
		// shrink the panel below that.
		return new Dimension(250,400);
	}

	public Dimension minimumSize() {
		return new Dimension(250,400);
	}

}
