/*
 * Keeps a tree of TuxImage rows as the components of a null-layout panel, in display order, so
 * each visible row's id equals its component index. Every row stores its level, nchild (the number
 * of visible descendants that follow it) and ncollapsed, the number of hidden rows held in its
 * collapsed vector. addImage, deleteImage, collapseImages and expandImages keep the ids and the
 * nchild counts of all ancestors in step with each insertion or removal. paint() then stacks the
 * rows top to bottom, shifted by the tree's scroll position.
 */
package bea.tuxadm.tree;

import bea.tuxadm.AdminContext;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Panel;

public class Tree extends Panel {
  AdminContext cntx;
  TuxTree STree;
  Image imageList[];
  /**
   * Indexed by the poppos argument of addImage, where -1 means a row gets no menu.
   */
  public TuxPopupMenu PopupMenuList[];
  TuxPopupMenu selpopup;
  Color SelColor;
  /**
   * The currently selected row, or null before the first selection.
   */
  TuxImage selimage;
  int hgap,vgap;
  /**
   * Horizontal room reserved for a label after the deepest indentation.
   */
  int maxlabel = 200;
  int height,width,maxlvls;

  Tree (AdminContext cntx,TuxTree t,int imcnt,int popcnt,int cellH,int cellW,int mxlvls) {
    this.cntx = cntx;
    STree = t;
    imageList = new Image[imcnt];
    PopupMenuList = new TuxPopupMenu[popcnt];
	SelColor = new Color(0,0,128);
	this.height = cellH + vgap;
	// hgap and vgap are still zero here, so cellH 20, cellW 16 and mxlvls 5 give rows 20 tall and
	// 5*16+200 = 280 wide.
	this.width = mxlvls*(cellW + hgap) + maxlabel;
	this.maxlvls = mxlvls;
    setLayout(null);
  }

  /**
   * Painting only repositions the child rows; each row draws itself.
   */
  public void paint(Graphics g) {
    paint();
  }

  public void paint() {
    int nchild = countComponents();
    if(nchild == 0) return;

    // Rows above the first visible item get negative y: with firstVisibleItem 3 and height 20 the
    // first row sits at -60 and the fourth at 0.
    int y = -(STree.firstVisibleItem * height);

    for(int c=0;c < nchild;c++) {
      TuxImage comp = (TuxImage)getComponent(c);
      comp.reshape(-STree.scrollx,y,width,height);
	  y += height;
    }
    
  }

  public void addPopupMenu(TuxPopupMenu PopupMenu,int pos) {
    PopupMenuList[pos] = PopupMenu;
  }

  /**
   * Blocks until the image finishes loading; any exception is ignored and the slot keeps whatever
   * getImage returned.
   */
  public void addImageToList(String addr,int pos) {
    MediaTracker mt = new MediaTracker(this);
    imageList[pos] = cntx.getImage(addr);
    mt.addImage(imageList[pos],1);
    try {
      mt.waitForAll();
    } catch(Exception e) {}
  }

  /**
   * Loads the strip synchronously so its height is known; the strip is appended to
   * STree.ImageStrips, so its index there is its append order, and img_w is the width of one
   * frame.
   */
  public void addImagesToList(String addr,int img_w,int pos) {
    MediaTracker mt = new MediaTracker(this);
    Image strip = cntx.getImage(addr);
    mt.addImage(strip,1);
    try {
      mt.waitForAll();
    } catch(Exception e) {}

    int img_h = strip.getHeight(this);
    ImageStrip imgStrip = new ImageStrip(strip,img_w,img_h);
    STree.ImageStrips.addElement(imgStrip);
  }

  /**
   * Inserts image as child number pos of parent and returns it. With hidden true the row goes
   * straight into the visible component list; with hidden false it is stored in parent.collapsed
   * and appears only on the next expand. A null parent makes the image a root at index 0.
   */
  TuxImage addImage(TuxImage image,TuxImage parent,int pos,int poppos,boolean hidden) {
    int nchild = countComponents();
    int end = 0;
    boolean brotherMarked = false;

    // create association parent-child
    image.setTuxParent(parent);
    // set popup menu
    if(poppos == -1) {
      image.pm = null;
    } else {
      image.pm = PopupMenuList[poppos];
    }

    // Apart from the brother walk below, the slot is parent.id + pos + 1, e.g. parent id 4 and pos
    // 0 give index 5, right below the parent.
    if(parent == null) {
      end = 0;
    } else 
      if(hidden && pos != 0) {

      // insert after the subtree of the brother preceding pos
      TuxImage b = (TuxImage)getComponent(parent.id+1);

      // Steps pos-1 times along the brothers from the first child to reach the child just before
      // the new slot; a missing brother met inside the loop makes the method return null.
      int p = 0;
      while(p < pos - 1) {
        if(b == null) return(null);
        b = getNextBrother(b);
        p++;
      }
      // end is the index right after that brother's visible subtree, where the new row goes.
      end = b.id + b.nchild + 1;
      // The brother now has a later sibling, so it and its subtree rows are redrawn with the
      // connector line that continues past it.
      if(!b.moreKids) {
        b.moreKids = true;
        // repaint all from the brother to the end of it's subtree
        for(int i=b.id;i<end;i++) {
          TuxImage tmp = (TuxImage)getComponent(i);
          tmp.repaint();
        }
        brotherMarked = true;
      }
    } else 
        end = parent.id + pos + 1;

    if(parent != null) {
        image.level = parent.level + 1;
        // insert to the real tree
        image.id = end;

        if(parent.nchild != 0 && !brotherMarked) {
          image.moreKids = true;
        }

        // Every ancestor's nchild grows by one, and ids from end onward shift up before the add so
        // they match their new indices.
        if(hidden) {
          TuxImage b = parent;
          while(b != null) {
            b.nchild++;
            b = getParent(b);
          }
          for(int i=end;i<nchild;i++) {
            TuxImage tmp = (TuxImage)getComponent(i);
            tmp.id++;
          }
          this.add(image,end);
        } else {
          // insert into collapsed
          // check if must set moreKids
          parent.collapsed.insertElementAt(image,pos);
          // Inserted before existing collapsed entries, the row has later siblings; appended at
          // the end, it becomes the last, and the previous last now has one after it.
          if(pos != parent.ncollapsed) {
            image.moreKids = true;
          } else {
            image.moreKids = false;
            if(pos != 0) {
              TuxImage tmp = (TuxImage)parent.collapsed.elementAt(pos - 1);
              tmp.moreKids = true;
            }
          }
          // inc number of collapsed images
          parent.ncollapsed++;
        }
    } else {
      this.add(image,end);
    }

    return(image);
  }

  // deletes an image+subtree
  void deleteImage(TuxImage image) {
    // A row found in the parent's collapsed list is only unlinked there, and the visible
    // bookkeeping below is skipped.
    TuxImage parent = getParent(image);

    if(parent != null) {
      for(int i=0;i<parent.ncollapsed;i++) {
        TuxImage tmp = (TuxImage)parent.collapsed.elementAt(i);
        if(tmp == image) {
          parent.collapsed.removeElement(tmp);
          parent.ncollapsed--;
          // check if the deleted was the last
          if(i == parent.ncollapsed && parent.ncollapsed != 0) {
            TuxImage tmp1 = (TuxImage)parent.collapsed.elementAt(parent.ncollapsed-1);
            tmp1.moreKids = false;
          }
          return;
        }
      }
    }

    // remove image's children if any
    collapseImages(image,true);

    // Descendants were just dropped without being stored, so only the row itself is left to
    // remove.
    if(parent == null) {
      this.remove(image);
      this.paint();
    } else {
      // update nchild for all parents
      TuxImage b = parent;
      while(b != null) {
        b.nchild--;
        b = getParent(b);
      }
      // update id
      int nchild = countComponents();
      // Rows after the deleted one move up one slot; the image stays in the panel until the end so
      // getNextBrother and getPrevBrother still index correctly.
      for(int i = image.id+1;i<nchild;i++) {
        TuxImage tmp = (TuxImage)getComponent(i);
        tmp.id--;
      }
      // check if the deleted was the last
      if(getNextBrother(image) == null) {
        TuxImage tmp = getPrevBrother(image);
        if(tmp != null) {
          tmp.moreKids = false;
          int i = tmp.id;
          while(i != image.id) {
            TuxImage img = (TuxImage)getComponent(i);
            img.repaint();
            i++;
          }
        }
      }
      // repaint the parent
      if(parent != null) parent.repaint();

      this.remove(image);
    }
  }

  // collapse subtree of image
  void collapseImages(TuxImage image) {
    collapseImages(image,false);
  }

  /**
   * Moves the image's visible descendants out of the panel; with deleting false they are kept in
   * order in collapsed and collapseCB runs, with deleting true they are discarded.
   */
  void collapseImages(TuxImage image,boolean deleting) {
    if(!deleting) {
      // execute a user-defined callback if exists
      image.collapseCB();
    }
    if(image.nchild == 0) return;
    // delete all children from tree and add to collapsed

    int id = image.id+1;
    int nchild = countComponents();
    // end is the count of visible descendants; on an expanded row ncollapsed is normally zero, so
    // every one of them moves.
    int end = image.nchild;
    int start = image.ncollapsed;

    // delete from screen
    TuxImage comp;
    for(int c = start;c < end;c++) {
      // Each removal shifts later rows up, so the next descendant is always found at index id.
      comp = (TuxImage)getComponent(id);
      if(!deleting) 
        image.collapsed.insertElementAt(comp,c);
      this.remove(comp);
    }
    if(!deleting) 
      image.ncollapsed = end;

    // Rows that followed the subtree now start at index id and their ids drop by end, e.g. image
    // id 2 with 3 descendants among 8 rows renumbers former rows 6 and 7 to 3 and 4.
    for(int i=id;i<nchild-end;i++) {
      comp = (TuxImage)getComponent(i);
      comp.id -= end;
    }

    TuxImage parent = image;
    while(parent != null) {
      parent.nchild -= end;
      parent = getParent(parent);
    }

  }
  
  // expands all children of an image
  void expandImages(TuxImage image) {
    image.expandCB();

    if(image.ncollapsed == 0) return;
    int nchild = countComponents();
    // update id
    for(int i = image.id+1;i<nchild;i++) {
      TuxImage tmp = (TuxImage)getComponent(i);
      tmp.id += image.ncollapsed;
    }
    int end = image.ncollapsed;
    int id = image.id + 1;
    // Collapsed rows return in stored order directly below the image, so nested rows keep their
    // place.
    for(int c = 0;c < end;c++) {
      TuxImage comp = (TuxImage)image.collapsed.elementAt(c);
      comp.id = id;
      this.add(comp,id);
      id++;
    }
    // update nchild for image and all it's parents
    TuxImage parent = image;
    while(parent != null) {
      parent.nchild += image.ncollapsed;
      parent = getParent(parent);
    }

    image.ncollapsed = 0;
  }

  // expands image 
  void expand(TuxImage image) {
	  // Collapses or expands by the current state, swaps the row's icons, then lays out all rows
	  // again.
	  if(image.expanded) {
	    collapseImages(image);
		} else  
			expandImages(image);

	  image.toggleExpanded();

	  paint();
	}

  void setSelectedImage(TuxImage image) {
	  // The previous row's highlight is toggled off before the new row's is toggled on; passing
	  // the already selected row toggles it twice.
	  if(selimage != null) 
		  selimage.toggleSelected();

	  image.toggleSelected();
	  selimage = image;
	}

  public TuxImage getSelectedImage() {
	  return(selimage);
	}

  TuxImage getParent(TuxImage image) {
	  
	  // Roots report no parent, whatever their stored parent field holds.
	  if(image.level == 0) return(null);
    return((TuxImage)image.getTuxParent());
	}

  TuxImage getNextBrother(TuxImage image) {
    TuxImage b;
    try {
      // The next brother sits just past this row's visible subtree, e.g. id 2 with nchild 3 looks
      // at index 6; past the last row there is none.
      b = (TuxImage)this.getComponent(image.id + image.nchild + 1);
    } catch(ArrayIndexOutOfBoundsException e) {
      return(null);
    }
    // A row at another level there means the parent's children have ended.
    if(b.level != image.level) return(null);
    return(b);
  }

  TuxImage getPrevBrother(TuxImage image) {
    TuxImage par = getParent(image);
    // Starts at the parent's first child and steps through brothers, keeping the previous one in
    // p; the image must not be a root.
    TuxImage c = (TuxImage)this.getComponent(par.id+1);
    TuxImage p = c;
    while(c != image) {
      p = c;
      c = getNextBrother(c);
    } 

    // c equal to p means the image is the first child, so it has no previous brother.
    if(c == p) return(null);
    return(p);
  }

  // returns ith child of image
  public TuxImage getChild(TuxImage image,int i) {
    TuxImage b;
    try {
      // Takes the row i+1 places below the image in display order, which for i above zero can be a
      // grandchild; null when past the end or not deeper than the image.
      b = (TuxImage)this.getComponent(image.id + i + 1);
    } catch (ArrayIndexOutOfBoundsException e) {
      return(null);
    }
    if(b.level <= image.level) return(null);
    return(b);
  }

}
