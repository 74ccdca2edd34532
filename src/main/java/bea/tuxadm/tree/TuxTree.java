/*
 * Wraps a Tree component in a panel with a vertical scrollbar on the east side and a horizontal
 * one on the south. Scroll positions are kept here as firstVisibleItem (a row index) and scrollx
 * (a pixel offset). Scrollbar events update them and then repaint the tree. addImage measures each
 * new node to widen the horizontal scroll range. layout sizes both scrollbars from the node count,
 * the cell height and that width. A meta-modified press on a node opens the node's popup menu. The
 * later selection event hides the menu and hands the chosen item back to that node. Most other
 * methods pass straight through to the Tree.
 */
package bea.tuxadm.tree;

import bea.tuxadm.AdminContext;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Scrollbar;
import java.util.Vector;

public class TuxTree extends Panel
{

	private Scrollbar VBar; //vertical and horizontal scroll bars of the tree
	private Scrollbar HBar;
	/**
	 * The horizontal scrollbar counts in units of this many pixels, so a scrollbar value of 3
	 * becomes a scrollx of 60.
	 */
	private static int HOR_GRAN = 20; //horizontal scroll granularity

	public Tree theTree;
	AdminContext cntx;
	Image[] imageList;
	Vector ImageStrips;
	Color SelColor; //color of the selected item
	int cellH; //cell dimensions
	int cellW;
	
	public static Image PlusImg;			//+
	public static Image MinusImg;			//-
	
	private TuxPopupMenu tux_pop = null;
	private TuxImage popup_img;

	int firstVisibleItem; //top currently visible item

	/**
	 * Widest node extent in pixels measured so far by addImage; it only grows and sets the
	 * horizontal scroll maximum.
	 */
	int MaxNHorPxls; 
	int scrollx; //horizontal scroll offset in pixels

	//the basic constructor which creates two scrollbars
	public TuxTree(AdminContext cntx, int cols, int rows, int height, int width, int font)
	{
		this.cntx = cntx;
		cellH = height;
		cellW = width;

		// Both images are tracked under id 1, so waitForAll blocks construction until they are
		// loaded. A failed wait is only printed and construction carries on.
		MediaTracker tracker = new MediaTracker(this);
		cntx.getImage("bea/tuxadm/images/peng1.gif");

		PlusImg = cntx.getImage ("bea/tuxadm/images/plus.gif");
		tracker.addImage(PlusImg, 1);
		MinusImg = cntx.getImage ("bea/tuxadm/images/minus.gif");
		tracker.addImage(MinusImg, 1);
		
		try
			{
			//wait until the tracked images have been fully loaded
			tracker.waitForAll();
			}
		catch (Exception e)
			{
			System.out.println("Mediatracker failure: " + e);
			}

		// The tree is built only after the images are loaded. SelColor and imageList are then
		// copied from it, so they take whatever the Tree constructor set.
		theTree = new Tree(cntx, this, cols, rows, height, width, font);

		SelColor = theTree.SelColor;
		imageList = theTree.imageList;
		ImageStrips = new Vector();

		VBar = new Scrollbar(Scrollbar.VERTICAL);
		HBar = new Scrollbar(Scrollbar.HORIZONTAL);
		setLayout(new BorderLayout());
		add("Center", theTree);
		add("East", VBar);
		add("South", HBar);
		repaint();
		theTree.paint();
	}

	public void paint(Graphics g)
	{
		layout();
	}

	public void layout() //resets the scrollbars to match the tree size
	{
		super.layout();
		Dimension d = theTree.size();

		if ((d.width > 0) && (d.height > 0))
		{
			// Counts one row more than there are nodes. For example, 10 nodes, cellH 20 and a 150
			// px view give totheight 220 and diffheight 70. The scrollbar then gets visible 7 and
			// maximum 11. When everything fits, diffheight is clamped to 0 and the view snaps back
			// to the top row.
			int totheight =
				(theTree.countComponents() + 1) * cellH;
			int viewheight = d.height;
			int diffheight = totheight - viewheight;

			if (diffheight < 0)
			{ 
				diffheight = 0;
				if (firstVisibleItem != 0)
				{
					firstVisibleItem = 0;
					theTree.repaint();
				}
			}

			VBar.setValues(
				firstVisibleItem,
				viewheight / cellH,
				0,
				(viewheight + diffheight) / cellH);
			VBar.setPageIncrement(viewheight / cellH);

			// Keeps the current horizontal position and resizes only the visible amount and the
			// maximum, in HOR_GRAN units: a 400 px wide tree shows 20 units.
			int hscroll = HBar.getValue();
			HBar.setValues(
				hscroll,
				d.width / HOR_GRAN,
				0,
				MaxNHorPxls / HOR_GRAN);
		}
	}

	//handles scrolling, popup menu opening and popup menu selection
	public boolean handleEvent(Event e)
	{
		// Any of these scroll events copies the scrollbar value into the matching state, repaints
		// the tree and consumes the event.
		if (
			(e.target instanceof Scrollbar)
				&& ((e.id == Event.SCROLL_ABSOLUTE)
					|| (e.id == Event.SCROLL_PAGE_DOWN)
					|| (e.id == Event.SCROLL_PAGE_UP)
					|| (e.id == Event.SCROLL_LINE_DOWN)
					|| (e.id == Event.SCROLL_LINE_UP)))
		{
			int hi;

			hi = ((Scrollbar) e.target).getValue();
			if (e.target == HBar)
				scrollx = hi * HOR_GRAN;
			else if (e.target == VBar)
				firstVisibleItem = hi;

			theTree.paint();
			return true;
		}
		else if (e.id == Event.MOUSE_DOWN)
		{
			// Only a meta-modified press on a TuxImage opens a menu. Any menu already showing is
			// hidden first. A node with no menu stops right after that. The menu and node are
			// remembered for the selection event below.
			if ((e.target instanceof TuxImage) && (e.modifiers == Event.META_MASK))
				{
				if ((tux_pop != null) && (tux_pop.isVisible()))
					{
					tux_pop.hide();
					}
				tux_pop = ((TuxImage)e.target).pm;
				if (tux_pop == null)
					{
					return true;
					}
				
				popup_img = (TuxImage)e.target;				
				Point pnt = getTreeFrame().location();
				tux_pop.show (pnt.x + 120, pnt.y + e.y + 112);
				setSelectedPopup(tux_pop);
				}
			return true;
		}
		else if (e.id == 20001) //popup menu item selected
			{
			// Depends on tux_pop and popup_img set when the menu was opened. The event argument is
			// cast to Integer before being passed to the node.
			tux_pop.hide();
			popup_img.popupCB ((Integer)e.arg);

			return true;
		}
		return super.handleEvent(e);
	}
	
	/**
	 * These overloads default resize and set_offset to true.
	 */
	public TuxImage addImage (TuxImage img, TuxImage dad, int where, int style)
		{
		return addImage (img, dad, where, style, true);
		}

	public TuxImage addImage (TuxImage img, TuxImage dad, int where, int style, boolean resize)
		{
		return addImage (img, dad, where, style, resize, true);
		}

	public TuxImage addImage (TuxImage img, TuxImage dad, int where, int style, boolean resize, boolean set_offset)
		{
		// Estimated node extent is the label's pixel width plus (depth + 3) cells, with depth 0
		// for a root and parent level + 1 otherwise. A 80 px label under a level-1 parent with
		// cellW 16 gives 80 + 5 * 16 = 160.
		if (set_offset)
			{
			Dimension d = theTree.size();
			int w = getFontMetrics(getFont()).stringWidth(img.label);
			int y;
			if (dad == null)
				{
				y = 0;
				}
			else
				{
				y = dad.level + 1;
				}
			w += (y + 3) * cellW;

			if (MaxNHorPxls < w)
				{
				MaxNHorPxls = w;
				int v = HBar.getValue();
				HBar.setValues(v, d.width / HOR_GRAN, 0, MaxNHorPxls / HOR_GRAN);
				}
			}
		TuxImage ret = theTree.addImage (img, dad, where, style, resize);
		// Passing resize as false skips this repaint.
		if (resize)
			{
			repaint();
			}
		return (ret);
		}

	/**
	 * Climbs the parent chain to the enclosing Frame and returns null if there is none.
	 */
	public Frame getTreeFrame() {
		Component finder = this;
		while ((finder != null) && (!(finder instanceof Frame))) {
			finder = finder.getParent();
		}
		return (Frame)finder;
	}
	
	public void showImage (TuxImage img)
		{
		// The node's id is used as its row index. If it lies outside the visible window, it
		// becomes the top row: first 5 with 7 visible and id 14 sets first to 14.
		int i = img.id;
		if ((i < firstVisibleItem) || (i >= firstVisibleItem + VBar.getVisible()))
			{
			firstVisibleItem = i;

			layout();
			}
		theTree.paint();
		}
	
	public void deleteImage(TuxImage img) 
		{
		theTree.deleteImage(img);
		repaint();
		}

	public void setSelectedImage(TuxImage theImage)
		{
		theTree.setSelectedImage(theImage);
		}
		
	public TuxImage getSelectedImage()
		{
		return (theTree.getSelectedImage());
		}

	public void setSelectedPopup(TuxPopupMenu pop)
		{
		// The selected popup is stored on the Tree, not on this panel.
		theTree.selpopup = pop;
		}
		
	public TuxPopupMenu getSelectedPopup()
		{
		return (theTree.selpopup);
		}
		
	public void addImageToList(String name, int width)
		{
		theTree.addImageToList(name, width);
		}
	
	public void addImagesToList(String fname, int flen, int width)
		{
		theTree.addImagesToList(fname, flen, width);
		}
	
	public void addPopupMenu(TuxPopupMenu menu, int typ) {
		theTree.addPopupMenu(menu, typ);
	}

	public void collapseImages(TuxImage theImage) 
		{
		theTree.collapseImages(theImage);
		}

	public void collapseImages(TuxImage theImage, boolean recurs)
		{
		theTree.collapseImages(theImage, recurs);
		}

	public void expandImages(TuxImage theImage)
		{
		theTree.expandImages(theImage);
		}

	public void expand(TuxImage theImage)
		{
		theTree.expand(theImage);
		}

	public TuxImage getParent(TuxImage theImage)
		{
		return theTree.getParent(theImage);
		}

	public TuxImage getNextBrother(TuxImage theImage)
		{
		return theTree.getNextBrother(theImage);
		}
		
	public int getCellWidth()
		{
		return cellW;
		}
	
	public int getCellHeight()
		{
		return cellH;
		}
		
	public int getScrollX()
		{
		return scrollx;
		}
		
	public TuxImage getChild(TuxImage theImage, int pos)
		{
		return (theTree.getChild(theImage, pos));
		}
	public int countComponents()
		{
		return theTree.countComponents();
		}

	public TuxImage getNode(int pos)
		{
		// Assumes every component of the tree at pos is a TuxImage.
		return (TuxImage) theTree.getComponent(pos);
		}
}
