package connect.widgets;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Image;

/**
 *******************************************************************************
 * Class 		: ListItem
 *******************************************************************************
 */

class ListItem {
  /**
   * Holds the state of one list row. lineWidth caches the pixel width of sText and is not
   * recomputed when sText changes, so updateWidth has to be called again after a change.
   */
  Image 		image;
  String 		sText;
  Color			color;
  boolean		bEnabled;
  boolean		bSelected;
  boolean 	bDirty;
  int  			lineWidth;
  boolean   bCellBorder;
  Color			cellBorderColor;
  boolean 	bEdited = false;


  /**
   *	CONSTRUCTOR
   *	===========
   *
   *	@param image
   *	@param sText
   *	@param bEnable
   * 	@param metrics
   */
  public ListItem(Image image, String sText, boolean bEnable, FontMetrics metrics, boolean bCellBorder) {
    this.image 	  		= image;
    this.sText 	  		= sText;
    this.bEnabled 		= bEnable;
    this.bSelected 		= false;
    // New items always start dirty.
    this.bDirty    		= true;
    this.color     		= null;
    this.bCellBorder	= bCellBorder;
    this.cellBorderColor= Color.black;
    updateWidth(metrics);
  }

  /**
   *	Updates linewidth of this ListItem to pixels needed to paint the text of this ListItem.
   *
   *	@param fm FontMetrics
   */
  public void updateWidth(FontMetrics fm) {
    if (fm != null) {
      this.lineWidth 	= fm.stringWidth(this.sText);
    } else {
      // Without metrics the width is 0.
      this.lineWidth = 0;
    }
  }

  /**
   *	String representation of ListItem for debugging purposes.
   *
   *	@return String
   */
  public String toString() {
    String sOutput = "ListItem "+this.sText;
    if (this.image != null) {
      sOutput += " [Image]";
    }
    // Compares by reference, so only the Color.black constant itself counts as uncolored.
    if (this.color != null && this.color != Color.black) {
      sOutput += " [Colored]";
    }
    if (bEnabled) {
      sOutput += " [Enabled]";
    } else {
      sOutput += " [Disabled]";
    }
    if (bSelected) {
      sOutput += " [Selected]";
    } else {
      sOutput += " [Not Selected]";
    }
    if (bDirty) {
      sOutput += " [Dirty]";
    }
    return sOutput;
  }

}
