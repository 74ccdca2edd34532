package bea.tuxadm.tree;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

/**
 * This class represents a strip of images:
 * <P>
 * <B>
 *    | i1 i2 i3 i4 |      <----image strip
 * </B>
 */

public class ImageStrip {
  private Image strip;
  private int   image_w,image_h;

  /**
   * 
   * @param strip the strip of images
   * @param image_w width of each image
   * @param image_h height of each image
   */
  public ImageStrip(Image strip,int image_w,int image_h) {
    
    this.strip = strip;
    this.image_w = image_w;
    this.image_h = image_h;

  }

  /**
   * draws an image from the strip to a given graphic context
   * @param g graphic context
   * @param x x coord in g where to draw the image
   * @param y y coord in g where to draw the image
   * @param image_index index of image to draw from the strip
   * @param observer ImageObserver to report image loading status
   */
  public void drawImage(Graphics g,int x,int y,int image_index,ImageObserver observer) {
    Rectangle origRect = g.getClipRect();
    g.clipRect(x,y,image_w,image_h);
    // Shifting the strip left by image_index widths puts the wanted image at x, and the clip hides
    // its neighbours. With image_w 16 and index 2, the strip is drawn from x-32.
    g.drawImage(strip,-image_index*image_w + x,y,observer);
    // Restore the caller's clip, since clipRect only ever narrows it.
    g.setClip(origRect);
  }

  public int getWidth() {
    return(image_w);
  }

  public int getHeight() {
    return(image_h);
  }
}
