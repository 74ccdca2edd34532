package connect.widgetspro;

import connect.widgets.ImageListBox;

import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * This list box edits one row at a time in place through a text field shown over that row. It also
 * draws a vertical track line in XOR mode.
 */
class mclImageListBox extends ImageListBox {

  private int drawx, drawy, lastdrawx, lastdrawy;
  /**
   * -1 means no row is being edited.
   */
  private int editIndex = -1;
  private String sPreEditText = "";
  private mclTextField tf;
  private boolean bAnyEdited = false;
  // Default to something silly...
  int columnId = -1;
  // Default to editable
  boolean bEditable = true;
  
  public mclImageListBox (int columnId, boolean bEditable,
                          boolean multiSelect, boolean multiColumn) {
    super (null, "", -1, false);
    this.columnId = columnId;
    this.bEditable = bEditable;
    tf = new mclTextField (this);
    tf.hide();
    add (tf);
    setShowVerticalScroll (false);
    setShowHorizontalScroll (false);
    setMultipleSelections (multiSelect);
    setMultiColumnMode (multiColumn);
  }
  
  public void extraPaint (Graphics g, Rectangle bnds1) {
    // XOR drawing erases the previous track line and draws the new one
    g.setXORMode (Color.white);
    // Drawing the previous line again in XOR mode erases it. A position of 0 or less means there
    // is no line.
    if (lastdrawx > 0) {
      g.drawLine (lastdrawx, lastdrawy, lastdrawx, bnds1.height - 2);
    }
    if (drawx > 0) {
      g.drawLine (drawx, drawy, drawx, bnds1.height - 2);
    }
    g.setPaintMode();
    // Remembers what is now on screen so the next call can erase it.
    lastdrawx = drawx;
    lastdrawy = drawy;
  }

  void drawTrack (int drawx, int drawy) {
    this.drawx = drawx;
    this.drawy = drawy;
    repaint();
  }
  
  public boolean handleEvent (Event e) {
    // Custom event ids ending the current cell edit
    switch (e.id) {
      case -27:
      // Revert the edit and select the data line
      stopEditCell (true, true);
      return true;
      case -10:
      // Keep the edit and select the data line
      stopEditCell (false, true);
      return true;
      case -9:
      // Keep the edit without selecting
      stopEditCell (false, false);
      // Returning false lets the event go on past this component after the edit is kept.
      return false;
    }
    return false;
  }

  protected int mouseCalcIndex (int y) {
    return super.mouseCalcIndex (y);
  }
  public int getTopRow() {
    return nTopRow;
  }
  public synchronized void select (int line) {
    // Changing the selection commits a pending edit rather than reverting it.
    if (bEditable && editIndex != -1) {
      // Finish any edit in progress before changing the selection
      stopEditCell (false);
    }
    super.select (line);
  }
  public synchronized void selectAll() {
    if (bEditable && editIndex != -1) {
      stopEditCell (false);
    }
    super.selectAll();
  }
  public synchronized void deselect (int line) {
    super.deselect (line);
  }
  public synchronized void deselectAll() {
    if (bEditable && editIndex != -1) {
      stopEditCell (false);
    }
    super.deselectAll();
  }
  protected void shiftSelect (int line, boolean bMultiSelect) {
    super.shiftSelect (line, bMultiSelect);
  }
  protected void ctrlSelect (int line) {
    super.ctrlSelect (line);
  }
  public void startEditCell (int line) {
    if (!bEditable) {
      super.select (line);
      return;
    }
    // If another cell is currently being edited, stop it now
    if (editIndex != line) {
      stopEditCell (false, false);
    }
    // Do not permit editing of disabled rows
    if (!isEnabled (line)) {
      return;
    }
    // select runs before editIndex is set, so it can end only the earlier edit and never the new
    // one.
    select (line);
    editIndex = line;
    sPreEditText = getItem (editIndex);
    tf.setText (sPreEditText);
    // The field covers the row: rows below the top visible row times the cell height, plus yAdj.
    tf.reshape (0, (editIndex - nTopRow) * cellHt + yAdj, lWidth, cellHt);
    tf.show();
    tf.requestFocus();
  }
  public void stopEditCell (boolean bRevert, boolean bSelectDataLine) {
    if (!bEditable) {
      return;
    }
    // Nothing to do when no cell is being edited
    if (editIndex == -1) {
      return;
    }
    // Saved first, because the private stopEditCell resets editIndex to -1.
    int line = editIndex;
    stopEditCell (bRevert);
    
    if (bSelectDataLine) {
      super.select (line);
    } else {
      repaint();
    }
    editIndex = -1;
  }
  private void stopEditCell (boolean bRevert) {
    if (bRevert) {
      changeText (editIndex, sPreEditText);
    } else {
      // Only changed text marks the row as edited. Leaving the text unchanged leaves the row
      // unmarked.
      if (!sPreEditText.equals (tf.getText())) {
        changeText (editIndex, tf.getText());
        setEdited (editIndex, true);
        bAnyEdited = true;
      }
    }
    tf.hide();
    editIndex = -1;
  }
  public String getEditItem (int line) {
    // The field text is returned only for the row being edited, and null for any other row.
    if (editIndex == line) {
      return tf.getText();
    } else {
      return null;
    }
  }

  public synchronized void clear() {
    // Reverts and hides the edit field before the items are removed.
    stopEditCell (true);
    super.clear();
  }
  
  public void paint (Graphics g) {
    super.paint (g);
    // Keep the edit field positioned over the edited row
    if (editIndex != -1) {
      tf.reshape (0, (editIndex - nTopRow) * cellHt + yAdj, lWidth, cellHt);
    }
  }
}
