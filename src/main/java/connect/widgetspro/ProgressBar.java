package connect.widgetspro;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

/** Extended ProgressBar. Option to show progress as boxes of
    variable size. */
public class ProgressBar extends Canvas {
  // External constants
  public static final int IN = 0;
  public static final int OUT = 1;
  public static final int BORDERED = 2;
  public static final int NOTBORDERED = 3;
  /**
   * Alignments are multiples of ten, so one can be added to a type (0 to 3) to make a single style
   * int. For example, CENTERED + NOTBORDERED is 13.
   */
  public static final int LEFT = 0;
  public static final int CENTERED = 10;
  public static final int RIGHT = 20;
  public static final int ZERO = 0;
  public static final int ONE = 1;
  public static final int TWO = 2;

  // Defaults
  private int align; // Text alignment relative to progress bar
  private int type; // Style: IN, OUT, BORDERED, NOTBORDERED
  private int progress; // Progress percentage
  private Color color1; // Colour of top and left border
  private Color color2; // Colour of bottom and right border
  private Color textColor; // Colour for percentage text
  private Color borderedColor; // Border colour for BORDERED style
  private Color progressColor; // Progress bar colour
  
  // Extensions
  private boolean bShowProgress = true; // Indicate whether to show percentage
  private boolean bDrawBoxes = false; // Indicate whether to show progress in boxes or not
  private int boxWidth = 10; // Width of boxes if bDrawBoxes is set
  private int gapWidth = 2; // Width of gap (in background colour) between boxes
  private FontMetrics fm;
  
  // no zero-ing of temporary values held in members
  private int xTemp;
  private int yTemp;
  private int indent;

  public ProgressBar() {
    // Style 13 means centred text with no border.
    this (CENTERED + NOTBORDERED);
  }
  public ProgressBar (int style) {
    this (style, ZERO);
  }
  
  /** Constructs a progress bar with the given style and border indent */
  public ProgressBar (int style, int borderIndent) {
    setFont (new Font("Helvetica", Font.BOLD, 16));
    textColor = Color.black;
    borderedColor = Color.black;
    // Initial background value
    setBackground (Color.lightGray);
    progressColor = Color.blue;
    // Both setters are called with repainting off, so construction requests no repaint.
    setBorderIndent (borderIndent, false);
    setStyle (style, false);
  }
  
  /** Set colour of progress bar fill */
  public void setProgressBarColor (Color c) {
    progressColor = c;
  }
  /** Get colour of progress bar fill */
  public Color getProgressBarColor() {
    return progressColor;
  }
  /** Set colour of progress bar text */
  public void setProgressBarTextColor (Color c) {
    textColor = c;
  }
  /** Get colour of progress bar text */
  public Color getProgressBarTextColor() {
    return textColor;
  }
  /** Get whether to draw progress in discrete boxes */
  public boolean getDrawBoxes() {
    return bDrawBoxes;
  }
  /** Set whether to draw progress in discrete boxes */
  public void setDrawBoxes(boolean bDrawBoxes) {
    this.bDrawBoxes = bDrawBoxes;
  }
  /** Set box width (pixels) */
  public void setBoxWidth(int boxWidth) {
    this.boxWidth = boxWidth;
  }
  /** Get box width (pixels) */
  public int getBoxWidth() {
    return boxWidth;
  }
  /** Set width of gap between boxes (pixels) */
  public void setGapWidth(int gapWidth) {
    this.gapWidth = gapWidth;
  }
  /** Get width of gap between boxes (pixels) */
  public int getGapWidth() {
    return gapWidth;
  }
  /** Query whether progress percentage is shown */
  public boolean getShowProgress() {
    return bShowProgress;
  }
  /** Indicate whether to show progress percentage or not */
  public void setShowProgress(boolean bShowProgress) {
    this.bShowProgress = bShowProgress;
  }
  /** Set the style of the progress bar, can be any of
   [IN, OUT, BORDERED, NOTBORDERED] 
   added to one of [LEFT, CENTERED, RIGHT] */
  public void setStyle (int nStyle) {
    setStyle (nStyle, true);
  }
  /** Return the bar style; as described above for setStyle */
  public int getStyle () {
    return type + align;
  }
  /**
   * The style is decoded by thresholds: 13 gives CENTERED with NOTBORDERED, and 22 gives RIGHT
   * with BORDERED. Any type other than IN, OUT or BORDERED falls to the default case and gets no
   * border.
   */
  private void setStyle (int nStyle, boolean doRepaint) {
    if (nStyle >= RIGHT) {
      align = RIGHT;
      type = nStyle - align;
    } else if (nStyle >= CENTERED) {
      align = CENTERED;
      type = nStyle - align;
    } else {
      align = LEFT;
      type = nStyle;
    }
    switch (type) {
      case IN:
      color1 = Color.black;
      color2 = Color.white;
      break;
      case OUT:
      color1 = Color.white;
      color2 = Color.black;
      break;
      case BORDERED:
      color1 = borderedColor;
      color2 = borderedColor;
      break;
      default:
      // paint uses a null color1 to choose the borderless branch.
      color1 = null;
      color2 = color1;
      break;
    }
    if (doRepaint) {
      repaint();
    }
  }
  public void setBorderIndent (int borderIndent) {
    setBorderIndent (borderIndent, true);
  }
  /**
   * The indent is clamped to 0..2, so -5 becomes 0 and 7 becomes 2.
   */
  private void setBorderIndent (int borderIndent, boolean doRepaint) {
    if (borderIndent < 0) {
      indent = 0;
    } else if (borderIndent > 2) {
      indent = 2;
    } else {
      indent = borderIndent;
    }
    if (doRepaint) {
      repaint();
    }
  }
  public int getBorderIndent() {
    return indent;
  }
  public void setBorderedColor (Color c) {
    borderedColor = c;
    // The colour reaches the border only while BORDERED is active. Otherwise it is just stored for
    // a later setStyle with BORDERED.
    if (type == BORDERED) {
      color1 = borderedColor;
      color2 = borderedColor;
    }
    repaint();
  }
  public Color getBorderedColor() {
    return borderedColor;
  }
  public void updateProgress(int nProgress) {
    // Out-of-range values are clamped to 0..100 rather than rejected.
    if (nProgress < 0) {
      nProgress = 0;
    }
    if (nProgress > 100) {
      nProgress = 100;
    }
    progress = nProgress;
    repaint();
  }
  public void update(Graphics g) {
    // The component is not cleared first. paint fills the interior itself, with progress colour or
    // background.
    paint(g);
  }
  
  public void paint(Graphics g) {
    Rectangle bnds = bounds();
    // Restored at the end so the caller's Graphics keeps its colour.
    Color oldColor = g.getColor();
    if (color1 != null) {
      // clipRect intersects with the current clip, so the second call below can only narrow it to
      // the inside of the border.
      g.clipRect(0, 0, bnds.width, bnds.height);
      g.setColor (color1);
      // Top and left edges use color1 and bottom and right use color2, which gives the sunken (IN)
      // or raised (OUT) look.
      g.drawLine (indent + 1, indent, bnds.width - 1 - indent - 2, indent);
      g.setColor (color2);
      g.drawLine (indent + 1, bnds.height - indent - 1,
                  bnds.width - indent - 2 - 1, bnds.height - indent - 1);
      g.setColor (color1);
      g.drawLine (indent, indent, indent, bnds.height - indent - 1);
      g.setColor (color2);
      g.drawLine (bnds.width - indent - 2, indent, bnds.width - indent - 2,
                  bnds.height - indent - 1);
      g.clipRect(indent + 1, indent + 1, bnds.width - 3 - indent,
                 bnds.height - 2 - indent);

      yTemp = indent + 1;
    } else {
      g.setColor(getBackground());
      g.drawRect(indent, indent, bnds.width - indent - 2,
                 bnds.height - indent - 1);
      g.clipRect(2, 1, bnds.width - 3, bnds.height - 2);
      yTemp = 1;
    }

    g.setColor (progressColor);
    // Active progress bar section drawn here
    if (bDrawBoxes) {
      int gbVal = boxWidth + gapWidth; // Width of complete block
      // This is the percentage of the width reached by the end of the next box, and boxes are
      // drawn while it stays below progress. With width 100, box 10, gap 2 and progress 50, boxes
      // start at 0, 12, 24 and 36. Then (48 + 10) gives 58 and the loop stops.
      int doneWidth = (boxWidth * 100) / bnds.width;
      int endX = 0; // End position
      int i = 0; // Block count
      while (doneWidth < progress) {
        // Draw one box followed by its gap
        g.setColor (progressColor);
        g.fillRect (gbVal * i, 1, boxWidth, bnds.height - 2);
        g.setColor (getBackground());
        g.fillRect (gbVal * i + boxWidth, 1, gapWidth, bnds.height - 2);
        i += 1;
        endX = gbVal * i;
        doneWidth = ((endX + boxWidth) * 100) / bnds.width;
      }
      g.setColor(getBackground());
      // Clears from just after the last gap to the right edge.
      g.fillRect(endX + 1, 1, bnds.width - endX - 1, bnds.height - 1);
    } else { // Conventional mode
      // With width 200 at 25%, 50 pixels are filled and the rest is painted in the background
      // colour.
      g.fillRect(1, 1, (bnds.width * progress) / 100, bnds.height - 1);
      g.setColor(getBackground());
      g.fillRect(1 + (bnds.width * progress) / 100, 1,
                 bnds.width - (bnds.width * progress) / 100,
                 bnds.height - 1);
    }
    // Text position calculated relative to font size and bar size
    if (bShowProgress) {
      fm = this.getFontMetrics(this.getFont());
      // Places the baseline near mid-height. Height 24 and ascent 16 give 18.
      yTemp = (bnds.height + fm.getAscent()) / 2 - 2;
      g.setColor (textColor);
      String text = progress + "%";
      // LEFT ignores this centred position and RIGHT recomputes it.
      xTemp = (bnds.width - fm.stringWidth(text)) / 2;

      switch (align) {
        case LEFT:
        // left aligned percentage text
        if (type == NOTBORDERED) {
          g.drawString(text, 4, yTemp);
        } else {
          g.drawString(text, 8, yTemp);
        }
        break;
        case CENTERED:
        // Center progress text relative to Canvas size central position
        // depends on height of font
        xTemp = (bnds.width - fm.stringWidth(text)) / 2;
        if (type == NOTBORDERED) {
          g.drawString (text, xTemp, yTemp);
        } else {
          g.drawString (text, xTemp, yTemp);
        }
        break;
        case RIGHT:
        // right aligned progress text
        xTemp = bnds.width - fm.stringWidth(text);
        if (type == NOTBORDERED) {
          g.drawString (text, xTemp - 6, yTemp);
        } else {
          g.drawString (text, xTemp - 10, yTemp);
        }
        break;
      }
    }
    g.setColor (oldColor);
  }
  public Dimension preferredSize() {
    // The result is never smaller than minimumSize in either direction.
    Dimension size = this.size();
    Dimension minSize = minimumSize();
    return new Dimension (Math.max (size.width, minSize.width),
                          Math.max (size.height, minSize.height));
  }
  public Dimension minimumSize() {
    fm = this.getFontMetrics(this.getFont());
    // The minimum is 50 pixels wide and 4 pixels taller than one line of the current font.
    Dimension minimum = new Dimension(50, fm.getHeight() + 4);
    return minimum;
  }
}
