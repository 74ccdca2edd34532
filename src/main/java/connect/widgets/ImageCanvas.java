package connect.widgets;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

/*
 * Class to handle images when the surrounding canvas has to be the size
 * of the area that can contain the image. Useful for animations 
 */
public class ImageCanvas extends Canvas 
{
	private Image img;
	private ImageObserver imgO;
	private int x,y,width,height;
	
	public ImageCanvas() {
		this.setImage(null,null,0,0,0,0);
	}
	
	public ImageCanvas(Image img, int width, int height) {
		this.setImage(img, null, 0,0, width, height);
	}
	
	public ImageCanvas(Image img, ImageObserver imgO, int x, int y, int width, int height) {
		this.setImage(img, imgO, x, y, width, height);
	}
		
	public void setImage(Image img, int width, int height) {
		this.setImage(img, null, 0,0, width, height);
	}
	
	public void setImage(Image img, ImageObserver imgO, int x, int y, int width, int height) {
		this.img = img;
		
		// if imgO is null imgO is handled by imageUpdate
		if (imgO == null) {
			// With no observer given, this canvas observes, so imageUpdate repaints when loading
			// finishes.
			this.imgO = this;
		} else {
			this.imgO = imgO;
		}

		// check if image creates and update. Otherwise
		// tell image to create and update
		if (img != null) {
			// Any status bits already reported count as loaded and repaint at once; otherwise
			// loading is started.
			if (this.checkImage(img,this.imgO) > 0) {
				this.imageUpdate(img,ImageObserver.ALLBITS,0,0,0,0);
			} else {
				this.prepareImage(img,this.imgO);
			}
		}
		// The canvas is sized to width x height, while preferredSize also allows for the x,y
		// offset.
		this.resize(width,height);
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	
	public boolean imageUpdate(Image img, int infoFlags, int x, int y,int width, int height)
	{
	 	if ((infoFlags & ImageObserver.ALLBITS) == ImageObserver.ALLBITS) 
		{
			// repaint the new image
			repaint();
			// Returning false stops further updates once all bits are in.
			return false;
		} else {
			return true;
		}
	}
	
	public void paint(Graphics g) {
		// Drawing is limited to the box set by setImage.
		g.clipRect(this.x,this.y,this.width,this.height);
		if (this.img != null) {
			g.drawImage(this.img,this.x,this.y,this.imgO);
		}
	}
	
	public synchronized Dimension preferredSize() {
		Dimension size = this.size();
		return new Dimension(Math.max(this.x + this.width,size.width),
							Math.max(this.y + this.height,size.height));
	}
	
	public synchronized Dimension minimumSize() {
		// The offset counts toward the minimum. For example, x=10 with width 40 needs 50.
		return new Dimension(this.x + this.width,this.y + this.height);
	}
}
