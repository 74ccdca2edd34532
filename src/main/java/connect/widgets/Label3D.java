/*
 * An AWT Canvas that paints a text string inside an optional frame: sunken, raised, single-colour
 * or grid style. A style value is one of the type constants plus an alignment offset of 0, 10 or
 * 20. setStyle splits that value and picks the two edge colours that paint uses for the top/left
 * and bottom/right lines before it clips and draws the text. The public setters repaint; the
 * constructor uses private variants that don't. When the OS name starts with "S" or "OSF", a
 * 10-point Dialog font is set and minimumSize raises the height to at least 29.
 */
package connect.widgets;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 *******************************************************************************
 * Class 		: Label3D
 *******************************************************************************
 *
 */

public class Label3D extends Canvas {


  /**
   * Frame types, kept below 10 so an alignment constant can be added, e.g. OUT + CENTERED = 11.
   */
  static public final int IN 			 = 0;
  static public final int OUT 			 = 1;
  static public final int BORDERED  = 2;
  static public final int NOTBORDERED		= 3;
  static public final int GRID_LABEL  = 4;
  /**
   * Alignment offsets in steps of ten, so setStyle can subtract them back out of a combined style.
   */
  static public final int LEFT 		= 00;
  static public final int CENTERED 	= 10;
  static public final int RIGHT 		= 20;
  /**
   * ZERO to TWO bound the border indent; setBorderIndent clamps to this range.
   */
  static public final int ZERO      = 00;
  static public final int ONE       = 01;
  static public final int TWO       = 02;


  protected String sLabel3D;
  private int 	align;
  private int 	type;
  private Color color1;
  private Color color2;
  private Color textColor;
  private Color borderedColor;
  /**
   * Scratch state written by paint (fm, xTemp, yTemp); minimumSize also overwrites fm.
   */
  private FontMetrics 	fm;
  private int xTemp;
  private int yTemp;
  private int indent;

  private boolean	bOsFlag		= false;


  /**
   * CONSTRUCTORS
   */

  public Label3D() {
    this("", NOTBORDERED, Color.black, ZERO);
  }

  public Label3D(String sLabel3D, int type) {
    this(sLabel3D, type, Color.black, ZERO);
  }

  public Label3D(String sLabel3D, int type, Color textColor) {
    this(sLabel3D, type, textColor, ZERO);
  }

  public Label3D(String sLabel3D, int type, int indent) {
    this(sLabel3D, type, Color.black, indent);
  }

  public Label3D(String sLabel3D, int type, Color textColor, int indent) {

    String osName = System.getProperty("os.name");
    if (osName.startsWith("S") || osName.startsWith("OSF")) {
      this.bOsFlag = true;
      // WORK AROUND
      setFont(new Font("Dialog", Font.PLAIN, 10));
    } else {
      this.bOsFlag = false;
    }

    //--- Initialize variables

    this.sLabel3D       = sLabel3D;
    this.textColor      = textColor;
    this.borderedColor  = Color.black;
    // Indent and style are set without repaint during construction; style comes after
    // borderedColor because BORDERED copies that colour.
    this.setBorderIndent(indent, false);
    this.setStyle(type, false);

  }

  public void setStyle(int style) {
    setStyle(style, true);
  }

  public int getStyle() {
    // Recombines the two parts, e.g. BORDERED aligned RIGHT gives 2 + 20 = 22.
    return (type + align);
  }

  private void setStyle(int style, boolean bHandle) {

    // Example: style 12 is below 20 but at least 10, so align is CENTERED and type is 12 - 10 = 2,
    // BORDERED.
    if (style >= RIGHT) {
      this.align 	= RIGHT;
      this.type 	= style - RIGHT;
    } else if (style >= CENTERED) {
      this.align 	= CENTERED;
      this.type	= style - CENTERED;
    } else {
      this.align 	= LEFT;
      this.type 	= style;
    }

    // paint draws color1 on the top and left edges and color2 on the bottom and right, so IN looks
    // sunken and OUT raised.
    switch (this.type) {
    case IN:
      this.color1 = Color.black;
      this.color2 = Color.white;
      break;
    case OUT:
      this.color1 = Color.white;
      this.color2 = Color.black;
      break;
    case BORDERED:
      this.color1 = this.borderedColor;
      this.color2 = this.borderedColor;
      break;
    // NOTBORDERED, GRID_LABEL and any type above 4 land here; a null color1 makes paint skip the
    // frame branch.
    default:
      this.color1 = null;
      this.color2 = null;
    }
    if (bHandle) {
      this.repaint();
    }
  }

  public void setBorderIndent(int iIndent) {
    setBorderIndent(iIndent, true);
  }

  private void setBorderIndent(int iIndent, boolean bRepaint) {
    // Out-of-range input is clamped, e.g. 5 becomes 2 and -1 becomes 0.
    if (iIndent < ZERO)
      this.indent = ZERO;
    else if (iIndent > TWO)
      this.indent = TWO;
    else
      this.indent = iIndent;
    if (bRepaint)
      repaint();
  }

  public int getBorderIndent() {
    return(this.indent);
  }

  public void setBorderedColor(Color borderedColor) {
    this.borderedColor = borderedColor;
    // The edge colours change only while the type is BORDERED; otherwise the colour is stored for
    // a later setStyle.
    if (this.type == BORDERED) {
      this.color1 = this.borderedColor;
      this.color2 = this.borderedColor;
    }
    this.repaint();
  }

  public void setText(String sText) {
    this.sLabel3D = sText;
    repaint();
  }

  public String getText() {
    return sLabel3D;
  }

  public void setTextColor(Color textColor) {
    this.textColor = textColor;
    repaint();
  }


  /**
   * PAINT METHOD
   */

  public void paint(Graphics g) {
    Rectangle r = bounds();
    Color oldColor = g.getColor();
    if (color1 != null) {
      // Frame lines are inset by indent on every side. The second clipRect intersects the first so
      // the text can't overwrite the bottom and right edges.
      g.clipRect(0, 0, r.width, r.height);
      g.setColor(color1);
      g.drawLine(1 + indent, indent, r.width - 3 - indent, indent);
      g.setColor(color2);
      g.drawLine(1 + indent, r.height - 1 - indent, r.width - 3 - indent, r.height - 1 - indent);
      g.setColor(color1);
      g.drawLine(indent, indent, indent, r.height - 1 - indent);
      g.setColor(color2);
      g.drawLine(r.width -2 - indent, indent,  r.width -2 -  indent, r.height -1 - indent);
      g.clipRect(2 + indent, 1 + indent, r.width - 9 - indent, r.height - 4 - indent);
      // yTemp briefly holds the top inset of the text area and feeds the baseline formula below.
      yTemp = 1 + indent;
    } else if (this.type == GRID_LABEL) {
      g.setColor(Color.black);
      g.drawLine(1, 0, r.width - 1, 0);
      g.drawLine(0, 0, 0, r.height-1);
      g.drawLine(1, r.height-1, r.width - 1, r.height -1);
      g.drawLine(r.width, 0, r.width, r.height);
      g.setColor(Color.white);
      g.drawLine(2, 1, r.width - 3, 1);
      g.drawLine(1, 1, 1, r.height - 3);
      g.clipRect(2, 1, r.width - 9, r.height - 4);
      yTemp = 1;
    } else {
      // With no frame, a rectangle in the background colour covers any frame left from an earlier
      // style.
      g.setColor(getBackground());
      g.drawRect(indent, indent, r.width - 2 - indent, r.height - 1 - indent);
      g.clipRect(2, 1, r.width - 7, r.height - 2);
      yTemp = 1;
    }

    g.setColor(textColor);
    fm = this.getFontMetrics(this.getFont());
    // Baseline centring, e.g. height 20, inset 1 and ascent 11 give (20 - 1 + 11) / 2 = 15.
    yTemp = (r.height - yTemp + fm.getAscent()) / 2;
    switch (align) {
    case LEFT:
      // Framed labels start the text 8 px in, leaving room for the border; unframed ones start at
      // 4.
      if (this.type == NOTBORDERED)
        g.drawString(sLabel3D, 4, yTemp);
      else
        g.drawString(sLabel3D, 8, yTemp);
      break;
    case CENTERED:
      // Example: width 100 and text width 40 give x = 30.
      xTemp = (r.width - fm.stringWidth(sLabel3D)) / 2;
      if (this.type == NOTBORDERED)
        g.drawString(sLabel3D, xTemp, yTemp);
      else
        g.drawString(sLabel3D, xTemp, yTemp);
      break;
    case RIGHT:
      // The text ends 6 px from the right edge without a frame and 10 px with one.
      xTemp = r.width - fm.stringWidth(sLabel3D);
      if (this.type == NOTBORDERED)
        g.drawString(sLabel3D, xTemp - 6, yTemp);
      else
        g.drawString(sLabel3D, xTemp - 10, yTemp);
      break;
    }
    g.setColor(oldColor);
  }


  public Dimension preferredSize() {
    // Never smaller than the current size or the minimum size.
    Dimension sizeCur = size();
    Dimension sizeMin = minimumSize();
    return new Dimension(Math.max(sizeCur.width, sizeMin.width), Math.max(sizeCur.height, sizeMin.height));
  }

  public Dimension minimumSize() {
    // 18 by 10 is used when no font is set.
    Dimension d = new Dimension(18, 10);
    Font 	  f = this.getFont();

    if (f == null) {
      // WORKAROUND
      if (bOsFlag)
        d.height=29;
    } else {
      fm = this.getFontMetrics(f);
      // Text width plus 18 and font height plus 10 leave room for the frame and its insets.
      d.width  = fm.stringWidth(this.sLabel3D) + 18;
      d.height = fm.getHeight() + 10;
      // WORKAROUND
      if (this.bOsFlag) {
        if (d.height < 29) 	d.height = 29;
      }
    }
    return d;
  }


  public synchronized void reshape(int x, int y, int width, int height) {
    super.reshape(x, y, width, height);
    // Repaints after a size change so the frame is redrawn at the new bounds.
    if (!isValid())
      repaint();
  }

}
