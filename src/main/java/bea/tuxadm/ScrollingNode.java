package bea.tuxadm;

import bea.tuxadm.tree.TuxImage;
import bea.tuxadm.tree.TuxTree;

/**
 * Prev or Next entry in a Folder that shows at most STEP of all_nodes at a time. The folder's
 * shown_nodes_cursor is the index of the first shown node.
 */
public class ScrollingNode extends TuxImage {

    private static final int MENUID = -1;
    /**
     * Static and shared by every scrolling node and folder.
     */
    static int STEP = 100;
    static String next_lbl = "Next";
    static String prev_lbl = "Prev";
    static final int PREVID = 50;
    static final int NEXTID = 51;

    private int prev_next_id;
    private int foldmenuid;

    private TreeDriver tree_driver;
    private AdminContext gen_context;
    private TuxTree tree;

    public ScrollingNode(TreeDriver td, AdminContext gc, TuxTree t, int
      p_n_id, int fmi)  {
        // Every node starts with the Prev label; only NEXTID switches to Next.
        super(gc.getApplet(), t, 0, p_n_id, 0, p_n_id, prev_lbl);

        // Initialize the next/prev nodes as either next or prev.
        // We will always overwrite the labels we show by default with
        // Next/Prev.
        if(p_n_id == NEXTID)
            changeLabel(next_lbl);

        gen_context = gc;
        tree_driver = td;
        tree = t;
        prev_next_id = p_n_id;
        foldmenuid = fmi;
    }

    public int getType() {
        return prev_next_id;
    }

    public void selectCB() {
        scrollNTimes(1);
    }

    public void scrollNTimes(int n_times) {
        // Scroll N times based on multiple widget selection.
        // Invoked directly by selectCB.
        Folder f = (Folder)getTuxParent();

        int initial_shown_nodes=f.getNChildren();
        int total_length = f.all_nodes.size();
        int n = 1;
        TuxImage t;
        ScrollingNode sn;

        // At the start of the list, add a Prev node.
        if(f.shown_nodes_cursor == 0) {
            sn = new ScrollingNode(tree_driver, gen_context, tree, PREVID, foldmenuid);
            tree.addImage(sn, f, 0, MENUID);
        }

        // Delete the currently shown tree nodes.
        int cursor = 0;

        // Each pass removes the node at position 1. getNChildren also counts Prev and Next, so
        // passes that find one at position 1 remove nothing.
        for(int i=0; i<initial_shown_nodes; i++) {
            if((t = tree.getChild(f, 1)) instanceof TreeNode)
                tree.deleteImage(t);
        }

        // Get the NEXT menu item. If there is no NEXT, add one.
        if((t = tree.getChild(f, 1)) == null || !(t instanceof ScrollingNode)) {
            sn = new ScrollingNode(tree_driver, gen_context, tree, NEXTID, foldmenuid);
            tree.addImage(sn, f, 1, MENUID);
        }

        if(prev_next_id == NEXTID)
            f.shown_nodes_cursor += (STEP*n_times);
        else
            f.shown_nodes_cursor -= (STEP*n_times);

        // Clamped at the top, this node is removed and new nodes start at position 0 instead of 1.
        if(f.shown_nodes_cursor <= 0) {
          f.shown_nodes_cursor = 0;
          tree.deleteImage(this);
          n = 0;
        }

        cursor = f.shown_nodes_cursor;

        for(int i=0; i<STEP; i++) {
            if(i < total_length-cursor) {
                t = (TuxImage)f.all_nodes.elementAt(cursor+i);
                // Nodes are inserted ahead of Next, and fewer than STEP are added at the end of
                // all_nodes.
                tree.addImage(t, f, i+n, foldmenuid, true, false);
            }
        }

        boolean repaint = false;

        // On the last page this node is removed and the tree repainted. Example: with 250 nodes
        // and cursor 100, clicking Next moves the cursor to 200, shows nodes 200 to 249 and
        // removes Next.
        if(f.shown_nodes_cursor+STEP >= total_length) {
            tree.deleteImage(this);
            repaint = true;
        }

        if(repaint == true) {
          tree.repaint();
          tree.theTree.repaint();
        }

        tree.setSelectedImage(f);
    }
}
