package connect.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Rectangle;

/**
 * Constructs a numerical spin control.
 *
 */
public final class SpinControl extends Panel
{
	private DirectionButton			dbUp, dbDown;
	private TextFieldEx				textfield;
	private int						min, max, current, last, temp;
    private long					msDelay = 400, msPause = 90;
    private int						increment = 1;

	/**
	 * Constructs an instance with default range (0 to 1) and current (0) values.
	 * The control area will not be enabled for editing.     
	 */
	public SpinControl()
	{
		this(0, 1, 0, false);
	}

	/**
	 * Constructs a numerical spin control.
	 *
	 * @param min		Initial minimum value.
	 * @param max		Initial maximum value.
	 * @param value		Initial value. If not in the range specified, the minimum value 
	 * 					will be used as the starting value.  
	 * @param editable	Whether the control area is enabled for editing.
	 */
	public SpinControl(int min, int max, int value, boolean editable)
	{
		// An inverted range collapses to the single value min.
		if (max < min)
			max = min;
		this.min = min;
		this.max = max;
		if (value >= this.min && value <= this.max)
			last = value;
		else
			last = min;
		// With no layout manager, the child components are positioned in paint().
		setLayout(null);
		textfield = new TextFieldEx();
		textfield.setBackground(Color.white);
		add(textfield, 0);
		dbUp = new DirectionButton(DirectionButton.UP, 1, true);
		dbDown = new DirectionButton(DirectionButton.DOWN, 2, true);
		dbUp.enableFocusIndicator(false);
		dbDown.enableFocusIndicator(false);
		// Buttons post event ids 9991 (up) and 9992 (down) while held down
		dbUp.setNotifyWhilePressed(true, this, msDelay, msPause, 9991);
		dbDown.setNotifyWhilePressed(true, this, msDelay, msPause, 9992);
		add(dbUp, 1);
		add(dbDown, 2);

		// Since last already equals the value, this reports no change; it sets the text and the
		// button states.
		setCurrent(last, true);			// Make sure components are enabled
		setEditable(editable);
	}

	/**
	 * When the button is held down, will repeat the effect of the depression.
	 *
	 * @param delay	Length of time button is depressed before a repeat occurrence.
	 * @param pause Amount of time in milliseconds to wait before another repeat.
	 */
	public void setDelayValues(long delay, long pause)
	{
		msDelay = delay;
		msPause = pause;
		dbUp.setDelayValues(msDelay, msPause);
		dbDown.setDelayValues(msDelay, msPause);
	}

	/**
	 * Defines the amount the control will increment or decrement. 
	 *
	 * @param increment    	The increment in which the control will use to increase or decrease the control.
	 */
	public void setIncrement(int increment)
	{
		this.increment = increment;
	}

	/**
	 * Returns the increment that the control will use to increase or decrease the control.
	 *
	 * @return              The increment that the control will use.
	 */
	public int getIncrement()
	{
		return(increment);
	}

	/**
	 * Set the minimum value acceptable.  
	 *
	 * @param min       	The minimum allowable value.
	 */	
	public void setMin(int min)
	{
		// A min above max is clamped to max. The current value is raised when it falls at or below
		// the new min.
		if (min > max)
			min = max;
		this.min = min;
		if (min >= current)
			setCurrent(min, true);
	}

	/**
	 * Returns the minimum value.
	 *
	 * @return              The minimum allowable value.
	 */
	public int getMin()
	{
		return(min);
	}

	/**
	 * Set the maximum value acceptable.
	 *
	 * @param max    		The maximum allowable value.
	 */	
	public void setMax(int max)
	{
		if (max < min)
			max = min;
		this.max = max;
		if (max < current)
			setCurrent(max, true);
	}

	/**
	 * Returns the maximum value.
	 *
	 * @return              The maximum allowable value.
	 */
	public int getMax()
	{
		return(max);
	}

	/**
	 * Sets the current value of the control.
	 *
	 * @param value  		The new value.
	 */	
	public void setCurrent(int value)
	{
		setCurrent(value, true);
	}
	
	// Out-of-range values revert to the last valid value; returns whether the value changed
	private boolean setCurrent(int current, boolean updateText)
	{
		if (current >= min && current <= max)
			this.current = current;
		else
		{
			this.current = last;
			updateText = true;
		}
		
		boolean bChanged;
		if (last != this.current)
			bChanged = true;
		else
			bChanged = false;
		
		last = this.current;
		if (updateText)
		{
			textfield.setText(Integer.toString(this.current));
			textfield.requestFocus();
			textfield.selectAll();
		}
		if (this.current <= min)
			dbDown.disable();
		else
			dbDown.enable();
		if (this.current >= max)
			dbUp.disable();
		else
			dbUp.enable();
		return(bChanged);
	}
	
	/**
	 * Returns the current value of the control.
	 *
	 * @return          	The current value.
	 */
	public int getCurrent()
	{
		return(current);
	}

	/**
	 * Sets the control area as editable, allowing or forbidding text entry.
	 *
	 * @param b         	Enables or disables the text area.
	 */
	public void setEditable(boolean b)
	{
		textfield.setEditable(b);
		textfield.setBackground(Color.white);
	}

	/** 
	 * Returns whether the control area is enabled for text entry. */
	public boolean getEditable()
	{
		return(textfield.isEditable());
	}

	public boolean handleEvent(Event evt)
	{
		// In a handler returning true for a key press, TextFieldEx undoes the typed character.
		switch(evt.id)
		{
			case Event.KEY_PRESS:
				if (evt.target == textfield)
				{
					// Printable keys other than digits and '-' are blocked. '-' is blocked unless
					// the selection starts at position 0. Control keys pass through.
					if (evt.key > 31 && evt.key < 127)
					{
						if (evt.key == '-')
						{
							if (textfield.getSelectionStart() > 0)
								return(true);
						}
						else if (evt.key >= '0' && evt.key <= '9')
							;
						else
							return(true);
					}
				}
				break;
				
			case Event.KEY_RELEASE:
				// Reads the typed text without stepping or rewriting it, so typing is not
				// overwritten unless the value is out of range.
				boolean bResult = super.handleEvent(evt);
				updateCurrent(0, false);
				return(bResult);

			case Event.KEY_ACTION_RELEASE:
				if (evt.target == textfield)
				{
						if (evt.key == Event.UP)
						{
							updateCurrent(increment, true);
							return(true);
						}
						else if (evt.key == Event.DOWN)
						{
							updateCurrent(-increment, true);
							return(true);
						}
				}
				break;

			case Event.ACTION_EVENT:
				if (evt.target == dbUp)
				{
					updateCurrent(increment, true);
					return(true);
				}
				else if (evt.target == dbDown)
				{
					updateCurrent(-increment, true);
					return(true);
				}
				break;
				
			case 9991:
				updateCurrent(increment, true);
				return(true);
			
			case 9992:
				updateCurrent(-increment, true);
				return(true);
				
			case Event.GOT_FOCUS:
				if (evt.target == this)
				{
					textfield.requestFocus();
					textfield.selectAll();
				}
  				break;
		}
		return(super.handleEvent(evt));
	}

	/**
	 * Text that does not parse, such as an empty field, a lone "-" or a number beyond int range,
	 * is ignored and the value stays as it is. An ACTION_EVENT is posted only when the value
	 * actually changed.
	 */
	private void updateCurrent(int incrementAmount, boolean addIncrement)
	{
		int value = 0;
		try
		{
			value = Integer.valueOf(textfield.getText()).intValue() 
													+ incrementAmount;
		}
		catch(NumberFormatException nfe)
		{
			return;
		}
		if (setCurrent(value, addIncrement))
			postEvent(new Event(this, Event.ACTION_EVENT, new Integer(current)));
	}
	
	public void update(Graphics g)
	{
		paint(g);
	}
	
	public void paint(Graphics g)
	{
		Rectangle r = bounds();
		int shrinkThis = 0;
	
		textfield.reshape(0, 0, r.width - 18, r.height);
		textfield.layout();
		// Each button gets half of the height less 3 pixels. For example, a height of 25 gives 11,
		// placing the buttons at y 2 and y 14. Heights below 25 use the smaller triangle settings.
		temp = (r.height - 3) / 2;
		
		if (temp < 11)
		{
			dbUp.shrinkTriangle(2, 2, shrinkThis, 1);
			dbDown.shrinkTriangle(3, 3, shrinkThis, 2);
		}
		else
		{
			dbUp.shrinkTriangle(1, 1, shrinkThis, 1);
			dbDown.shrinkTriangle(2, 2, shrinkThis, 2);
		}
		
		dbUp.reshape(r.width - 17, 2, 16, temp);
		dbDown.reshape(r.width - 17, 3+temp, 16, temp);
	}
	
	public Dimension preferredSize()
	{
		Dimension d1 = size();
		Dimension d2 = minimumSize();
		return(new Dimension(Math.max(d2.width, d1.width), 
									   	 Math.max(d2.height, d1.height)));
	}

	/**
	 * Room for the 18-pixel button column beside the field.
	 */
	public Dimension minimumSize()
	{
		Dimension d = textfield.minimumSize();
		d.width += 18;
		return(d);
	}
}
