/*
 * Draws a 4-by-4 canvas as a raised 3D block, and invertPaint redraws it sunken while SashPanel
 * drags it. Entering it saves the frame's cursor in prev_cursor and switches to a horizontal
 * resize cursor; leaving restores the saved cursor.
 */
package bea.tuxadm;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;

class Sash extends Canvas
{
Frame frame;
int prev_cursor;

Sash( Frame frame )
{
	this.frame = frame;
	resize( 4, 4 );
}
public void paint( Graphics g )
{
	Dimension d = size();
	g.setColor( getBackground() );
	g.fill3DRect( 0, 0, d.width, d.height, true );
}
public void invertPaint()
{
	Graphics g = getGraphics();
	Dimension d = size();
	g.setColor( getBackground() );
	g.fill3DRect( 0, 0, d.width, d.height, false );
	g.dispose();
}
public boolean mouseEnter( Event e, int x, int y )
{
	if ( e.target != this )
		return false;
	prev_cursor = frame.getCursorType();
	frame.setCursor( Frame.W_RESIZE_CURSOR );
	return true;
}
public boolean mouseExit( Event e, int x, int y )
{
	if ( e.target != this )
		return false;
	frame.setCursor( prev_cursor );
	return true;
}
}
