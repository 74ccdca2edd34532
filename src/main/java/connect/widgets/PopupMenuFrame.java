/*
 * Shows a popup menu in its own top-level frame and reports item clicks as AWT events. Callers
 * fill the menu with addItem and addSeparator, then call show(x,y); each change to the items sets
 * bResize, so updateSize recomputes preferredSize before the next showing or paint. handleEvent
 * maps pointer motion to highlightrow and repaints, and paint draws every row, clears the
 * previously highlighted one and opens the highlighted item's submenu beside the frame. A release
 * over an enabled leaf item goes to takeAction, which posts eventId with the item's actionId to
 * the first non-menu ancestor and hides the whole menu tree.
 */
package connect.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;
import java.util.Vector;

class PopupMenuFrame extends Frame {
	Component parentComponent;
	Frame parentFrame;
	String			sLabel="";
	int				eventId;
	/**
	 * PopupMenuFrameItem rows in display order; nItems is kept equal to its size by the add,
	 * delete and clear methods, and paint and handleEvent index it by row.
	 */
	Vector			items;
	Dimension		preferredSize;
	Dimension		minimumSize;
	Dimension		screenSize;
	Image			selectImage;
	int				nItems;
	PopupMenuFrame	displayedSubMenu;
	/**
	 * Row under the pointer, or -1 for none; lastHighlightrow is the row highlighted at the
	 * previous paint, used to erase that row and to decide whether an open submenu must close.
	 */
	int				highlightrow=-1;
	int				lastHighlightrow=-1;
	int				xPos, yPos;
	/**
	 * Dirty flag set by every item change and cleared by updateSize, which recomputes
	 * preferredSize only while it is set.
	 */
	boolean			bResize=true;
	Font			font;
	FontMetrics		fm;
	PopupMenuFrameItem	paintItem;
	int				fontHeight;
	int				xSubmenu, ySubmenu;
	/**
	 * i is a field used as the loop index by both updateSize and paint; paint calls updateSize
	 * before its own loop starts, so that call does not disturb it.
	 */
	int   yLoc, xTextLoc = 22, row, i, paintCount;
	Insets insets;
	
	public PopupMenuFrame(Component parentComponent,Frame parentFrame,String sLabel,int eventId) {
		super(" ");
		this.parentComponent=parentComponent;
		this.parentFrame=parentFrame;
		this.sLabel=sLabel;
		this.eventId=eventId;
		insets = insets();
		items = new Vector();
		Toolkit tk = getToolkit();
		screenSize = tk.getScreenSize();
		setLayout(null);
		setBackground( Color.lightGray );
		int w=20, h=20, pix[];
		int index=0;
		// A 20x20 image with every pixel set to the same value; paint stretches it over the
		// highlighted row as the selection bar.
		pix = new int[w*h];
		for (int y=0; y<h; y++) {for (int x=0; x<w; x++) {pix[index++] = 0xFF000080;} }
		selectImage = createImage(new MemoryImageSource(w,h, pix, 0, w));
		setFont( font=new Font("Helvetica", Font.PLAIN, 11) );
		fm = getFontMetrics( font );
		preferredSize = new Dimension(1,1);
		minimumSize = new Dimension(1,1);
		// Stays 1x1 until updateSize computes the real size when the menu is first shown.
		resize(minimumSize.width,minimumSize.height);
		setResizable(false);
	}
	
  /**
   * @return the number of menus items in the menu
   */
  public int countItems() {
    return nItems;
  }
	
	public synchronized void addSeparator() {
		nItems++;
		items.addElement( new PopupMenuFrameItem() );
		bResize = true;
	}
	
	public synchronized void addItem(String sText, int actionId, boolean bEnable) {
		nItems++;
		bResize = true;
		items.addElement( new PopupMenuFrameItem( sText, actionId, bEnable ) );
	}
	
	public synchronized void addItem(String sText, PopupMenuFrame sub, boolean bEnable) {
		// The submenu must have been built with this menu as parentComponent and the same
		// parentFrame, because takeAction follows that chain to the root; a mismatch throws before
		// anything is added.
		if(sub.getParentComponent() != this)
			throw new RuntimeException("PopupMenuFrame: invalid Parent Component.");
		if(sub.getParentFrame() != parentFrame)
			throw new RuntimeException("PopupMenuFrame: invalid Parent Frame.");
		nItems++;
		bResize = true;
		items.addElement( new PopupMenuFrameItem( sText, sub, bEnable ) );
	}
	
	public Component getParentComponent() {
		return parentComponent;
	}
	
	public Frame getParentFrame() {
		return parentFrame;
	}
	
	public void enableItem(int index, boolean bEnable) {
		// Only the flag changes and no repaint is requested, so the new state appears at the next
		// paint; an index outside the vector makes elementAt throw.
		PopupMenuFrameItem pmi = (PopupMenuFrameItem)items.elementAt( index );
		if (pmi != null) {pmi.enable(bEnable);}
	}
	
	public synchronized void clear() {
		items = new Vector();
		nItems = 0;
		bResize = true;
	}
	
	public synchronized void delItem( int index) {
		delItems(index, index);
	}
	
	public synchronized void delItems(int start, int end) {
		
		// Removes from end down to start, inclusive, so lower indices stay valid while higher ones
		// go: delItems(2,4) removes 4, then 3, then 2. With start greater than end nothing is
		// removed, yet the size is still marked stale.
		for (int w=end; w>=start; w--) {
			items.removeElementAt( w );
			nItems--;
		}
		bResize = true;
	}
	
	public synchronized String getLabel() {
		return new String(sLabel);
	}
	
	public void show() {
		// When already visible the menu only takes focus; otherwise it recomputes a stale size,
		// reshaping at the last xPos/yPos, before showing.
		if (isVisible()) {
			requestFocus();
		} else {
			updateSize( true );
			super.show();
		}
	}
	public void show(boolean cond) {
		if (cond) {
			show();
		} else {
			hide();
		}
	}
	
	public int getXPos() {
		return xPos;
	}
	
	public void show(int x,int y) {
		updateSize( false );
		// Places (x,y) 3 pixels inside the top-left corner unless the menu would pass the screen's
		// right edge. Example: screen width 1024, menu width 100, x=950 gives 1050 > 1024, so a
		// top-level menu gets xPos 950-100-1 = 849, and a submenu goes 1 pixel left of its
		// parent's xPos; x=500 gives 497.
		if ((x+preferredSize.width) > screenSize.width ) {
			if( parentComponent instanceof PopupMenuFrame) {
				xPos= ((PopupMenuFrame)parentComponent).getXPos() - 1 - preferredSize.width;
			} else {
				xPos = x-preferredSize.width-1;
			}
		} else {
			xPos = x-3;
		}
		// Near the bottom, yPos is clamped so the menu ends at the screen's bottom edge.
		if ((y+preferredSize.height) > screenSize.height ) {
			yPos = screenSize.height-preferredSize.height;
		} else {yPos= y-3;}
		super.show();
		reshape( xPos, yPos, preferredSize.width, preferredSize.height);
		requestFocus();
	}
	
	public void hide() {
		// Hiding the open submenu recurses down the chain, and resetting the highlight makes the
		// menu reopen with no row selected.
		if (displayedSubMenu != null) {
			displayedSubMenu.hide();
			displayedSubMenu = null;
		}
		highlightrow = -1;
		super.hide();
	}
	
	public Dimension preferredSize() {
		return preferredSize;
	}
	
	public Dimension minimumSize() {
		return minimumSize;
	}
	
	public synchronized boolean handleEvent(Event evt) {
		if (evt.target != this) {return super.handleEvent( evt );}
		switch( evt.id) {
			
		case Event.WINDOW_DESTROY:
			hide();
			break;
			
		case Event.MOUSE_DOWN:
			return true;
			
			// Handle a click on an item
		case Event.MOUSE_UP:
			// Uses the row set by the last motion event; a release above or below the rows, or
			// over a disabled item or a separator (they are created disabled), falls through with
			// no action.
			if ((highlightrow>= 0) && (highlightrow<nItems)) {
				PopupMenuFrameItem item = (PopupMenuFrameItem)items.elementAt( highlightrow );
				if (item.isEnabled()) {
					takeAction(item);
					return true;
				}
			}
			break;
			
			// Handle Motion
		case Event.MOUSE_MOVE:
		case Event.MOUSE_DRAG:
			// Subtracts the title inset to get client coordinates, then maps rows of fontHeight+1
			// pixels below a 3-pixel margin. Example: fontHeight 13, insets.top 23, evt.y 40 gives
			// 17, and (17-3)/14 = 1, the second row; points above the margin or at x=0 give -1.
			evt.y -= insets.top;
			if ((evt.y<3) || (evt.x==0) ) {
				row = -1;
			} else {row = (evt.y-3) / (fontHeight+1);}
			
			// Repaints only when the row changes; paint then moves the highlight and opens or
			// closes submenus.
			if (highlightrow != row) {
				highlightrow = row;
				repaint();
			}
			break;
			
		}
        return super.handleEvent(evt);
	}
	
	private void takeAction(PopupMenuFrameItem item) {
		PopupMenuFrame popup;
		Component popupParent;
		
		// Items with a submenu post nothing when clicked, since paint opens their submenu on
		// highlight.
		if (item.menu != null) {return;}
		// Climbs parentComponent links while they are menus, leaving popup as the topmost menu and
		// popupParent as the component that owns the tree.
		for (popup=this, popupParent=parentComponent; popupParent instanceof PopupMenuFrame; popupParent=popup.getParentComponent()) {
			popup = (PopupMenuFrame)popupParent;
		}
		
		if (item != null) {
			popupParent.postEvent( new Event(this, eventId, new Integer(item.actionId) ) );
		}
		// Hiding the topmost menu cascades through displayedSubMenu and closes every open level.
		popup.hide();
	}
	
	/**
	* Updates the display.
	*
	* @param g  The graphics context.
	**/
	public synchronized void update(Graphics g) {
		// Calls paint without the default background clear; paint erases the previously
		// highlighted row itself with clearRect.
		paint( g );
	}
	
	private void updateSize(boolean bReshapeNow) {
		int longest, w, sze, h, rw, ht;
		boolean bSub;
		
		if(!bResize) {return;}
		bResize = false;
		
		insets = insets();
		font = getFont();
		fm = getFontMetrics( font );
		fontHeight = fm.getHeight();
		
		if( nItems == 0) {
			rw = fm.stringWidth("(Empty)   ") + xTextLoc;
			// An empty menu is one row tall plus top and bottom allowances of at least 45 and 5
			// pixels, and at least 85 pixels wide.
			ht = fontHeight+1 + (2-fm.getDescent()) -4 + Math.max(45,insets.top) + Math.max(5,insets.bottom);
			preferredSize = new Dimension(Math.max(85,rw), ht );
		} else {
			// longest starts at minimumSize.width (1) and ends as the widest non-separator label
			// in pixels.
			for (longest=minimumSize.width, sze=items.size(), bSub=false, i=0; i<sze; i++) {
				paintItem = (PopupMenuFrameItem)items.elementAt(i);
				if (!paintItem.isSeparator()) {
					w = fm.stringWidth( paintItem.sText );
					if (paintItem.menu != null)
						bSub = true;
					if (w>longest)
						longest = w;
				}
			}
			// Pads by the width of four W's, or seven when any item has a submenu, leaving room
			// for the arrow.
			if (!bSub)
				longest = longest+fm.stringWidth("WWWW");
			else
				longest = longest+fm.stringWidth("WWWWWWW");
				
			// One more row than there are items, plus the descent term and the inset allowances.
			// Example: 3 items, fontHeight 13, descent 3, insets 23/4: 4*14 + (2-3) - 4 + 45 + 5 =
			// 101.
			h = (nItems+1)*(fontHeight+1) + (2-fm.getDescent()) -4 + Math.max(45,insets.top) + Math.max(5,insets.bottom);
			
			preferredSize = new Dimension(longest+xTextLoc, h);
		}
		if (bReshapeNow) {
			reshape( xPos, yPos, preferredSize.width, preferredSize.height);
		}
	}
	
	
	/**
	* Updates the display.
	*
	* @param g  The graphics context.
	**/
	public synchronized void paint(Graphics g) {
		int[] xp, yp;
		
		if (!isVisible()) return;
		
		xTextLoc = 22;
		insets = insets();
		// Get the graphics context and compute various sizes and rectangles
		font = g.getFont();
		fm = g.getFontMetrics( font );
		fontHeight = fm.getHeight();
		Rectangle rect = bounds();
		updateSize( true );
		
		// If no items, just display empty
		if (nItems == 0) {
			g.setColor( Color.white );
			g.drawString("(Empty)", xTextLoc+1, fontHeight+insets.top+1 );
			g.setColor( Color.gray );
			g.drawString("(Empty)", xTextLoc, fontHeight+insets.top );
			return;
		}
		
		// An open submenu closes whenever the highlight has moved since the last paint; if the new
		// row is an enabled submenu item, the loop reopens its submenu.
		if( (displayedSubMenu != null) && (highlightrow != lastHighlightrow)) {
			displayedSubMenu.hide();
			displayedSubMenu = null;
		}
		
		// For each item in the menu,
		for (i=0; i<nItems; i++) {
			paintItem = (PopupMenuFrameItem)items.elementAt(i);
			// Baseline of row i below the title inset; a separator is drawn 5 pixels higher as a
			// gray line over a white one.
			yLoc = (i+1)*(fontHeight+1) + (2-fm.getDescent()) + insets.top;
			if (paintItem.isSeparator()) {
				yLoc -= 5;
				g.setColor( Color.gray );
				g.drawLine( 1, yLoc, rect.width-8, yLoc);
				g.setColor( Color.white );
				g.drawLine( 1, yLoc+1, rect.width-8, yLoc+1);
			} else {
				
				// If current item is highlighted
				if (i == highlightrow) {
					// The bar spans the full width, one row tall, ending 5 pixels below the
					// baseline; for an enabled submenu item the screen point for its submenu is
					// recorded.
					g.drawImage( selectImage, 0, yLoc+5-(fontHeight+1), rect.width, fontHeight+1, this);
					if ((paintItem.menu != null) && paintItem.isEnabled()) {
						xSubmenu = rect.x + rect.width - 6;
						ySubmenu = rect.y + yLoc - 34;
						displayedSubMenu = paintItem.menu;
					}
					
					//Or was just highlighted
				} else if(i == lastHighlightrow) {
					// Needed because update does not clear the background, so the old bar would
					// otherwise remain.
					g.clearRect( 0, yLoc+5-(fontHeight+1), rect.width, fontHeight+1);
				}
				
				// Select the String's color
				if (paintItem.isEnabled()) {
					if (i == highlightrow) {
						g.setColor( Color.white );
					} else {
						g.setColor( Color.black );
					}
				} else {
					if (i == highlightrow) {
						g.setColor( Color.gray );
					} else {
						// A disabled, unhighlighted label gets a white copy one pixel down and
						// right under the gray text.
						g.setColor( Color.white );
						g.drawString( paintItem.sText, xTextLoc+1, yLoc+1 );
						g.setColor( Color.gray );
					}
				}
				
				// Draw the Label's String
				g.drawString( paintItem.sText, xTextLoc, yLoc );
				
				// If the current item has a submenu, draw a right-facing arrow at the right edge
				if (paintItem.menu != null)  {
					// A triangle 5 pixels wide and 8 tall, from 18 to 13 pixels left of the right
					// edge, ending one pixel above the baseline.
					xp = new int[] {rect.width-18, rect.width-13, rect.width-18, rect.width-18};
					yp = new int[] {yLoc-9, yLoc-5, yLoc-1, yLoc-9};
					if (i == highlightrow) {
						g.setColor( Color.white);
					} else {
						g.setColor( Color.black);
					}
					g.fillPolygon( new Polygon(xp, yp, 4));
				}
				
			}
		}
		if( (displayedSubMenu!=null))
			displayedSubMenu.show(xSubmenu+6, ySubmenu-50);
		lastHighlightrow = highlightrow;
	}
	
}
