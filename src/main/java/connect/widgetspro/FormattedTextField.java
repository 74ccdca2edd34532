/*
 * Keeps a text field's contents in line with a mask such as 99-99, where the letters 9, a, A, X,
 * x, C and c mark input positions and any other character is a literal shown in place.
 * createMaskDisplay turns the mask into a template with spaces at input positions, and the field
 * shows the typed text followed by the rest of that template. handleEvent intercepts printable
 * keys, Backspace and Delete, checks each key against the mask letter under the caret, and edits
 * two parallel strings, the shown text and the typed text, through the shared index maskpointer.
 * After an edit, the cleanup routines rebuild the saved old text so literals stay at their mask
 * positions, and addMask redisplays the text and places the caret.
 */
package connect.widgetspro;

import connect.widgets.TextFieldEx;

import java.awt.Event;
import java.awt.Font;

public class FormattedTextField extends TextFieldEx
//===================================================
{
  private static Font MethodFont = null;
  private boolean bOsFlag = false;

  /**
   * After createMaskDisplay every lowercase c has become C, so the key handling never meets c;
   * when null, handleEvent returns false without handling anything.
   */
  String mask;
  /**
   * Template with a space at each input position and each literal in place, e.g. mask 99-9c gives
   * two spaces, a hyphen and two spaces; createMaskDisplay appends to it, so it must be empty
   * first.
   */
  String maskdisplay = "";
  /**
   * Mask index of the edit in progress: handleEvent sets it from the caret, setKeyToString and the
   * cleanup routines read and move it, and addMask puts the caret there.
   */
  int maskpointer;
  /**
   * Characters as shown, with the echo character in place of typed ones when one is set; its
   * length is how much of the mask is filled.
   */
  String fieldtext = "";
  /**
   * Snapshots of both strings taken before a delete or replace; buildNewMask takes the characters
   * that follow the edit from them.
   */
  String oldfieldtext = "";
  /**
   * The real typed characters, kept index for index with fieldtext.
   */
  String unechoedtext = "";
  String oldunechoedtext = "";

  private boolean bKeyPress = false;
  public int nTextFieldId = -1;

  char widgetEchoChar;

  public FormattedTextField()
  //----------------------------
  {
    super();
  }

  public FormattedTextField(String mask)
  //------------------------------------
  {
    super();
    this.mask = mask;
    createMaskDisplay();
  }

  public FormattedTextField(int nTextFieldId)
  //--------------------------------------
  {
    super();
    this.nTextFieldId = nTextFieldId;
  }

  public FormattedTextField(String mask, int nTextFieldId)
  //------------------------------------------------------
  {
    super();
    this.mask = mask;
    createMaskDisplay();
    this.nTextFieldId = nTextFieldId;
  }

  /**
   * maskdisplay is cleared first because createMaskDisplay appends to it; both texts are emptied,
   * so the field shows the bare template.
   */
  public void setMask(String mask)
  //---------------------------
  {
    this.mask = mask;
    maskdisplay = "";
    createMaskDisplay();
    fieldtext = "";
    unechoedtext = "";
  }

  public String getMask()
  //---------------------
  {
    return mask;
  }

  public char getWidgetEchoChar()
  {
    return widgetEchoChar;
  }

  public boolean widgetEchoCharIsSet()
  {
    // Zero, the default char value, means no echo character has been set.
    if (widgetEchoChar == 0)
      return false;
    else
      return true;
  }

  public void setWidgetEchoCharacter(char widgetEchoChar)
  //-----------------------------------------------------
  {
    this.widgetEchoChar = widgetEchoChar;
  }

  public void setEchoCharacter(char c)
  //----------------------------------
  {

    // do nothing

  }

  /**
   * Pads the typed text with the template's tail when the shown text is longer, e.g. template '  -
   * ', typed 12 and shown '12-  ' give '12-  '; the padded value is stored back into unechoedtext.
   */
  public String getHiddenText()
  //---------------------------
  {
    if (unechoedtext.length() < getText().length())
      unechoedtext = unechoedtext
          + maskdisplay.substring(unechoedtext.length());
    return unechoedtext;
  }

  public String getHiddenTextTrimmed()
  {
    return (getHiddenText()).trim();
  }

  public String getTextTrimmed()
  //----------------------------
  {
    return (getText()).trim();
  }

  boolean checkMaskChar(String ch)
  //-------------------------------
  {
    if (ch.equals("9") || ch.equals("a") || ch.equals("A") || ch.equals("X")
        || ch.equals("x") || ch.equals("C") || ch.equals("c"))
      return true;
    return false;
  }

  /**
   * The first character is read before the length check, so the mask needs at least one character;
   * lowercase c is written as C into the new mask.
   */
  void createMaskDisplay()
  //---------------------
  {
    int i = 0;
    String ch = "";
    String newMask = "";
    do
    {
      ch = new String(mask.substring(i, (i + 1)));
      i += 1;
      if (checkMaskChar(ch))
        maskdisplay = new String(maskdisplay + " ");
      else
        maskdisplay = new String(maskdisplay + ch);
      if (ch.equals("c"))
        newMask = new String(newMask + "C");
      else
        newMask = new String(newMask + ch);
    }
    while (i < mask.length());
    // Shows the bare template before any text is typed.
    super.setText(maskdisplay);
    mask = new String(newMask);
  }

  /**
   * Sounds the terminal bell by writing the BEL control character to standard output.
   */
  static void beep()
  {
    System.out.print("\007");
    System.out.flush();
  }

  /**
   * Returns true to consume a key it has accepted or rejected; other keys and events go to the
   * superclass.
   */
  public boolean handleEvent(Event evt)
  {
    String ch = "";

    if (mask == null)
    {
      return false; // not using mask
    }
    switch (evt.id)
    {
      case Event.KEY_PRESS:
      {
        if (evt.key >= ' ' && evt.key <= '~')
        { // printable chars
          // A full field with no selection has no room for another key, so the key is rejected.
          if (fieldtext.length() >= mask.length()
              && getSelectionStart() == getSelectionEnd())
          {
            beep();
            return true;
          }
          // A caret in the template tail, past the typed text, is pulled back to the end of the
          // text.
          if (getSelectionStart() > fieldtext.length())
          {
            select(fieldtext.length(), fieldtext.length());
          }
          maskpointer = getSelectionStart();
          // Walks forward from the caret over literal positions until an input letter decides the
          // key. A literal reached at the end of the text is appended to both strings, so typing 3
          // into 12 under mask 99-99 first adds the hyphen and then checks 3 at index 3; a literal
          // inside existing text is only stepped over.
          while (maskpointer < mask.length())
          {
            if (maskpointer > fieldtext.length())
            {
              maskpointer = fieldtext.length();
            }
            ch = new String(mask.substring(maskpointer, (maskpointer + 1)));
            if (ch.equals("a"))
            {
              return validateAlpha(evt.key);
            }
            else if (ch.equals("A"))
            {
              return validateCaps(evt.key);
            }
            else if (ch.equals("9"))
            {
              return validateNumeric(evt.key);
            }
            else if (ch.equals("X"))
            {
              return validateAlphaNumericCaps(evt.key);
            }
            else if (ch.equals("x"))
            {
              return validateAlphaNumeric(evt.key);
            }
            else if (ch.equals("C"))
            {
              return validateChars(evt.key);
            }
            // else it is something to swallow
            if (maskpointer == fieldtext.length()
                || (maskpointer == 0 && fieldtext.length() == 0))
            {

              fieldtext = new String(fieldtext + ch);
              unechoedtext = new String(unechoedtext + ch);
            }
            maskpointer += 1;
            select(maskpointer, maskpointer);
          }
          if (maskpointer >= mask.length())
            return true;
        }
        if (evt.key == Event.BACK_SPACE)
        { // Backspace is pressed
          if (getSelectionStart() > fieldtext.length())
          {
            select(fieldtext.length(), fieldtext.length());
          }
          maskpointer = getSelectionStart();
          // Snapshots let the cleanup routines rebuild the text that followed the removed part.
          oldfieldtext = new String(fieldtext);
          oldunechoedtext = new String(unechoedtext);
          if (maskpointer == 0 && getSelectionEnd() == maskpointer)
          {
            System.out.print("\007");
            System.out.flush();
            return true;
          }
          else if (maskpointer == 0 && getSelectionEnd() >= fieldtext.length())
          {
            fieldtext = new String("");
            unechoedtext = new String("");
            addMask();
            return true;
          }
          else if (maskpointer == 0 && getSelectionEnd() > maskpointer)
          {
            fieldtext = new String(fieldtext.substring(getSelectionEnd()));
            backspaceCleanUp();
            addMask();
            return true;
          }
          else if (getSelectionEnd() > fieldtext.length())
          {
            fieldtext = new String(fieldtext.substring(0, maskpointer));
            unechoedtext = new String(unechoedtext.substring(0, maskpointer));
            addMask();
            return true;
          }
          else if (getSelectionEnd() > maskpointer)
          {
            fieldtext = new String(fieldtext.substring(0, maskpointer)
                + fieldtext.substring(getSelectionEnd()));
            backspaceCleanUp();
            addMask();
            return true;
          }
          else
          {
            // Deletes leftwards until an input position has been removed, taking any literals in
            // between. Under mask 99-99 with text 12-3 and the caret at 3, the hyphen and then 2
            // are removed, and backspaceCleanUp rebuilds 13 with the hyphen still at index 2 and
            // the caret at 1.
            while (maskpointer > 0)
            {
              maskpointer -= 1;
              fieldtext = new String(fieldtext.substring(0, maskpointer)
                  + fieldtext.substring(maskpointer + 1));
              unechoedtext = new String(unechoedtext.substring(0, maskpointer)
                  + unechoedtext.substring(maskpointer + 1));
              if (checkMaskChar(new String(mask.substring(maskpointer,
                  (maskpointer + 1)))))
                break;
            }
            // With the caret at the end, nothing follows the deletion to rebuild.
            if (maskpointer < fieldtext.length())
              backspaceCleanUp();
            addMask();
            return true;
          }
        }
        if (evt.key == Event.DELETE)
        { // Delete is PRESSED
          if (getSelectionStart() > fieldtext.length())
          {
            select(fieldtext.length(), fieldtext.length());
          }
          maskpointer = getSelectionStart();
          int end = getSelectionEnd();
          oldfieldtext = new String(fieldtext);
          oldunechoedtext = new String(unechoedtext);
          // Nothing after the caret rings the bell; a selection reaching the end truncates; a bare
          // caret deletes rightwards; an inner selection is cut and the remainder rebuilt.
          if (maskpointer == fieldtext.length())
          {
            beep();
            return true;
          }
          else if (maskpointer == 0 && end >= fieldtext.length())
          {
            fieldtext = new String("");
            unechoedtext = new String("");
            addMask();
            return true;
          }
          else if (end >= fieldtext.length())
          {
            fieldtext = new String(fieldtext.substring(0, maskpointer));
            unechoedtext = new String(unechoedtext.substring(0, maskpointer));
            addMask();
            return true;
          }
          else if (maskpointer == end)
          {
            // Deletes rightwards until an input position has been removed; the loop stops before
            // the last character, which the truncation in deleteCleanUp removes. Under mask 99-99
            // with text 12-34 and the caret at 1, 2 is removed and deleteCleanUp rebuilds 13-4,
            // keeping the hyphen at index 2.
            while (maskpointer < fieldtext.length() - 1)
            {
              fieldtext = new String(fieldtext.substring(0, maskpointer)
                  + fieldtext.substring(maskpointer + 1));
              if (checkMaskChar(new String(mask.substring(maskpointer,
                  (maskpointer + 1)))))
                break;
              maskpointer += 1;
            }
            deleteCleanUp();
            addMask();
            return true;
          }
          else
          {
            fieldtext = new String(fieldtext.substring(0, maskpointer)
                + fieldtext.substring(end));
            unechoedtext = new String(unechoedtext.substring(0, maskpointer)
                + unechoedtext.substring(end));
            deleteMultiCleanUp();
            addMask();
            return true;
          }
        }
      }
    }
    // Non-printable keys other than Backspace and Delete, and every other event type, reach the
    // superclass.
    return super.handleEvent(evt);
  }

  /**
   * Stores the string as both shown and typed text, without echo substitution or mask checks, then
   * redisplays it with the template tail.
   */
  public void setText(String s)
  //---------------------------
  {
    fieldtext = new String(s);
    unechoedtext = new String(s);
    addMask();
  }

  /**
   * Text 12 on template '  -  ' shows '12-  '; with a mask set, the caret goes to maskpointer,
   * clamped to the mask length.
   */
  void addMask()
  //------------
  {
    if (fieldtext.length() < maskdisplay.length())
      super.setText(fieldtext
          + maskdisplay.substring(fieldtext.length()));
    else
      super.setText(fieldtext);
    if (mask == null)
      return;
    if (maskpointer >= mask.length())
    {
      select(mask.length(), mask.length());
      maskpointer = mask.length();
      return;
    }
    else
      select(maskpointer, maskpointer);
  }

  /**
   * Repairs literals after a character was inserted mid-text. From maskpointer, each literal
   * position i gets its literal back and the character shifted onto it moves to i+1, replacing the
   * literal pushed there: under mask 99-99, typing 5 at caret 1 of 12-3 gives 152-3, repaired to
   * 15-23. The second loop does the same for literal positions where the first stopped, ending the
   * text after the moved character.
   */
  void insertCleanUp()
  //------------------
  {
    int i = 0;
    String ch = new String(mask.substring(i, (i + 1)));
    if (maskpointer < fieldtext.length())
    {
      i = maskpointer;
      ch = new String(mask.substring(i, (i + 1)));
      while (i + 2 <= fieldtext.length())
      {
        if (!checkMaskChar(ch))
        {
          String ch1 = new String(fieldtext.substring(i, (i + 1)));
          fieldtext = new String(fieldtext.substring(0, i)
              + mask.substring(i, (i + 1)) + ch1.toString()
              + fieldtext.substring(i + 2));
          unechoedtext = new String(unechoedtext.substring(0, i)
              + mask.substring(i, (i + 1)) + ch1.toString()
              + unechoedtext.substring(i + 2));
        }
        i += 1;
        ch = new String(mask.substring(i, (i + 1)));
      }
    }
    while (!checkMaskChar(ch))
    {
      String ch1 = new String(fieldtext.substring(i, (i + 1)));
      fieldtext = new String(fieldtext.substring(0, i)
          + mask.substring(i, (i + 1)) + ch1.toString());
      ch1 = unechoedtext.substring(i, (i + 1));
      unechoedtext = new String(unechoedtext.substring(0, i)
          + mask.substring(i, (i + 1)) + ch1.toString());
      i += 1;
      ch = new String(mask.substring(i, (i + 1)));
    }
  }

  /**
   * Truncates both strings at the selection start, or at maskpointer when that start lies past the
   * text, then refills from the snapshot with old input characters after index end.
   */
  void deleteCleanUp()
  //------------------
  {
    int end = 0;
    int start = 0;

    start = getSelectionStart();
    end = getSelectionEnd();
    if (start > fieldtext.length())
    {
      start = maskpointer;
    }

    fieldtext = new String(fieldtext.substring(0, start));
    unechoedtext = new String(unechoedtext.substring(0, start));
    buildNewMask(fieldtext.length(), end);
  }

  /**
   * With a selection, end is one less than the selection end, so buildNewMask starts copying at
   * the selection end itself.
   */
  void deleteMultiCleanUp()
  //-----------------------
  {
    int end = 0;
    int start = 0;

    if (getSelectionStart() != getSelectionEnd())
      end = getSelectionEnd() - 1;
    else
      end = getSelectionEnd();

    start = getSelectionStart();
    if (start > fieldtext.length())
    {
      start = maskpointer;
    }

    fieldtext = new String(fieldtext.substring(0, start));
    unechoedtext = new String(unechoedtext.substring(0, start));
    buildNewMask(fieldtext.length(), end);
  }

  /**
   * Truncates at maskpointer; end one below the selection end makes copying start at the selection
   * end, which for a bare caret is where the caret stood before the deletion.
   */
  void backspaceCleanUp()
  //---------------------
  {
    int end = 0;
    int start = 0;

    end = getSelectionEnd() - 1;
    fieldtext = new String(fieldtext.substring(0, maskpointer));
    unechoedtext = new String(unechoedtext.substring(0, maskpointer));
    buildNewMask(fieldtext.length(), end);
  }

  /**
   * Appends, from mask position i onward, the input characters of oldfieldtext lying after index
   * j, in order. Each pass moves j to the next old input character, then writes mask literals at i
   * until an input position takes that character, so characters slide across literals while
   * literals stay at their positions; both strings grow together from their snapshots. Once i
   * reaches the mask's end, nothing more is appended.
   */
  void buildNewMask(int i, int j)
  //-----------------------------
  {
    String ch = "";
    String ch1 = "";
    String ch2 = "";
    while (j + 1 < oldfieldtext.length())
    {
      // skip literal positions of the old text; the end of the old text stops the search
      do
      {
        j++;
      }
      while (j != oldfieldtext.length()
          && !checkMaskChar(new String(mask.substring(j, (j + 1)))));
      // At the end of the old text the substring taken is empty, so nothing is carried over.
      if (j == oldfieldtext.length())
      {
        if (j < mask.length() && checkMaskChar(new String(mask.substring(j, (j + 1)))))
        {
          ch = new String(oldfieldtext.substring(j));
          ch1 = new String(oldunechoedtext.substring(j));
        }
        else
        {
          ch = new String("");
          ch1 = new String("");
        }
      }
      else
      {
        ch = new String(oldfieldtext.substring(j, (j + 1)));
        ch1 = new String(oldunechoedtext.substring(j, (j + 1)));
      }
      while (true)
      {
        if (i != mask.length())
        {
          if (checkMaskChar(new String(mask.substring(i, (i + 1)))))
          {
            fieldtext = new String(fieldtext + ch);
            unechoedtext = new String(unechoedtext + ch1);
            i += 1;
            break;
          }
          else
          {
            ch2 = new String(mask.substring(i, (i + 1)));
            fieldtext = new String(fieldtext + ch2);
            unechoedtext = new String(unechoedtext + ch2);
            i += 1;
          }
        }
        else if (checkMaskChar(new String(mask.substring(i))))
        {
          fieldtext = new String(fieldtext + ch);
          unechoedtext = new String(unechoedtext + ch1);
          break;
        }
        else
        {
          ch2 = new String(mask.substring(i));
          fieldtext = new String(fieldtext + ch2);
          unechoedtext = new String(unechoedtext + ch2);
          break;
        }
      }
    }
  }

  /**
   * Every validator returns true, accepted or not, so a key under the mask never reaches the
   * superclass; accepted keys go through setKeyToString.
   */
  boolean validateNumeric(int keyCode)
  //----------------------------------
  {
    if (keyCode >= '0' && keyCode <= '9')
      setKeyToString(keyCode);
    else
      beep();
    return true;
  }

  boolean validateCaps(int keyCode)
  //-------------------------------
  {
    if ((keyCode >= 'a' && keyCode <= 'z')
        || (keyCode >= 'A' && keyCode <= 'Z'))
    {
      // Subtracting 32 maps ASCII lowercase to uppercase, e.g. b (98) to B (66).
      if (keyCode >= 'a' && keyCode <= 'z')
        keyCode -= 32;
      setKeyToString(keyCode);
    }
    else
      beep();
    return true;
  }

  boolean validateAlphaNumericCaps(int keyCode)
  //--------------------------------------
  {
    if ((keyCode >= 'a' && keyCode <= 'z') || (keyCode >= 'A' && keyCode <= 'Z')
        || (keyCode >= '0' && keyCode <= '9'))
    {
      if (keyCode >= 'a' && keyCode <= 'z')
        keyCode -= 32;
      setKeyToString(keyCode);
    }
    else
      beep();
    return true;
  }

  boolean validateAlphaNumeric(int keyCode)
  //---------------------------------------
  {
    if ((keyCode >= 'a' && keyCode <= 'z') || (keyCode >= 'A' && keyCode <= 'Z')
        || (keyCode >= '0' && keyCode <= '9'))
      setKeyToString(keyCode);
    else
      beep();
    return true;
  }

  boolean validateAlpha(int keyCode)
  //--------------------------------
  {
    if ((keyCode >= 'a' && keyCode <= 'z')
        || (keyCode >= 'A' && keyCode <= 'Z'))
      setKeyToString(keyCode);
    else
      beep();
    return true;
  }

  /**
   * Keys routed here already passed the printable range check in handleEvent.
   */
  boolean validateChars(int keyCode)
  //--------------------------------
  {
    setKeyToString(keyCode);
    return true;
  }

  /**
   * Writes the echo character, if set, into the shown text and the real key into the typed text at
   * maskpointer, then advances maskpointer and redisplays.
   */
  void setKeyToString(int keyCode)
  //------------------------------
  {
    // A selection from 0 to the end, or an empty field, is replaced by the key alone.
    if (maskpointer == 0 && getSelectionEnd() >= fieldtext.length())
    {
      if (!widgetEchoCharIsSet())
        fieldtext = new String(String.valueOf((char) keyCode));
      else
        fieldtext = new String(String.valueOf(getWidgetEchoChar()));
      unechoedtext = new String(String.valueOf((char) keyCode));
    }
    else if (maskpointer == 0 && getSelectionEnd() == getSelectionStart())
    {
      if (!widgetEchoCharIsSet())
        fieldtext = new String(String.valueOf((char) keyCode) + fieldtext);
      else
        fieldtext = new String(String.valueOf(getWidgetEchoChar()) + fieldtext);
      unechoedtext = new String(String.valueOf((char) keyCode) + unechoedtext);
      select(1, 1);
    }
    else if (getSelectionEnd() > fieldtext.length())
    {
      if (!widgetEchoCharIsSet())
        fieldtext = new String(fieldtext.substring(0, maskpointer)
            + String.valueOf((char) keyCode));
      else
        fieldtext = new String(fieldtext.substring(0, maskpointer)
            + String.valueOf(getWidgetEchoChar()));
      unechoedtext = new String(unechoedtext.substring(0, maskpointer)
          + String.valueOf((char) keyCode));
    }
    else if (maskpointer == fieldtext.length()
        || (maskpointer == 0 && fieldtext.length() == 0))
    {

      if (!widgetEchoCharIsSet())
        fieldtext = new String(fieldtext + String.valueOf((char) keyCode));
      else
        fieldtext = new String(fieldtext
            + String.valueOf(getWidgetEchoChar()));
      unechoedtext = new String(unechoedtext + String.valueOf((char) keyCode));
    }
    else if (getSelectionStart() == getSelectionEnd())
    {
      if (!widgetEchoCharIsSet())
        fieldtext = new String(fieldtext.substring(0, maskpointer)
            + String.valueOf((char) keyCode)
            + fieldtext.substring(maskpointer));
      else
        fieldtext = new String(fieldtext.substring(0, maskpointer)
            + String.valueOf(getWidgetEchoChar())
            + fieldtext.substring(maskpointer));
      unechoedtext = new String(unechoedtext.substring(0, maskpointer)
          + String.valueOf((char) keyCode)
          + unechoedtext.substring(maskpointer));
      insertCleanUp();
    }
    else
    {
      // The snapshot is taken before the selection is replaced by the key, so insertMultiCleanUp
      // can refill what followed it.
      oldfieldtext = new String(fieldtext);
      oldunechoedtext = new String(unechoedtext);
      if (!widgetEchoCharIsSet())
        fieldtext = new String(fieldtext.substring(0, maskpointer)
            + String.valueOf((char) keyCode)
            + fieldtext.substring(getSelectionEnd()));
      else
        fieldtext = new String(fieldtext.substring(0, maskpointer)
            + String.valueOf(getWidgetEchoChar())
            + fieldtext.substring(getSelectionEnd()));
      unechoedtext = new String(unechoedtext.substring(0, maskpointer)
          + String.valueOf((char) keyCode)
          + unechoedtext.substring(getSelectionEnd()));
      insertMultiCleanUp();
    }
    maskpointer += 1;
    addMask();
  }

  /**
   * Keeps the text through the new key at maskpointer, then refills from the snapshot starting at
   * the old selection end, so the characters after the replaced selection flow back into input
   * positions.
   */
  void insertMultiCleanUp()
  //-----------------------
  {
    int start, end;
    start = 0;
    end = 0;
    fieldtext = new String(fieldtext.substring(0, maskpointer + 1));
    unechoedtext = new String(unechoedtext.substring(0, maskpointer + 1));
    buildNewMask(fieldtext.length(), getSelectionEnd() - 1);
  }
}
;
