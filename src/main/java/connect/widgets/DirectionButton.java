/*
 * Draws a filled triangle over the plain button face from ButtonBlank, pointing in one of four
 * directions. The triangle is rebuilt from the current size on each paint, inset by a margin and
 * by the per-side amounts from shrinkTriangle. It is black when enabled and gray when disabled.
 */
package connect.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Polygon;

public class DirectionButton extends ButtonBlank
{
	static public final int LEFT		= 0;
	static public final int RIGHT		= 1;
	static public final int UP			= 2;
	static public final int DOWN		= 3;
	private int direction;
	private Polygon poly;
	private int adj;
	/**
	 * Extra insets for the triangle's left, right, top and bottom sides, all 0 until
	 * shrinkTriangle is called.
	 */
	private int l,r,t,b;
	
	public DirectionButton() {
		super(-1,true);
		direction = LEFT;
	}
	
	public DirectionButton(int direction, int id, boolean bEnabled) {
		super(id,bEnabled);
		this.direction = direction;
	}
	
	/*
	 * input this function with (0,0,0,0) for best look left, right, top, bottom
	 * this adjusts your triangle to be smaller to account for differently
	 * sized buttons and looks better
	 */
	public void shrinkTriangle(int l,int r, int t,int b) {
		this.l = l;
		this.r = r;
		this.t = t;
		this.b = b;
	}

	/**
	 * Does not repaint by itself; the caller must call repaint.
	 */
	public void setDirection(int direction) {
		this.direction = direction;
	}
	
	public void paint(Graphics g) {
		super.paint(g);
		bounds();
		Color old = g.getColor();
		updatePolygon();
		if (isEnabled()) {
			g.setColor(Color.black);
		} else { 
			g.setColor(Color.gray);
		}
		g.fillPolygon(poly);
		g.setColor(old);
	}

	/**
	 * The margin is 5 when the focus indicator is drawn and 3 when it is not, and the first point
	 * is repeated to close the shape. For DOWN at 15x17, margin 3 and insets 1,1,5,5, the points
	 * are (4,8), (7,9) and (11,8).
	 */
	void updatePolygon() {
		Dimension d = size();
		poly = new Polygon();
		if (focusIndicatorEnabled()) {
			adj = 5;
		} else {
			adj = 3;
		}
		switch (direction) {
			case LEFT: {
				poly.addPoint(d.width - adj - r,adj + t);
				poly.addPoint(adj + l,d.height/2);
				poly.addPoint(d.width - adj - r,d.height - adj - b);
				poly.addPoint(d.width - adj - r,adj + t);
				break;
			}
			case RIGHT: {
				poly.addPoint(adj + l,adj + t);
				poly.addPoint(adj + l,d.height - adj - b);
				poly.addPoint(d.width - adj - r,d.height/2);
				poly.addPoint(adj + l,adj + t);
				break;
			}
			case UP: {
				poly.addPoint(d.width/2,adj + t);
				poly.addPoint(adj + l,d.height - adj - b);
				poly.addPoint(d.width - adj - r,d.height - adj - b);
				poly.addPoint(d.width/2,adj + t);
				break;
			}
			default: {
				poly.addPoint(adj + l,adj + t);
				poly.addPoint(d.width/2,d.height - adj - b);
				poly.addPoint(d.width - adj - r,adj + t);
				poly.addPoint(adj + l,adj + t);
				break;
			}
		}
	}
	
	/**
	 * Takes the larger of the current size and the 9x9 minimum inherited from ButtonBlank, in each
	 * dimension.
	 */
	public Dimension preferredSize() {
		Dimension sizePref = size();
		Dimension sizeMin = minimumSize();
		return new Dimension(Math.max(sizePref.width,sizeMin.width),Math.max(sizePref.height,sizeMin.height));
	}
}
