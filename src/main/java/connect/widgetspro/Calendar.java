/*
 * Month calendar panel: a combo box picks the month, a spin control picks the year, and a 7-column
 * grid of day numbers is painted below them, where a click selects a day. Clicks and control
 * actions only record state (the clicked cell, reset caches, an adjusted dCurrent) and call
 * repaint. paint does the real work: it maps the clicked cell to a day, moves the highlight and
 * updates dCurrent. The geometry fields are refreshed by both handleEvent and paint, while
 * firstDay, lastSelectedDate and the maxMonth cell carry results from one paint to the next.
 * Whenever paint finds dCurrent differs from dLast, it posts an ACTION_EVENT with the new Date to
 * the parent, so changes made through setDate or the controls are reported as well.
 */
package connect.widgetspro;

import connect.widgets.ComboBox;
import connect.widgets.SpinControl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Rectangle;
import java.util.Date;

public class Calendar extends Panel
{
	private ComboBox combo;
	/**
	 * True when ComboBox reports that the platform needs help; it selects the taller layout
	 * (controls 34 pixels high, grid starting at y=70) and the 9-point plain font.
	 */
	private boolean bNeedsPlatformHelp;
	private SpinControl sc;
	private Date dCurrent;
	private Date dLast;
	private Color selectedColor;
	private String[][] cal;

	/**
	 * Column and row of a clicked grid cell that is waiting for the next paint, or -1 when no
	 * click is pending; paint resets both to -1 at its end.
	 */
	private int dateSelectedx = -1;
	private int dateSelectedy = -1;
	/**
	 * Day number highlighted by the last paint; a value below 1 makes paint highlight dCurrent's
	 * day instead.
	 */
	private int lastSelectedDate = -1;
	/**
	 * Column and row of the month's last day as found by the last paint; paint drops clicks past
	 * this cell.
	 */
	private int maxMonthx = -1;
	private int maxMonthy = -1;
	/**
	 * Weekday of the 1st of the shown month (0 for Sunday, as Date.getDay returns), cached by
	 * paint; -1 forces it to be recomputed.
	 */
	private int firstDay = -1;
	private int topRow = -1;
	private int selectHeight = -1;
	private int centerNumber = -1;
	private int heightAdjust = -1;
	private int numberAdjust = -1;

	/**
	 * Create a Calendar with the current date
	 *
	 */
	public Calendar()
	{
		this(new Date());
	}

	/**
	 *
	 * Create a Calendar with the given date
	 *
	 * @param d The initial date
	 *
	 */
	public Calendar(Date d)
	{
		setBackground(Color.lightGray);
		setLayout(null);

		bNeedsPlatformHelp = ComboBox.needsPlatformHelp();
		dCurrent = d;
		dLast = dCurrent;

		combo = new ComboBox();
		combo.addItem("January");
		combo.addItem("February");
		combo.addItem("March");
		combo.addItem("April");
		combo.addItem("May");
		combo.addItem("June");
		combo.addItem("July");
		combo.addItem("August");
		combo.addItem("September");
		combo.addItem("October");
		combo.addItem("November");
		combo.addItem("December");
		this.add(combo);

		// Date.getYear counts years from 1900, so the spin control works in full years and 1900 is
		// added here and subtracted again when the year is read back.
		sc = new SpinControl(1900, 9999, 1900 + dCurrent.getYear(), false);
		this.add(sc);

		// getMonth is zero-based, which matches the combo index with January at 0.
		combo.select(dCurrent.getMonth());

		selectedColor = Color.blue;
		if(bNeedsPlatformHelp)
		{
			setFont(new Font("Dialog", Font.PLAIN, 9));
		}
		else
		{
			setFont(new Font("Dialog", Font.BOLD, 10));
		}
	}

	/**
	 * Get the currently displayed date.
	 *
	 * @return The date representing the currently selected date.
	 */
	public Date getDate()
	{
		return dCurrent;
	}

	/**
	 * Set the curently selected date.
	 *
	 * @param d
	 */
	public void setDate(Date d)
	{
		// Resetting firstDay and lastSelectedDate makes the next paint recompute the layout and
		// highlight d's day; since dLast is left unchanged, that paint also posts an ACTION_EVENT
		// for the new date.
		dCurrent = d;
		combo.select(d.getMonth());
		sc.setCurrent(1900 + d.getYear());
		firstDay = -1;
		lastSelectedDate = -1;
		repaint();
	}

	/**
	 * Get the color for the current date
	 *
	 * @return The color that represents theselected date
	 */
	public Color getSelectedColor()
	{
		return selectedColor;
	}

	/**
	 * Set the color that represents the selected date
	 *
	 * @param newColor The new color for selected dates.
	 */
	public void setSelectedColor(Color newColor)
	{
		selectedColor = newColor;
	}

	/**
	 * Handle events particular to this component and pass other events to
	 * the default event handler.
	 *
	 * @param evt The event to process
	 *
	 * @return True if the event was handled by this routine
	 */
	public boolean handleEvent(Event evt)
	{
		Rectangle r;
		int width;
		int height;
		int selectDay = -1;

		switch(evt.id)
		{
			case Event.MOUSE_DOWN:
			{
				// Handle clicks on the calendar days
				int dateoffset;

				// Set the geometry of the calendar
				if(bNeedsPlatformHelp)
				{
					dateoffset = 70;
					centerNumber = 14;
					heightAdjust = 6;
					numberAdjust = 6;
				}
				else
				{
					dateoffset = 40;
					centerNumber = 12;
					heightAdjust = 2;
					numberAdjust = 0;
				}

				r = bounds();
				// The grid has 7 rows (weekday header plus 6 weeks) below dateoffset and 7 columns
				// inside the side margins. For example, a 250x200 panel without platform help
				// gives height (200-40-14)/7 = 20 and width (250-32)/7 = 31.
				height = (r.height - dateoffset - 14) / 7;
				width = (r.width - 32) / 7;
				if((evt.x >= 15) && (evt.x < (r.width - 15)))
				{
					if((evt.y >= (dateoffset + height)) && (evt.y < (r.height - 14)))
					{
						// Maps the point to a cell, skipping the header row. With the sizes above,
						// a click at (80, 90) gives column (80-16)/31 = 2 and row (90-40-20)/20 =
						// 1, the Tuesday of the second week; paint later decides which day, if
						// any, sits there.
						dateSelectedx = (evt.x - 16) / width;
						dateSelectedy = (evt.y - dateoffset - height) / height;
						repaint();
						firstDay = -1;

					}
				}
				break;
			}
			case Event.ACTION_EVENT:
			{
				if(evt.target instanceof ComboBox)
				{
					// Switch to another month, adjusting the date if necessary
					int day = dCurrent.getDate();
					int month = combo.getSelectedIndex();
					int year = dCurrent.getYear();
					// Keeps the day of month while changing the month. Date rolls an overflowing
					// day into the following month, so the loop steps the day back until the month
					// matches; moving from 31 January to a non-leap February tries 31, 30 and 29,
					// then settles on 28.
					dCurrent = new Date(year, month, day);
					while(dCurrent.getMonth() != month)
					{
						dCurrent = new Date(year, month, --day);
						// When the day is clamped, clearing the remembered highlight makes paint
						// highlight dCurrent's new day.
						lastSelectedDate = -1;
					}
					firstDay = -1;
					repaint();
				}

				if(evt.target instanceof SpinControl)
				{
					// Switch to another year, adjusting the date if necessary
					int day = dCurrent.getDate();
					int month = dCurrent.getMonth();
					int year = sc.getCurrent() - 1900;
					// Uses the same clamping as a month change; for example, 29 February moved to
					// a non-leap year becomes 28 February.
					dCurrent = new Date(year, month, day);
					while(dCurrent.getMonth() != month)
					{
						dCurrent = new Date(year, month, --day);
						lastSelectedDate = -1;
					}
					firstDay = -1;
					repaint();
				}

				break;
			}
		}
		// Every event, whether or not it was handled above, is passed on to the Panel handler.
		return super.handleEvent(evt);
	}

	/**
	 * Determine if a year is a leap year
	 *
	 * @param d The year to test
	 *
	 * @return True if the year is a leap year
	 */
	boolean isLeapYear(int d)
	{
		// d counts from 1900, and because 1900 is divisible by 4 the first test matches testing
		// the full year; the century rules use d + 1900. So d = 100 (2000) is a leap year and d =
		// 200 (2100) is not.
		if((d % 4 == 0) && ((d + 1900) % 100 != 0 || (d + 1900) % 400 == 0))
		{
			return true;
		}

		return false;
	}

	/**
	 * Update the Calendar
	 *
	 * @param g The graphics context to paint into.
	 *
	 */
	public void update(Graphics g)
	{
		// Calls paint without clearing the panel, so a click repaint can redraw just the old and
		// new highlighted cells over the grid already on screen.
		paint(g);
	}

	/**
	 * Paint the Calendar
	 *
	 *
	 * @param g The graphics context to paint into.
	 *
	 */
	public void paint(Graphics g)
	{
		FontMetrics fm = getFontMetrics(getFont());
		Rectangle r = bounds();
		int height = r.height;
		int width = r.width;
		int position = 0;
		int ypos = 0;
		int month = 0;

		if(bNeedsPlatformHelp)
		{
			// The controls are repositioned on every paint, and the spin control stays 90 pixels
			// from the right edge whatever the width.
			combo.reshape(12, 20, 100, 34);
			sc.reshape(width - 90, 20, 80, 34);
			topRow = 70;
			selectHeight = fm.getHeight() + 2;
			centerNumber = 14;
			heightAdjust = 6;
			numberAdjust = 6;
		}
		else
		{
			combo.reshape(12, 10, 100, 25);
			sc.reshape(width - 90, 10, 80, 25);
			topRow = 40;
			selectHeight = fm.getHeight();
			centerNumber = 12;
			heightAdjust = 2;
			numberAdjust = 0;
		}

		width = (width - 32) / 7;
		height = (height - topRow - 16) / 7;

		position = (width - (fm.stringWidth("S") / 2));
		ypos = topRow + centerNumber;
		// The frame, white body and gray weekday header are drawn only when no click is pending; a
		// click repaint paints day cells only.
		if(dateSelectedx < 0)
		{
			// Draw the calendar
			g.setColor(Color.black);
			g.drawLine(15, topRow, r.width - 17, topRow);
			g.setColor(Color.lightGray);
			g.drawLine(15, topRow + (7 * height), r.width - 18, topRow + (7 * height));
			g.setColor(Color.white);
			g.drawLine(16, topRow + 1 + (7 * height), r.width - 17, topRow + 1 + (7 * height));
			g.setColor(Color.black);
			g.drawLine(15, topRow, 15, (topRow + 7 * height));
			g.setColor(Color.lightGray);
			g.drawLine(r.width - 17, topRow, r.width - 17, (topRow + (7 * height)));
			g.setColor(Color.white);
			g.drawLine(r.width - 16, topRow, r.width - 16, (topRow + (7 * height)));
			g.fillRect(16, (topRow + height), (r.width - 33), ((6 * height) + 1));
			g.setColor(Color.gray);
			g.fillRect(16, (topRow + 1), (r.width - 32), (height - 2));
			g.setColor(Color.white);
			g.drawString("S", position, (ypos - 1));
			// Each weekday letter, like each day number below, is placed at (column+1)*width minus
			// half its text width.
			position = ((2 * width) - (fm.stringWidth("M") / 2));
			g.drawString("M", position, (ypos - 1));
			position = ((3 * width) - (fm.stringWidth("T") / 2));
			g.drawString("T", position, (ypos - 1));
			position = ((4 * width) - (fm.stringWidth("W") / 2));
			g.drawString("W", position, (ypos - 1));
			position = ((5 * width) - (fm.stringWidth("T") / 2));
			g.drawString("T", position, (ypos - 1));
			position = ((6 * width) - (fm.stringWidth("F") / 2));
			g.drawString("F", position, (ypos - 1));
			position = ((7 * width) - (fm.stringWidth("S") / 2));
			g.drawString("S", position, (ypos - 1));
		}

		Date dFirst = new Date(dCurrent.getYear(), dCurrent.getMonth(), 1);
		dFirst = new Date(dCurrent.getYear(), dCurrent.getMonth(), 1);

		if(firstDay < 0)
		{
			firstDay = dFirst.getDay();
		}

		int temp = -1;
		int day = 1;
		int cw = -1;
		month = dCurrent.getMonth() + 1;

		// temp is the day to highlight. It is dCurrent's day when nothing was highlighted before,
		// and the remembered day when no click is pending. It stays -1 during a click pass, so
		// only the clicked cell gets highlighted.
		if(lastSelectedDate < 1)
		{
			temp = dCurrent.getDate();
		}
		else if(dateSelectedx < 0)
		{
			temp = lastSelectedDate;
		}
		g.setColor(Color.black);
		outerloop: for(int k = 0; k < 6; k++)
		{
			for(int i = 0; i < 7; i++)
			{
				// A click beyond the last day cell of the previous paint is dropped and drawing
				// stops. Before the first paint both maxMonth fields are -1, so any click is
				// dropped.
				if(maxMonthy < dateSelectedy || (maxMonthy == dateSelectedy && maxMonthx < dateSelectedx))
				{
					dateSelectedx = -1;
					dateSelectedy = -1;
					break outerloop;
				}
				// Cells before firstDay stay blank: if the 1st is a Wednesday (firstDay 3),
				// columns 0-2 of the first row are empty, and a click on one of them cancels the
				// pass.
				if(k == 0 && i < firstDay)
				{
					if(dateSelectedx == i && dateSelectedy == k)
					{
						dateSelectedx = -1;
						dateSelectedy = -1;
						break outerloop;
					}
				}
				else
				{
					position = (((i + 1) * width) - (fm.stringWidth(Integer.toString(day)) / 2));
					ypos = topRow + heightAdjust + 4 + numberAdjust + (((k + 2) * height) - fm.getHeight());
					if(dateSelectedx < 0 && temp != day)
					{
						if(day < 10)
						{
							g.drawString(Integer.toString(day), position, ypos);
						}
						else
						{
							g.drawString(Integer.toString(day), position, ypos);
						}
					}
					else if((dateSelectedx == i && dateSelectedy == k) || temp == day)
					{
						// The clicked cell's day becomes dCurrent; the comparison with dLast at
						// the end of paint then notifies the parent.
						if(dateSelectedx == i && dateSelectedy == k)
						{
							dCurrent = new Date(dCurrent.getYear(), dCurrent.getMonth(), day);
							cw = day;
							dCurrent = new Date(dCurrent.getYear(), dCurrent.getMonth(), cw);
						}
						g.setColor(selectedColor);
						if(day < 10)
						{
							g.fillRect(position, (ypos - selectHeight + heightAdjust), fm.stringWidth(Integer.toString(day)) + 2, selectHeight);
						}
						else
						{
							g.fillRect(position, (ypos - selectHeight + heightAdjust), fm.stringWidth(Integer.toString(day)), selectHeight);
						}
						g.setColor(Color.white);
						if(day < 10)
						{
							g.drawString(Integer.toString(day), position, ypos);
						}
						else
						{
							g.drawString(Integer.toString(day), position, ypos);
						}

						cw = day;
						g.setColor(Color.black);
					}
					else if(day == lastSelectedDate)
					{
						g.setColor(Color.white);
						if(day < 10)
						{
							g.fillRect(position, (ypos - selectHeight + heightAdjust), fm.stringWidth(Integer.toString(day)) + 2, selectHeight);
						}
						else
						{
							g.fillRect(position, (ypos - selectHeight + heightAdjust), fm.stringWidth(Integer.toString(day)), selectHeight);
						}

						g.setColor(Color.black);
						if(day < 10)
						{
							g.drawString(Integer.toString(day), position, ypos);
						}
						else
						{
							g.drawString(Integer.toString(lastSelectedDate), position, ypos);
						}
						lastSelectedDate = -1;
					}
					// Stops after the month's last day and records its cell. The last day is 31
					// for most months and 30 for April, June, September and November (month is
					// 1-based here). February ends at 29, or at 28 when isLeapYear is false.
					if(day >= 31)
					{
						maxMonthx = i;
						maxMonthy = k;
						break outerloop;
					}
					else if(day >= 30 && (month == 4 || month == 6 || month == 9 || month == 11))
					{
						maxMonthx = i;
						maxMonthy = k;
						break outerloop;
					}
					else if(day >= 29 && (month == 2))
					{
						maxMonthx = i;
						maxMonthy = k;
						break outerloop;
					}
					else if(day >= 28 && (month == 2) && !isLeapYear(dCurrent.getYear()))
					{
						maxMonthx = i;
						maxMonthy = k;
						break outerloop;
					}
					day++;
				}
			}
		}

		// cw holds the day highlighted in this pass, or -1 if none, and becomes the remembered
		// highlight.
		if(lastSelectedDate < 0)
		{
			lastSelectedDate = cw;
		}

		dateSelectedx = -1;
		dateSelectedy = -1;

		// A new selection from a click, from setDate or from the controls is reported once, as an
		// ACTION_EVENT posted to the parent with the Date as its argument.
		if(!dLast.equals(dCurrent))
		{
			dLast = dCurrent;
			Component c = getParent();
			if(c != null)
			{
				c.postEvent(new Event(this, Event.ACTION_EVENT, dCurrent));
			}
		}

	}

	/**
	 * Get the preferred size of the component.
	 *
	 * @return The preferred size of the component.
	 */
	public Dimension preferredSize()
	{
		return new Dimension(250, 200);
	}

	/**
	 * Get the minimum size of the component.
	 *
	 * @return The minimum size of the component.
	 */
	public Dimension minimumSize()
	{
		return new Dimension(250, 200);
	}
}
