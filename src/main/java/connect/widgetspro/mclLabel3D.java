/*
 * Label that, after its normal painting, draws a vertical track line at the position given to
 * drawTrack, and reports a minimum width of its text plus fixed padding.
 */
package connect.widgetspro;

import connect.widgets.Label3D;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

class mclLabel3D extends Label3D {

  private int drawx, drawy, lastdrawx, lastdrawy;
  int id = -1;

  public mclLabel3D (String text, int style, int id) {
    super (text, style, Color.black, 0);
    this.id = id;
  }
  
  public void paint (Graphics g) {
    super.paint (g);
    Rectangle bnds = bounds();
    // A drawx of zero or less skips the line, so drawTrack(0, y) clears it on the next repaint.
    if (drawx > 0) {
      g.drawLine (drawx, drawy, drawx, bnds.height - 2);
    }
  }
  
  void drawTrack (int drawx, int drawy) {
    this.drawx = drawx;
    this.drawy = drawy;
    repaint();
  }
  
  public int minimumWidth (FontMetrics fm) {
    if (fm != null) {
      // For example, text 40 pixels wide gives a minimum width of 58.
      return fm.stringWidth (sLabel3D) + 18;  // Extra padding
    } else {
      return 18;
    }
  }
  
  public String toString() {
    return new String ("mclLabel3D " + sLabel3D);
  }

}
