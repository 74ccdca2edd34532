/*
 * Places three side-by-side children at full inner height: component 1 at the left, component 0
 * after it, and component 2 taking the remaining width. At least three components are needed.
 */
package bea.tuxadm;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

class SashLayout implements LayoutManager
{
public void addLayoutComponent( String s, Component c ) {}
public void removeLayoutComponent( Component c ) {}
public Dimension preferredLayoutSize( Container c ) { return new Dimension( 100, 100 ); }
public Dimension minimumLayoutSize( Container c ) { return new Dimension( 100, 100 ); }
public void layoutContainer( Container p )
{
	Component c;
	int i, x, w;
	Dimension d = p.size();
	Insets insets = p.insets();

	x = insets.left;
	d.height -= insets.top + insets.bottom;
	d.width -= insets.right;

	for ( i=1; i>=0; i-- ) {
		c = p.getComponent( i );
		// A child with zero width uses its preferred width, so widths set later by resize are
		// kept.
		w = (c.size().width==0)?(c.preferredSize().width):(c.size().width);
		c.reshape( x, insets.top, w, d.height );
		x += w;
	}
	c = p.getComponent( 2 );
	// With width 300, 4-pixel insets and widths 100 and 4, x reaches 108 and the last child spans
	// 108 to 296.
	w = d.width - x;
	c.reshape( x, insets.top, w, d.height );

	for ( i=1; i<3; i++ ) {
		c = p.getComponent( i );
		c.invalidate();
		c.validate();
	}
}
}
