/*
 * A find window for a TuxTree. The constructor builds a text field with Next, Previous and Cancel
 * buttons, then sizes, centers and shows the window. action sends the buttons to do_search, which
 * walks the tree's nodes by index, starting next to the selected node and wrapping around the
 * ends, and looks for the text in each label, ignoring case. A match goes to mark_node, which
 * selects and reveals the node and puts the search text in the title; if nothing matches, the
 * title shows the not-found text.
 */
package bea.tuxadm;

import bea.tuxadm.tree.TuxImage;
import bea.tuxadm.tree.TuxTree;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Panel;

class SearchDialog extends Frame {

    private TuxTree tree;

    private MyTextField find_txt;

    private Button next_button;

    private Button prev_button;

    private Button cancel_button;

    /**
     * Keeps the first title, because the title is later overwritten by search results and
     * not-found messages.
     */
    private String title_str;

    /**
     * Together with notfound_str, forms the not-found caption around the quoted search text.
     */
    private String pattern_str;

    private String notfound_str;

    /**
     * args must hold at least six entries: 0 is the title, 1 to 3 are the button labels, and 4 and
     * 5 are the two parts of the not-found caption.
     */
    public SearchDialog(String[] args, TuxTree tree) {
        this.tree = tree;

        setTitle(args[0]);

        title_str = args[0];

        pattern_str = args[4];

        notfound_str = args[5];

        setLayout(new BorderLayout());

        Container c = new Panel();

        int dialog_width = 300;
        int dialog_height = 120;

        find_txt = new MyTextField(null, "", 30, 0);

        find_txt.setSdlg(this);

        c.add(find_txt);

        add("Center", c);

        Container c2 = new Panel();

        next_button = new Button(args[1]);

        c2.add(next_button);

        prev_button = new Button(args[2]);

        c2.add(prev_button);

        cancel_button = new Button(args[3]);

        c2.add(cancel_button);

        add("South", c2);

        addNotify();

        resize(dialog_width, dialog_height);

        center();

        show();
    }

    /**
     * Uses the preferred size, not the size set by resize. For example, a 1024x768 screen and a
     * 300x120 preferred size place the window at 362,324.
     */
    void center() {
        Dimension d = getToolkit().getScreenSize();

        Dimension me_d = preferredSize();

        move((d.width / 2) - (me_d.width / 2),
                (d.height / 2) - (me_d.height / 2));
    }

    /**
     * direction true steps forward (Next) and false steps backward (Previous). The selected node's
     * id is used directly as its index, so ids must match the positions that getNode accepts.
     */
    void do_search(boolean direction) {
        int num_nodes = tree.theTree.countComponents();

        String search_str = find_txt.getText();

        int str_len = search_str.length();

        TuxImage node = tree.getSelectedImage();

        int start = 0;

        int i;

        // without a selection the search runs once over the list without wrapping
        boolean no_wrap = false;

        // The loop ends when i comes back to start, so the selected node itself is never tested.
        // Only the other nodes are searched, and the search ends where it began.
        if (node != null) {
            start = node.id;

            if (direction)
                i = start + 1;
            else
                i = start - 1;
        } else {
            if (direction)
                i = 0;
            else
                i = num_nodes - 1;

            // start is -2 here, which i can never reach, because the first step past either end
            // breaks the loop. With 5 nodes, a forward search tests 0 to 4 and stops at 5.
            start = -2;
            
            no_wrap = true;
        }

        while (i != start) {
            // When a node is selected, the index wraps. For example, with 5 nodes, node 0 selected
            // and a backward search, -1 becomes 4, then 3, 2 and 1 are tested, and the loop stops
            // back at 0.
            if (i < 0) {
                if(no_wrap) {
                    break;
                } else {
                    i = num_nodes -1;
                    continue;
                }
            } else if (i >= num_nodes) {
                if(no_wrap) {
                    break;
                } else {
                    i = 0;
                    continue;
                }
            } 

            node = tree.getNode(i);

            String label_str = node.getLabel();

            int node_len = label_str.length();

            // Tests each offset. regionMatches is false wherever the text would run past the
            // label's end, and an empty label never matches. An empty search text matches at
            // offset 0 of any non-empty label, so "serv" finds "SERVER1" and "" finds the next
            // non-empty label.
            for (int search_index = 0; search_index < node_len; search_index++) {
                if (label_str.regionMatches(true, search_index, search_str, 0,
                        str_len)) {
                    mark_node(node);

                    return;
                }
            }
            
            // With a single node, the search stops after its label test, so that node's hidden
            // entries are not searched.
            if(num_nodes == 1) {
                break;
            }
            
            // also search the entries hidden behind a scrolling node
            if (node instanceof ScrollingNode) {
                // The node's parent must be a Folder. A PREVID node searches the folder's upper
                // hidden entries and any other type searches the lower ones, whatever the
                // direction. A non-null result is marked like a direct match.
                Folder r = (Folder) tree.getParent(node);
                ScrollingNode r2 = (ScrollingNode) node;
                TuxImage found = null;

                if (r2.getType() == ScrollingNode.PREVID) {
                    found = r.searchUpperInside(search_str, r2);
                } else {
                    found = r.searchLowerInside(search_str, r2);
                }

                if (found != null) {
                    mark_node(found);

                    return;
                }
            }

            if(direction)
                i++;
            else
                i--;
        }

        // The selection is left unchanged and only the caption reports the failure.
        setTitle(pattern_str + " " + "\"" + search_str + "\" " + notfound_str);
    }

    /**
     * Selects the node, then calls selectCB for TreeNode instances only, sets the caption to the
     * first title plus the search text, and reveals the node in the tree.
     */
    private void mark_node(TuxImage found_node) {
        String search_str = find_txt.getText();

        // update tree
        tree.setSelectedImage(found_node);

        if (found_node instanceof TreeNode)
            found_node.selectCB();

        // update caption
        setTitle(title_str + " " + "-" + " " + search_str);

        tree.showImage(found_node);
    }

    /**
     * Cancel only hides the window, so the typed text is kept if the window is shown again. Other
     * targets return false so the event is handled elsewhere.
     */
    public boolean action(Event evt, Object arg) {
        if (evt.target instanceof Button) {
            if (evt.target.equals(cancel_button)) {
                hide();

                return true;
            }

            if (evt.target.equals(next_button)) {
                do_search(true);

                return true;
            }

            if (evt.target.equals(prev_button)) {
                do_search(false);

                return true;
            }

            return false;
        }

        return false;
    }

    public boolean handleEvent(Event evt) {
        // If the WINDOW_DESTROY event occurs, hide the find dialog.
        if ((evt.id == Event.WINDOW_DESTROY) && (evt.target == this)) {
            hide();

            return true;
        } else
            return super.handleEvent(evt);
    }
}
