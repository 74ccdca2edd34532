/*
 * Draws an etched frame with a text label set into its top edge around the components the panel
 * holds. paint draws each edge twice, gray and then white one pixel inward, and breaks the top
 * edge where the label sits. The label band height, font height plus 4, is recomputed whenever the
 * font, insets or sizes are read, and insets and the size methods add that band and 5-pixel
 * margins so children are laid out inside the frame.
 */
package connect.widgetspro;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.Rectangle;

public class GroupBoxPanel extends Panel
//=====================================
{
  private String sGroupBoxLabel;
  private Insets inGBP;

  private Color c = Color.black;

  private final int TF_LEFT = 5;
  private final int TF_RIGHT = 5;
  private final int TF_BOTTOM = 5;
  /**
   * Label band height, kept at font height plus 4 by every method that reads the font.
   */
  private int TF_TOP = 15;

  public GroupBoxPanel()
  //--------------------
  {
    this("");
  }

  public GroupBoxPanel(String s)
  // ---------------------------
  {
    sGroupBoxLabel = s;
    setBackground(Color.lightGray);
    c = Color.black;
  }

  public Color getTextColor()
  {
    return c;
  }

  public void setTextColor(Color color)
  {
    c = color;
    repaint();
  }

  public String getText()
  {
    return sGroupBoxLabel;
  }

  public void setText(String s)
  {
    sGroupBoxLabel = s;
    repaint();
  }

  /**
   * Band height comes from the new font's metrics, before the superclass applies the font.
   */
  public void setFont(Font f)
  //-------------------------
  {
    FontMetrics ft = getFontMetrics(f);
    int stringHeight = 0;
    stringHeight = ft.getHeight();
    TF_TOP = stringHeight + 4;
    super.setFont(f);
  }

  /*
   * repaint occurs when textColor is changed...
   */
  public void update(Graphics g)
  //----------------------------
  {
    // Only the label band is cleared, so the whole panel is not blanked before paint redraws label
    // and frame.
    g.clearRect(0, 0, size().width, TF_TOP);
    paint(g);
  }

  public void paint(Graphics g)
  //---------------------------
  {
    FontMetrics ft = getFontMetrics(g.getFont());
    int stringWidth = 0;
    stringWidth = ft.stringWidth(sGroupBoxLabel);
    int stringHeight = 0;
    stringHeight = ft.getHeight();
    TF_TOP = stringHeight + 4;
    // Frame lines start at half the font height plus 4 from the top, so the top edge runs through
    // the label's middle; the label starts 18 pixels in.
    Insets insets = new Insets(stringHeight / 2 + 4, 3, 3, 3);

    g.setColor(c);
    g.drawString(sGroupBoxLabel, 15 + insets.left, stringHeight / 2
        + insets.top);

    Rectangle r = bounds();
    g.setColor(Color.gray);
    // The top edge has a gap from left+10 to left+width+20: with left 3 and a 40-pixel label, it
    // runs 3 to 13 and 63 onward, around text at 18 to 58.
    if (stringWidth > 1)
    {
      g.drawLine(insets.left, insets.top, 10 + insets.left, insets.top);
      g.drawLine(insets.left + stringWidth + 20, insets.top, r.width
          - insets.right - 1, insets.top);
    }
    else
    {
      g
          .drawLine(insets.left, insets.top, r.width - insets.right - 1,
              insets.top);
    }
    g.drawLine(insets.left, insets.top, insets.left, r.height
        - insets.bottom - 1);
    g.drawLine(insets.left, r.height - insets.bottom - 1, r.width
        - insets.right, r.height - insets.bottom - 1);
    g.drawLine(r.width - insets.right - 1, r.height - insets.bottom, r.width
        - insets.right - 1, insets.top);
    // The white pass one pixel inside the gray one gives the etched look.
    g.setColor(Color.white);

    if (stringWidth > 1)
    {
      g.drawLine(1 + insets.left, 1 + insets.top, 10 + insets.left,
          1 + insets.top);
      g.drawLine(insets.left + stringWidth + 20, 1 + insets.top, r.width
          - insets.right - 2, 1 + insets.top);
    }
    else
    {
      g.drawLine(1 + insets.left, 1 + insets.top, r.width - insets.right - 2,
          1 + insets.top);
    }
    g.drawLine(1 + insets.left, 1 + insets.top, 1 + insets.left, r.height - 2
        - insets.bottom);
    g.drawLine(insets.left, r.height - insets.bottom, r.width - insets.right,
        r.height - insets.bottom);
    g.drawLine(r.width - insets.right, r.height - insets.bottom, r.width
        - insets.right, insets.top);
  }

  public Insets insets()
  //--------------------
  {
    FontMetrics ft = getFontMetrics(getFont());
    int stringHeight = 0;
    stringHeight = ft.getHeight();
    TF_TOP = stringHeight + 4;
    // With a font 12 pixels high, the top inset grows by 16.
    inGBP = super.insets();
    inGBP.left += TF_LEFT;
    inGBP.right += TF_RIGHT;
    inGBP.top += TF_TOP;
    inGBP.bottom += TF_BOTTOM;
    return inGBP;
  }

  /**
   * With a font 12 pixels high, the height grows by 21.
   */
  public Dimension preferredSize()
  //-----------------------------
  {
    FontMetrics ft = getFontMetrics(getFont());
    int stringHeight = 0;
    stringHeight = ft.getHeight();
    TF_TOP = stringHeight + 4;
    Dimension d = super.preferredSize();
    d.width += 10;
    d.height += TF_TOP + 5;
    return d;
  }

  public Dimension minimumSize()
  //----------------------------
  {
    FontMetrics ft = getFontMetrics(getFont());
    int stringHeight = 0;
    stringHeight = ft.getHeight();
    TF_TOP = stringHeight + 4;
    Dimension d = super.minimumSize();
    d.width += 10;
    d.height += TF_TOP + 5;
    return d;
  }
}
;
