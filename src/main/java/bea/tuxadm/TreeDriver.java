/*
 * Keeps the administration tree in step with messages from the server. handleMessage takes each
 * incoming array, with the command in slot 0 and "KEY=VALUE" entries after it up to a null slot.
 * It then adds, inserts, changes or removes tree nodes, loads icons, popup menus and folder
 * descriptions, or switches view options. getDomain records its request in GetMessages, and
 * ADDNODE replies are matched to that entry by INREPLYTO, placed under the entry's parent folder
 * and counted until the request is dropped. MIBObjectTable maps each MIB object built by
 * createMIBObject to every TreeNode showing it, so CHANGENODE and DELETENODE reach all copies.
 * Folder descriptions are read from all_folders when nodes are built, so a node whose FOLDERS
 * value is not yet known gets no folders.
 */
package bea.tuxadm;

import bea.tuxadm.tree.TuxImage;
import bea.tuxadm.tree.TuxPopupMenu;
import bea.tuxadm.tree.TuxTree;

import java.applet.Applet;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

// handles the node insertion, deletion, changing the dinamyc part near the folders

public class TreeDriver implements Subsystem
{
    private Applet applet;
    private AdminContext gen_context;

    // This is table that maps MIB objects into vectors of tree nodes representing
    // them in the tree. It is used to delete all represntations of a given
    // object on DELETENODE message.
    private Hashtable MIBObjectTable = new Hashtable();

    /**
     * Maps a MIB class name to its folder description, a comma-separated text read in groups of
     * three tokens whose third token is a flag such as Y or N; filled by FOLDERS messages and
     * rewritten by setFolderValue.
     */
    private Hashtable all_folders = new Hashtable();
    /**
     * Key is the 1-based position of the entry in the FOLDERS message and value is the class name,
     * so getFolderValue can walk the classes in message order.
     */
    private Hashtable num_folders = new Hashtable();  // used when generating folder value


    // List to keep track of replies to GETCHILDREN messages.    
    private LinkedList GetMessages = new LinkedList();
   
    /**
     * Entries stay until all expected replies arrive, a NONODES reply comes, or
     * removeGetNodesMessage is called.
     */
    public void putGetNodesMessage(GetNodesMsg m)
    {
	GetMessages.addElement(m);
    }

    public void removeGetNodesMessage(int id)
    {
	// A probe carrying only the id is enough to find the pending entry, the same lookup
	// handleNoNodesMessage and addNode use.
	GetNodesMsg getm = new GetNodesMsg(id);

	GetMessages.deleteElement(getm);
    }

    // root node of the tree
    
    private TuxImage root;
    /**
     * Set to false by a SORTSTATE message and back to true by SORTNAME.
     */
    private boolean sort_option = true;        // initially sorting is under names
    /**
     * True after a DETVIEW message, false after DETEDIT.
     */
    private boolean view_details_option = true;

    TuxTree Tree;

    public String getName()
    {
	return "TREE";
    }

    /**
     * The root stays null until an ADDNODE or NEWNODE for T_DOMAIN arrives.
     */
    public TreeDriver(AdminContext c,TuxTree t)
    {
	Tree = t;
	gen_context = c;
	applet = gen_context.getApplet();
	root = null;
    }

    // ------------------Starting the tree-----------------------
    public void treeInit()
    {
	String[] message = new String[2];
	message[0] = new String("TREEINIT");
	// The null slot ends the message, the same terminator the handlers below look for.
	message[1] = null;
	/* We do not wait for any reply from the system */
	gen_context.getSocketManager().sendMessage("TREE","TREE",message);
    }


    public void getDomain()
    {
	int id;
	String[] message = new String[2];
	message[0] = new String("GETDOMAIN");
	message[1] = null;
	// The id returned here is the value that later ADDNODE and NONODES replies carry as INREPLYTO.
	id = gen_context.getSocketManager().sendMessage("TREE","TREE",message);
	// add to the list messages that initiate work
      	gen_context.getSocketManager().startWorkInd(id,false);	
	// The null parent makes addNode place each returned node at the top of the tree instead of
	// under a folder.
	putGetNodesMessage(new GetNodesMsg(id,null));	
    }

    /**
     * Rewrites the flag of group num (counting from 0) in the description of class search_str. For
     * "A,B,Y,C,D,N" with num 1 and val true the loop copies A, B, Y, then C, D, writes Y in place
     * of N, and stores "A,B,Y,C,D,Y". A num past the last group only rebuilds the same text.
     */
    public void setFolderValue(String search_str, int num, boolean val)
    {
	StringTokenizer st = null;
	StringBuffer buffer = null;
	String folder_desc = (String)all_folders.get(search_str);
	// node don't have folders
        if(folder_desc==null)
        {
                Debug.println("TreeDriver: Folders describtion not found");
                        return;
        }
        buffer = new StringBuffer(folder_desc.length());
        st = new StringTokenizer(folder_desc,",");
        // re-creating the deployment structure
        try
        {
           	// The loop has no end test; it stops when nextToken runs out and throws, which is the
           	// normal exit and leads to saving the new text. A trailing group with fewer than three
           	// tokens is still copied.
           	for (int i=0;true;i++)
	   	{
            		buffer.append(st.nextToken() + ",");
           		buffer.append(st.nextToken() + ",");
            		if(i==num) 
			{
				if (val) buffer.append("Y,");
				else buffer.append("N,");
                		// Discards the old flag so the next pass starts on the first token of the
                		// next group.
                		st.nextToken();
			}
            		else buffer.append(st.nextToken() + ",");
				 	
           	}
        }
        catch(NoSuchElementException e)
        {
	   	// Every token was appended with a comma after it, so the last comma is dropped before
	   	// saving.
	   	if(buffer.charAt(buffer.length() - 1) == ',') 
	   		buffer.setLength(buffer.length() - 1);
	   		// node folder deployment update
           		all_folders.remove(search_str);
			all_folders.put(search_str,buffer.toString());
	   		return;
        }

	}

    public boolean getSortValue()
    {
		return sort_option;
    }
    public boolean getViewDetailsValue()
    {
		return view_details_option;
    }
    public void setSortValue(boolean val)
    {
		sort_option = val;
    }
    public void setViewDetailsValue(boolean val)
    {
		view_details_option = val;
    }
	/**
	 * Builds the flag string for every class from FOLDERS: within a class the third tokens of its
	 * groups are joined with no separator, and classes are separated by ';'. With T_MACHINE
	 * "a,b,Y,c,d,N" at key 1 and T_GROUP "e,f,Y" at key 2, the buffer becomes "YN;Y;".
	 */
	public String getFolderValue()
    {
		StringBuffer ret_string = new StringBuffer(70);
    	int index =0;
		StringTokenizer st;
		String folder_desc, mib_class; 
   		// building dynamic part of the box	
		for(int i=1;i<=num_folders.size();i++)
		{
			mib_class=(String)num_folders.get(new Integer(i));
			folder_desc=(String)all_folders.get(mib_class);
			st = new StringTokenizer(folder_desc,",");
            	try
            	{
               		for(int y=0;true;y++)
               		{
					// skipping the first two fields of each folder
                        st.nextToken();
                     	st.nextToken();
                    	ret_string.append(st.nextToken());
                     	// index counts appended flags and semicolons, so it equals the buffer
                     	// length only while every flag is one character, as the Y and N written by
                     	// setFolderValue are.
                     	index++;
               		}
            	}
            	catch(NoSuchElementException e)
            	{
		   			ret_string.append(';');
		   			index++;
            	}
		}
		// In the example above index ends at 5, so the length is cut to 4 and the result is "YN;Y"
		// without the closing semicolon.
		ret_string.setLength(index - 1);
		return ret_string.toString();
		
	}

		
    // ------------ Message handler ------------------
    public void handleMessage(String[] message,String to,String from,long timeStamp)
   {

	// Three possible replies to GETCHILDREN message
	if (message[0].equals("NONODES")) 
		handleNoNodesMessage(message,timeStamp);
	else if (message[0].equals("ADDNODE"))
		handleAddNodeMessage(message,timeStamp);
	else if (message[0].equals("NEWNODE"))
	{
		// NEWNODE announces an object that appeared without being requested. Entries up to the
		// first one starting with FML give the class, icon, menu, label, folders and the TA_
		// values in order; entries after it only decide under which folders the node belongs.
		int start=1;
		StringTokenizer st;
		String value;
		String[] attr_values = new String[20];
		String[] path = new String[100];
		int i;
		int image=0;
		int menu=0;
        int attr=0;
        String label = "";
		String tp="";
		String classname="";
		Hashtable ton = new Hashtable();
		while(!message[start].startsWith("FML")){
			st = new StringTokenizer(message[start],"="); 
   			// Each entry is split at '=', so a value holding '=' is cut at that sign, and an entry
   			// with no '=' makes the second nextToken throw.
   			tp = new String(st.nextToken());
			value = new String(st.nextToken()); 
			if(tp.equals("CLASSNAME")) classname=value;
			else if(tp.equals("FROM")||tp.equals("TO"));	
			else if(tp.equals("ICON")) image=Integer.parseInt(value);
			else if(tp.equals("MENU")) menu=Integer.parseInt(value);
			else if(tp.equals("LABEL")) label=value;
			else if(tp.equals("FOLDERS"))
			{
				// getting the folder description for the received node
				StringTokenizer buffer = null;
                // value names the class whose folder description applies; when none is stored,
                // path stays empty and the node gets no folders.
                String folder_desc = (String)all_folders.get(value);
                if(folder_desc==null)
                {
                	Debug.println("TreeDriver: Folders describtion not found");
                }
                else
                {
                buffer = new StringTokenizer(folder_desc,",");
                i=0; 
                try
                {
           		// Every comma token goes into path and a null marks the end, which is where
           		// addNode and newNode stop reading groups of three; path has 100 slots.
           		for(i=0;true;i++)
	   			{
					// forming an array of folder names for current node
            		final String token = new String(buffer.nextToken());
					path[i] = token;
	   			}
        		}
        		catch(NoSuchElementException exception)
        		{
				path[i]=null;
        		}
                }
			}
			else if(tp.startsWith("TA_")) 
			{attr_values[attr++]=value;}
			start++; 
		}
		// Steps past the FML entry itself.
		start ++;
		for(; message[start]!=null; start++)
		{
			// The whole "TA_name=value" entry is the key, so newNode can test whether a parent's
			// identifying strings appear verbatim in this message; the stored index is not read
			// there beyond the null check.
			if(message[start].startsWith("TA_")) ton.put(message[start],new Integer(start));
		}
		this.newNode(classname,ton,image,menu,label,path,attr_values);
	}
	else if (message[0].equals("DELETENODE"))
	{
		// Only CLASSNAME and the TA_ values matter here; ICON and MENU values are parsed and
		// discarded.
		int start=1;
		StringTokenizer st;
		String value;
		String[] attr_values = new String[20];
        int attr=0;
		String tp="";
		String classname="";

		while(message[start]!=null){ 
			st = new StringTokenizer(message[start],"=");
   			tp = new String(st.nextToken());
			value = new String(st.nextToken()); 
			if(tp.equals("CLASSNAME")) classname=value;
			else if(tp.equals("FROM")||tp.equals("TO"));
			else if(tp.equals("ICON")) Integer.parseInt(value);
			else if(tp.equals("MENU")) Integer.parseInt(value);
			else if(tp.startsWith("TA_")) attr_values[attr++]=value; 
		start++; 
		}

		// The rebuilt object serves only as a lookup key, so finding the stored vector depends on
		// MIBTreeObject's equals and hashCode treating objects with the same class and attributes
		// as equal.
		MIBTreeObject node = createMIBObject(classname,attr_values);
		if(node==null) return;
		Vector nodes = (Vector)MIBObjectTable.get(node);
		if (nodes==null) return; // does not exist => no GET*** requests 
		deleteNode(node);
	}
	else if (message[0].equals("CHANGENODE"))
	{
		// Updates icon, label and folders of every shown copy of an existing object; the TA_LMID
		// entry is kept whole for the group check below.
		int start=1;
		StringTokenizer st;
		String value;
		String attr_values[] = new String[20];
		int i;
		int image=0;
        int attr=0;
		String label = "";
		String lmidline="";
		String tp="";
		String classname="";

		while(message[start]!=null){ 
			st = new StringTokenizer(message[start],"=");
   			tp = new String(st.nextToken());
			value = new String(st.nextToken()); 
			if(tp.equals("CLASSNAME")) classname=value;
			else if(tp.equals("FROM")||tp.equals("TO"));
			else if(tp.equals("ICON")) image=Integer.parseInt(value); 
			else if(tp.equals("MENU")) Integer.parseInt(value); 
			else if(tp.equals("LABEL")) label=value;
			else if(tp.startsWith("TA_"))
			{
			 attr_values[attr++]=value; 
			 if(tp.equals("TA_LMID")) lmidline = new String(message[start]);
			}
		    start++; 
		}
		MIBTreeObject node = createMIBObject(classname,attr_values);
		if(node==null) 
		{
			Debug.println("TreeView: Could not create a node");
			return;
		}
		// A null vector means the object has not been placed in the tree, so there is nothing to
		// update.
		Vector nodes = (Vector)MIBObjectTable.get(node);
		if (nodes==null) 
		{
			Debug.println("TreeView: Attempt to change a non-expanded node");
			return;
		}
		int cri=0;
           	// Icons from 200 up belong to the second image set: 105 becomes index 5 in set 0, 212
           	// becomes index 12 in set 1. addNode and newNode split the value the same way.
           	if(image<200)
           	{
                image=image-100;
                cri=0;
           	}
           	else
           	{
                image=image-200;
                cri=1;
           	}
   // update all representations of MIB object (node)
		for (i = 0; i<nodes.size(); i++)
		{
			TreeNode tn = (TreeNode)nodes.elementAt(i);
			if (classname.equals("T_GROUP"))
			{
				// A group node sits under a folder that sits under its machine node, so the
				// grandparent is the machine it is shown under.
				TreeNode machine = (TreeNode)Tree.getParent(Tree.getParent(tn));
				if (machine.get_MIB_class().equals("T_MACHINE"))
				{
					String machineLMID = machine.MIBobj.identifyMIBObject()[1];
					// The LMID entry may list several values separated by commas; everything
					// before the last comma is compared, so "TA_LMID=SITE1,SITE2" gives
					// "TA_LMID=SITE1", and an entry with no comma is used as it is.
					int pos = lmidline.lastIndexOf(","); 
					String newMachineLMID;
					if (pos==-1) newMachineLMID = lmidline;
     				else 		    newMachineLMID = lmidline.substring(0,pos);							
					if (!newMachineLMID.equals(machineLMID)) 
					{
							// deleteNode removes tn from the same vector being walked, so the
							// index is stepped back to visit the element that moved into its
							// place.
							deleteNode(tn);
							i--;
							continue;
					}
				}
			}
			tn.changeImage(cri,image);
			tn.changeOpenImage(cri,image);
			tn.changeLabel(label);
			if (tn == Tree.getSelectedImage()) tn.selectCB();
			tn.updateFolders();
		}
	}
	else if(message[0].equals("ADDICON"))
	{
		StringTokenizer st;
		String fn="";
		String value2;
		int width=0;
		String tp="";
		int start=1;

		// FILE and WIDTH may come in any order; a missing WIDTH leaves 0 and a missing FILE leaves
		// an empty name.
		while(message[start]!=null)
		{ 
			st = new StringTokenizer(message[start],"="); 
   			tp = new String(st.nextToken());
			value2 = new String(st.nextToken()); 
			if(tp.equals("FILE")) fn = value2;
			else if(tp.equals("WIDTH")) width=Integer.parseInt(value2); 
			start++;
		}
		Tree.addImagesToList(fn,width,0);
	}
	else if(message[0].equals("FOLDERS"))
	{ 
		// Each entry "CLASS=description" is stored by class, and its position in the message,
		// counted from 1, becomes its key in num_folders; a later FOLDERS message overwrites
		// descriptions and positions with the same keys.
		StringTokenizer st;
		String tok1, tok2; 
		int start=1;

		while(message[start]!=null)
		{ 
			st = new StringTokenizer(message[start],"="); 
   			tok1 = new String(st.nextToken());
			tok2 = new String(st.nextToken()); 
			all_folders.put(tok1,tok2);
			num_folders.put(new Integer(start),tok1);						
			start++;
		}	
	}
	else if(message[0].equals("DETVIEW")){
			view_details_option = true;
	}
	else if(message[0].equals("DETEDIT")){
			view_details_option = false;
	}
	else if(message[0].equals("SORTNAME")){
			sort_option = true;
	}
	else if(message[0].equals("SORTSTATE")){
			sort_option = false;
	}
	else if(message[0].equals("SCROLLING")){
		StringTokenizer st;
		String value; 
		String lb;
		int t=1;
		while(message[t]!=null){ 
			st = new StringTokenizer(message[t],"="); 
   			lb = new String(st.nextToken());
			value = new String(st.nextToken());
			// These are static fields of ScrollingNode, so the new step and labels are shared by
			// every scrolling node and by the limit addNode checks.
			if(lb.equals("STEP")) ScrollingNode.STEP =Integer.parseInt(value);
			else if(lb.equals("NEXT")) ScrollingNode.next_lbl =value;
			else if(lb.equals("PREV")) ScrollingNode.prev_lbl =value;
			t++;
		}
	}
	else if(message[0].equals("DOCBASE"))
	{ 
		// Only the text after '=' in the first entry is used; the key is read and dropped.
		StringTokenizer st = new StringTokenizer(message[1],"=");
		String lb = new String(st.nextToken());
		String value = new String(st.nextToken());
		gen_context.TuxHelp.setTuxHelpBase(value);
	} 
	else if (message[0].equals("ADDMENU"))
	{
		// Each LABEL fills the current slot and the following ARG closes it by advancing indx, so
		// a label must come before its argument; up to 20 items fit.
		StringTokenizer st;
		String arr;
		String arr2;
		String lbl[] = new String[20];
		int args[] =new int[20];
		int t=1;
		int indx=0;
		int mn = 0;
		while(message[t]!=null)
		{ 
			st = new StringTokenizer(message[t],"="); 
   			arr = new String(st.nextToken());
			arr2= new String(st.nextToken());
			if(arr.equals("ID")) mn=Integer.parseInt(arr2); 
			else if(arr.equals("LABEL")) lbl[indx]=arr2;
			else if(arr.equals("ARG")) 
			{
				args[indx]= Integer.parseInt(arr2);
				indx++;
			}
			t++;
		}
		TuxPopupMenu CBPM = new TuxPopupMenu(Tree,Tree.getTreeFrame());
		for (int i=0; i < indx; i++)
		{
			// A separator still needs an ARG entry to advance indx, though its number is not used.
			if(lbl[i].equals("#SEPARATOR#")) CBPM.addSeparator();
			else CBPM.addItem(lbl[i],args[i]);
		}
		// The menu is registered under the ID number; node messages pass such a number as the MENU
		// value given to addImage.
		Tree.addPopupMenu(CBPM, mn);
	}
	else if(message[0].equals("EXITAPP_OK"))	
	{
		gen_context.getProgWindow().getSock().sendMessage("deactivateProgress","DeactivateTool", gen_context.getProgWindow().getDeactAdminCmd());
	}
	else if(message[0].equals("ERR_SWAP_MASTER") || message[0].equals("RESP_SWAP_MASTER"))	
	{
		// The window is kept in iWin and built from the first three entries after the command.
		iWin = new InfoWindow(message[1],message[2],message[3]);
	}
  }

   /*
      Possible reply to GETDOMAIN or GETCHILDREN message, meaning that there are
      no more specific instances of MIB class under this folder.
      The message is deleted from the list of pending requests.
   */
   
   private void handleNoNodesMessage(String[] message,long timeStamp)
   {
      // Without an INREPLYTO entry replyto stays -1 and the removals below look for that id.
      int start = 1;
      StringTokenizer st;
      String tp;
      String value;
      int replyto=-1;

      while(message[start] != null)
      {
         	st = new StringTokenizer(message[start],"=");
   			tp = new String(st.nextToken());
			value = new String(st.nextToken()); 
			if (tp.equals("FROM") || tp.equals("TO"))
			{
			}
			else  
            	if(tp.equals("INREPLYTO")) replyto = Integer.parseInt(value);
		start++;
      }
      // Ends the request both in GetMessages and in the socket manager, the same cleanup addNode
      // does after the last expected reply.
      GetNodesMsg getm = new GetNodesMsg(replyto);
      GetMessages.deleteElement(getm);        
      gen_context.getSocketManager().removeMessageId(replyto);

   }

   /* Possible reply to GETDOMAIN or to GETCHILDREN message in the form of     
      ADDNODE message.
      If in the message for the child the total number of awaited messages of
      this type is supplied, it is passed on to the entry.
   */
   private void handleAddNodeMessage(String[] message,long time)
   {
      // Parses like NEWNODE but reads to the null terminator and also takes INREPLYTO and
      // TOTALNODES, then hands everything to addNode.
      int start=1;
      StringTokenizer st;
      String value;
      String[] attr_values = new String[20];
      // Holds TOTALNODES, the number of replies the request expects; 0 when the entry is absent.
      int etc2 = 0;
	 int image = 0;
	 int menu = 0;
	 int i = 0;
	 int replyto= -1;
      int attr = 0;
      String label = "";
      String tp = "";
      String classname = "";
      String[] path = new String[100]; 
		
      while(message[start] != null)
      { 
		st = new StringTokenizer(message[start],"="); 
		tp = new String(st.nextToken());
		value = new String(st.nextToken()); 
		if(tp.equals("CLASSNAME")) 
		classname=value;
		else if(tp.equals("FROM")||tp.equals("TO"));	
		else if(tp.equals("INREPLYTO")) replyto =Integer.parseInt(value); 
		else if( tp.equals("TOTALNODES")) etc2 = Integer.parseInt(value);
		else if(tp.equals("ICON")) image = Integer.parseInt(value);
		else if(tp.equals("MENU")) menu= Integer.parseInt(value);
		else if(tp.equals("LABEL")) label= value;
		else if(tp.equals("FOLDERS"))
		{ 
			// generating an array of folder names
  	            StringTokenizer buffer = null;
			String folder_desc = (String)all_folders.get(value);
                	// node don't have folders
                	if(folder_desc==null)
                	{
                        	Debug.println("TreeDriver: Folders describtion not found");
                	}
                	else
                	{
               		buffer = new StringTokenizer(folder_desc,",");
			i=0; 

                     	try
	                {
				for (i=0;true;i++)
	   			{
	   				final String token = new String(buffer.nextToken());
						path[i] = token;
	   			}
        	  	}
			catch(NoSuchElementException exception)
	        	{
				   	path[i]=null;
        		}
                	}
		}

		else if(tp.startsWith("TA_"))
			attr_values[attr++]=value;
		start++; 
      }
         
      addNode(classname,replyto,etc2,image,menu,label,path,attr_values);
   }

   /**
    * Builds the node, its folders and its place for one ADDNODE reply. The pending request with id
    * replyto decides the parent: a null parent folder, as from getDomain, puts the node at the
    * top, otherwise it is appended to that folder. Each reply advances the request's counter, and
    * once checkAllReceived reports completion the tree is repainted and the request is forgotten.
    */
   public void addNode(String classname, int replyto, int nchildren, int image,
		    	int menu, String label, String path[], String attr[])
   {
	/* Used both for the root node and for its descendants. */
        int i,cri;
   	MIBTreeObject node = createMIBObject(classname,attr);

	// An unknown class or malformed attributes give null, and the reply is then ignored without
	// counting toward its request.
	if(node==null) return;
    	// creating the folders from (class, LMID, flag) triples
    	i=0;
        Folder[] folder_list = new Folder[50];
   	int fi = 0;
       	// path holds groups of three tokens ended by null; each group becomes one Folder, so
       	// "A,B,Y,C,D,N" gives two folders, and folder_list has room for 50.
       	while(path[i] != null)
       	{
        	folder_list[fi++] = new Folder(this, gen_context, Tree,
            		path[i++], path[i++], path[i++]);
       	}
       	cri=0;
       	if(image<200)
       	{
               	image=image-100;
               	cri=0;
       	}                                                                        
  	else
       	{
               	image=image-200;
               	cri=1;
       	}
	TuxImage Ti = new TreeNode(gen_context, Tree, image, cri, label, node, folder_list, fi);
	// The domain node becomes root and is selected before the reply is matched to a request.
	if (classname.equals("T_DOMAIN"))
	{
		root = Ti;
		Tree.setSelectedImage(Ti);
	}
	GetNodesMsg getm = new GetNodesMsg(replyto);
	try
	{
		// Finds the pending entry whose id equals replyto and throws when there is none.
		getm = (GetNodesMsg)GetMessages.getElement(getm);
	}
	catch(NoSuchElementException e){
	   	System.err.println("Can't match ADDNODE message with GETCHILDREN message.");
		return;
	}
 	Folder parentFolder = (Folder)getm.getParent();
		// Records this copy, creating the vector on the first one, so CHANGENODE and DELETENODE
		// can reach it.
		Vector v = (Vector)MIBObjectTable.get(node);
		if (v==null)
		{
			v = new Vector(10,10); 
	                MIBObjectTable.put(node,v);
		}
		v.addElement(Ti);
	if (parentFolder == null)      		// Immediate adding child under the root.      
        {                        			// Any number of children!				
       		Tree.addImage(Ti, parentFolder, 0, menu);   		
        }
	else                       			// usual node.            
	{						// here we can expect that it will be under a parent folder
		int str_num = parentFolder.all_nodes.size();
		parentFolder.all_nodes.addElement(Ti);
		Ti.level = parentFolder.level + 1;
		// With STEP 10, children 0 to 9 are drawn at positions 0 to 9; the eleventh (str_num 10)
		// is kept in all_nodes and a ScrollingNode is drawn at position 10 instead; later children
		// are only kept in all_nodes.
		if(str_num < ScrollingNode.STEP) 	// if we should make scrolling node or to add the next node 
			Tree.addImage(Ti,parentFolder,str_num,menu);	
	      	else if(str_num == ScrollingNode.STEP)  // have to add scrolling node
	    	{
	        	ScrollingNode sn = new ScrollingNode(this,gen_context,Tree,51,menu);
		    	Tree.addImage(sn, parentFolder, ScrollingNode.STEP, -1);
	    	}
	}
	int ik = 0;
	// adding folders images
	for(int j=0; j<fi; j++)
	{
		// Only folders whose shown flag is set get an image under the node, numbered from 0 in
		// list order; the six listed classes get menu -1, all others menu 0.
		if(folder_list[j].shown == true)
		{
		    if(folder_list[j].getMIBClass().equals("T_WSH") || folder_list[j].getMIBClass().equals("T_TRANSACTION")||
		       folder_list[j].getMIBClass().equals("T_CLIENT") || folder_list[j].getMIBClass().equals("T_APPQMSG") ||
		       folder_list[j].getMIBClass().equals("T_APPQTRANS")|| folder_list[j].getMIBClass().equals("T_BRIDGE"))
		    	 Tree.addImage(folder_list[j],Ti,ik++,-1,false);
		    else Tree.addImage(folder_list[j],Ti,ik++,0,false);
		}
	}
	// The expected count is set again on every reply, so the TOTALNODES value of the latest reply
	// is the one checked.
	getm.setExpectedReplies(nchildren);
	getm.replyReceived();  
	if(getm.checkAllReceived())
	{                         
		 if(parentFolder != null) 
			parentFolder.repaint();
	     Tree.theTree.repaint();
	     GetMessages.deleteElement(getm);                       	
	     gen_context.getSocketManager().removeMessageId(replyto);
	}         
	}


   /*
        Adding node assynchronously. The node is added under every expanded
        folder of its MIB class whose parent's identifying attributes all
        appear in the message.
    */

    public void newNode(String tp, Hashtable skip, int image, int menu,
                        String label, String[] path, String[] attr_values)
    {
	// Returns at once when the object already has a vector, so NEWNODE for a known object adds
	// nothing. The vector is registered before the scan and stays, possibly empty, when no folder
	// matches, so a later DELETENODE still finds the object.
	int i,cri;
   	
	MIBTreeObject node = createMIBObject(tp,attr_values);
	if(node==null) return;
	Vector v = (Vector)MIBObjectTable.get(node);
	if (v!=null) return;
	v = new Vector(10,10); 
	MIBObjectTable.put(node,v);
	Folder[] folder_list = new Folder[50];
	int fi = 0;
	cri=0;
        if(image<200)
        {
           	image=image-100;
		cri=0;
        }                                                                        
        else
	{
        	image=image-200;
		cri=1;
	}

	// The component count is read once, before any node is inserted.
	int tlf = Tree.countComponents();
	int tti;
	Folder fold;
	TuxImage childNode;
	String [] currentMIBs;
	int parent_matches = 0;

	for(tti=0;tti<tlf;tti++)
	{
		childNode = Tree.getNode(tti);
		if((childNode instanceof Folder)&&(((Folder)childNode).getMIBClass().equals(tp)))
		{
			fold = (Folder)childNode;
			// Only folders of class tp whose ncollapsed is 0 receive a copy.
			if(fold.ncollapsed == 0)
			{
				currentMIBs = ((TreeNode)Tree.getParent(childNode)).MIBobj.identifyMIBObject();
				// Identifying strings start at index 1 and end at a null; the parent matches only
				// when every one of them is a key in skip, and one with nothing after index 0
				// matches at once.
				i=1;
				while(true)
				{
					if (currentMIBs[i] == null)
					{
						parent_matches = 1;
						break;
					}
					if(skip.get(currentMIBs[i])== null)
					{
						parent_matches = 0;
						break;
					}
					i++;
				}
				if(parent_matches == 1)
				{
					/* creating the folders: each representation gets its own */
					fi = 0; i = 0;
					while(path[i] != null)
						folder_list[fi++] = new Folder(this, gen_context, Tree, path[i++], path[i++], path[i++]);
					TreeNode pp = new TreeNode(gen_context, Tree, image, cri, label, node, folder_list, fi);
					if (tp.equals("T_DOMAIN")) root = pp; 
					v.addElement(pp);
					fold.all_nodes.addElement(pp);
					// Copies go in at position 0 of the folder, ahead of existing children, and
					// without the STEP limit that addNode applies.
					Tree.addImage(pp,fold,0,menu);
					// adding folders images
					int ik = 0;		
					for(int j=0; j<fi; j++) {
						if(folder_list[j].shown == true)
						{
							if(folder_list[j].getMIBClass().equals("T_WSH") ||
							folder_list[j].getMIBClass().equals("T_TRANSACTION")||
							folder_list[j].getMIBClass().equals("T_CLIENT") ||
							folder_list[j].getMIBClass().equals("T_APPQMSG") ||
							folder_list[j].getMIBClass().equals("T_APPQTRANS")||
							folder_list[j].getMIBClass().equals("T_BRIDGE"))	
					    		 	Tree.addImage(folder_list[j],pp,ik++,-1,false);
					    		else 
								Tree.addImage(folder_list[j],pp,ik++,0,false);
						}
					}
				} // parent_matches = 1
			} // fold not expanded
		}// if instanceof Folder
	// This repaint sits inside the scan loop, so it runs once per component checked.
	Tree.theTree.repaint();
	}// for(tti=0... 
   }
   /*
        Removing assynchronously all representations of a MIB object
        from the tree.
   */
    public void deleteNode(MIBTreeObject node)
    {
	// Expects a vector for node; both callers check for one first. Taking element 0 on each pass
	// empties the vector, and each copy leaves its parent folder's all_nodes and the tree before
	// the table entry is removed.
	Vector v = (Vector)MIBObjectTable.get(node);
	while (v.size()!=0)
	{ 
		TreeNode pp = (TreeNode)v.elementAt(0);
		Folder pr = (Folder)Tree.getParent(pp);
		if (pr!=null) pr.all_nodes.removeElement(pp);
		Tree.deleteImage(pp);
		v.removeElement(pp);
	}
	MIBObjectTable.remove(node);
    }                                                             

    /* removes a single representation of a MIB object from the tree */
    public void deleteNode(TreeNode node)
    {
	// When the last copy is removed the table entry goes too, after which CHANGENODE and
	// DELETENODE messages for the object do nothing.
	Vector v = (Vector)MIBObjectTable.get(node.MIBobj);
	if (v!=null) 
	{
		Folder pr = (Folder)Tree.getParent(node);
		if (pr!=null) pr.all_nodes.removeElement(node);
		Tree.deleteImage(node);
		v.removeElement(node);
		if (v.size()==0) MIBObjectTable.remove(node.MIBobj);
	}
    }

    public void clear()
    {
	// Removes the root image and forgets all representations; root, folder descriptions and
	// pending requests keep their values.
	if (root!=null) Tree.deleteImage(root);
	MIBObjectTable.clear();
    }

    public TreeNode getRoot()
    {
	return (TreeNode)root;
    }

   	InfoWindow iWin;

/**
 * Builds the MIB object for a class from its TA_ values in the order they came in the message;
 * which slot each class reads is fixed here. Numeric slots go through Integer.parseInt, and an
 * exception in most branches prints a message and returns null.
 */
private MIBTreeObject createMIBObject(String classname, String[] attr)
	{
	MIBTreeObject node = null;
	if(classname.equals("T_DOMAIN")){
		try {
        	node = new MIBTreeDomain(gen_context.getSocketManager(),attr[0],attr[1]);
	        }
	    catch(Exception e) { 
			System.err.println("Wrong ADDNODE message for T_DOMAIN was received: "+e);
            return null;
    	} 
	} //T_DOMAIN
	else if(classname.equals("T_MACHINE")) {
		try {
        	node = new MIBTreeMachine(gen_context.getSocketManager(),attr[0],attr[1],attr[2]);
			}
	    catch(Exception e) { 
			System.err.println("Wrong ADDNODE message for T_MACHINE was received: "+e);
			return null;
    	} 
	} // T_MACHINE
	else if(classname.equals("T_GROUP")) {
	try {
        node = new MIBTreeGroup(gen_context.getSocketManager(), Integer.parseInt(attr[0]),attr[1],attr[2]);
		}
	catch(Exception e) { 
		System.err.println("Wrong ADDNODE message for T_GROUP was received: "+e);
        return null;
		}
	} // T_GROUP
	else if(classname.equals("T_SERVER")) {
		try {
        	node = new MIBTreeServer(gen_context.getSocketManager(),
		   				Integer.parseInt(attr[0]),Integer.parseInt(attr[1]),
						attr[2],attr[3],attr[4]);
			}
		catch(Exception e) { 
			System.err.println("Wrong ADDNODE message for T_SERVER was received: " + e);
    	    return null;
    	} 
	}
    else if(classname.equals("T_SVCGRP")) {
		try {
        	node = new MIBTreeSvcgrp(gen_context.getSocketManager(),attr[0],attr[1],Integer.parseInt(attr[2]),attr[3]);
			}
	    catch(Exception e) { 
        	// When the constructor with a numeric attr[2] fails, the service group is built from
        	// the other three values instead of being rejected.
        	node = new MIBTreeSvcgrp(gen_context.getSocketManager(),attr[0],attr[1],attr[3]); // skip [2]
    	} 
	}
	else if(classname.equals("T_SERVICE")) {
		try {
        	node = new MIBTreeService(gen_context.getSocketManager(),attr[0],attr[1]);
		}
	   	catch(Exception e) { 
			System.err.println("Wrong ADDNODE message for T_SERVICE was received: "+e);
    	    return null;
    	} 
	}
	else if(classname.equals("T_CLIENT")) {
		try {
        node = new MIBTreeClient(gen_context.getSocketManager(),attr[0],attr[1]);
		}
		catch(Exception e) { 
			System.err.println("Wrong ADDNODE message for T_CLIENT was received: "+e);
    		return null;
    	} 
	}
	else if(classname.equals("T_BRIDGE")) {
		try {
        node = new MIBTreeBridge(gen_context.getSocketManager(),attr[0],attr[1]);
		}
		catch(Exception e) { 
			System.err.println("Wrong ADDNODE message for T_BRIDGE was received: "+e);
    		return null;
    	} 
	} 
	else if(classname.equals("T_ROUTING")) {
		try {
        // The last argument is the constant "VALID" rather than a message value, as in several
        // classes below.
        node = new MIBTreeRouting(gen_context.getSocketManager(),attr[0],attr[1],"VALID");
		}
		catch(Exception e) { 
			System.err.println("Wrong ADDNODE message for T_ROUTING was received: "+e);
    	    return null;
    	} 
	} 
    else if(classname.equals("T_TRANSACTION")) {
		try {
        node = new MIBTreeTransaction(gen_context.getSocketManager(),Integer.parseInt(attr[0]),
				attr[1],attr[2],attr[3],attr[4]);
		}
		catch(Exception e) { 
			// On failure the transaction is built from the first four values as strings, with no
			// numeric field.
			node = new MIBTreeTransaction(gen_context.getSocketManager(),attr[0],attr[1],attr[2],attr[3]);
    	} 
	   
	}
	else if(classname.equals("T_DEVICE")) {
		try {
        node = new MIBTreeDevice(gen_context.getSocketManager(),attr[0],attr[1],attr[2],"VALID");
		}
		catch(Exception e) { 
			System.err.println("Wrong ADDNODE message for T_DEVICE was received: "+e);
    	    return null;
    	} 
	}
	else if(classname.equals("T_APPQSPACE")) {
		try {
        node = new MIBTreeAppqspace(gen_context.getSocketManager(),attr[0],attr[1],attr[2],attr[3]);
		}
		catch(Exception e) { 
			System.err.println("Wrong ADDNODE message for T_APPQSPACE was received: "+e);
    		return null;
    	}     
	}
	else if(classname.equals("T_APPQ")) {
		try {
        node = new MIBTreeAppq(gen_context.getSocketManager(),attr[0],attr[1],attr[2],attr[3],"VALID");
		}
		catch(Exception e) { 
			System.err.println("Wrong ADDNODE message for T_APPQ was received: "+e);
    	    return null;
    	} 
	}
	else if(classname.equals("T_APPQTRANS")) {
		try {
         node = new MIBTreeAppqtrans(gen_context.getSocketManager(),attr[0],attr[1],attr[2],attr[3],attr[4]);
		}
		catch(Exception e) { 
			System.err.println("Wrong ADDNODE message for T_APPQTRANS was received: "+e);
    	    return null;
    	} 
	}
	else if(classname.equals("T_APPQMSG")) {
		try {
        node = new MIBTreeAppqmsg(gen_context.getSocketManager(),attr[0],attr[1],attr[2],attr[3],attr[4],"VALID");
		}
		catch(Exception e) { 
			System.err.println("Wrong ADDNODE message for T_APPQMSG was received: "+e);
    	    return null;
    	} 
	}
	else if(classname.equals("T_WSL")) {
		try {
        node = new MIBTreeWSL(gen_context.getSocketManager(),Integer.parseInt(attr[0]),attr[1],attr[2]);
		}
		catch(Exception e) { 
			System.err.println("Wrong ADDNODE message for T_WSL was received: "+e);
    	    return null;
    	} 
	}
	else if(classname.equals("T_WSH")) {
		try {
        node = new MIBTreeWSH(gen_context.getSocketManager(),Integer.parseInt(attr[0]),attr[1],attr[2],attr[3]);
		}
		catch(Exception e) { 
			System.err.println("Wrong ADDNODE message for T_WSH was received: "+e);
    	    return null;
    	} 
	}
	else if(classname.equals("T_ACLPERM")) {
		try {
		node = new MIBTreeACLPerm(gen_context.getSocketManager(),attr[0],attr[1],"VALID");
		}
		catch(Exception e) { 
			System.err.println("Wrong ADDNODE message for T_ACLPERM was received: "+e);
	    	return null;
	    } 
	}
	else if(classname.equals("T_ACLGROUP")) {
		try {
		node = new MIBTreeACLGroup(gen_context.getSocketManager(),attr[0],Integer.parseInt(attr[1]),"VALID");
		}
		catch(Exception e) { 
			System.err.println("Wrong ADDNODE message for T_ACLGROUP was received: "+e);
	    	return null;
	    } 
	}
	else if(classname.equals("T_ACLPRINCIPAL")) {
		try {
		node = new MIBTreeACLPrin(gen_context.getSocketManager(),attr[0],Integer.parseInt(attr[1]),"VALID");
		}
		catch(Exception e) { 
			System.err.println("Wrong ADDNODE message for T_ACLPRINCIPAL was received: "+e);
	    	return null;
	    } 
	}
	else if(classname.equals("T_DMREMOTE")) {
		try {
		node = new MIBTreeDMRemote(gen_context.getSocketManager(),attr[0],attr[1],"VALID");
		}
		catch(Exception e) { 
			System.err.println("Wrong ADDNODE message for T_DMREMOTE was received: "+e);
	    	return null;
	    } 
	}
	else if(classname.equals("T_DMLOCAL")) {
		try {
		node = new MIBTreeDMLocal(gen_context.getSocketManager(),attr[0],attr[1],"VALID");
		}
		catch(Exception e) { 
			System.err.println("Wrong ADDNODE message for T_DMLOCAL was received: "+e);
	    	return null;
	    } 
	}
	else if(classname.equals("T_DMRSERVICE")) {
		try {
		node = new MIBTreeDMRService(gen_context.getSocketManager(),attr[0],attr[1],attr[2],"VALID");
		}
		catch(Exception e) { 
			System.err.println("Wrong ADDNODE message for T_DMRSERVICE was received: "+e);
	    	return null;
	    } 
	}
	else if(classname.equals("T_DMLSERVICE")) {
		try {
		node = new MIBTreeDMLService(gen_context.getSocketManager(),attr[0],attr[1],"VALID");
		}
		catch(Exception e) { 
			System.err.println("Wrong ADDNODE message for T_DMLSERVICE was received: "+e);
	    	return null;
	    } 
	}
	else if(classname.equals("T_DMACL")) {
		try {
		node = new MIBTreeDMACL(gen_context.getSocketManager(),attr[0],"VALID");
		}
		catch(Exception e) { 
			System.err.println("Wrong ADDNODE message for T_DMACL was received: "+e);
	    	return null;
	    } 
	}
	else if(classname.equals("T_DMPASSWORD")) {
		try {
		node = new MIBTreeDMPassword(gen_context.getSocketManager(),attr[0],attr[1],"VALID");
		}
		catch(Exception e) { 
			System.err.println("Wrong ADDNODE message for T_DMPASSWORD was received: "+e);
	    	return null;
	    } 
	}
	else if(classname.equals("T_DMROUTING")) {
		try {
		node = new MIBTreeDMRouting(gen_context.getSocketManager(),attr[0],attr[1],"VALID");
		}
		catch(Exception e) { 
			System.err.println("Wrong ADDNODE message for T_DMROUTING was received: "+e);
	    	return null;
	    } 
	}
	else if(classname.equals("T_DMXTDOM")) {
		try {
		node = new MIBTreeDMXTDOM(gen_context.getSocketManager(),attr[0],attr[1],"VALID");
		}
		catch(Exception e) { 
			System.err.println("Wrong ADDNODE message for T_DMXTDOM was received: "+e);
	    	return null;
	    } 
	}
	else if(classname.equals("T_IFQUEUE")) {
		try {
        node = new MIBTreeIfqueue(gen_context.getSocketManager(),attr[0],attr[1],attr[2],attr[3]);
		}
		catch(Exception e) { 
			System.err.println("Wrong ADDNODE message for T_IFQUEUE was received: "+e);
    	    return null;
    	} 
	}
	else if(classname.equals("T_INTERFACE")) {
		try {
        node = new MIBTreeInterface(gen_context.getSocketManager(),attr[0],attr[1],attr[2]);
		}
		catch(Exception e) { 
			System.err.println("Wrong ADDNODE message for T_INTERFACE was received: "+e);
    	    return null;
    	} 
	}
	else if(classname.equals("T_FACTORY")) {
		try {
        node = new MIBTreeFactory(gen_context.getSocketManager(),attr[0],attr[1],attr[2]);
		}
		catch(Exception e) { 
			System.err.println("Wrong ADDNODE message for T_IFQUEUE was received: "+e);
    	    return null;
    	} 
	}
	// Stays null when classname matches none of the classes above.
	return node;
       }

}
