/*
 * A Panel that shows one string from a fixed list in a read-only TextField, with up and down
 * DirectionButtons to step through it. The constructors copy the values into v and set max to the
 * last index; init then builds the children with no layout manager and selects index 0. Every
 * change of selection goes through setCurrent, which ignores unchanged or out-of-range indices,
 * updates the text, enables or disables the buttons at the ends, and posts an ACTION_EVENT with
 * the new index. handleEvent maps key releases and button actions onto setCurrent, and paint
 * places the children by hand.
 */
package connect.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.util.Vector;

/**
 *******************************************************************************
 * Class 		: ListSpinControl
 * Super Class	: Panel
 *******************************************************************************
 *
 *
 * INSTANCE METHODS
 * ----------------
 * - public ListSpinControl(String[] aValues)
 * - public ListSpinControl(Vector vValues)
 * - void setCurrent(int number)
 * - String getCurrent()
 * - int getCurrentIndex()
 *
 *
 */

public final class ListSpinControl extends Panel {


  /**
   * min is never assigned and stays 0; max is the last index.
   */
  private TextField 			textfield;
  private	int 					min;
  private int						max;
  private int 					length;
  /**
   * Starting at -1 keeps the setCurrent(0) in init from being skipped as an unchanged index.
   */
  private int						current = -1;
  private DirectionButton dbUp;
  private DirectionButton dbDown;

  /**
   * Button height computed in paint.
   */
  private int 					temp;


  /**
   *	CONSTRUCTORS
   *	============
   */

  public ListSpinControl() {
    // With no values length is 0, so setCurrent does nothing and the field stays empty.
    init();
  }

  /**
   * Field initializers run before the constructor bodies, so v exists when they fill it.
   */
  private Vector v = new Vector();

  public ListSpinControl(String[] aValues) {
    // An empty array leaves max at 0 and length at 0.
    length = aValues.length;
    if (length > 0) {
      int iValue = length - 1;
      max = iValue;
      for (int j = 0; j < length; j++) {
        v.addElement(new String(aValues[j]));
      }
    }
    init();
  }

  public ListSpinControl(Vector vValues) {
    length = vValues.size();
    if (length > 0) {
      int iValue = length - 1;
      max = iValue;
      for (int j = 0; j < length; j++) {
        // Each element is cast to String; an element of another type throws ClassCastException.
        v.addElement(new String((String)vValues.elementAt(j)));
      }
    }
    init();
  }

  private void init() {
    setLayout(null);

    textfield = new TextField();
    textfield.setBackground(Color.white);
    add(textfield, 0);

    dbUp 	  = new DirectionButton(DirectionButton.UP, 1, false);
    dbDown  = new DirectionButton(DirectionButton.DOWN, 2, false);
    dbUp.enableFocusIndicator(false);
    dbDown.enableFocusIndicator(false);
    add(dbUp, 1);
    add(dbDown, 2);

    // Because current was -1, this also posts the first ACTION_EVENT.
    setCurrent(0);
    // Not editable, so only the keys and buttons below change the value.
    textfield.setEditable(false);
    textfield.setBackground(Color.white);
  }


  /******************
   * NUMBER METHODS *
   ******************/

  public void setCurrent(int number) {
    if (length <= 0) return;
    // Reselecting the current index posts no event.
    if (number == current) return;
    if (number > -1 && number < length) {
      this.current = number;
      textfield.setText((String)v.elementAt(current));
    } else {
      return;
    }
    // A one-element list disables both buttons, since min and max are both 0.
    if (current == min) {
      dbUp.disable();
    } else {
      dbUp.enable();
    }
    if (current == max) {
      dbDown.disable();
    } else {
      dbDown.enable();
    }
    // The event's target is this panel, so handleEvent below does not catch it and passes it to
    // super.
    postEvent(new Event(this, Event.ACTION_EVENT, new Integer(current)));
  }

  public String getCurrent() {
    if (length <= 0) return null;
    // When length > 0, init has already made current a valid index.
    return (String)v.elementAt(current);
  }

  public int getCurrentIndex() {
    return current;
  }


  /**************************
   * EVENT & PAINT HANDLING *
   **************************/

  public boolean handleEvent(Event event) {
    switch (event.id) {
    case Event.KEY_ACTION_RELEASE:
      if (event.target == textfield) {
        // Only releases in the text field count; UP moves to the previous index and DOWN to the
        // next, matching the buttons.
        switch(event.key) {
        case Event.END:
          setCurrent(max);
          return true;
        case Event.HOME:
          setCurrent(0);
          return true;
        case Event.UP:
          setCurrent(current - 1);
          return true;
        case Event.DOWN:
          setCurrent(current + 1);
          return true;
        }
      }
      break;
    case Event.ACTION_EVENT:
      if (event.target == dbUp) {
        setCurrent(current - 1);
        return true;
      } else if (event.target == dbDown) {
        setCurrent(current + 1);
        return true;
      }
      break;
    }
    return super.handleEvent(event);
  }

  public void update(Graphics g) {
    // Skips the default background clear before painting.
    paint(g);
  }

  public void paint(Graphics g) {
    Rectangle r = bounds();
    // The text field takes all but the rightmost 18 px, which hold the buttons.
    textfield.reshape(0, 0, r.width - 18, r.height);
    textfield.layout();

    // Each button gets half the height less 3 px, e.g. height 24 gives 10. Below 11 the triangles
    // use larger insets.
    temp = (r.height - 3) / 2;
    if (temp < 11) {
      dbUp.shrinkTriangle(2, 2, 0, 1);
      dbDown.shrinkTriangle(3, 3, 0, 2);
    } else {
      dbUp.shrinkTriangle(1, 1, 0, 1);
      dbDown.shrinkTriangle(2, 2, 0, 2);
    }
    dbUp.reshape(r.width - 17, 2, 16, temp);
    // The down button starts 1 px below the up button, e.g. y 13 when the up button spans 2 to 12.
    dbDown.reshape(r.width - 17, 3 + temp, 16, temp);
  }



  /**
   *	SIZING METHODS
   *	==============
   */

  public Dimension preferredSize() {
    Dimension dCur = size();
    Dimension dMin = minimumSize();
    return new Dimension(Math.max(dMin.width, dCur.width), Math.max(dMin.height, dCur.height));
  }

  public Dimension minimumSize() {
    Dimension d = new Dimension();
    Font 	  f = textfield.getFont();
    FontMetrics fm;
    if (f != null) {
      fm = this.getFontMetrics(f);
      for (int j = 0; j < length; j++)
        d.width  = Math.max(d.width, fm.stringWidth((String)v.elementAt(j))+40);
      d.height = fm.getHeight() + 8;
    }
    if (d.width  < 40) d.width  = 40;
    if (d.height < 24) d.height = 24;
    return d;
  }

}
