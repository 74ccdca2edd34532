package connect.widgetspro;

import connect.widgets.TextFieldEx;

import java.awt.Event;
import java.awt.Font;

/**
 * A text field for fixed-point numbers. Digits are entered from the right
 * and shifted to the left past the decimal point.
 */
public class FloatingTextField extends TextFieldEx
{
	private static Font f = null;
	private boolean bOsFlag = false;
	private String mask;
	private String maskdisplay = "";
	private int maskpointer;
	private String fieldtext = "";
	private String oldfieldtext = "";
	private int decimal;
	private int length;
	/**
	 * Mask building needs length - decimal and decimal each at most 11. The first typed digit also
	 * needs decimal of at least 1. Padding allows up to 23 positions.
	 */
	private String padding = new String("                       ");
	public int nTextFieldId = -1;

	/**
	 * Accept only digits and only allow the field to contain a given number
	 * of digits to the right of the decimal place.
	 * <p>
	 * The field length is set to 9 and the number of decimal places
	 * is set to 2.
	 */
	public FloatingTextField()
	{
		length = 9;
		decimal = 2;
		createMaskDisplay();
	}

	/**
	 * Accept only digits and only allow the field to contain a given number
	 * of digits to the right of the decimal place.
	 *
	 * @param length - The maximum number of digits in the field.
	 * @param decimal - The maximum number of digits to the right of
	 * 					the decimal place.
	 */
	public FloatingTextField(int length, int decimal)
	{
		this.length = length;
		this.decimal = decimal;
		createMaskDisplay();
	}

	public FloatingTextField(int nTextFieldId)
	{
		length = 9;
		decimal = 2;
		this.nTextFieldId = nTextFieldId;
		createMaskDisplay();
	}

	public FloatingTextField(int length, int decimal, int nTextFieldId)
	{
		this.length = length;
		this.decimal = decimal;
		this.nTextFieldId = nTextFieldId;
		createMaskDisplay();
	}

	private void createMaskDisplay()
	{
		String nines = new String("99999999999");

		// With the defaults the mask is "9999999.99", and the blank display is 7 spaces, a point
		// and 2 spaces, which is length + 1 characters. The string handling below assumes that
		// shape.
		mask = new String(nines.substring(0, (length - decimal)) + "." + nines.substring(0, decimal));
		maskdisplay = new String(padding.substring(0, (length - decimal)) + "." + padding.substring(0, decimal));
		// The overridden setText only stores fieldtext, and super.setText shows it. Both are
		// needed.
		this.setText(maskdisplay);
		super.setText(maskdisplay);
		maskpointer = length;
	}

	private static void beep()
	{
		System.out.print((char) 7);
		System.out.flush();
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
		String maskchar;

		// The caret is forced to the end on every event, so entry always happens at the right.
		select(fieldtext.length(), fieldtext.length());
		if(mask == null)
		{
			return false;
		}
		switch(evt.id)
		{
			case Event.KEY_PRESS:
			{
				// Only accept printable keypresses.
				if((evt.key <= 126) && (evt.key >= 31))
				{
					maskpointer = getSelectionStart() - 1;
					if(maskpointer == -1)
					{
						maskpointer = 1;
					}

					// Skips the '.' position. A '9' position hands the key to validateNumeric,
					// which always consumes it.
					while(maskpointer < mask.length())
					{
						maskchar = new String(mask.substring(maskpointer, maskpointer + 1));
						if(maskchar.equals("9"))
						{
							return (validateNumeric(evt.key));
						}
						else
						{
							if((maskpointer == fieldtext.length()) || (maskpointer == 0 && fieldtext.length() == 0))
							{
								fieldtext = new String(fieldtext + maskchar);
							}
							maskpointer++;
						}
					}
				}

				// If backspace, delete charater to the left of the decimal and insert
				// a leading blank
				if(evt.key == Event.BACK_SPACE)
				{
					if(fieldtext.substring((length - decimal - 1), (length - decimal)).equals(" "))
					{
						fieldtext = new String(fieldtext.substring(0, (length - decimal + 1)) + "0" + fieldtext.substring((length - decimal + 1), length));
					}
					else
					{
						fieldtext = new String(" " + fieldtext.substring(0, (length - decimal - 1)) + "." + fieldtext.substring((length - decimal - 1), (length - decimal)) + fieldtext.substring((length - decimal + 1), length));
					}
					super.setText(fieldtext);
					select(fieldtext.length(), fieldtext.length());
					return true;
				}
				break;
			}
			case Event.MOUSE_UP:
			{
				select(fieldtext.length(), fieldtext.length());
				return true;
			}
			case Event.MOUSE_DRAG:
			{
				select(fieldtext.length(), fieldtext.length());
				return true;
			}
		}
		return super.handleEvent(evt);
	}

	/**
	 * Verify that the keypress is a numeric one, if not beep the speaker
	 *
	 * @param key
	 *
	 * @return Always true, the keypress is consumed
	 */
	private boolean validateNumeric(int key)
	{
		String zeros = new String("0000000000");

		// ASCII '0' to '9'.
		if((key >= 48) && (key <= 57))
		{
			// If the field is empty, handle as a special case
			if(getText().equals(maskdisplay))
			{
				// The first digit lands in the last decimal place. With 2 decimals, '5' gives "
				// .05".
				fieldtext = new String(padding.substring(0, (length - decimal)) + "." + zeros.substring(0, (decimal - 1)) + String.valueOf((char) key));
				super.setText(fieldtext);
				select(fieldtext.length(), fieldtext.length());
				return (true);
			}

			// Handle normal cases
			if(!(fieldtext.substring(0, 1).equals(" ")))
			{
				beep();
				return (true);
			}
			// Shifts digits left and appends the key. A lone leading 0 before the point is
			// dropped: "      0.57" plus '3' gives "      5.73".
			if(!(fieldtext.substring((length - decimal - 1), (length - decimal)).equals(" ")))
			{
				if((fieldtext.substring((length - decimal - 1), (length - decimal)).equals("0")) && (fieldtext.substring((length - decimal - 2), (length - decimal - 1)).equals(" ")))
				{
					fieldtext = new String(fieldtext.substring(0, (length - decimal - 1)) + fieldtext.substring((length - decimal + 1), (length - decimal + 2)) + "." + fieldtext.substring(length - decimal + 2) + String.valueOf((char) key));
				}
				else
				{
					fieldtext = new String(fieldtext.substring(1, (length - decimal)) + fieldtext.substring((length - decimal + 1), (length - decimal + 2)) + "." + fieldtext.substring(length - decimal + 2) + String.valueOf((char) key));
				}
			}
			else
			{
				fieldtext = new String(fieldtext.substring(1, (length - decimal)) + fieldtext.substring((length - decimal + 1), (length - decimal + 2)) + "." + fieldtext.substring(length - decimal + 2) + String.valueOf((char) key));
			}

			super.setText(fieldtext);
			select(fieldtext.length(), fieldtext.length());
		}
		else
		{
			beep();
		}
		return (true);
	}

	/**
	 * Set the text held by this field without updating the display.
	 *
	 * @param s
	 */
	public void setText(String s)
	{
		fieldtext = new String(s);
	}

}
