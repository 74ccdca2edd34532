/*
 * Draws one tree row: connector lines, a plus or minus sign, an icon and a label, placed by the
 * row's level and the container's cell size. The icon comes either from container.imageList when
 * curstrip is -1 or from frame curindx of a strip in container.ImageStrips, and a second open icon
 * is swapped in on each expand toggle. The fields id, level, nchild, ncollapsed, collapsed and
 * moreKids are kept by the container and read here to draw lines and place the sign that clicks
 * are tested against. Mouse presses select the row, toggle it or go to the applet.
 */
package bea.tuxadm.tree;

import connect.widgets.PopupMenu;

import java.applet.Applet;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Event;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;
import java.util.Vector;

public class TuxImage extends java.awt.Canvas implements ImageObserver {

  Image curimage,openimage;
  /**
   * -1 selects the plain Image fields; any other value is an index into container.ImageStrips.
   */
  int curstrip = -1,openstrip = -1;
  int curindx,openindx;
  public TuxPopupMenu pm;
  String label;
  /**
   * Set once a plus or minus sign has been drawn, enabling the sign hit test in handleEvent.
   */
  boolean IsSelected = false;
  boolean IsSigned = false;
  public Applet applet;
  public TuxTree container;
  TuxImage parent;
  public boolean expanded = false;
  /**
   * Rows hidden under this one; only the first ncollapsed entries are read.
   */
  public Vector collapsed = new Vector(0,10);
  public int ncollapsed;
  int nchild;
  /**
   * True when a later sibling follows, so a vertical line runs through this row's connector column
   * to the bottom of the cell.
   */
  boolean moreKids = false;
  public int level;
  public int id;
  /**
   * Delay in milliseconds for repaints while an image is only partly loaded.
   */
  static final long updateRate = 100;

  public int getNChildren() {
    return(nchild);
  }

  public TuxImage getTuxParent() {
    return(parent);
  }

  public void setTuxParent(TuxImage p) {
    parent = p;
  }

  public String getLabel() {
    return(label);
    }

  /**
   * Swaps current and open icons so the shown icon follows the expanded state; curstrip alone
   * decides whether images or strip frames are swapped.
   */
  public void toggleExpanded() {
    expanded = !expanded;
    if(curstrip == -1) {
      Image tmp = curimage;
      curimage = openimage;
      openimage = tmp;
    } else {
      int tmp = curstrip;
      curstrip = openstrip;
      openstrip = tmp;

      tmp = curindx;
      curindx = openindx;
      openindx = tmp;
    }
    repaint();
	}
  
  public TuxImage(Applet applet,TuxTree container,int curactive,int openactive,String label) {
    this.applet = applet;
    this.container = container;

	curimage = container.imageList[curactive];
	openimage = container.imageList[openactive];
	// A null label is shown as Unknown.
	if(label == null)
        this.label = new String("Unknown");	
	else
		this.label = new String(label);
  }

  public TuxImage(Applet applet,TuxTree container,int curstrip,int curindx,int openstrip,int openindx,String label) {
    this.applet = applet;
    this.container = container;

    this.curstrip = curstrip;
    this.curindx = curindx;
    this.openstrip = openstrip;
    this.openindx = openindx;

	if(label == null)
        this.label = new String("Unknown");	
	else
		this.label = new String(label);
  }

  public void expandCB() {}

  public void collapseCB() {}

  public void selectCB() {}

  /**
   * Menu id 1002 drops this row's visible descendants without storing them or running collapseCB;
   * other ids do nothing here.
   */
  public void popupCB(int id) {
    switch(id) {
	  case 1002:
		  container.collapseImages(this,true);
		  break;
	  default:
	}

  }

	public void toggleSelected() {
		IsSelected = !IsSelected;
		repaint();
	}
  
  public void changeLabel(String s) {
    label = new String(s);
	repaint();
  }

  public void changeImage(int n) {
	curstrip = -1;
    curimage = container.imageList[n];
	repaint();
  }

  /**
   * The open icon is only shown after the next toggle, so no repaint follows.
   */
  public void changeOpenImage(int n) {
  	openstrip = -1;
    openimage = container.imageList[n];
  }

  public void changeImage(int strip,int indx) {
    curstrip = strip;
    curindx = indx;
    repaint();
  }

  public void changeOpenImage(int strip,int indx) {
    openstrip = strip;
    openindx = indx;
  }

  public void paint(Graphics g) {
	Rectangle bounds = this.bounds();
	// Rows scrolled above or below the container are skipped.
	if(bounds.y < -container.cellH || bounds.y > container.size().height)
		return;
    
    int img_h,img_w;
    ImageStrip imgStrip = null;

    if(curstrip == -1) {
      img_w = curimage.getWidth(this);
      img_h = curimage.getHeight(this);
    } else {
      imgStrip = (ImageStrip)container.ImageStrips.elementAt(curstrip);
      img_w = imgStrip.getWidth();
      img_h = imgStrip.getHeight();
    }

    // Vertical centre of the icon, where the horizontal connector, the sign and the label centre
    // sit.
    int img_c = img_h >> 1;

    // check again for image load failure
    if(img_w < 0 || img_h < 0) {
      // A negative size means the image's dimensions are not known yet; imageUpdate repaints once
      // they are.
      System.out.println("O-o");
      return;
    }

    int cellW = container.getCellWidth();
    int cellH = container.getCellHeight();
    int cellWC = cellW >> 1;

	int off = 20;
    
    // Centre of the parent's column: with cellW 16 and level 2 it is 20 + 32 - 16 + 8 = 44, and
    // the stub then runs to 52, where the icon starts.
    int code_v = (off + (level * cellW)) - cellW + cellWC;

    // draw | |__IMG1 |_IMG2 |__IMG3  

    // draw |
    if(level != 0) {
      // draw | left
      g.drawLine(code_v,0,code_v,img_c);
    }
    // draw _
    g.drawLine(code_v,img_c,off+(cellW*level),img_c);

    // draw more kids if in front
    TuxImage par = this;
    int lvl = 0;
	while(lvl < level) {
      if(par.moreKids) {
        // For the row itself at lvl 0 and for each ancestor with a later sibling, a full-height
        // line is drawn in that row's connector column, one cellW further left per step up.
        code_v = (off + ( (level - (lvl + 1)) * cellW)) + cellWC;
        g.drawLine(code_v,0,code_v,cellH);
      }
      par = container.getParent(par);
      lvl++;
    }

    // draw more kids
    if(nchild != 0) {
      code_v = (off + (level * cellW)) + cellWC;
      // Visible children get a line from just below the icon down to the first child's connector.
      g.drawLine(code_v,img_h + 2,code_v,cellH);
    }

	code_v = (off + (level * cellW)) + cellWC;

	if(nchild != 0) {		
		// The sign is placed 4 pixels left of and above the parent column centre, matching the hit
		// area in handleEvent; minus marks visible children, plus only collapsed ones.
		g.drawImage(container.MinusImg,code_v - cellW - 4,img_c-4,this);
		IsSigned = true;
	} else  if(ncollapsed != 0) {
		g.drawImage(container.PlusImg,code_v - cellW - 4,img_c-4,this);
		IsSigned = true;
	}

	// render text
	FontMetrics fm = g.getFontMetrics();
	int img_t = fm.getMaxAscent() + fm.getMaxDescent();
	int img_tw = fm.stringWidth(label);
	if(IsSelected) {
		g.setColor(container.SelColor);
		// The highlight spans the label's width and line height, starting 3 pixels after the icon,
		// and the label is then drawn in white on it.
		g.fillRect(off + (cellW * level) +  3 + img_w, img_c - (img_t>>1),img_tw,img_t);
		g.setColor(Color.white);
	}
	
	g.drawString(label,off + (cellW * level) + 3 + img_w,img_c+(img_t>>1)-2); 
	g.setColor(Color.black);


    // show image
    if(curstrip == -1)
      g.drawImage(curimage,off + (cellW * level) + 2,0,this);
    else
      imgStrip.drawImage(g,off + (cellW * level) + 2,0,curindx,this);
  }

  /**
   * Returns false, ending updates, once a full frame or all bits arrive or loading fails; partial
   * bits repaint after updateRate, size news repaints at once.
   */
  public synchronized boolean imageUpdate(Image img, int infoflags,
	                           int x, int y, int w, int h) {
	  boolean repaint = false;
	  boolean tostop = true;
	  long repaintWhen = 0;

	  if((infoflags & WIDTH) != 0)
		  repaint = true;
	  if((infoflags & HEIGHT) != 0)
		  repaint = true;

	  if((infoflags & (FRAMEBITS|ALLBITS)) != 0) {
		repaint = true;
	    tostop = false;
	  } else if((infoflags & SOMEBITS) != 0) {
		  repaint = true;
		  repaintWhen = updateRate;
	  }

	  if((infoflags & ERROR) != 0)
		  tostop = false;

	  if(repaint)
		  repaint(repaintWhen);

	  return(tostop);

  }


  public synchronized boolean handleEvent(Event e) {
    switch(e.id) {
    // Presses with exactly the meta modifier go to the applet for popup menus; any other press
    // first hides a showing popup.
    case Event.MOUSE_DOWN:
		// popup menus
      if(e.modifiers == Event.META_MASK)
		  return(applet.handleEvent(e));

		{
	  // hide the popup if it is showing
	  PopupMenu curp = container.getSelectedPopup();
	  if(curp != null && curp.isVisible()) curp.hide();

      int img_c;

      if(curstrip == -1) {
        img_c = curimage.getHeight(this) >> 1;
      } else {
        ImageStrip strip = (ImageStrip)container.ImageStrips.elementAt(curstrip);
        img_c = strip.getHeight() >> 1;
      }

	  // Sign centre as in paint: cellW 16 and level 2 give 16 + 8 + 20 = 44, so clicks from x 40
	  // to 48 within 4 pixels of img_c toggle expansion.
	  int lev = (container.getCellWidth() * (level - 1)) + (container.getCellWidth() >> 1) + 20;

      if(IsSigned && e.x >= lev - 4 && e.x <= lev + 4 && 
		 e.y >= img_c - 4 && e.y <= img_c + 4) {
        container.expand(this);
        this.repaint();

        return(true);
	  }

      // A single click selects the row and runs selectCB only when it was not already selected; a
      // double click toggles expansion; every press is consumed.
      switch(e.clickCount) {
        case 1:
		  if( this != container.getSelectedImage() ) {
		    container.setSelectedImage(this);
			selectCB();
		  }
	      return(true);
        case 2:
          container.expand(this);
          this.repaint();
          return(true);
        default:
		  return(true);
	  }
	  }
    default:
      return(false);
    }
  }

}
