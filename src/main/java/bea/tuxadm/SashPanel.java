/*
 * Holds a Sash as component 0 inside 4-pixel insets with a double 3D border, with panes laid out
 * around it by SashLayout. Pressing on the sash starts a drag; releasing sets component 1's width
 * so the sash centres on the release x.
 */
package bea.tuxadm;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

class SashPanel extends Panel
{
boolean sashing;
Sash sash;
Frame frame;
Insets insets;

SashPanel( Frame f )
{
	frame = f;
	insets = new Insets( 4, 4, 4, 4 );
	sashing = false;
	setLayout( new SashLayout() );
	sash = new Sash( f );
	super.add( sash );
}
public Insets insets() { return insets; }
public void paint( Graphics g )
{
	Dimension d = size();
	g.setColor( getBackground() );
	g.draw3DRect( 0, 0, d.width-1, d.height-1, true );
	g.draw3DRect( 3, 3, d.width-7, d.height-7, false );
}
public boolean mouseDown( Event e, int x, int y )
{
	if ( e.target != sash )
		return false;
	sashing = true;
	sash.invertPaint();
	return true;
}
public boolean mouseUp( Event e, int x, int y )
{
	if ( !sashing )
		return false;
	Component c = getComponent(1);

	// E.g. with width 300, x is clamped to 292, and a release at 150 gives 150 - 4 - 2 = 144;
	// results below 1 become 1.
	int max_x = size().width - insets.left - insets.right;
	int n = x < max_x ? x : max_x;
	n -= insets.left + sash.size().width / 2;
	if ( n < 1 )
		n = 1;

	c.resize( n, c.size().height );
	layout();
	sash.repaint();
	sashing = false;
	return true;
}
}
