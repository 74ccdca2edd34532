/*
 * A masked AWT text field for dates with two-digit years, laid out as three two-digit fields with
 * slashes at indexes 2 and 5. The order is month-day-year, day-month-year or year-month-day, set
 * by dateFormat. handleEvent filters key presses, writes each digit into the fixed "  /  /  "
 * template and moves the caret over the slashes; when validation is on, validateNow then re-reads
 * the text and clears the first field that cannot be part of a date within the min/max bounds. The
 * bounds are always stored in MM/DD/YY order, so setMin/setMax and getMin/getMax reorder them on
 * the way in and out. validate compares the parsed fields against these bounds and returns bit
 * flags, which getDate and the String bound setters depend on.
 */
package connect.widgetspro;

import java.awt.Event;
import java.awt.Font;
import java.util.Date;

/**
 * This class creates a special Date textfield
 * In the form MM/DD/YY, DD/MM/YY, or YY/MM/DD
 * With min and max ranges for the user to enter
 */
public class DateTextField extends FormattedTextField {

  private static Font font = null;
  
  /** If true then the Date object will be fully validated */
  private boolean bValidation = true;

  /** Stored in the format MM/DD/YY */
  private String min = "";
  
  /** Stored in the format MM/DD/YY */
  private String max = "";

  /** Invalid day */
  public static final int INVALID_DAY = 1;
  
  /** Invalid month */
  public static final int INVALID_MONTH = 2;
  
  /** Date is out of min or max range */
  public static final int DATE_OUT_OF_RANGE = 4;
  
  /** Incomplete date entered */
  public static final int INCOMPLETE_DATE = 8;
  
  /** Invalid year */
  public static final int INVALID_YEAR = 16;

  /** mm/dd/yy date format */
  public static final int MM_DD_YY = 1000;
  
  /** Current date format */
  private int dateFormat = MM_DD_YY;
  
  /** dd/mm/yy date format */
  public static final int DD_MM_YY = 1001;
  
  /** yy/mm/dd date format */
  public static final int YY_MM_DD = 1002;
  
  /**
   * Caller-supplied identifier; it stays -1 unless the second constructor is used.
   */
  public int nTextFieldId = -1;

  char widgetEchoChar;

  /**
   * The blank template "  /  /  " becomes both the text and mask. handleEvent copies characters
   * out of mask to blank any overwritten or deleted range, so mask has to keep the same length and
   * slash layout as the text.
   */
  public DateTextField() {
    super("99/99/99");
    setText("  /  /  ");
    mask = "  /  /  ";
  }

  /**
   * Same setup as the no-argument constructor, and also records the caller's identifier.
   */
  public DateTextField( int nTextFieldId ) {
    super("99/99/99");
    setText("  /  /  ");
    mask = "  /  /  ";
    this.nTextFieldId = nTextFieldId;
  }

  /**
   * Sets the minimum date, MM/DD/YY and DD/MM/YY and YY/MM/DD formats allowed
   * depending on the dateFormat
   * @param val minimum date allowed for the textfield
   */
  public boolean setMin(String val) throws Exception {
    // isValidDate parses val in the current display order and also checks it against the bounds
    // already set, so a new minimum is accepted only if it lies inside any existing min/max range.
    // On false, min keeps its old value.
    if (isValidDate(val)) {
      // Converts to the internal MM/DD/YY form; MM_DD_YY needs no change. For example, in DD_MM_YY
      // "25/12/09" becomes "12/25/09".
      switch (dateFormat) {
        case DD_MM_YY :
          val = new String(val.substring(3,5) + "/" + val.substring(0,2) + "/" + val.substring(6));
          break;
        case YY_MM_DD :
          // YY/MM/DD input such as "09/12/25" is rearranged as month, day, year, giving
          // "12/25/09".
          val = new String(val.substring(3,5) + "/" + val.substring(6) + "/" + val.substring(0,2));
          break;
      }
      min = val;
      return(true);
    }
    else {
      return(false);
    }
  }

  /**
   * Sets the minimum date allowed
   * @param val of type Date containing the minimum date
   */
  public void setMin(Date val) {
    // Builds MM/DD/YY directly and does not validate. getMonth is zero-based, hence the +1, and
    // getYear counts from 1900, so year % 100 keeps two digits: a Date in 2005 has getYear 105 and
    // yields "05".
    String minDate;
    if ((val.getMonth()+1) > 9)
      minDate = new String((val.getMonth()+1) + "/");
    else
      minDate = new String("0" + (val.getMonth()+1) + "/");
    if (val.getDate() > 9)
      minDate = new String(minDate + val.getDate() + "/");
    else
      minDate = new String(minDate + "0" + val.getDate() + "/");
     
    if (val.getYear() % 100 > 9)
      minDate = new String(minDate + val.getYear() % 100);
    else
      minDate = new String(minDate + "0" + val.getYear() % 100);
    min = new String(minDate);
  }

  /**
   * @returns the minimum date in the format of MM/DD/YY or
   * DD/MM/YY or YY/MM/DD, depending on the dateFormat
   */
  public String getMin() {
    // An empty min means no lower bound and is returned unchanged. Otherwise the stored MM/DD/YY
    // is reordered for display: "12/25/09" is returned as "25/12/09" in DD_MM_YY and as "09/12/25"
    // in YY_MM_DD.
    if (!min.equals("")) {
      switch (dateFormat) {
        case DD_MM_YY :
          return(new String(min.substring(3,5) + "/" + min.substring(0,2) + "/" + min.substring(6)));
        case YY_MM_DD : 
          return(new String(min.substring(6) + "/" + min.substring(0,2) + "/" + min.substring(3,5)));
      }
      return(min);
    }
    return(min);
  }

  /**
   * If true then the Date object will be fully validated
   * @param val when set to true, the Date will be fully date validated
   */
  public void setValidation( boolean val ) {
    // Controls only the validateNow call made after each digit in handleEvent; setDateFormat
    // validates whatever this flag is.
    bValidation = val;
  }

  /**
   * Returns the Date entered in the textfield
   * @return a Date object if the text is a valid date, otherwise null
   */
  public Date getDate() throws Exception {
    // Returns null unless validate reports no flags, so an incomplete, impossible or out-of-range
    // entry never becomes a Date.
    if (validateDateTextField() == 0) {
      switch (dateFormat) {
        case MM_DD_YY :
					// The deprecated Date(year, month, day) constructor takes a zero-based month
					// and adds 1900 to the year, so "03/15/07" yields March 15, 1907.
					return(new Date(Integer.valueOf(getText().substring(6)).intValue(),
                 					Integer.valueOf(getText().substring(0,2)).intValue()-1,
                 					Integer.valueOf(getText().substring(3,5)).intValue() ));
        // DD/MM/YY: the day comes from characters 0-1 and the month from 3-4.
        case DD_MM_YY :
					return(new Date(Integer.valueOf(getText().substring(6)).intValue(),
                 					Integer.valueOf(getText().substring(3,5)).intValue()-1,
						 								Integer.valueOf(getText().substring(0,2)).intValue() ));
        case YY_MM_DD :
					// The year comes first here, so it is read from characters 0-1 and the day
					// from index 6 on.
					return(new Date(Integer.valueOf(getText().substring(0,2)).intValue(),
                 					Integer.valueOf(getText().substring(3,5)).intValue()-1,
                 					Integer.valueOf(getText().substring(6)).intValue() ));
      }
    }
    return(null);
  }

  /**
   * @returns true if the Date object will be fully validated
   */
  public boolean getValidation() {
    return(bValidation);
  }

  /**
   * @returns format of the date
   * Valid argument MM_DD_YY, DD_MM_YY, or YY_MM_DD
   */
  public int getDateFormat() {
    return(dateFormat);
  }

  /**
   * Sets the format of the date, for example, MM/DD/YY, DD/MM/YY, or YY/MM/DD
   * @param val set date format, validation is immediate
   */
  public void setDateFormat( int val ) {
    // validateNow reads the existing text in the new field order, so digits entered under the old
    // format may be cleared or placed in different fields.
    dateFormat = val;
    validateNow();
  } 

  /**
   * Mirror of setMin(String): checked by validate in the display order and against the current
   * bounds, then stored as MM/DD/YY. On false, max keeps its old value.
   */
  public boolean setMax(String val) throws Exception {
    if (isValidDate(val)) {
      switch (dateFormat) {
        case DD_MM_YY :
          val = new String(val.substring(3,5) + "/" + val.substring(0,2) + "/" + val.substring(6));
          break;
        case YY_MM_DD :
          val = new String(val.substring(3,5) + "/" + val.substring(6) + "/" + val.substring(0,2));
          break;
      }
      max = val;
      return(true);
    }
    else {
      return(false);
    }
  }

  /**
   * Sets the maximum date allowed
   * @param val of type Date containing the maximum date
   */
  public void setMax(Date val) {
    // Same formatting as setMin(Date): zero-padded month and day and a two-digit year, with no
    // validation.
    String maxDate;
    if ((val.getMonth()+1) > 9)
      maxDate = new String((val.getMonth()+1) + "/");
    else
      maxDate = new String("0" + (val.getMonth()+1) + "/");
    if (val.getDate() > 9)
      maxDate = new String(maxDate + val.getDate() + "/");
    else
      maxDate = new String(maxDate + "0" + val.getDate() + "/");
     
    if (val.getYear() % 100 > 9)
      maxDate = new String(maxDate + val.getYear() % 100);
    else
      maxDate = new String(maxDate + "0" + val.getYear() % 100);
    max = new String(maxDate);
  }

  /**
   * @returns the maximum date in the format of MM/DD/YY or
   * DD/MM/YY or YY/MM/DD, depending on the dateFormat
   */
  public String getMax() {
    // Empty means no upper bound; otherwise the stored MM/DD/YY is reordered for display in the
    // same way as getMin.
    if (!max.equals("")) {
      switch (dateFormat) {
        case DD_MM_YY :
          return(new String(max.substring(3,5) + "/" + max.substring(0,2) + "/" + max.substring(6)));
        case YY_MM_DD : 
          return(new String(max.substring(6) + "/" + max.substring(0,2) + "/" + max.substring(3,5)));
      }
      return(max);
    }
    return(max);
  }

  /**
   * @return returns the current month in the textfield
   */
  public String getCurrentMonth() {
    // The month is the middle field in both DD_MM_YY and YY_MM_DD, and the first field only in
    // MM_DD_YY.
    switch (dateFormat) {
      case DD_MM_YY :
        return(getText().substring(3,5));
      case YY_MM_DD : 
        return(getText().substring(3,5));
    }
    return(getText().substring(0,2));
  }

  /**
   * @return returns the current day in the textfield
   */
  public String getCurrentDay() {
    // The day is first in DD_MM_YY, last in YY_MM_DD and in the middle otherwise. substring(6)
    // returns everything from index 6, which is the last field in the 8-character layout.
    switch (dateFormat) {
      case DD_MM_YY :
        return(getText().substring(0,2));
      case YY_MM_DD : 
        return(getText().substring(6));
    }
    return(getText().substring(3,5));
  }

  /**
   * @return returns the current year in the textfield
   */
  public String getCurrentYear() {
    // The year is first only in YY_MM_DD; in both other formats it is the last field.
    switch (dateFormat) {
      case DD_MM_YY :
        return(getText().substring(6));
      case YY_MM_DD : 
        return(getText().substring(0,2));
    }
    return(getText().substring(6));
  }

     /**
      * isValidDate(String date) returns true if date is in ranges and in the
      * MM/DD/YY or DD/MM/YY or YY/MM/DD depending on the dateFormat
      * @param date String containing the date in MM/DD/YY or DD/MM/YY or
      * YY/MM/DD depending on the dateFormat
      * @return true if valid date, false otherwise
      */
  private boolean isValidDate( String date ) throws Exception {
    // Any nonzero flag counts as invalid, including a date outside the current min/max.
    if (validate( date ) == 0) {
      return(true);
    } 
    return(false);
  }

     /**
      * Validate MM/DD/YY, DD/MM/YY or YY/MM/DD depending on the dateFormat
      * @return int result, 0 if validate or other invalid response, use error
      * constants to decipher.
      */
  public int validateDateTextField() throws Exception {
    // Validates the text as shown, blanks included. A blank slot makes Integer.valueOf throw,
    // which validate reports as INCOMPLETE_DATE.
    return(validate(getText()));
  }

     /**
      * Validates the date, results can be
      * <pre>
      *           INVALID_DAY = 1;
      *           INVALID_MONTH = 2;
      *           DATE_OUT_OF_RANGE = 4;
      *           INCOMPLETE_DATE = 8;
      *           INVALID_YEAR = 16;
      * </pre>
      * @param date
      * @return int 0 is valid date
      */
  int validate( String date ) throws Exception {
    // Fields are parsed in the order month, day, year. The first one that fails to parse returns
    // at once with INCOMPLETE_DATE plus that field's flag, e.g. "1 /05/09" in MM_DD_YY returns 8 |
    // 2 = 10. A string too short for a substring index also throws and is caught in the same way.
    int result = 0;
    int day = 0, minDay = -1, maxDay = -1;
    int month = 0, minMonth = -1, maxMonth = -1; 
    int year = 0, minYear = -1, maxYear = -1;

    try {
      switch (dateFormat) {
        case MM_DD_YY :
  	      month = Integer.valueOf(date.substring(0,2));
          break;
        case DD_MM_YY :
          month = Integer.valueOf(date.substring(3,5));
          break;
        case YY_MM_DD : 
          month = Integer.valueOf(date.substring(3,5));
          break;
      }
    }
    catch( Exception e ) {
      return(INCOMPLETE_DATE | INVALID_MONTH);
    }
    
    try {
      switch (dateFormat) {
        case MM_DD_YY :
 	        day = Integer.valueOf(date.substring(3,5));
          break;
        case DD_MM_YY :
  	      day = Integer.valueOf(date.substring(0,2));
          break;
        case YY_MM_DD : 
  	      day = Integer.valueOf(date.substring(6));
          break;
      }
    }
    catch( Exception e ) {
      return(INCOMPLETE_DATE | INVALID_DAY);
    }
    
    try {
      switch (dateFormat) {
        case MM_DD_YY :
 	        year = Integer.valueOf(date.substring(6));
          break;
        case DD_MM_YY :
 	        year = Integer.valueOf(date.substring(6));
          break;
        case YY_MM_DD : 
 	        year = Integer.valueOf(date.substring(0,2));
          break;
      }
    }
    catch( Exception e ) {
      return(INCOMPLETE_DATE | INVALID_YEAR);
    }
    
    // Integer.valueOf accepts a sign, so a field such as "-1" parses. A negative field is reported
    // only as incomplete and gets no further checks.
    if ( day < 0 || month < 0 || year < 0 )
      return(INCOMPLETE_DATE);

    // The bounds are kept as MM/DD/YY whatever the display order, so they are always sliced at
    // fixed positions. A value of -1 stays for an unset bound.
    String testMin = new String(min);
    if (!testMin.equals("")) {
      minMonth = Integer.valueOf(testMin.substring(0,2)).intValue();
      minDay = Integer.valueOf(testMin.substring(3,5)).intValue();
      minYear = Integer.valueOf(testMin.substring(6)).intValue(); 
    }
    
    String testMax = new String(max);
    if (!testMax.equals("")) {
      maxMonth = Integer.valueOf(testMax.substring(0,2)).intValue();
      maxDay = Integer.valueOf(testMax.substring(3,5)).intValue();
      maxYear = Integer.valueOf(testMax.substring(6)).intValue(); 
    }
    
    // Calendar checks set INVALID_DAY at most once. February 29 depends on isLeapYear of the
    // two-digit year, so "02/29/00" passes because 0 % 4 == 0.
    if ( (day < 1) || (day > 31) )
      result = INVALID_DAY;
    else if ( (day == 31) && 
              (month == 2 || month == 4 || month == 6 || 
               month == 9 || month == 11) )
      result = INVALID_DAY;
    else if ( (day == 30) && (month == 2) )
      result = INVALID_DAY;
    else if ( (day == 29) && (month == 2) && 
              (!isLeapYear(year)) )
      result = INVALID_DAY;

    // The flags are distinct powers of two, so adding them equals OR-ing them. Day and month can
    // both be reported: "13/32/09" returns 1 + 2 = 3.
    if ( (month < 1) || (month > 12) )
      result += INVALID_MONTH;
       
    // Year, then month, then day are compared, which orders dates like a lexicographic comparison.
    // The lower bound is tested first and returns, so DATE_OUT_OF_RANGE is added at most once.
    // Example: with min "01/10/05", "01/05/05" has the same year and month but a smaller day, so
    // it returns 4.
    if (!testMin.equals("")) {
      if (minYear > year)
        return(result + DATE_OUT_OF_RANGE);
      else if ((minYear == year) && (minMonth > month))
        return(result + DATE_OUT_OF_RANGE);
      else if ((minYear == year) && (minMonth == month) && (minDay > day))
        return(result + DATE_OUT_OF_RANGE);
    }

    // The upper bound is checked the same way; a date equal to either bound is in range.
    if (!testMax.equals("")) {
      if (maxYear < year)
        return(result + DATE_OUT_OF_RANGE);
      else if ((maxYear == year) && (maxMonth < month))
        return(result + DATE_OUT_OF_RANGE);
      else if ((maxYear == year) && (maxMonth == month) && (maxDay < day))
        return(result + DATE_OUT_OF_RANGE);
    }

    return(result);
  }

     /**
      * isLeapYear( int year ): Good until 2100!
      * @param year
      * @return whether or not leap year
      */
  boolean isLeapYear( int year ) {
    // Every multiple of 4 except exactly 2100 counts as leap, so among the two-digit years parsed
    // by this class 00, 04, 08 and so on up to 96 are leap.
    if ( ((year % 4) == 0) && (year != 2100) )
      return(true);
    else
      return(false);
  }

     /**
      * This event handler will filter out inappropriate keyboard input.
      * @param e A keyboard event
      */
  public boolean handleEvent(Event e) {
    // AWT 1.0 event model: returning true consumes the event so the component never inserts the
    // raw character itself, while false leaves the event unhandled here.
    int key = e.key;
    int pos;

    switch(e.id) {
      case Event.KEY_PRESS:
      // Codes 31 through 47 cover space and punctuation including '/', and 58 through 126 cover
      // letters and the remaining printable symbols. Both ranges are rejected with a beep, so only
      // digits and the editing keys below change the text.
      if (((e.key >= 31)) && (e.key < 48)) {
             beep();
             return(true);
           }
      else if (((e.key >= 58)) && (e.key  <= 126)) {
      		  beep();
	         return(true);
           }
      else if ((key >= '0') && (key <= '9')) {
      		  String text = getText();
    	      // An untouched field puts the caret at the start, so the first digit goes into
    	      // position 0.
    	      if (text.equals("  /  /  ")) {
        		  select(0,0);
	          }
		       int selectionStart = getSelectionStart();
	          // A non-empty selection is overwritten: the digit goes at the selection's start and
	          // the rest of the selected range is refilled from mask. Example: with all of
	          // "12/34/56" selected, typing '7' gives "7 /  /  " with the caret at 1.
	          if (getSelectionEnd() > getSelectionStart()) {
		          int selectionEnd = getSelectionEnd();
          		// A selection that starts on a slash at 2 or 5 is moved past it, so the digit
          		// never replaces a separator.
          		if ((selectionStart == 2) || (selectionStart  == 5)) {
            		selectionStart++;
              }
          		if ((selectionEnd == 2) || (selectionEnd == 5)) {
            		selectionEnd--;
              }
              setText(text.substring(0, selectionStart) +String.valueOf((char)key) + mask.substring(selectionStart+1, Math.max(getSelectionEnd(), selectionStart+1)) + text.substring(Math.max(getSelectionEnd(), selectionStart+1)));
              select(selectionStart+1, selectionStart+1);
              if (bValidation) {validateNow();}
              return(true);
		       }
          else {
      	    // With a plain caret, its position decides which of the six digit slots gets the key
      	    // and where the caret goes next. Positions 2 and 5 are the slashes.
      	    switch (selectionStart) {
      		    case 0:
          		// All branches overwrite position 0 and differ only in form; the caret then moves
          		// to 1.
          		if (text.substring(0,1).equals(" ")) {
            		if (text.substring(1,2).equals(" ")) {
            		 text = (String.valueOf((char)key) + " " + text.substring(2));
            		}
            		else {
              			text = (String.valueOf((char)key) + text.substring(1));
            		}
          		}
                  else {
        			text = (String.valueOf((char)key) + text.substring(1));
                  }
                  select(1,1);
        	    break;
      	     case 1:
        		// When only the second slot holds a digit, as in " 3/..", typing '1' here shifts
        		// the 3 left and appends the key, giving "31/..". Either way the caret then jumps
        		// over the slash to 3.
        		if (text.substring(0,1).equals(" ")) {
          		if (text.substring(1,2).equals(" ")) {
        		      text = (" " + String.valueOf((char)key) + text.substring(2));
            		}
          	 	else {
          		  text = (text.substring(1,2) + String.valueOf((char)key) + text.substring(2));
            		}
      		}
              else {
      			text = (text.substring(0,1) + String.valueOf((char)key) + text.substring(2));
              }
              select(3,3);
              break;
      	    // No break: after the caret moves past the slash, control falls into case 3, so the
      	    // digit is written at position 3.
      	    case 2:
              // skip over the separator
              select(3,3);
      	    case 3:
        		// Every branch writes the key at position 3, and the caret advances to 4.
        		if (text.substring(3,4).equals(" ")) {
          		 if (text.substring(4,5).equals(" ")) { 
                      text = (text.substring(0,3) + String.valueOf((char)key) + text.substring(4));
          		 }
              	 else {
                	  text = (text.substring(0,3) + String.valueOf((char)key) + text.substring(4));
                	}
      		}
              else {
      			  text = (text.substring(0,3) + String.valueOf((char)key) + text.substring(4));
              }
      		select(4,4);
      		break;
      	    case 4:
        		// Same shift as at position 1: if only position 4 holds a digit, it moves to 3 and
        		// the key goes to 4. The caret then skips the second slash to 6.
        		if (text.substring(3,4).equals(" ")) {
          		if (text.substring(4,5).equals(" ")) {
            		text = (text.substring(0,3) + " " + String.valueOf((char)key) + text.substring(5));
            	}
          	 else {
                    text = (text.substring(0,3) + text.substring(4,5) + String.valueOf((char)key) + text.substring(5));
                }
      		 }
      		else {
      			text = (text.substring(0,4) + String.valueOf((char)key) + text.substring(5));
      		}
              select(6,6);
    	    break;
      	    // Falls through to case 6, as case 2 does for the first slash.
      	    case 5:
              // skip over the separator
              select(6,6);
      	    case 6:
        		// Position 6 is overwritten in every branch, and the caret moves to 7.
        		if (text.substring(6,7).equals(" ")) {
          		 if (text.substring(7).equals(" ")) {
          	 	     text = (text.substring(0,6) + String.valueOf((char)key) + " ");
          		 }
          		else {
                  text = (text.substring(0,6) + String.valueOf((char)key) + text.substring(7));
            		}
      		 }
              else {
        			text = (text.substring(0,6) + String.valueOf((char)key) + text.substring(7));
              }
              select(7,7);
              break;
      	    // Positions 7 and 8 (the end of the text) both fill the last slot, shifting a lone
      	    // digit at 7 into 6 as in the other fields. The caret stays at 8, so further digits
      	    // keep replacing the last character.
      	    case 7:
      	    case 8:
        		if (text.substring(6,7).equals(" ")) {
          		if (text.substring(7).equals(" ")) {
            		text = (text.substring(0,6) + " " + String.valueOf((char)key));
          	 	}
          	 	else {
                  text = (text.substring(0,6) + text.substring(7) + String.valueOf((char)key));
                }
      		}
        		else {
                  text = (text.substring(0,7) + String.valueOf((char)key));
        		}
              select(8,8);
              break;
      	    }
	         // The caret was placed by select inside the switch. It is read back before setText,
	         // which may move it, and then restored. validateNow may afterwards rewrite the text
	         // and move the caret again.
	         pos = getSelectionStart();
      		setText(text);
      		select(pos, pos);
              if (bValidation) {validateNow();}
      		return(true);
	    }
         }
      else if (e.key == Event.BACK_SPACE) {
      		 // Backspace blanks characters from mask instead of removing them, so the text keeps
      		 // its 8-character layout. The caret is first clamped to the text length before
      		 // maskpointer takes it.
      		 fieldtext = getText();
    	    if (getSelectionStart() > fieldtext.length()) {
    		   select(fieldtext.length(), fieldtext.length());
	         }
       	 maskpointer = getSelectionStart();
    	    // Checked in order: with no selection and the caret at 0 it beeps; a selection from 0
    	    // covering the whole text resets to the blank template; any other selection has its
    	    // range refilled from mask.
    	    if ((maskpointer == 0) && (getSelectionEnd() == maskpointer)) {
    		   beep();
	         }
              else if ((maskpointer == 0) && (getSelectionEnd() >= fieldtext.length())) {
                 fieldtext = new String("  /  /  ");
              }
              else if ((maskpointer == 0) && (getSelectionEnd() > maskpointer)) {
                 fieldtext = new String(mask.substring(0, getSelectionEnd()) + fieldtext.substring(getSelectionEnd()));
              }
              else if (getSelectionEnd() > fieldtext.length()) {
           		 fieldtext = new String(fieldtext.substring(0, maskpointer) + mask.substring(maskpointer));
              }
              else if (getSelectionEnd() > maskpointer) {
                 fieldtext = new String(fieldtext.substring(0, maskpointer) + mask.substring(maskpointer, getSelectionEnd()) +fieldtext.substring(getSelectionEnd()));
              }
        		else {
          		// A plain backspace blanks the character before the caret. At 3 or 6 that
          		// character is a slash, so the digit before it is blanked instead and the caret
          		// moves back two: "12/34/56" with the caret at 3 becomes "1 /34/56" with the caret
          		// at 1.
          		if ((maskpointer) != 3 && (maskpointer != 6)) {
            		fieldtext = (fieldtext.substring(0,maskpointer-1) + " " + fieldtext.substring(maskpointer));
            		maskpointer--;
           	}
           	 else {
            		fieldtext = (fieldtext.substring(0,maskpointer-2) + " " + fieldtext.substring(maskpointer-1));
            		maskpointer = maskpointer - 2;
          		}
        		}
              // validateNow is not called here, so blanking a digit does not trigger an automatic
              // rewrite.
              setText(fieldtext);
              select(maskpointer, maskpointer);
              return(true);
      }
         else if (e.key == Event.DELETE) {
      		 // Delete uses the same selection rules as backspace but acts on the character under
      		 // the caret. At the end of the text it only beeps.
      		 fieldtext = getText();
    	    if (getSelectionStart() > fieldtext.length()) {
    		   select(fieldtext.length(), fieldtext.length());
	         }
       	 maskpointer = getSelectionStart();
    	    if (maskpointer == fieldtext.length()) {
    		   beep();
	         }
              else if ((maskpointer == 0) && (getSelectionEnd() >= fieldtext.length())) {
                 fieldtext = new String("  /  /  ");
              }
              else if ((maskpointer == 0) && (getSelectionEnd() > maskpointer)) {
                 fieldtext = new String(mask.substring(0, getSelectionEnd()) + fieldtext.substring(getSelectionEnd()));
              }
              else if (getSelectionEnd() > fieldtext.length()) {
           		 fieldtext = new String(fieldtext.substring(0, maskpointer) + mask.substring(maskpointer));
              }
              else if (getSelectionEnd() > maskpointer) {
                 fieldtext = new String(fieldtext.substring(0, maskpointer) + mask.substring(maskpointer, getSelectionEnd()) +fieldtext.substring(getSelectionEnd()));
              }
      	    else if (((maskpointer) != 2) && (maskpointer != 5)) {
         	   fieldtext = (fieldtext.substring(0,maskpointer) + " " + fieldtext.substring(maskpointer+1));
            }
            else {
            	fieldtext = (fieldtext.substring(0,maskpointer+1) + " " + fieldtext.substring(maskpointer+2));
            	maskpointer++;
            }
            setText(fieldtext);
            select(maskpointer, maskpointer);
            return(true);
         }
	 // Other key codes and all non-key events fall through to return false.
	 break;
    }
    return false;
  }

     /**
      * validateNow() performs an immediate validation of the Date object by modifying the textfield contents
      */
  void validateNow() {
    // Rebuilds the text one field at a time. A two-digit field is used as is. A single-digit field
    // counts only once the caret has left it, and is then zero-padded; otherwise its value stays 0
    // and its string stays blank "  ".
    int day = 0, minDay = -1, maxDay = -1;
    int month = 0, minMonth = -1, maxMonth = -1; 
    int year = 0, minYear = -1, maxYear = -1;
    
    String validMonth = "  ";
    String validDay = "  ";
    String validYear = "  ";
    int pos;
    String text = getText();
    pos = getSelectionStart();
    // In every format, the first field's lone digit counts once pos >= 2. The middle field's
    // counts once pos >= 5 or pos <= 2, and the last field's once pos <= 5. Example: "3 /  /  "
    // with the caret at 3 gives a month of 3 and the string "03".
    switch (dateFormat) {
      case MM_DD_YY :
        if ((text.substring(0,1).equals(" ")) && (text.substring(1,2).equals(" ") == false) && (pos >= 2)) {
          month = Integer.valueOf(text.substring(1,2)).intValue();
          validMonth = new String("0" + text.substring(1,2));
        }
        if ((text.substring(1,2).equals(" ")) && (text.substring(0,1).equals(" ") == false) && (pos >= 2)) {
          month = Integer.valueOf(text.substring(0,1)).intValue();
          validMonth = new String("0" + text.substring(0,1));
        }
        if ((text.substring(1,2).equals(" ") == false) && (text.substring(0,1).equals(" ") == false)) {
          month = Integer.valueOf(text.substring(0,2)).intValue();
          validMonth = new String(text.substring(0,2));
        }

      // check to validate day.
        if ((text.substring(3,4).equals(" ")) && (text.substring(4,5).equals(" ") == false) && ((pos >= 5) || (pos <= 2))) {
          day = Integer.valueOf(text.substring(4,5)).intValue();
          validDay = new String("0" + text.substring(4,5));
        }
        if ((text.substring(4,5).equals(" ")) && (text.substring(3,4).equals(" ") == false) && ((pos >= 5) || (pos <= 2))) {
          day = Integer.valueOf(text.substring(3,4)).intValue();
          validDay = new String("0" + text.substring(3,4));
        }
        if ((text.substring(4,5).equals(" ") == false) && (text.substring(3,4).equals(" ") == false)) {
          day = Integer.valueOf(text.substring(3,5)).intValue();
          validDay = new String(text.substring(3,5));
        }

      // check to validate year.
           if ((text.substring(6,7).equals(" ")) && (text.substring(7).equals(" ") == false) && (pos <= 5)) {
          year = Integer.valueOf(text.substring(7)).intValue();
          validYear = new String("0" + text.substring(7));
        }
        if ((text.substring(7).equals(" ")) && (text.substring(6,7).equals(" ") == false) && (pos <= 5)) {
          year = Integer.valueOf(text.substring(6,7)).intValue();
          validYear = new String("0" + text.substring(6,7));
        }
        if ((text.substring(7).equals(" ") == false) && (text.substring(6,7).equals(" ") == false)) {
          year = Integer.valueOf(text.substring(6)).intValue();
          validYear = new String(text.substring(6));
        }
      	break;

      // Same rules, with the first field read as the day and the middle field as the month.
      case DD_MM_YY :
      // check to validate day.
        if ((text.substring(0,1).equals(" ")) && (text.substring(1,2).equals(" ") == false) && (pos >= 2)) {
          day = Integer.valueOf(text.substring(1,2)).intValue();
          validDay = new String("0" + text.substring(1,2));
        }
        if ((text.substring(1,2).equals(" ")) && (text.substring(0,1).equals(" ") == false) && (pos >= 2)) {
          day = Integer.valueOf(text.substring(0,1)).intValue();
          validDay = new String("0" + text.substring(0,1));
        }
        if ((text.substring(1,2).equals(" ") == false) && (text.substring(0,1).equals(" ") == false)) {
          day = Integer.valueOf(text.substring(0,2)).intValue();
          validDay = new String(text.substring(0,2));
        }

      // check to validate month.
        if ((text.substring(3,4).equals(" ")) && (text.substring(4,5).equals(" ") == false) && ((pos >= 5) || (pos <= 2))) {
          month = Integer.valueOf(text.substring(4,5)).intValue();
          validMonth = new String("0" + text.substring(4,5));
        }
        if ((text.substring(4,5).equals(" ")) && (text.substring(3,4).equals(" ") == false) && ((pos >= 5) || (pos <= 2))) {
          month = Integer.valueOf(text.substring(3,4)).intValue();
          validMonth = new String("0" + text.substring(3,4));
        }

        if ((text.substring(4,5).equals(" ") == false) && (text.substring(3,4).equals(" ") == false)) {
          month = Integer.valueOf(text.substring(3,5)).intValue();
          validMonth = new String(text.substring(3,5));
        }

      // check to validate year.
        if ((text.substring(6,7).equals(" ")) && (text.substring(7).equals(" ") == false) && (pos <= 5)) {
          year = Integer.valueOf(text.substring(7)).intValue();
          validYear = new String("0" + text.substring(7));
        }
        if ((text.substring(7).equals(" ")) && (text.substring(6,7).equals(" ") == false) && (pos <= 5)) {
          year = Integer.valueOf(text.substring(6,7)).intValue();
          validYear = new String("0" + text.substring(6,7));
        }
        if ((text.substring(7).equals(" ") == false) && (text.substring(6,7).equals(" ") == false)) {
          year = Integer.valueOf(text.substring(6)).intValue();
          validYear = new String(text.substring(6));
        }
      	break;

      // Same rules, with the fields read in year, month, day order.
      case YY_MM_DD :
        if ((text.substring(0,1).equals(" ")) && (text.substring(1,2).equals(" ") == false) && (pos >= 2)) {
          year = Integer.valueOf(text.substring(1,2)).intValue();
          validYear = new String("0" + text.substring(1,2));
        }
        if ((text.substring(1,2).equals(" ")) && (text.substring(0,1).equals(" ") == false) && (pos >= 2)) {
          year = Integer.valueOf(text.substring(0,1)).intValue();
          validYear = new String("0" + text.substring(0,1));
        }
        if ((text.substring(1,2).equals(" ") == false) && (text.substring(0,1).equals(" ") == false)) {
          year = Integer.valueOf(text.substring(0,2)).intValue();
          validYear = new String(text.substring(0,2));
        }

      // check to validate month.
        if ((text.substring(3,4).equals(" ")) && (text.substring(4,5).equals(" ") == false) && ((pos >= 5) || (pos <= 2))) {
          month = Integer.valueOf(text.substring(4,5)).intValue();
          validMonth = new String("0" + text.substring(4,5));
        }
        if ((text.substring(4,5).equals(" ")) && (text.substring(3,4).equals(" ") == false) && ((pos >= 5) || (pos <= 2))) {
          month = Integer.valueOf(text.substring(3,4)).intValue();
          validMonth = new String("0" + text.substring(3,4));
        }
        if ((text.substring(4,5).equals(" ") == false) && (text.substring(3,4).equals(" ") == false)) {
          month = Integer.valueOf(text.substring(3,5)).intValue();
          validMonth = new String(text.substring(3,5));
        }

      // check to validate day.
        if ((text.substring(6,7).equals(" ")) && (text.substring(7).equals(" ") == false) && (pos <= 5)) {
          day = Integer.valueOf(text.substring(7)).intValue();
          validDay = new String("0" + text.substring(7));
        }
        if ((text.substring(7).equals(" ")) && (text.substring(6,7).equals(" ") == false) && (pos <= 5)) {
          day = Integer.valueOf(text.substring(6,7)).intValue();
          validDay = new String("0" + text.substring(6,7));
        }
        if ((text.substring(7).equals(" ") == false) && (text.substring(6,7).equals(" ") == false)) {
          day = Integer.valueOf(text.substring(6)).intValue();
          validDay = new String(text.substring(6));
        }
        break;
       }      
    
    // A day above 31 is cleared regardless of the month.
    if (day > 31)
      validDay = new String("  ");
    
    // The bounds are parsed from their MM/DD/YY form, and -1 stays for an unset bound. An unset
    // lower bound therefore never satisfies minYear > year for a non-negative year.
    String testMin = new String(min);
    if (!testMin.equals("")) {
      minMonth = Integer.valueOf(testMin.substring(0,2)).intValue();
      minDay = Integer.valueOf(testMin.substring(3,5)).intValue();
      minYear = Integer.valueOf(testMin.substring(6)).intValue(); 
    }
    
    String testMax = new String(max);
    if (!testMax.equals("")) {
      maxMonth = Integer.valueOf(testMax.substring(0,2)).intValue();
      maxDay = Integer.valueOf(testMax.substring(3,5)).intValue();
      maxYear = Integer.valueOf(testMax.substring(6)).intValue(); 
    }
    
	// Check to validate day and month and year range.
    if ((month < 1) || (month > 12))
      validMonth = new String("  ");
    else if ((minYear == year) && (minMonth > month) && (!testMin.equals("")))
      validMonth = new String("  ");
    else if ((maxYear == year) && (maxMonth < month) && (!testMax.equals("")))
      validMonth = new String("  ");
    // The month was cleared above if it is outside 1-12, or before the min month in the min year,
    // or after the max month in the max year. The day is cleared for impossible calendar days and
    // for days past a bound whose year and month match. The year is cleared when above max or
    // below min.
    if ((day == 31) && (month == 2 || month == 4 || month == 6 || month == 9 || month == 11))
      validDay = new String("  ");
    else if ((day == 30) && (month == 2))
      validDay = new String("  ");
    else if ((day == 29) && (month == 2) && (!isLeapYear(year)))
      validDay = new String("  ");
    else if ((minYear == year) && (minMonth == month) && (minDay > day))
      validDay = new String("  ");
    else if ((maxYear == year) && (maxMonth == month) && (maxDay < day) && (!testMax.equals("")))
      validDay = new String("  ");
  // Check to validate year in range.
    if ((maxYear < year) && (!testMax.equals("")))
      validYear = new String("  ");
    else if ((minYear > year))
      validYear = new String("  ");
      
    // The first blank field in display order decides the output, and the method returns early. If
    // that field's first slot holds a character, it is kept, the second slot is cleared and the
    // caret placed between them; otherwise the caret goes to the field's start. Example: "13/  /
    // " becomes "1 /  /  " with the caret at 1. Because empty fields also stay blank, "12/  /  "
    // keeps its text with the caret at 3.
    switch (dateFormat) {
      case MM_DD_YY :
      	if ((validMonth.equals("  ")) && (text.substring(0,1).equals(" ") == false)) {
        	setText(text.substring(0,1) + " " + "/" + validDay + "/" + validYear);
               select(1,1);
               return;
           }
           else if ((validMonth.equals("  ")) && (text.substring(0,1).equals(" "))) {
              setText(" " + text.substring(0,1) + "/" + validDay + "/" + validYear);
               select(0,0);
               return;
          	}
           else if ((validDay.equals("  ")) && (text.substring(3,4).equals(" ") == false)) {
           	setText(validMonth + "/" + text.substring(3,4) + " " + "/" + validYear);
              select(4,4);
              return;
            }
            else if ((validDay.equals("  ")) && (text.substring(3,4).equals(" "))) {
           	setText(validMonth + "/" + " " + text.substring(4,5) + "/" + validYear);
              select(3,3);
              return;
		    }
            else if ((validYear.equals("  ")) && (text.substring(6,7).equals(" ") == false)) {
              setText(validMonth + "/" + validDay + "/" + text.substring(6,7) + " ");
           	select(7,7);
              return;
           }
           else if ((validYear.equals("  ")) && (text.substring(6,7).equals(" "))) {
            	setText(validMonth + "/" + validDay + "/" + " " + text.substring(7));
              select(6,6);
              return;
           }

		// Reached only when all three fields are non-blank. Single-digit values are zero-padded
		// again, the full text is written and the caret returns to 0.
		if (year < 10 && year > 0 && !validYear.equals("  ")) {
			validYear = new String("0" + Integer.toString(year));
		}
		if (month < 10 && month > 0 && !validMonth.equals("  ")) {
			validMonth = new String("0" + Integer.toString(month));
		}
		if (day < 10 && day > 0 && !validDay.equals("  ")) {
			validDay = new String("0" + Integer.toString(day));
		}
		setText(validMonth + "/" + validDay + "/" + validYear);
   	select(0,0);
		break;

     // Same cascade, with the day field first and the month in the middle.
     case DD_MM_YY :
       if ((validDay.equals("  ")) && (text.substring(0,1).equals(" ") == false)) {
         setText(text.substring(0,1) + " " + "/" + validMonth + "/" + validYear);
         select(1,1);
         return;
       }
       else if ((validDay.equals("  ")) && (text.substring(0,1).equals(" "))) {
         setText(" " + text.substring(0,1) + "/" + validMonth + "/" + validYear);
         select(0,0);
         return;
       }
       else if ((validMonth.equals("  ")) && (text.substring(3,4).equals(" ") == false)) {
         setText(validDay + "/" + text.substring(3,4) + " " + "/" + validYear);
         select(4,4);
         return;
       }
       else if ((validMonth.equals("  ")) && (text.substring(3,4).equals(" "))) {
         setText(validDay + "/" + " " + text.substring(4,5) + "/" + validYear);
         select(3,3);
         return;
		      }
       else if ((validYear.equals("  ")) && (text.substring(6,7).equals(" ") == false)) {
         setText(validDay + "/" + validMonth + "/" + text.substring(6,7) + " ");
         select(7,7);
         return;
        }
        else if ((validYear.equals("  ")) && (text.substring(6,7).equals(" "))) {
         setText(validDay + "/" + validMonth + "/" + " " + text.substring(7));
         select(6,6);
         return;
        }
 
		if (year < 10 && year > 0 && !validYear.equals("  ")) {
			validYear = new String("0" + Integer.toString(year));
		}
		if (month < 10 && month > 0 && !validMonth.equals("  ")) {
			validMonth = new String("0" + Integer.toString(month));
		}
		if (day < 10 && day > 0 && !validDay.equals("  ")) {
			validDay = new String("0" + Integer.toString(day));
		}

		setText(validDay + "/" + validMonth + "/" + validYear);
		select(0,0);
		break;

    // Same cascade, with the year field first and the day last.
    case YY_MM_DD :
        if ((validYear.equals("  ")) && (text.substring(0,1).equals(" ") == false)) {
          setText(text.substring(0,1) + " " + "/" + validMonth + "/" + validDay);
          select(1,1);
          return;
        }
        else if ((validYear.equals("  ")) && (text.substring(0,1).equals(" "))) {
          setText(" " + text.substring(0,1) + "/" + validMonth + "/" + validDay);
          select(0,0);
          return;
        }
        else if ((validMonth.equals("  ")) && (text.substring(3,4).equals(" ") == false)) {
          setText(validYear + "/" + text.substring(3,4) + " " + "/" + validDay);
          select(4,4);
          return;
        }
        else if ((validMonth.equals("  ")) && (text.substring(3,4).equals(" "))) {
          setText(validYear + "/" + " " + text.substring(4,5) + "/" + validDay);
          select(3,3);
          return;
		      }
        else if ((validDay.equals("  ")) && (text.substring(6,7).equals(" ") == false)) {
          setText(validYear + "/" + validMonth + "/" + text.substring(6,7) + " ");
          select(7,7);
          return;
         }
        else if ((validDay.equals("  ")) && (text.substring(6,7).equals(" "))) {
          setText(validYear + "/" + validMonth + "/" + " " + text.substring(7));
          select(6,6);
          return;
         }
 
		if (year < 10 && year > 0 && !validYear.equals("  ")) {
			validYear = new String("0" + Integer.toString(year));
		}
		if (month < 10 && month > 0 && !validMonth.equals("  ")) {
			validMonth = new String("0" + Integer.toString(month));
		}
		if (day < 10 && day > 0 && !validDay.equals("  ")) {
			validDay = new String("0" + Integer.toString(day));
		}

		setText(validYear + "/" + validMonth + "/" + validDay);
		select(0,0);
		break;
	}
   }
}
