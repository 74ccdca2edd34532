/*
 * Tree image for one MIB class folder under a TreeNode. Expanding asks the parent to fetch that
 * class, registers a GetNodesMsg with the tree driver and starts the socket work indicator.
 * Collapsing cancels the request, deletes every child and clears the paging state. all_nodes lists
 * fetched children, and shown_nodes_cursor is the index of the first entry in the STEP-sized
 * window shown. The search and update methods work relative to that window.
 */
package bea.tuxadm;

import bea.tuxadm.tree.TuxImage;
import bea.tuxadm.tree.TuxTree;

import java.util.NoSuchElementException;
import java.util.Vector;

public class Folder extends TuxImage
{
  private static final int IMGID = 4;
  private static final int OPENIMGID = 3;
  static final int MENUID = 0;
  private String MIBclass;
  private TreeDriver tree_driver;
  private AdminContext gen_context;
  private AppletSocketManager sock;
  private int getchild_msgid;
  public String label;
  public boolean shown;

  /**
   * Starts with room for 10 entries and grows by 100 at a time.
   */
  Vector all_nodes = new Vector(10,100);

  int shown_nodes_cursor;

  public Folder(TreeDriver treeDriver,
		AdminContext gcontext,
		TuxTree tt,
		String folderName,
		String folderClass,
		String shownBy)
    {
	super(gcontext.getApplet(),
	      tt,
	      Folder.MENUID,
	      Folder.IMGID,
	      0,
	      Folder.OPENIMGID, folderName);
	gen_context = gcontext;
	sock = gen_context.getSocketManager();
	MIBclass = new String(folderClass);
	tree_driver = treeDriver;
	label = new String(folderName);
	// Only the exact string "Y" marks the folder as shown.
	if(shownBy.equals("Y")){
	    shown = true;
	}else{
	    shown = false;
	}
	// ncollapsed is -1 while collapsed and 0 while expanded, as expandCB and collapseCB set it.
	ncollapsed=-1;
    }

    public void expandCB(){
	ncollapsed=0;
	// The parent must be a TreeNode, or the cast throws.
	TreeNode parent = (TreeNode)getTuxParent();
	getchild_msgid = parent.expandFolder(MIBclass);
	GetNodesMsg gn = new GetNodesMsg(getchild_msgid, this);
	tree_driver.putGetNodesMessage(gn);
	gen_context.getConfTool().hide();
	sock.startWorkInd(getchild_msgid, false);
    }

    public void collapseCB(){
	// Drops the pending message id first, then its GetNodesMsg; a missing GetNodesMsg is only
	// logged.
	sock.removeMessageId(getchild_msgid);
	try{
	    tree_driver.removeGetNodesMessage(getchild_msgid);
	}catch(NoSuchElementException ne){
	    Debug.println("Folder: No GetNodesMsg in the message list");
	}
	TuxImage child;
	// Always takes child 0 until none is left, so each delete must remove that child from the
	// container for the loop to end.
	while( (child=container.getChild(this, 0)) != null)	{
	    if(child instanceof TreeNode)	{
		tree_driver.deleteNode((TreeNode)child);
	    }else{
		tree_driver.Tree.deleteImage(child);
	    }
	};
	shown_nodes_cursor = 0;
	all_nodes.removeAllElements();

	container.collapseImages(this, true);
	ncollapsed = -1;
	gen_context.getConfTool().hide();
    }
    
    public void popupCB(int i){
	switch(i){
	// Menu id 1001 requests a new object of this MIB class; other ids do nothing.
	case 1001:
	    {
		sock.sendMessage("TREE", "ConfTool", "GETNEW", "TA_CLASS=" + MIBclass);
	    }
	default:
	    break;
	}
    }

    public TuxImage searchUpperInside(String s, ScrollingNode treeNode){
    	int offset;
	int number_shown;
	int scroll_times;
	int i;
	int j;

	offset = s.length();
	number_shown = all_nodes.size();

	// Scans the entries above the window from index 0 for a case-insensitive substring match, so
	// the topmost match wins. If STEP were 10, cursor 20 and a match at 5 give (20-1-5)/10+1 = 2
	// scrolls.
	for(i=0; i<shown_nodes_cursor; i++){
	    TuxImage image = (TuxImage)all_nodes.elementAt(i);
	    String nodeString = image.getLabel();
	    int str_len = nodeString.length();
	    for(j=0; j<str_len; j++){
		if(nodeString.regionMatches(true, j, s, 0, offset)){
		    scroll_times = (shown_nodes_cursor -1 -i)/ScrollingNode.STEP+1;
		    treeNode.scrollNTimes(scroll_times);
		    return image;
		}
	    }
	}
	return null;
    }

    public TuxImage searchLowerInside(String s, ScrollingNode treeNode){
    	int offset;
	int number_shown;
	int scroll_times;
	int i;
	int j;

	offset = s.length();
	number_shown = all_nodes.size();
	// Scans only entries below the current window. If STEP were 10, cursor 0 and a match at 25
	// give 25/10 = 2 scrolls.
	for(i=shown_nodes_cursor+ScrollingNode.STEP;
	    i<number_shown;
	    i++){
	    TuxImage image = (TuxImage)all_nodes.elementAt(i);
	    String nodeString = image.getLabel();
	    int str_len = nodeString.length();
	    for(j=0; j<str_len; j++){
		if(nodeString.regionMatches(true, j, s, 0, offset)){
		    scroll_times = (i-shown_nodes_cursor)/ScrollingNode.STEP;
		    treeNode.scrollNTimes(scroll_times);
		    return image;
		}
	    }
	}
	return null;
    }

    public String getMIBClass(){
	return MIBclass;
    }

    public void updateNodes(){
	TreeNode node;
	int i;
	int number_shown = all_nodes.size();

	// Sends one UPDATENODE per node in the visible window, clipped at the list end. The identity
	// fields follow the type up to the first null, and at most nine fit.
	for(i=shown_nodes_cursor;
	    ((i<number_shown)&&(i<(shown_nodes_cursor+ScrollingNode.STEP)));
	    i++){
	    node = (TreeNode)all_nodes.elementAt(i);
	    int j = 0;
	    String update_str[] = new String[10];
	    String ret_str[] = node.MIBobj.identifyMIBObject();
	    while(ret_str[j]!=null){
		update_str[j+1] = ret_str[j];
		j++;
	    }
	    update_str[0] = "UPDATENODE";
	    sock.sendMessage("TREE","TREE",update_str);
	}
    }
};
