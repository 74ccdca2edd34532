/*
 * Represents one object in the administration tree as a clickable image that owns a fixed set of
 * child folders, one checkbox per folder, which the user can show or hide through a selection
 * dialog. Clicks, popup menu commands and dialog confirmations become argument arrays whose first
 * slot is a command and whose later slots are the object's MIB identifiers; these go to the socket
 * manager under "TREE". Its handlers share the socket manager, the folders and their checkboxes.
 * The info window stored by the advertise command is read later by ConfirmOK.
 */
package bea.tuxadm;

import bea.tuxadm.tree.TuxImage;
import bea.tuxadm.tree.TuxTree;

import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Event;
import java.awt.Frame;

public class TreeNode extends TuxImage implements SelBoxParent, Confirmable
{
	// Constructor copies the folders and builds a checkbox for each of them
	public TreeNode(AdminContext context, TuxTree tree, int x, int y, String name, MIBTreeObject mb, Folder[] infol, int nfolds)
	{
		super(context.getApplet(), tree, y, x, y, x, name);

		cntx = context;
		sock = cntx.getSocketManager();
		MIBobj = mb;

		this.nfolds = nfolds;
		if (nfolds > 0) {
			checkboxes = new Checkbox[nfolds];
			folders = new Folder[nfolds];
			for (int i = 0; i < nfolds; i++) {
				checkboxes[i] = new Checkbox (infol[i].label);
				folders[i] = infol[i];
			}
		}
		folders_dialog_lab = new String ("Select Folders");
		ok_btn_lab = new String ("OK");
		can_btn_lab = new String ("Cancel");
	}

	// Overrides Image event handling so we can handle Help properly
	public synchronized boolean handleEvent(Event e)
	{
		// A mouse-down is consumed here in two cases: context help mode shows the general help
		// topic and leaves help mode, and unapplied configuration changes block the click with a
		// notice; any other event goes to the image's own handling.
		switch (e.id) {
		case Event.MOUSE_DOWN:
			if (cntx.TuxHelp.getCSHelpMode()) {
				cntx.TuxHelp.showTuxHelp ("T_GENERAL");
				cntx.TuxHelp.setCSHelpMode (false);
				return true;
			}
			if (cntx.dirty) {
				cntx.notice.print (
					"Configuration has changed. Apply or cancel the changes before proceeding.");
				return true;
			}
		}
		
		return super.handleEvent(e);
	}

	// Returns the MIB class of the image by looking at its
	// container folder information.
	String get_MIB_class()
	{

		// The parent in the tree container is the folder that holds this node, and its MIB class
		// is the class of this node.
		Folder pfold = (Folder) container.getParent(this);

		// top level folders
		if (pfold == null) {
			return new String("T_DOMAIN");
		}
		return pfold.getMIBClass();
	}

	// Update folders only if the folder is shown and if they are of the type
	// that might need a refresh in the case of changes/additions to a MIB
	// object.
	public void updateFolders()
	{
		// Only folders that are shown and belong to one of the listed classes are refreshed;
		// hidden folders and other classes keep their current contents.
		for (int i = 0; i < nfolds; i++) {
			if (folders[i].shown) {
				String fclass = folders[i].getMIBClass();
				if (fclass.equals("T_MACHINE") || fclass.equals("T_GROUP") ||
					fclass.equals("T_SERVER") || fclass.equals("T_SERVICE") ||
					fclass.equals("T_SVCGRP") || fclass.equals("T_CLIENT") ||
					fclass.equals("T_WSL") || fclass.equals("T_WSH") ||
					fclass.equals("T_BRIDGE")) {
					folders[i].updateNodes();
				}
			}
		}
	}

	public int expandFolder(String mypar)
	{
			int r_sn;
			r_sn = MIBobj.sendMessage(mypar);
			return r_sn;
	}

	public void selectCB()
	{
		int i, r_sn;
		String args[] = new String[10];
		// The identifier list is null-terminated, and its entries are copied from index 1 so that
		// slot 0 can hold the command; the next unused slot of the ten-element array stays null
		// and ends the message.
		String mib_id[] = MIBobj.identifyMIBObject();

		for (i = 0; mib_id[i] != null; i++)
			args[i+1] = mib_id[i];

		// The tree's view-details setting decides whether selecting the node fetches details or
		// the configuration.
		if (cntx.getTree().getViewDetailsValue()) {
			args[0] = new String("GETDETAILS");
		}
		else {
			args[0] = new String("GETCONFIG");
		}
			
		r_sn = sock.sendMessage ("TREE", "ConfTool", args);
		// The sequence number returned by sendMessage ties the work indicator to this request.
		sock.startWorkInd(r_sn, true);

	}

	public void expandCB()
	{
	}

	public void collapseCB()
	{
		// Each shown folder first collapses its own children and is then closed, so collapsing
		// this node clears every open level beneath it.
		for (int i = 0;  i < nfolds; i++) {
			if (folders[i].shown) {
				folders[i].collapseCB();
				if (folders[i].expanded) {
					folders[i].toggleExpanded();
				}
			}
		}
	}

	public void popupCB(int command)
	{
		int i, nextarg, r_sn;
		String  mib_id[], args[];
		FormatSelectionBox fsb;
		Frame fr;
		Component tmp;
		
		System.out.println("");
		System.out.println("");
		System.out.println("");
		System.out.println("");

		// Each command code maps to one server request or dialog; codes that share a case run the
		// same action on different object classes.
		switch (command) {
		case 1002:
			args = new String[10];
			mib_id = MIBobj.identifyMIBObject();

			/* COMMAND */
			nextarg=0;
			// The delete request is built in the order command, identifiers, target state INVALID,
			// and is sent only once the user confirms.
			args[nextarg++] = new String("DELETE");

			/* MIB OBJECT */
			for (i = 0; mib_id[i] != null; i++)
				args[nextarg++] = mib_id[i];

			/* STATE */
			args[nextarg++] = new String("TA_STATE=INVALID");
			args[nextarg++] = null;
			new ConfirmMIBAction("Are you sure you want to delete this object?", args);
			break;
		case 1003:
			args = new String[10];
			mib_id = MIBobj.identifyMIBObject();

			for (i = 0; mib_id[i] != null; i++)
				args[i+1] = mib_id[i];

			args[0] = new String("GETDETAILS");
			r_sn = sock.sendMessage ("TREE", "ConfTool", args);
			sock.startWorkInd(r_sn, true);
			break;
		case 1004:
			args = new String[10];
			mib_id = MIBobj.identifyMIBObject();

			for (i = 0; mib_id[i] != null; i++)
				args[i+1] = mib_id[i];
			args[0] = new String("GETCONFIG");
			r_sn = sock.sendMessage ("TREE", "ConfTool", args);
			sock.startWorkInd(r_sn, true);
			break;
		case 1005:
			args = MIBobj.identifyMIBObject();
			// Only the first identifier is sent with GETNEW.
			sock.sendMessage ("TREE", "ConfTool", "GETNEW", args[0]);
			break;
		case 1010:
			if (nfolds > 0) {
				// The checkboxes are first set to the folders' current visibility so the dialog
				// opens showing what is on screen now.
				for (i = 0; i < nfolds; i++) {
					if (folders[i].shown) {
						checkboxes[i].setState(true);
					}
					else {
						checkboxes[i].setState(false);
					}
				}
				// find the enclosing frame for the dialog
				tmp = this;
				// The dialog needs a Frame owner, so the component parents are walked upward until
				// one is found; without one, fr stays null.
				while (tmp != null && !(tmp instanceof Frame))
					tmp = tmp.getParent();
				fr = (Frame) tmp;

				fsb = new FormatSelectionBox(this, fr, folders_dialog_lab, checkboxes, ok_btn_lab, can_btn_lab);
				fsb.show();
			}
			break;
		case 1011:
		case 1021:
		case 1031:
		case 1041:
		case 1081:
			args = new String[10];
			mib_id = MIBobj.identifyMIBObject();
			for (i = 0; mib_id[i] != null; i++)
				args[i+1] = mib_id[i];

			args[0] = new String("GETOBJLIST");
			/* Determine whether administration server will be needed */
			if (adminServer(args)) {
				String    admFlds[] = new String[10];
				ToolBar   tb;
	
				tb = (ToolBar)sock.getSubsystem("TOOLBAR");
				admFlds = tb.getAdmSvrDialogLabels();
				iw = new InfoWindow(admFlds[1], admFlds[0], admFlds[2]);
				break;
			}
			new ActDeactTool("Activate", cntx, args);
			break;
		case 1012:
		case 1022:
		case 1032:
		case 1042:
			args = new String[10];
			mib_id = MIBobj.identifyMIBObject();
			for (i = 0; mib_id[i] != null; i++)
				args[i+1] = mib_id[i];

			args[0] = new String("GETOBJLIST");

			/* Determine whether administration server will be needed */
			if (adminServer(args)) {
				String    admFlds[] = new String[10];
				ToolBar   tb;
	
				tb = (ToolBar)sock.getSubsystem("TOOLBAR");
				admFlds = tb.getAdmSvrDialogLabels();
				iw = new InfoWindow(admFlds[1], admFlds[0], admFlds[2]);
				break;
			}
			new ActDeactTool("Deactivate", cntx, args);
			break;
		case 1023:
			args = new String[10];
			mib_id = MIBobj.identifyMIBObject();

			/* COMMAND */
			nextarg=0;
			// The state change requests put the command first, then the target state, then the
			// object identifiers, the reverse of the delete request.
			args[nextarg++] = new String("CLEAN");

			/* STATE */
			args[nextarg++] = new String("TA_STATE=CLEANING");
			
			/* MIB OBJECT */
			for (i = 0; mib_id[i] != null; i++)
				args[nextarg++] = mib_id[i];

			r_sn = sock.sendMessage ("TREE", "TREE", args);
			break;
		case 1024:
		case 1034:
	
			args = new String[10];
			mib_id = MIBobj.identifyMIBObject();

			for (i = 0; mib_id[i] != null; i++)
				args[i + 1] = mib_id[i];

			args[0] = new String("INITMIG");
			// The "END" entry goes right after the last identifier; with two identifiers, for
			// example, the args are INITMIG, id0, id1, END.
			args[i+1] = new String("END");
			new MigTool(cntx, args);
			break;
		case 1025:
			String  lmid = null;
			String  mib_ids[] = MIBobj.identifyMIBObject();
	
			for (i = 0; mib_ids[i] != null; i++) {
				if (mib_ids[i].startsWith("TA_LMID")) {
					// The first eight characters are the "TA_LMID=" prefix, so "TA_LMID=SITE1"
					// yields "SITE1"; if several entries match, the last one wins.
					lmid = new String(mib_ids[i].substring(8));
				}
			}
			ToolBar  mct;
			mct = (ToolBar)sock.getSubsystem("TOOLBAR");
			new ConnectMachineDialog(lmid, sock, cntx, mct.getMachineDialogLabels()).requestFocus();
			break;
		case 1053:
		case 1071:
		case 1083:
			args = new String[10];
			mib_id = MIBobj.identifyMIBObject();

			/* COMMAND */
			nextarg=0;
			args[nextarg++] = new String("SUSPEND");

			/* STATE */
			args[nextarg++] = new String("TA_STATE=SUSPENDED");
			
			/* MIB OBJECT */
			for (i = 0; mib_id[i] != null; i++)
				args[nextarg++] = mib_id[i];

			r_sn = sock.sendMessage ("TREE", "TREE", args);
			break;
		case 1054:
		case 1072:
		case 1084:
			args = new String[10];
			mib_id = MIBobj.identifyMIBObject();

			/* COMMAND */
			nextarg=0;
			args[nextarg++] = new String("RESUME");

			/* STATE */
			args[nextarg++] = new String("TA_STATE=ACTIVE");
			
			/* MIB OBJECT */
			for (i = 0; mib_id[i] != null; i++)
				args[nextarg++] = mib_id[i];
			r_sn = sock.sendMessage ("TREE", "TREE", args);
			break;
		case 1061:
			args = new String[10];
			mib_id = MIBobj.identifyMIBObject();

			/* COMMAND */
			nextarg=0;
			args[nextarg++] = new String("ABORT");

			/* STATE */
			args[nextarg++] = new String("TA_STATE=ABORTED");
			
			/* MIB OBJECT */
			for (i = 0; mib_id[i] != null; i++)
				args[nextarg++] = mib_id[i];

			r_sn = sock.sendMessage ("TREE", "TREE", args);

			break;
		case 1073:
			args = new String[10];
			mib_id = MIBobj.identifyMIBObject();

			/* COMMAND */
			nextarg=0;
			args[nextarg++] = new String("KILL");

			/* STATE */
			args[nextarg++] = new String("TA_STATE=DEAD");
			
			/* MIB OBJECT */
			for (i = 0; mib_id[i] != null; i++)
				args[nextarg++] = mib_id[i];

			r_sn = sock.sendMessage ("TREE", "TREE", args);
			break;
		case 1051:
			String[] labels = new String[4];

			// Service Advertise dialog
			labels[0] = new String("Group Name:");
			labels[1] = new String("Server ID:");
			labels[2] = new String("Service Name:");
			labels[3] = new String("Function Name (optional):");
			// The cast assumes this node's object is a server; a null result means advertising is
			// not possible and only an information window is shown.
			String[] init_values = ((MIBTreeServer)MIBobj).getAdvertiseAttribs();
			if (init_values == null) {
				iw = new InfoWindow("Cannot advertise services on this server", "Advertise", "OK");
				break;
			}
			// The service and function name fields start empty, while the group and server ID come
			// from the server's attributes.
			init_values[2] = new String("");
			init_values[3] = new String("");
			// This window is kept in iw because ConfirmOK later reads its four text fields when
			// the user confirms.
			iw = new InfoWindow("Advertise Service", this, "OK", "Cancel", "Help", 1, cntx, labels.length, labels, init_values);
			break;
		case 1052:
			args = new String[10];
			mib_id = MIBobj.identifyMIBObject();

			/* COMMAND */
			nextarg=0;
			args[nextarg++] = new String("UNADVERTISE");

			/* STATE */
			args[nextarg++] = new String("TA_STATE=INACTIVE");
			
			/* MIB OBJECT */
			for (i = 0; mib_id[i] != null; i++)
				args[nextarg++] = mib_id[i];

			r_sn = sock.sendMessage ("TREE", "TREE", args);
			break;
		case 1082:
			args = new String[10];
			mib_id = MIBobj.identifyMIBObject();

			/* COMMAND */
			nextarg=0;
			args[nextarg++] = new String("DEACTIVATE");

			/* STATE */
			args[nextarg++] = new String("TA_STATE=INACTIVE");
			
			/* MIB OBJECT */
			for (i = 0; mib_id[i] != null; i++)
				args[nextarg++] = mib_id[i];

			r_sn = sock.sendMessage ("TREE", "TREE", args);
			break;
		case 1043:
			args = new String[10];
			// Swapping the master machine needs no object identifiers, so the null in slot 1 ends
			// the message directly after the command.
			args[0] = new String("SWAP_MASTER");
			args[1] = null;
			r_sn = sock.sendMessage ("TREE", "TREE", args);
			sock.startWorkInd(r_sn, true);
			break;
		case 1091:
			args = new String[10];
			mib_id = MIBobj.identifyMIBObject();

			/* COMMAND */
			nextarg=0;
			args[nextarg++] = new String("OPEN");

			/* STATE */
			args[nextarg++] = new String("TA_STATE=OPEN");
			
			/* MIB OBJECT */
			for (i = 0; mib_id[i] != null; i++)
				args[nextarg++] = mib_id[i];

			r_sn = sock.sendMessage ("TREE", "TREE", args);
			break;
		case 1092:
			args = new String[10];
			mib_id = MIBobj.identifyMIBObject();

			/* COMMAND */
			nextarg=0;
			args[nextarg++] = new String("CLOSE");

			/* STATE */
			args[nextarg++] = new String("TA_STATE=CLEANING");
			
			/* MIB OBJECT */
			for (i = 0; mib_id[i] != null; i++)
				args[nextarg++] = mib_id[i];

			r_sn = sock.sendMessage ("TREE", "TREE", args);
			break;
		case 1101:
			args = new String[10];
			mib_id = MIBobj.identifyMIBObject();

			/* COMMAND */
			nextarg=0;
			args[nextarg++] = new String("HCOMMIT");

			/* STATE */
			args[nextarg++] = new String("TA_STATE=HCOMMIT");
			
			/* MIB OBJECT */
			for (i = 0; mib_id[i] != null; i++)
				args[nextarg++] = mib_id[i];

			r_sn = sock.sendMessage ("TREE", "TREE", args);
			break;
		case 1102:
			args = new String[10];
			mib_id = MIBobj.identifyMIBObject();

			/* COMMAND */
			nextarg=0;
			args[nextarg++] = new String("HABORT");

			/* STATE */
			args[nextarg++] = new String("TA_STATE=HABORT");
			
			/* MIB OBJECT */
			for (i = 0; mib_id[i] != null; i++)
				args[nextarg++] = mib_id[i];

			r_sn = sock.sendMessage ("TREE", "TREE", args);
			break;
		}
	}

	/**
	 * Builds the advertise request from the values typed into the Advertise Service window and
	 * sends it as a service group that becomes active.
	 */
	public void ConfirmOK()
	{
		int r_sn;
		String args[] = new String[10];
		String dummy;

		args[0] = "ADVERTISE";
		args[1] = "TA_STATE=ACTIVE";
		args[2] = "TA_CLASS=T_SVCGRP";
		args[3] = "TA_SRVGRP=" + iw.getTextFieldValue(0);
		args[4] = "TA_SRVID=" + iw.getTextFieldValue(1);
		args[5] = "TA_SERVICENAME=" + iw.getTextFieldValue(2);
		dummy = iw.getTextFieldValue(3);
		// An empty function name is left out by ending the list at slot 6; otherwise TA_SVCRNAM
		// takes slot 6 and the null moves to slot 7.
		if (dummy.equals("")) {
			args[6] = null;
		}
		else {
			args[6] = "TA_SVCRNAM=" + dummy;
			args[7] = null;
		}
		
		// Now send the message across
		r_sn = sock.sendMessage ("TREE", "TREE", args);

	}

	public void ConfirmCancel()
	{
	}

	/**
	 * Applies the checkbox states chosen in the folder dialog: newly checked folders are added to
	 * the tree and newly unchecked ones are collapsed, closed and removed, and the tree's folder
	 * setting for this node's class is updated in both cases.
	 */
	public void changeInfo()
	{
		TreeDriver tree = cntx.getTree();

		// j counts checked folders before index i, so a newly shown folder is inserted after the
		// other visible ones and keeps its place in the folder list order.
		int     j = 0;
		for (int i = 0; i < folders.length; i++) {
			boolean opt = checkboxes[i].getState();
			if (opt != folders[i].shown) {
				if (opt && !folders[i].shown) {
					folders[i].shown = true;

					int seq = 0;
					if (folders[i].getMIBClass().equals("T_WSH") ||
						folders[i].getMIBClass().equals("T_TRANSACTION") ||
						folders[i].getMIBClass().equals("T_CLIENT") ||
						folders[i].getMIBClass().equals("T_APPQMSG") ||
						folders[i].getMIBClass().equals("T_APPQTRANS") ||
						folders[i].getMIBClass().equals("T_BRIDGE")) {
						// Folders of these classes are added with sequence -1 instead of 0.
						seq=-1;
					}
					// The last argument of addImage is false when ncollapsed is non-zero and true
					// otherwise.
					if (ncollapsed != 0) 
						container.addImage(folders[i], this, j, seq, false);
					else
						container.addImage(folders[i], this, j, seq, true);
					tree.setFolderValue(get_MIB_class(), i, true);
				}
				if (!opt && folders[i].shown) {
					folders[i].shown = false;
					// The folder's children are collapsed and the folder closed before its image
					// is deleted, so no open descendants remain in the tree.
					folders[i].collapseCB();
					if (folders[i].expanded) {
						folders[i].toggleExpanded();
					}
					container.deleteImage(folders[i]);
					tree.setFolderValue(get_MIB_class(), i, false);
				}
			}
			if (opt)
				j++;
			tree.Tree.theTree.repaint();
		}
	}

	//
	// Does the argument list have TA_CLASS=T_SERVER?
	//
	private boolean adminServer(String args[])
	{
		int     i;
		int     server_name = 0;
		String  cls = new String("");
	
		// Scans the null-terminated list for both a TA_CLASS entry, whose value after '=' is kept,
		// and any TA_SERVERNAME entry; with TA_CLASS=T_SERVER and TA_SERVERNAME both present the
		// result is true.
		for (i = 0; args[i] != null; i++) {
			if (args[i].startsWith("TA_CLASS")) {
				cls = new String(args[i].substring(args[i].indexOf("=") + 1));
			}
			else {
				if (args[i].startsWith("TA_SERVERNAME")) 
					server_name = 1;
			}
		}
		/* a server needs both TA_CLASS=T_SERVER and TA_SERVERNAME */
		if (cls.equals("T_SERVER") && server_name != 0)
			return true;
		else
			return false;
	}


	/**
	 * The tree object whose identifiers every request from this node carries.
	 */
	public MIBTreeObject MIBobj;

	private AppletSocketManager sock;
	private AdminContext cntx;
	private Folder[] folders;
	private  Checkbox[] checkboxes;
	private  int nfolds;
	private  String folders_dialog_lab;
	private  String ok_btn_lab;
	private  String can_btn_lab;
	private InfoWindow iw;
}
