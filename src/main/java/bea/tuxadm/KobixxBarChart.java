/*
 * Draws a grouped 3D bar chart on an AWT canvas, with a color legend, a ticked value axis and
 * group labels of up to three lines. setValues stores the data, sizes the bars to fit the widest
 * label, picks a tick step and vertical scale, then lays out the parents again and repaints. paint
 * renders everything into an offscreen image and copies that image to the screen. Pressing and
 * dragging the mouse tilts the 3D depth by changing the perspective factors that paint reads.
 * Until setValues is called, or after setNoValues, only a message is shown.
 */
package bea.tuxadm;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

class KobixxBarChart extends Canvas
{
	/**
	 * Colors and legend texts are indexed by series, while values are flat: each run of numColors
	 * consecutive entries forms one group, so value n uses color n % numColors and label n /
	 * numColors.
	 */
	public Color[] 	allColors;
	public int[] 	allValues;
	public String[] allLegend;
	public String[]	barLabels;
	public int		numValues;	
	public int		numColors;	
	/**
	 * Double buffer, reused across paints until the needed drawing size changes.
	 */
	public Image	offscreen;

	/**
	 * Sizes the canvas to the default chart size; a non-null background is drawn under the chart
	 * on each paint.
	 */
	public KobixxBarChart ( Image background )
	{
		this.background = background;

                resize ( graphWidth, graphHeight );
	}

	/**
	 * Returns the current graphWidth and graphHeight, which setValues recomputes, so the parent
	 * layout follows the data.
	 */
	public Dimension preferredSize()
	{
		return ( new Dimension ( graphWidth, graphHeight ) );
	}

	public Dimension minimumSize()
	{
		return preferredSize();
	}

	public void setNoValues()
	{
		setNoValues ( defaultNoValuesLabel );
	}

	/**
	 * Makes paint show only this message at a fixed spot until setValues is called again.
	 */
	public void setNoValues ( String noValuesLabel )
	{
		noValues = true;

		this.noValuesLabel = noValuesLabel;

		repaint ();
	}

	/**
	 * Preconditions: numColors is nonzero, and allColors and allLegend have numColors entries.
	 * barLabels needs at least numValues / numColors entries. Synchronized with paint, so a paint
	 * runs either before or after the sizes change.
	 */
	public synchronized void setValues ( Color[] allColors, String[] allLegend, int numColors, int[] allValues, String[] barLabels, int numValues )
	{
		int		i, index;
		int		maxValue = 0;
		int 	width;
		int		maxLabelWidth;
		Graphics g;
		FontMetrics fontMetrics;
		String	firstLabel;
		String	secondLabel;
		String	thirdLabel;

		int		markLabelWidth;

		noValues     = false;

		this.numValues  = numValues;
		this.allValues  = allValues;
		this.allColors  = allColors;
		this.allLegend  = allLegend;
		this.numColors  = numColors;
		this.barLabels = barLabels;

		// Calculate longest possible value label
		fontMetrics = getFontMetrics(getFont());

		maxLabelWidth = 0;

		// Splits each group label at up to two '|' characters into three lines and keeps the width
		// of the widest line; any text after the second '|' stays in the third line.
		for ( index = 0; index < this.numValues / this.numColors; index++ )
		{
			i = barLabels[index].indexOf ( "|" );
			if ( i != -1 )
			{
				firstLabel = barLabels[index].substring ( 0, i );

				int j = barLabels[index].indexOf ( "|", i+1 );
				if ( j != -1 )
				{
					secondLabel = barLabels[index].substring ( i+1, j );
					thirdLabel  = barLabels[index].substring ( j+1 );
				}
				else
				{
					secondLabel = barLabels[index].substring ( i+1 );
					thirdLabel  = "";
				}
			}
			else
			{
				firstLabel  = barLabels[index];
				secondLabel = "";
				thirdLabel  = "";
			}
		
			width = fontMetrics.stringWidth ( firstLabel );
			if ( width > maxLabelWidth )
				maxLabelWidth = width;

			width = fontMetrics.stringWidth ( secondLabel );
			if ( width > maxLabelWidth )
				maxLabelWidth = width;

			width = fontMetrics.stringWidth ( thirdLabel );
			if ( width > maxLabelWidth )
				maxLabelWidth = width;
		}

		// Fixed starting width for the bar area
		barAreaWidth = 500;

		graphWidth = barAreaWidth + 300;

		// let's try to use 4 times more space for graph than for labels!
		width = (int)((barAreaWidth-50) / (1 + this.numValues + this.numValues / this.numColors));

		// mark labels having three fields
		markLabelWidth = maxLabelWidth + 10;

		// First pass fits every bar slot, plus one gap slot per group and one extra slot, into 450
		// pixels. Example: 6 values in 2 colors give 10 slots and width 45, so bar 36, spacing 9
		// and 3D offsets 9. Only the offsets survive, because the next pass recomputes the rest.
		barWidth      = (int) ( width * 0.8 );
		bar3DSpacing  = (int) ( width * 0.2 );
		bar3DXOffset  = (barWidth/4);
		bar3DYOffset  = (barWidth/4);
		barDiff       = 0;

		// Second pass sizes the slots so that a group's bars plus one gap span the widest label
		// plus 10. Example: a widest label of 80 gives 90 / 3 = 30, so bar 24, spacing 6, and bar
		// area 50 + 30 * 10 = 350.
		width = markLabelWidth / (this.numColors+1);

		barWidth      = (int) ( width * 0.8 );
		bar3DSpacing  = (int) ( width * 0.2 );
		barDiff       = 0;

		barAreaWidth = 50 + (barWidth + bar3DSpacing) * (1 + this.numValues + this.numValues / this.numColors);

		// Bars wider than 50 are capped at 50 with spacing 16, and barDiff absorbs the rest so
		// each bar still advances a full slot. For slot width 100, barDiff = 80 - 50 + 20 - 16 =
		// 34, which keeps the step at 100.
		if (barWidth > 50)
		{
		    barAreaWidth = 50 + (barWidth + bar3DSpacing) * (1 + this.numValues + this.numValues / this.numColors);
		    barWidth = 50;
		    bar3DSpacing = 16;
		    barDiff = (int) ( width * 0.8 ) - barWidth + (int) ( width * 0.2 ) - bar3DSpacing;
		    bar3DXOffset  = 20;
		    bar3DYOffset  = 20;
		}
		else if (barWidth < 20)
		{
		    // Bars narrower than 20 are widened to 20 with spacing 5, and the bar area is
		    // recomputed, so the chart grows rather than shrinking the bars further.
		    barWidth = 20;
		    bar3DSpacing = 5;
		    bar3DXOffset  = 6;
		    bar3DYOffset  = 6;
		    barAreaWidth = 50 + (barWidth + bar3DSpacing) * (1 + this.numValues + this.numValues / this.numColors);
		}

		// graphWidth becomes the preferred width; the 400 pixels beyond the bar area hold the
		// legend and axis margins that paint adds before the bars.
		graphWidth = barAreaWidth + 400;

		// Calculate highest value on graph
		for ( i = 0; i < this.numValues; i++ )
			if ( this.allValues[i] > maxValue )
				maxValue = this.allValues[i];

		// Each step keeps maxValue under 12 ticks, which is under 240 pixels at 20 pixels per
		// tick, and Scale converts values to pixels. Example: maxValue 75 gives TickValue 10 and
		// Scale 2.0, so a value of 75 is 150 pixels tall. Above the table the step grows in units
		// of 10000, e.g. 250000 gives (2 + 1) * 10000 = 30000.
		if      ( maxValue <     10 ) TickValue =     1;
		else if ( maxValue <     24 ) TickValue =     2;
		else if ( maxValue <     60 ) TickValue =     5;
		else if ( maxValue <    120 ) TickValue =    10;
		else if ( maxValue <    240 ) TickValue =    20;
		else if ( maxValue <    600 ) TickValue =    50;
		else if ( maxValue <   1200 ) TickValue =   100;
		else if ( maxValue <   2400 ) TickValue =   200;
		else if ( maxValue <   6000 ) TickValue =   500;
		else if ( maxValue <  12000 ) TickValue =  1000;
		else if ( maxValue <  24000 ) TickValue =  2000;
		else if ( maxValue <  60000 ) TickValue =  5000;
		else if ( maxValue < 120000 ) TickValue = 10000;
		else TickValue = (maxValue / 120000 + 1) * 10000;
        Scale     = 20d / TickValue;

		// Lays out the parent and grandparent again so the new preferred size takes effect; the
		// canvas must sit inside at least two containers.
		getParent().layout();
		getParent().getParent().layout();

		repaint ();
		
	}

	/**
	 * Records the press point and the current perspective as the anchor for the drag.
	 */
	public boolean mouseDown ( Event e, int x, int y )
	{
		startX     = x;
		startY     = y;
		beginX     = perspectiveX;
		beginY     = perspectiveY;

		return true;
	}

	/**
	 * Each 20 pixels of drag changes a factor by 1, clamped to 0..3; dragging right deepens
	 * horizontal depth and dragging up deepens vertical depth. Paints at once instead of waiting
	 * for a repaint.
	 */
	public boolean mouseDrag ( Event e, int x, int y )
	{
		perspectiveX = beginX + ((float)((x - startX))) / ((float)20);

		if ( perspectiveX > 3 ) perspectiveX = (float)3;
		if ( perspectiveX < 0 ) perspectiveX = (float)0;

		perspectiveY = beginY - ((float)((y - startY))) / ((float)20);

		if ( perspectiveY > 3 ) perspectiveY = (float)3;
		if ( perspectiveY < 0 ) perspectiveY = (float)0;

		paint ( this.getGraphics() );

		return true;
	}

	/**
	 * Skips AWT's default background clear, since paint covers the whole area from the offscreen
	 * image.
	 */
	public void update ( Graphics g )
	{
		paint ( g );
	}
                                            
	/**
	 * Uses the passed Graphics only for the null check; all drawing goes to offscreen, which is
	 * then copied through a new context from getGraphics.
	 */
	public synchronized void paint ( Graphics g )
	{
		Dimension d = size();
		int i, j, width, height;
		int	xPoints[] = new int[5];
		int	yPoints[] = new int[5];
		Font currentFont;
		Font smallerFont;
		int  ascent;
		int  currentHeight;
		int  yPos;
		int  tickValue;

		if (g == null)
			return;

		if ( (d.width == 0) || (d.height == 0) )
			return;

		// The buffer is at least the chart size even when the canvas is smaller.
		if (d.width > graphWidth)
			width = d.width;
		else
			width = graphWidth;
		if (d.height > graphHeight)
			height = d.height;
        else
            height = graphHeight;

		// Reallocates the buffer only when its size changes; if createImage rejects the size, the
		// error is printed and nothing is drawn.
		if ( (offscreen == null) || (offscreenWidth != width) || (offscreenHeight != height)) {
		    try {
        		offscreen = createImage ( width, height );
        		offscreenWidth = width;
        		offscreenHeight = height;
		    } catch ( IllegalArgumentException e ) {
			    System.err.println("Got IllegalArgument while creating image:" + e);
			    e.printStackTrace();
			    return;
		    }
		}
		
		g = offscreen.getGraphics();

		g.setColor(Color.gray);
		g.fillRect(0, 0, width, height);

		if ( noValues )
		{
			g.setColor ( Color.white );
			g.drawString ( noValuesLabel, 100, 100 );
			g.dispose();

			g = getGraphics();
			g.drawImage ( offscreen, 0, 0, this );
			g.dispose();

			return;
		}

		if (background != null) {
			g.drawImage (background, 0, 0, this);
		}
		// Leaves a 10 pixel left margin and a 50 pixel top margin; the legend box is drawn at this
		// origin.
		g.translate ( 10, 50 );

		FontMetrics fontMetrics  = g.getFontMetrics();
		int         labelWidth   = 0;
		int         legendWidth  = 0;
		int         legendHeight = 0;

		ascent = fontMetrics.getAscent();

		currentFont   = g.getFont();
		smallerFont   = new Font ( currentFont.getName(), currentFont.getStyle(), currentFont.getSize() - 2 );

		for ( i = 0; i < numColors; i++ )
		{
			width = fontMetrics.stringWidth ( allLegend[i] );

			if ( width > labelWidth )
				labelWidth = width;
		}

		// The box fits the widest legend text plus a swatch and 10 pixels of padding per side,
		// with two ascents of height per entry.
		legendWidth  = labelWidth + (2 * 10) + ascent;
		legendHeight = numColors * 2 *  ascent + (10 * 2);

		g.setColor ( Color.white );

		g.setColor ( Color.black );

		g.drawRect ( 0, 5, legendWidth, legendHeight );

		for ( i = 0; i < numColors; i++ )
		{
			g.setColor ( allColors[i] );

			g.fill3DRect ( 5, i*2*ascent + (10*2), ascent, ascent, true );

			g.setColor ( Color.black );
			g.drawString ( allLegend[i], 15 + ascent, i*2*ascent + (10*2) + ascent );
		}

		// Moves the origin past the legend, so the axis and bars use coordinates relative to the
		// legend's right edge.
		g.translate ( legendWidth + 50, 0 );

		/*
		 * Draw the axes
		 *
		 */

		g.setColor ( Color.black );

		// j is the axis x position: room for a four-digit tick label plus 3 pixels.
		j = fontMetrics.stringWidth ( "0000" )+3;

		currentHeight = fontMetrics.getHeight() / 2;

		// Draws one tick every TickPixels upward from the baseline at graphHeight - 25, labeled 0,
		// TickValue, 2 * TickValue and so on. Each tick gets a slanted stub matching the current
		// depth, then a grid line out to barAreaWidth.
		for ( i = 0, tickValue = 0; i < graphHeight; i += TickPixels )
		{
			yPos = graphHeight -25 - i;

			String tmp = String.valueOf(tickValue);

			g.setColor ( Color.white );

			g.drawString ( tmp, 
				 		   j - fontMetrics.stringWidth(tmp) - 2, 
				 		   yPos + currentHeight );

			tickValue += TickValue;

			g.drawLine ( j, yPos, j + ((int)(bar3DXOffset * perspectiveX)), yPos - ((int)(bar3DYOffset * perspectiveY)) );
			g.drawLine ( j + ((int)(bar3DXOffset * perspectiveX)), yPos - ((int)(bar3DYOffset * perspectiveY)), barAreaWidth, yPos - ((int)(bar3DYOffset * perspectiveY))  );
		}

		/*
	 	 * Now draw the bars and labels
	 	 *
	 	 */

		for ( int n = 0; n < numValues; n++ )
		{
		    int     xPositionOfCenter;
		    String  firstLabel;
		    String  secondLabel;
		    String  thirdLabel;

		    // Draw bar label
		    // Draw bar label only for first bar in the group
		    if ( (barLabels != null) && ((n % numColors) == 0) ) 
		    {
		        // Centers the label on the group's span. With numColors 2, group 1 (n = 2) spans
		        // slots 3 and 4, so its center is (3 + 5) / 2 = 4 slot steps, plus the same 50
		        // pixel offset the bars use.
		        i = n/numColors;

		        xPositionOfCenter =  ((n + n/numColors) * (barWidth + (bar3DSpacing + barDiff)) + (n+numColors+n/numColors) * (barWidth + (bar3DSpacing + barDiff))) / 2;

		        g.setColor ( Color.white );
		        
				j = barLabels[i].indexOf ( "|" );

				if ( j != -1 )
				{
					firstLabel = barLabels[i].substring ( 0, j );

					int k = barLabels[i].indexOf ( "|", j+1 );
					if ( k != -1 )
					{
						secondLabel = barLabels[i].substring ( j+1, k );
						thirdLabel  = barLabels[i].substring ( k+1 );
					}
					else
					{
						secondLabel = barLabels[i].substring ( j+1 );
						thirdLabel  = "";
					}
				}
				else
				{
					firstLabel  = barLabels[i];
					secondLabel = "";
					thirdLabel  = "";
				}

		        // The three lines are drawn from graphHeight downward, one font height apart;
		        // empty parts draw nothing visible.
		        g.drawString ( firstLabel, xPositionOfCenter - (fontMetrics.stringWidth ( firstLabel ) / 2) + 50, graphHeight );
		        g.drawString ( secondLabel, xPositionOfCenter - (fontMetrics.stringWidth ( secondLabel ) / 2) + 50, graphHeight + fontMetrics.getHeight() );
		        g.drawString ( thirdLabel, xPositionOfCenter - (fontMetrics.stringWidth ( thirdLabel ) / 2) + 50, graphHeight + 2*fontMetrics.getHeight() );
		    }
		    // First side of 3D bar
		    g.setColor ( allColors[n % numColors] );
		
		    // Bar n sits in slot n + n / numColors, which leaves one empty slot after each group;
		    // with 2 colors, bars 0..3 use slots 0, 1, 3 and 4. Its height is the value times
		    // Scale, rising from graphHeight - 25.
		    g.fillRect ( (n + n/numColors) * (barWidth + (bar3DSpacing + barDiff)) + 50,
						 graphHeight -25 - ((int)(allValues[n]*Scale)), 
						 barWidth,
						 ((int)(allValues[n]*Scale)) );

		    g.setColor ( allColors[n % numColors].darker() );

		    // The top face is a parallelogram from the front top edge shifted back by the scaled
		    // 3D offsets; the first point is repeated to close it.
		    xPoints[0] = xPoints[4] = (n + n/numColors) * (barWidth + (bar3DSpacing + barDiff)) + 50;
		    yPoints[0] = yPoints[4] = graphHeight -25 - ((int)(allValues[n]*Scale));

		    xPoints[1] = xPoints[0] + ((int)(bar3DXOffset * perspectiveX));
		    yPoints[1] = yPoints[0] - ((int)(bar3DYOffset * perspectiveY));

		    xPoints[2] = xPoints[1] + barWidth;
		    yPoints[2] = yPoints[1];

		    xPoints[3] = xPoints[0] + barWidth;
		    yPoints[3] = yPoints[0];

		    g.fillPolygon ( xPoints, yPoints, 5 );

		    g.setColor ( Color.black );
		    g.drawPolygon ( xPoints, yPoints, 5 );

			// Value label above the bar in a smaller font
			g.setFont ( smallerFont );

		    // The value text sits above the back-left corner of the top face.
		    g.drawString ( Integer.toString(allValues[n]), xPoints[1], yPoints[1]-3 );

			g.setFont ( currentFont );

		    // Second side of 3D bar

		    g.setColor ( allColors[n % numColors].darker().darker() );

		    // The right face starts at the front top-right corner, reusing xPoints[0] from the top
		    // face, and runs down the bar's full height at the shifted depth.
		    xPoints[0] = xPoints[4] = xPoints[0] + barWidth;
		    yPoints[0] = yPoints[4] = graphHeight -25 - ((int)(allValues[n]*Scale));

		    xPoints[1] = xPoints[0] + ((int)(bar3DXOffset * perspectiveX));
		    yPoints[1] = yPoints[0] - ((int)(bar3DYOffset * perspectiveY));

		    xPoints[2] = xPoints[1];
		    yPoints[2] = yPoints[1] + ((int)(allValues[n]*Scale));

		    xPoints[3] = xPoints[0];
		    yPoints[3] = yPoints[0] + ((int)(allValues[n]*Scale));

		    g.fillPolygon ( xPoints, yPoints, 5 );

		    g.setColor ( Color.black );
		    g.drawPolygon ( xPoints, yPoints, 5 );

		    // Front of 3D Bar

		    g.setColor ( Color.black );
		    // Outlines the front face that was filled first.
		    g.drawRect (	(n + n/numColors) * (barWidth + (bar3DSpacing + barDiff)) + 50,
						graphHeight -25 - ((int)(allValues[n]*Scale)), 
						barWidth,
						((int)(allValues[n]*Scale)) );
		}

		// Flush bitmap double buffer to screen
		g.dispose();

	        g = getGraphics();         // get the context 
	        g.setPaintMode();          // paint mode so the image overwrites the screen
		g.drawImage ( offscreen, 0, 0, offscreenWidth, offscreenHeight, this );
	        g.dispose();               // free the context's resources
	}

	/**
	 * Bar geometry in pixels, recomputed by setValues; barDiff adds to the spacing so capped bars
	 * keep their slot width.
	 */
	public int barWidth 	  = 50;
	public int bar3DSpacing   = 16;
	public int bar3DXOffset   = 12;
	public int bar3DYOffset   = 12;

	/**
	 * graphHeight stays fixed. TickPixels is the pixel gap between ticks, and Scale is 20 /
	 * TickValue, so one tick step spans those 20 pixels.
	 */
	public int graphHeight    = 250;
	public int graphWidth     = 800;
	public int barAreaWidth   = 500;
	public int TickPixels     = 20;
	public int TickValue      = 10;
	public double Scale			= 1;

	public int	barDiff;

	public Image	background = null;

	/**
	 * Multipliers on the 3D offsets, kept in 0..3 by mouseDrag; 0 flattens the bars to their front
	 * faces.
	 */
	float     perspectiveX 	= (float)0.8;
	float     perspectiveY 	= (float)0.8;
	/**
	 * Drag anchor: the perspective and mouse position at the press.
	 */
	float     beginX;
	float     beginY;
	int       startX;
	int       startY;

	/**
	 * Starts true, so the message shows until setValues is called.
	 */
	boolean	  noValues = true;

	private String 		defaultNoValuesLabel = "No statistics available, domain may be inactive";

	private String 		noValuesLabel		= defaultNoValuesLabel;

	private int 		offscreenWidth;
	private int 		offscreenHeight;
}
