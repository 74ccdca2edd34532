/*
 * Builds a scrollable multi-column list on an AWT Panel with no layout manager: each column is a
 * header label over its own image list box, and a filler header and list (endLabel, endList) take
 * the leftover width, with the filler's row count serving as the table's row count. Public calls
 * send each row operation to every column list and to the filler, while grid mode switches to
 * per-cell selection, cell editing, optional row-header labels and column-by-column horizontal
 * scrolling. paint works out the visible rows, shows or hides the two scrollbars and positions
 * every child, so most mutators end with redraw to trigger it. handleEvent first deals with
 * header-edge resizing and scrollbar events, then passes mouse and key input to a grid or non-grid
 * handler. Those handlers update the shared selection fields and post LIST_SELECT or ACTION_EVENT
 * events to the parent or to this panel.
 */
package connect.widgetspro;

import connect.widgets.Label3D;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.util.Vector;

/**
 * A listbox with multiple columns
 */
public class MultiColumnListBox extends Panel
{
    /**
     * Values accepted by setDeleteMode, deciding which row-header labels finishDelete removes; any
     * other value falls back to DEL_LABELS_END.
     */
    public static final int DEL_LABELS_END = 0;
    public static final int DEL_LEAVE_LABELS = 1;
    public static final int DEL_LABELS_ALSO = 2;
    /**
     * Parallel per-column vectors indexed by column number: header labels, widths as Integer, and
     * the right-edge x of each column as last laid out by paint (-1 until painted), which the
     * MOUSE_MOVE resize hit test reads.
     */
    private Vector vmclLabel3D;
    private Vector vmclLabel3DWidth;
    private Vector vmclLabel3DxLoc;
    private Vector vImageListBox;
    /**
     * vRowHeaders holds one label per row carrying the real text; vShowRowHeaders is a pool of
     * display labels sized to the visible rows, which paint positions and fills from vRowHeaders
     * starting at nTopRow.
     */
    private Vector vRowHeaders;
    private Vector vShowRowHeaders;
    /**
     * Filler header and list to the right of the last column; endList gets one blank row per table
     * row, so its count, selection and enabled state stand for whole rows in non-grid mode.
     */
    private mclLabel3D endLabel;
    private mclLabel3D paintLabel;
    private mclImageListBox endList;
    private mclImageListBox paintList;
    private Font font;
    private FontMetrics fm;
    private int fontHeight = -1;
    private int rowHeight;
    private int visibleRows;
    private int nTopRow;
    private int columnsToShow;
    private int rowsToShow;
    private int minimumColumnWidth = 40;
    private int defaultColumnWidth = 100;
    /**
     * Header resize state: 0 idle, 1 pointer within dragWidth of a column's right edge with the
     * resize cursor shown, 2 mouse pressed and dragging; targetDrag is the column being resized
     * and lastEvtx the x where the hover began.
     */
    private int headerDrag;
    private int lastEvtx;
    private int currentEvtx;
    private int targetDrag = -1;
    private int scrollBarSize = 15;
    private int dragWidth = 5;
    private int numColumns;
    private int crossOver;
    private boolean bOsFlag;
    private boolean bMultipleSelections;
    private boolean bDrawingTrack = false;
    /**
     * Raised on each MOUSE_DOWN and lowered on MOUSE_UP; if it is still positive at a release,
     * another press arrived first, and the handlers treat that as a double click.
     */
    private int fastDownCount;
    private int lastDownModifiers = -1;
    private int lastRowSelected = -1;
    private int lastColumn = -1;
    private int lastIndex = -1;
    /**
     * Row, and in grid mode column, under the last press; used as the fallback target when the
     * release lands outside a list.
     */
    private int lastTempIndex = -1;
    private int lastTempColIndex = -1;
    /**
     * Time and row of the last single click; a second release on the same row within 250 ms counts
     * as a double click.
     */
    private long prevSelectTime = -1;
    private long prevSelectRow = -1;
    private boolean bMouseDrawHandled = false;
    private Scrollbar VBar;
    private Scrollbar HBar;
    private boolean bVBarVisible = false;
    private boolean bHBarVisible = false;
    /**
     * Pixel offset of the columns in non-grid mode, 0 or negative; grid mode scrolls by whole
     * columns through firstVisibleCol instead.
     */
    private int xCoord;
    /**
     * Two pixels of drawn bevel on each side, so the content area is the width minus 4 by the
     * height minus 4.
     */
    private int borderWidth = 4;
    private int halfBorderWidth = 2;
    private int lWidth;
    private int firstVisibleCol;
    private int colHdrHt;
    /**
     * Set when the top row, the visible row count or the headers change, so paint refreshes the
     * row-header labels.
     */
    private boolean bHeaderDirty = true;
    private boolean bGridMode = false;
    private boolean bAllowShowVBar = true;
    private boolean bAllowShowHBar = true;
    private boolean bColumnHeaders = true;
    private boolean bShowRowHeaders = false;
    /**
     * Widest row-header text in pixels, or -1 meaning it has to be measured again once font
     * metrics exist.
     */
    private int widestRowHeader = -1;
    private int hScrollAmt = 7;
    private int currentColumnsShown;
    private boolean bBlockPaint = false;
    private int deleteMode;
    /**
     * True posts selection events to the parent container; false posts them to this panel.
     */
    private boolean bDirectNotify = true;

    public MultiColumnListBox()
    {
        this(-1, -1, -1, false);
    }

    public MultiColumnListBox(int defaultColWidth)
    {
        this(-1, -1, defaultColWidth, false);
    }

    /**
     * Values of -1 keep the defaults: non-positive column and row counts let minimumSize use the
     * actual counts, and a width of -1 keeps 100. setFont runs before reset creates the lists,
     * which is why setFont checks endList for null and relies on numColumns still being 0.
     */
    public MultiColumnListBox(int colsToShow, int rowsToShow, int defaultColWidth, boolean bMultiSel)
    {
        columnsToShow = colsToShow;
        this.rowsToShow = rowsToShow;
        if (defaultColWidth != -1)
            defaultColumnWidth = defaultColWidth;
        bMultipleSelections = bMultiSel;

        // The scrollbar thickness, 15 or 17 pixels, depends only on whether the os.name property
        // starts with S; paint uses it to size and place both bars.
        String os = System.getProperty("os.name");
        if (!os.startsWith("S")) {
            bOsFlag = false;
            scrollBarSize = 15;
        } else {
            bOsFlag = true;
            scrollBarSize = 17;
        }

        font = new Font("Helvetica", Font.PLAIN, 11);
        setFont(font);
        setBackground(Color.white);
        setLayout(null);
        reset(false);
    }

    /**
     * Resets the scroll position, the selection bookkeeping and the double-click timing, and hides
     * both scrollbars; paint shows them again when rows or width call for it. Column counters are
     * cleared only when the columns themselves are being discarded.
     */
    private void clearVars(boolean clearColVars)
    {
        nTopRow = 0;
        lastDownModifiers = -1;
        lastRowSelected = -1;
        lastColumn = -1;
        lastIndex = -1;
        lastTempIndex = -1;
        lastTempColIndex = -1;
        prevSelectTime = -1;
        prevSelectRow = -1;
        VBar.setValues(1, 1, 0, 2);
        VBar.hide();
        bVBarVisible = false;
        HBar.setValues(1, 1, 0, 2);
        HBar.hide();
        bHBarVisible = false;
        if (clearColVars) {
            xCoord = 0;
            numColumns = 0;
            currentColumnsShown = 0;
            firstVisibleCol = 0;
        }
    }

    /**
     * Removes all elements from the listbox
     */
    public void reset()
    {
        reset(true);
    }

    /**
     * Discards every child component and rebuilds all vectors, the filler pair and both
     * scrollbars, so no column survives; the constructor passes false because nothing has been
     * laid out yet.
     */
    private void reset(boolean doredraw)
    {
        removeAll();
        vmclLabel3D = new Vector();
        vmclLabel3DWidth = new Vector();
        vmclLabel3DxLoc = new Vector();
        vImageListBox = new Vector();
        vRowHeaders = new Vector();
        vShowRowHeaders = new Vector();
        endLabel = new mclLabel3D("", Label3D.GRID_LABEL, -1);
        endLabel.setBackground(Color.lightGray);
        endList = new mclImageListBox(-1, false, bMultipleSelections, false);
        VBar = new Scrollbar();
        VBar.setBackground(Color.lightGray);
        HBar = new Scrollbar(Scrollbar.HORIZONTAL);
        HBar.setBackground(Color.lightGray);
        add(endLabel);
        add(endList);
        add(VBar);
        add(HBar);
        clearVars(true);
        if (doredraw)
            redraw();
    }

    /**
     * Clears the listbox down
     */
    public void clear()
    {
        clear(true);
    }

    /**
     * Empties every column and the filler list but keeps the columns. Row-header labels are
     * removed unless the table is in grid mode and clearRowHdrs is false, so grid row headers can
     * be kept across a refill.
     */
    public void clear(boolean clearRowHdrs)
    {
        if (clearRowHdrs || !bGridMode) {
            int count = vRowHeaders.size();
            mclLabel3D ml3d = null;
            for (int k = 0; k < count; k++) {
                ml3d = (mclLabel3D)vRowHeaders.elementAt(k);
                remove(ml3d);
            }
            vRowHeaders.removeAllElements();
            widestRowHeader = -1;
        }

        for (int k = 0; k < numColumns; k++)
            ((mclImageListBox)vImageListBox.elementAt(k)).clear();

        endList.clear();
        clearVars(false);
        redraw();
    }

    /**
     * Row headers can only be shown in grid mode. Switching mode ends any cell edit in each
     * column, tells every list and the filler about the new mode, scrolls back to the first row
     * and first column and drops all selection.
     */
    public void setGridMode(boolean gridMode, boolean rowHeaders)
    {
        bGridMode = gridMode;

        if (bGridMode)
            bShowRowHeaders = rowHeaders;
        else
            bShowRowHeaders = false;

        setTopRow(0);
        mclImageListBox imb = null;

        for (int k = 0; k < numColumns; k++) {
            imb = (mclImageListBox)vImageListBox.elementAt(k);
            imb.stopEditCell(true, false);
            imb.setMultiColumnMode(bGridMode);
        }

        endList.setMultiColumnMode(bGridMode);
        xCoord = 0;
        currentColumnsShown = 0;
        firstVisibleCol = 0;
        deselectAll();
        redraw();
    }

    public void setShowRowHeaders(boolean bShowHeaders)
    {
        if (bShowRowHeaders != bShowHeaders) {
            bShowRowHeaders = bShowHeaders;
            redraw();
        }
    }

    /**
     * Adds a column with a header
     */
    public synchronized void addColumn(String colName)
    {
        addColumn(colName, defaultColumnWidth, true);
    }

    /**
     * Adds a column with a header and fixed width
     */
    public synchronized void addColumn(String colName, int width)
    {
        addColumn(colName, width, true);
    }

    /**
     * Adds a column with a header, fixed width and sets if the column can be edited
     */
    public synchronized void addColumn(String colName, int width, boolean bColEdit)
    {
        // The header label's id and the list's column id are set to the column's position;
        // removeColumn renumbers them, and selectEntire and mouseCalcXIndex read them back. The
        // x-location entry stays -1 until paint lays the column out.
        mclLabel3D mcl3d = new mclLabel3D(colName, Label3D.GRID_LABEL, numColumns);
        mcl3d.setBackground(Color.lightGray);
        vmclLabel3D.addElement(mcl3d);
        vmclLabel3DxLoc.addElement(new Integer(-1));
        add(mcl3d);
        mclImageListBox mimb = new mclImageListBox(numColumns, bColEdit, bMultipleSelections, bGridMode);
        vImageListBox.addElement(mimb);
        add(mimb);
        vmclLabel3DWidth.addElement(new Integer(width));
        numColumns++;
        redraw();
    }

    /**
     * Removes the column's two components and all four parallel entries, then renumbers the later
     * columns so their ids match their vector positions again; an out-of-range index does nothing.
     */
    public void removeColumn(int index)
    {
        if (validColumn(index)) {
            remove((Component)vmclLabel3D.elementAt(index));
            vmclLabel3D.removeElementAt(index);
            remove((Component)vImageListBox.elementAt(index));
            vImageListBox.removeElementAt(index);
            vmclLabel3DWidth.removeElementAt(index);
            vmclLabel3DxLoc.removeElementAt(index);
            numColumns--;
            for (int k = index; k < numColumns; k++) {
                ((mclLabel3D)vmclLabel3D.elementAt(k)).id = k;
                ((mclImageListBox)vImageListBox.elementAt(k)).columnId = k;
            }
            redraw();
        }
    }

    /**
     * The flag is written straight onto the column's list; an invalid column is ignored here and
     * reads back as false.
     */
    public void setEditable(int index, boolean bEdit)
    {
        if (validColumn(index))
            ((mclImageListBox)vImageListBox.elementAt(index)).bEditable = bEdit;
    }

    public boolean getEditable(int index)
    {
        if (validColumn(index))
            return (((mclImageListBox)vImageListBox.elementAt(index)).bEditable);
        else
            return (false);
    }

    /**
     * Adds a row header label
     */
    public synchronized void setRowHeaderLabel(int index, String label)
    {
        // A null label defaults to the index as text. The label is always appended, whatever the
        // index, with id -2 minus its position (row 0 gets -2, row 3 gets -5), which selectEntire
        // decodes back into a row.
        if (label == null)
            label = Integer.toString(index);
        mclLabel3D rowHdr = new mclLabel3D(label, 21, -2 - vRowHeaders.size());
        rowHdr.hide();
        vRowHeaders.addElement(rowHdr);
        // Before the first paint or minimumSize call there are no font metrics, so the width is
        // marked unknown and measured later; after that it is widened as each label is added.
        if (fm == null)
            widestRowHeader = -1;
        else
            widestRowHeader = Math.max(widestRowHeader, rowHdr.minimumWidth(fm));
        bHeaderDirty = true;
    }

    /**
     * Takes the maximum over all row-header labels, starting from the current value, so the result
     * only grows; without font metrics it stays -1.
     */
    private void calcWidestRowHeader()
    {
        if (fm == null)
            widestRowHeader = -1;
        else {
            mclLabel3D rowHeader = null;
            int size = vRowHeaders.size();
            for (int count = 0; count < size; count++) {
                rowHeader = (mclLabel3D)vRowHeaders.elementAt(count);
                widestRowHeader = Math.max(widestRowHeader, rowHeader.minimumWidth(fm));
            }
        }
    }

    /**
     * Adds an item with image, text and enabled state to a column. Blank rows are added
     * so the row count matches the longest column
     */
    public synchronized void addItem(int column, Image img, String txt, boolean bEnabled)
    {
        addItem(column, img, txt, bEnabled, null);
    }

    /**
     * Adds an item with image and text to a column. Blank rows are added
     * so the row count matches the longest column
     */
    public synchronized void addItem(int column, Image img, String txt)
    {
        addItem(column, img, txt, true, null);
    }

    /**
     * Adds an item with text to a column. Blank rows are added
     * so the row count matches the longest column
     */
    public synchronized void addItem(int column, String txt)
    {
        addItem(column, null, txt, true, null);
    }

    /**
     * Adds an item with image, text, enabled state and color to a column. Blank rows are
     * added so the row count matches the longest column
     */
    public synchronized void addItem(int column, Image img, String txt, boolean bEnabled, Color color)
    {
        // Appends to one column only, then pads the filler list with blank rows and adds default
        // row headers until both reach that column's length; the other columns are not padded. For
        // example, if column 1 gets its fifth item while endList holds 4 rows, one blank row and
        // one header labelled 4 are added.
        mclImageListBox imb = (mclImageListBox)vImageListBox.elementAt(column);
        imb.addItem(img, txt, bEnabled, color);
        int nColumnLen = imb.countItems();
        int nEndCount = endList.countItems();
        while (nEndCount++ < nColumnLen)
            endList.addItem("");
        int headers = vRowHeaders.size();
        while (headers < nColumnLen)
            setRowHeaderLabel(headers++, null);
        redraw();
    }

    /**
     * Inserts an item with image, text and enabled state at a specfic position. Blank rows are
     * added so the row count matches the longest column
     */
    public synchronized void insertItem(int index, int column, Image img, String txt, boolean bEnabled)
    {
        insertItem(index, column, img, txt, bEnabled, null);
    }

    /**
     * Inserts an item with image and text at a specfic position. Blank rows are
     * added so the row count matches the longest column
     */
    public synchronized void insertItem(int index, int column, Image img, String txt)
    {
        insertItem(index, column, img, txt, true, null);
    }

    /**
     * Inserts an item with text at a specfic position. Blank rows are
     * added so the row count matches the longest column
     */
    public synchronized void addItem(int index, int column, String txt)
    {
        insertItem(index, column, null, txt, true, null);
    }

    /**
     * Inserts an item with image, text, enabled state and color at a specfic position. Blank
     * rows are added so the row count matches the longest column
     */
    public synchronized void insertItem(int index, int column, Image img, String txt, boolean bEnabled, Color color)
    {
        // Uses the same padding as addItem; a colour, if given, is applied to the inserted index
        // after the insert.
        mclImageListBox imb = (mclImageListBox)vImageListBox.elementAt(column);
        imb.insertItem(index, img, txt, bEnabled);
        if (color != null)
            imb.setEnabledTextColor(index, color);
        int nColumnLen = imb.countItems();
        int nEndCount = endList.countItems();
        while (nEndCount++ < nColumnLen)
            endList.addItem("");
        int headers = vRowHeaders.size();
        while (headers < nColumnLen)
            setRowHeaderLabel(headers++, null);
        redraw();
    }

    /**
     * Sets multiple selections
     */
    public void setMultipleSelections(boolean bMultiple)
    {
        if (bMultipleSelections != bMultiple) {
            bMultipleSelections = bMultiple;

            for (int k = 0; k < numColumns; k++)
                ((mclImageListBox)vImageListBox.elementAt(k)).setMultipleSelections(bMultiple);

            endList.setMultipleSelections(bMultiple);
        }
    }

    /**
     * Returns if multiple selections are allowed
     */
    public boolean allowsMultipleSelections()
    {
        return (bMultipleSelections);
    }

    /**
     * Sets the font
     */
    public void setFont(Font fnt)
    {
        // With no columns yet the loop does nothing, and the null check covers the call the
        // constructor makes before reset creates endList.
        for (int k = 0; k < numColumns; k++)
            ((mclImageListBox)vImageListBox.elementAt(k)).setFont(fnt);

        if (endList != null)
            endList.setFont(fnt);
        font = fnt;
        super.setFont(fnt);
    }

    /**
     * Sets the default column width
     */
    public void setDefaultColumnWidth(int colWidth)
    {
        defaultColumnWidth = colWidth;
    }

    /**
     * Gets the default column width
     */
    public int getDefaultColumnWidth()
    {
        return (defaultColumnWidth);
    }

    /**
     * Forces an item at a particular index to be visible
     */
    public void makeVisible(int index)
    {
        // Each column and the filler scroll on their own; nTopRow is then read back from column 0,
        // so the table's top row matches what the lists chose.
        for (int k = 0; k < numColumns; k++)
            ((mclImageListBox)vImageListBox.elementAt(k)).makeVisible(index);
        endList.makeVisible(index);
        updateTopRow();
    }

    /**
     * Column 0 is taken as the source of the top row; with no columns nTopRow is left unchanged.
     */
    private void updateTopRow()
    {
        if (numColumns > 0)
            nTopRow = ((mclImageListBox)vImageListBox.elementAt(0)).getTopRow();
    }

    /**
     * Sets the top row
     */
    public void setTopRow(int nRow)
    {
        // Clamps the request so the last page stays full: with 50 rows and 12 visible, asking for
        // 45 gives 38; with fewer rows than visible rows the top is 0. The value is then pushed to
        // every list and to the filler.
        int nLen = countRows();

        if (nLen < visibleRows)
            nTopRow = 0;
        else if (nRow > (nLen - visibleRows))
            nTopRow = nLen - visibleRows;
        else
            nTopRow = nRow;

        mclImageListBox imb = null;

        for (int k = 0; k < numColumns; k++) {
            imb = (mclImageListBox)vImageListBox.elementAt(k);
            imb.setTopRow(nTopRow);
            imb.repaint();
        }

        endList.setTopRow(nTopRow);
        bHeaderDirty = true;
        redraw();
    }

    public void blockPaint(boolean bBlock)
    {
        bBlockPaint = bBlock;
    }

    public void allowPaint(boolean doredraw)
    {
        bBlockPaint = false;
        if (doredraw)
            redraw();
    }

    /**
     * Changes an image at the specified column/position
     */
    public void changeImage(int column, int index, Image img)
    {
        if (validColumn(column))
            ((mclImageListBox)vImageListBox.elementAt(column)).changeImage(index, img);
    }

    /**
     * Changes the text at the specified column/position
     */
    public void changeText(int column, int index, String txt)
    {
        if (validColumn(column))
            ((mclImageListBox)vImageListBox.elementAt(column)).changeText(index, txt);
    }

    /**
     * Enable single or all rows
     */
    public void enable(int index)
    {
        for (int k = 0; k < numColumns; k++)
            ((mclImageListBox)vImageListBox.elementAt(k)).enable(index);
        endList.enable(index);
    }

    /**
     * Enable/disable single or all rows
     */
    public void enable(int index, boolean bEnable)
    {
        for (int k = 0; k < numColumns; k++)
            ((mclImageListBox)vImageListBox.elementAt(k)).enable(index, bEnable);
        endList.enable(index, bEnable);
    }

    /**
     * Enables an item in a column
     */
    public void enable(int column, int index)
    {
        // Per-column enabling applies only in grid mode; in non-grid mode rows are enabled as a
        // whole through the one-argument forms.
        if (bGridMode) {
            if (validColumn(column))
                ((mclImageListBox)vImageListBox.elementAt(column)).enable(index);
        }
    }

    /**
     * Enables/disables an item in a column
     */
    public void enable(int column, int index, boolean bEnable)
    {
        if (bGridMode) {
            if (validColumn(column))
                ((mclImageListBox)vImageListBox.elementAt(column)).enable(index, bEnable);
        }
    }

    /**
     * Disables single or all rows
     */
    public void disable(int index)
    {
        for (int k = 0; k < numColumns; k++)
            ((mclImageListBox)vImageListBox.elementAt(k)).disable(index);
        endList.disable(index);
    }

    /**
     * Disables an item in a column
     */
    public void disable(int column, int index)
    {
        if (bGridMode) {
            if (validColumn(column))
                ((mclImageListBox)vImageListBox.elementAt(column)).disable(index);
        }
    }

    /**
     * Returns if an item is enabled or not
     */
    public boolean isEnabled(int index)
    {
         // A row's enabled state is read from the filler list, which the row-wide enable and
         // disable calls update together with the columns.
         return (endList.isEnabled(index));
    }

    /**
     * Returns if an item is enabled or not
     */
    public boolean isEnabled(int column, int index)
    {
        if (bGridMode) {
            if (validColumn(column))
                return (((mclImageListBox)vImageListBox.elementAt(column)).isEnabled(index));
        }

        return (false);
    }

    /**
     * Sets the default color for the enabled text
     */
    public void setDefaultEnabledTextColor(int column, Color fg)
    {
        if (bGridMode) {
            if (validColumn(column))
                ((mclImageListBox)vImageListBox.elementAt(column)).setDefaultEnabledTextColor(fg);
        }
    }

    /**
     * Sets the default color for the enabled text
     */
    public void setDefaultEnabledTextColor(Color fg)
    {
        for (int k = 0; k < numColumns; k++)
            ((mclImageListBox)vImageListBox.elementAt(k)).setDefaultEnabledTextColor(fg);
    }

    /**
     * Sets the default color for the disabled text
     */
    public void setDisabledTextColor(int column, Color fg)
    {
        if (bGridMode) {
            if (validColumn(column))
                ((mclImageListBox)vImageListBox.elementAt(column)).setDisabledTextColor(fg);
        }
    }

    /**
     * Sets the default color for the disabled text
     */
    public void setDisabledTextColor(Color fg)
    {
        for (int k = 0; k < numColumns; k++)
            ((mclImageListBox)vImageListBox.elementAt(k)).setDisabledTextColor(fg);
    }

    /**
     * Sets the color for an enabled item to a column
     */
    public void setEnabledTextColor(int column, int index, Color color)
    {
        if (bGridMode) {
            if (validColumn(column))
                ((mclImageListBox)vImageListBox.elementAt(column)).setEnabledTextColor(index, color);
        }
    }

    /**
     * Sets the color for an enabled item
     */
    public void setEnabledTextColor(int index, Color color)
    {
        for (int k = 0; k < numColumns; k++)
            ((mclImageListBox)vImageListBox.elementAt(k)).setEnabledTextColor(index, color);
    }

    /**
     * Sets the delete mode
     */
    public void setDeleteMode(int mode)
    {
        switch(mode) {
            case DEL_LEAVE_LABELS:
            case DEL_LABELS_ALSO:
                deleteMode = mode;
                break;
            default:
                deleteMode = DEL_LABELS_END;
                break;
        }
    }

    /**
     * Cleans up the multicolumn listbox after a delete
     *
     * @param dIndexes array of deleted indexes
     */
    private void finishDelete(int dIndexes[])
    {
        // Runs after the lists have dropped their rows and adjusts vRowHeaders according to
        // deleteMode. DEL_LABELS_END drops as many labels from the end as rows were deleted, so
        // the remaining labels keep their positions; DEL_LABELS_ALSO drops the labels at the
        // deleted positions; DEL_LEAVE_LABELS keeps them all.
        mclLabel3D label = null;

        switch (deleteMode) {
            case DEL_LEAVE_LABELS:
                break;
            case DEL_LABELS_END:
                int start = vRowHeaders.size() - dIndexes.length;
                for (int k = 0; k < dIndexes.length; k++) {
                    label = (mclLabel3D)vRowHeaders.elementAt(start);
                    remove(label);
                    vRowHeaders.removeElementAt(start);
                }
                break;
            case DEL_LABELS_ALSO:
                // Walks the indexes from last to first so that each removal does not shift the
                // positions still to be removed; this expects the indexes in ascending order.
                for (int k = dIndexes.length - 1; k >= 0; k--) {
                    label = (mclLabel3D)vRowHeaders.elementAt(dIndexes[k]);
                    remove(label);
                    vRowHeaders.removeElementAt(dIndexes[k]);
                }
                break;
        }

        updateTopRow();
        redraw();
    }

    /**
     * Removes all of the selected items
     */
    public void delSelectedItems()
    {
        // Works only in non-grid mode, where the filler list's selection names the selected rows;
        // in grid mode nothing is deleted.
        if (!bGridMode) {
            int nIndexes[] = endList.getSelectedIndexes();
            if (nIndexes.length > 0) {
                for (int k = 0; k < numColumns; k++)
                    ((mclImageListBox)vImageListBox.elementAt(k)).delSelectedItems();
                endList.delSelectedItems();
                finishDelete(nIndexes);
            }
        }
    }

    /**
     * Remove an entire row
     */
    public void deleteRow(int index)
    {
        // Invalid rows are ignored. The remembered selected row is cleared only if it is the
        // deleted one, but the remembered column is always cleared.
        if (validIndex(index)) {
            if (lastRowSelected == index)
                lastRowSelected = -1;
            lastColumn = -1;

            for (int k = 0; k < numColumns; k++)
                ((mclImageListBox)vImageListBox.elementAt(k)).delItem(index);
            endList.delItem(index);
            finishDelete(new int[] { index });
        }
    }

    /**
     * Deselects a single item at the specified index on every column
     */
    public synchronized void deselect(int index)
    {
        for (int k = 0; k < numColumns; k++)
            ((mclImageListBox)vImageListBox.elementAt(k)).deselect(index);
        endList.deselect(index);
        lastRowSelected = -1;
        lastColumn = -1;
    }

    /**
     * Deselects a single item at the specified index on the specified column
     */
    public synchronized void deselect(int column, int index)
    {
        // Clears the recorded row and column even outside grid mode, where the cell itself is left
        // untouched.
        if (bGridMode) {
            if (validColumn(column))
                ((mclImageListBox)vImageListBox.elementAt(column)).deselect(index);
        }

        lastRowSelected = -1;
        lastColumn = -1;
    }

    /**
     * Deselects all of the selected items
     */
    public void deselectAll()
    {
        for (int k = 0; k < numColumns; k++)
            ((mclImageListBox)vImageListBox.elementAt(k)).deselectAll();
        endList.deselectAll();
        lastRowSelected = -1;
        lastColumn = -1;
    }

    /**
     * Deselects an entire column
     */
    public void deselectAll(int column)
    {
        if (bGridMode) {
            if (validColumn(column))
                ((mclImageListBox)vImageListBox.elementAt(column)).deselectAll();
        }

        lastRowSelected = -1;
        lastColumn = -1;
    }

    /**
     * Selects all of the items
     */
    public void selectAll()
    {
        // Also clears the recorded row and column, since the selection is no longer a single row.
        for (int k = 0; k < numColumns; k++)
            ((mclImageListBox)vImageListBox.elementAt(k)).selectAll();
        endList.selectAll();
        repaint();
        lastRowSelected = -1;
        lastColumn = -1;
    }

    /**
     * Selects an entire column
     */
    public void selectAll(int column)
    {
        // Only in grid mode: -1 selects everything, and a valid column is selected in full while
        // every other column is cleared, recording the column with no row.
        if (bGridMode) {
            if (column == -1)
                selectAll();
            else if (validColumn(column)) {
                for (int k = 0; k < numColumns; k++) {
                    if (k == column)
                        ((mclImageListBox)vImageListBox.elementAt(k)).selectAll();
                    else
                        ((mclImageListBox)vImageListBox.elementAt(k)).deselectAll();
                }

                lastColumn = column;
                lastRowSelected = -1;
            }
        }
    }

    /**
     * Selects a specific row
     */
    public synchronized void select(int index)
    {
        // Selects the row in every column and in the filler, then records it as the selected row
        // with no column; getSelectedIndex and the grid keyboard handler read these fields.
        for (int k = 0; k < numColumns; k++)
            ((mclImageListBox)vImageListBox.elementAt(k)).select(index);
        endList.select(index);
        updateTopRow();
        redraw();
        lastRowSelected = index;
        lastColumn = -1;
    }

    /**
     * Selects a specific column/row position
     */
    public synchronized void select(int column, int index)
    {
        select(column, index, false);
    }

    /**
     * Selects a specific column/row position . Specifying if the item can be edited
     */
    public synchronized void select(int column, int index, boolean bEdit)
    {
        // An index of -1 is ignored and a column of -1 selects the whole row; otherwise the call
        // works only in grid mode. The chosen column either selects the cell or starts editing it,
        // while every other column ends editing, clears its selection and scrolls to the same row
        // so the columns stay aligned.
        if (index == -1)
            return;
        else if (column == -1)
            select(index);
        else {
            if (bGridMode) {
                if (validColumn(column)) {
                    mclImageListBox imb = null;

                    for (int k = 0; k < numColumns; k++) {
                        imb = (mclImageListBox)vImageListBox.elementAt(k);
                        if (k == column) {
                            if (bEdit)
                                imb.startEditCell(index);
                            else
                                imb.select(index);
                        } else {
                            imb = (mclImageListBox)vImageListBox.elementAt(k);
                            imb.stopEditCell(false, false);
                            imb.deselectAll();
                            imb.makeVisible(index);
                        }
                    }

                    updateTopRow();
                    lastRowSelected = index;
                    lastColumn = column;
                }
            }
        }
    }

    /**
     * Passes the range target to every list and the filler; a repeat on the row already recorded
     * as selected does nothing. Afterwards no single row or column is recorded.
     */
    private void shiftSelect(int index, boolean bExtend)
    {
        if (index != lastRowSelected) {
            for (int k = 0; k < numColumns; k++)
                ((mclImageListBox)vImageListBox.elementAt(k)).selectMultiple(index, true, bExtend);
            endList.selectMultiple(index, true, bExtend);
            lastRowSelected = -1;
            lastColumn = -1;
        }
    }

    /**
     * The grid form touches only the given column, then rereads the top row; the recorded row and
     * column are cleared even when the column is invalid.
     */
    private void shiftSelect(int column, int index, boolean bExtend)
    {
        if (column == -1)
            shiftSelect(index, bExtend);
        else {
            if (bGridMode) {
                if (validColumn(column)) {
                    ((mclImageListBox)vImageListBox.elementAt(column)).selectMultiple(index, true, bExtend);
                    updateTopRow();
                }
            }
        }

        lastRowSelected = -1;
        lastColumn = -1;
    }

    /**
     * Passes the row to every list's selectMultiple in its non-range form, and then no single row
     * or column is recorded.
     */
    private void ctrlSelect(int index)
    {
        for (int k = 0; k < numColumns; k++)
            ((mclImageListBox)vImageListBox.elementAt(k)).selectMultiple(index, false, true);
        endList.selectMultiple(index, false, true);
        lastRowSelected = -1;
        lastColumn = -1;
    }

    private void ctrlSelect(int column, int index)
    {
        if (column == -1)
            ctrlSelect(index);
        else {
            if (bGridMode) {
                if (validColumn(column)) {
                    ((mclImageListBox)vImageListBox.elementAt(column)).selectMultiple(index, false, true);
                    updateTopRow();
                }
            }
        }

        lastRowSelected = -1;
        lastColumn = -1;
    }

    /**
     * Returns the number of rows
     */
    public int countRows()
    {
        // addItem and insertItem pad the filler list to the longest column so far, so its count
        // serves as the row count.
        return (endList.countItems());
    }

    /**
     * Returns the number of columns
     */
    public int countColumns()
    {
        return (numColumns);
    }

    /**
     * Returns if a row is selected
     */
    public synchronized boolean isSelected(int index)
    {
        // A row counts as selected only when every column reports it selected; with no columns the
        // answer is false.
        if (numColumns == 0)
            return (false);
        else {
            boolean bSelected = true;
            for (int k = 0; k < numColumns; k++) {
                if (!((mclImageListBox)vImageListBox.elementAt(k)).isSelected(index)) {
                    bSelected = false;
                    break;
                }
            }
            return (bSelected);
        }
    }

    /**
     * Returns if a column is selected
     */
    public synchronized boolean isColumnSelected(int column)
    {
        if (bGridMode) {
            if (validColumn(column))
                return (((mclImageListBox)vImageListBox.elementAt(column)).allSelected());
        }

        return (false);
    }

    /**
     * Returns the selected index
     */
    public synchronized int getSelectedIndex()
    {
        // Returns the last row recorded by select, which is -1 after any shift, ctrl or deselect
        // call.
        return (lastRowSelected);
    }

    /**
     * Returns the selected column
     */
    public synchronized int getSelectedColumn()
    {
        return (lastColumn);
    }

    /**
     * Returns the list of indexes a selected. If there are none then an array of zero count is returned
     */
    public synchronized int[] getSelectedIndexes()
    {
        // Grid mode selects cells rather than rows, so an empty array is returned there.
        if (!bGridMode)
            return (endList.getSelectedIndexes());
        else
            return (new int[0]);
    }

    /**
     * Returns an array of column/row,text,editText,image and edited.  If there are none then an array of zero count is returned.
     */
    public synchronized CellItem[] getSelectedCellItems()
    {
        // Collects selected cells column by column, so results are ordered by column and then by
        // each list's index order; outside grid mode the array is empty.
        CellItem ci[] = new CellItem[0];
        if (bGridMode) {
            mclImageListBox imb = null;
            Vector vCells = new Vector();
            for (int k = 0; k < numColumns; k++) {
                imb = (mclImageListBox)vImageListBox.elementAt(k);

                int indexes[] = imb.getSelectedIndexes();

                for (int j = 0; j < indexes.length; j++)  {
                    int index = indexes[j];
                    vCells.addElement(new CellItem(k, index, imb.getItem(index), imb.getEditItem(index), imb.getImage(index), imb.getEdited(index)));
                }
            }

            int itemCount = vCells.size();
            if (itemCount > 0) {
                ci = new CellItem[itemCount];
                for (int m = 0; m < itemCount; m++)
                    ci[m] = (CellItem)vCells.elementAt(m);
            }
        }
        return (ci);
    }

    /**
     * Gets a column/row index item
     */
    public CellItem getCellItem(int column, int index)
    {
        // Returns a cell only in grid mode and only for a valid column and row, otherwise null;
        // notifyParent relies on the null to fall back to a column number.
        if (bGridMode)  {
            if (validColumn(column)) {
                mclImageListBox imb = (mclImageListBox)vImageListBox.elementAt(column);
                if (validIndex(index))
                    return (new CellItem(column, index, imb.getItem(index), imb.getEditItem(index), imb.getImage(index), imb.getEdited(index)));
            }
        }

        return (null);
    }

    /**
     * Gets a column/row index item
     */
    public String getItem(int column, int index)
    {
        // Unlike getCellItem this works in either mode, checking only the column.
        if (validColumn(column))
            return (((mclImageListBox)vImageListBox.elementAt(column)).getItem(index));
        return (null);
    }

    /**
     * Gets a column/row index item and returns if edited
     */
    public boolean getEdited(int column, int index)
    {
        if (validColumn(column))
            return (((mclImageListBox)vImageListBox.elementAt(column)).getEdited(index));
        return (false);
    }

    /**
     * Gets a column/row index image
     */
    public Image getImage(int column, int index)
    {
        if (validColumn(column))
            return (((mclImageListBox)vImageListBox.elementAt(column)).getImage(index));
        return (null);
    }

    private boolean validColumn(int column)
    {
        return (column >= 0 && column < numColumns);
    }

    private boolean validIndex(int index)
    {
        return (index >= 0 && index < countRows());
    }

    /**
     * Handles events for the listbox
     */
    public boolean handleEvent(Event evt)
    {
        // Header resizing and scrollbar events are handled first; anything not consumed here falls
        // through to the grid or non-grid handler at the end.
        switch(evt.id) {
            case Event.MOUSE_DOWN:
                // A press while hovering a column edge starts the drag; in grid mode a press on a
                // column or row header selects that whole column or row.
                if (headerDrag == 1) {
                    headerDrag = 2;
                    currentEvtx = evt.x;
                    return (true);
                } else if (bGridMode) {
                    if (selectEntire(evt))
                        return (true);
                }
                break;
            case Event.MOUSE_UP:
                if (headerDrag == 2) {
                    // The dragged column grows by the distance from the hover point to the release
                    // point, which is negative when dragging left.
                    int moveDistance = evt.x - lastEvtx;
                    int newWidth = ((Integer)vmclLabel3DWidth.elementAt(targetDrag)).intValue() + moveDistance;

                    // If the column would shrink below minimumColumnWidth, it is held at the
                    // minimum and lastEvtx is shifted by the shortfall, so the neighbour gains
                    // only what the column actually lost. Example: width 100, hover at 200,
                    // release at 130: 30 becomes 40, lastEvtx becomes 190, and a neighbour of 80
                    // becomes 80 + (190 - 130) = 140, keeping the pair at 180.
                    if (newWidth < minimumColumnWidth) {
                        moveDistance -= minimumColumnWidth - newWidth;
                        lastEvtx -= minimumColumnWidth - newWidth;
                        newWidth = minimumColumnWidth;
                    }

                    vmclLabel3DWidth.setElementAt(new Integer(newWidth), targetDrag);

                    // Every column except the last passes the opposite change to its right
                    // neighbour, also floored at the minimum; the last column simply grows or
                    // shrinks.
                    if (targetDrag < (numColumns - 1)) {
                        moveDistance = (lastEvtx - evt.x);
                        if (targetDrag < vmclLabel3DWidth.size())
                            newWidth = ((Integer)vmclLabel3DWidth.elementAt(targetDrag + 1)).intValue() + moveDistance;
                        if (newWidth < minimumColumnWidth)
                            newWidth = minimumColumnWidth;
                        vmclLabel3DWidth.setElementAt(new Integer(newWidth), targetDrag + 1);
                    }

                    lastEvtx = 0;
                    setDefaultCursor();
                    redraw();
                    return (true);
                }
                break;
            case Event.MOUSE_MOVE:
                // While the pointer hovers over a header, the first column whose recorded right
                // edge lies within dragWidth (5) pixels becomes the resize target and the resize
                // cursor is shown; leaving that band restores the default cursor. Header moves are
                // consumed either way.
                if (evt.target instanceof mclLabel3D) {
                    if (headerDrag == 2)
                        return (true);
                    else {
                        int loc = 0;
                        int k = 0;
                        boolean bDrawTrack = false;
                        for (k = 0; k < numColumns; k++) {
                            loc = ((Integer)vmclLabel3DxLoc.elementAt(k)).intValue();
                            if (evt.x >= (loc - dragWidth) && evt.x <= (loc + dragWidth)) {
                                bDrawTrack = true;
                                break;
                            }
                        }

                        if (bDrawTrack) {
                            if (headerDrag == 0) {
                                lastEvtx = evt.x;
                                headerDrag = 1;
                                targetDrag = k;
                                setCursor(Frame.W_RESIZE_CURSOR);
                            }
                            return (true);
                        } else {
                            if (headerDrag == 1)
                                setDefaultCursor();
                            return (true);
                        }
                    }
                }
                break;
            case Event.MOUSE_EXIT:
                // Leaving a header below its text height or above its top ends the hover state.
                if (evt.target instanceof mclLabel3D && (evt.y >= (fontHeight + 2) || evt.y <= 0)) {
                    if (headerDrag == 1) {
                        setDefaultCursor();
                        return (true);
                    }
                }
                break;
            case Event.MOUSE_DRAG:
                // During a drag only currentEvtx and the track flag change; paint skips laying out
                // columns while the flag is set, and the new widths are applied at release.
                if (headerDrag == 2) {
                    bDrawingTrack = true;
                    currentEvtx = evt.x;
                    redraw();
                    return (true);
                }
                break;
           // Scroll events from VBar scroll rows; any other scrollbar event is treated as
           // horizontal. Absolute events carry the new bar value in arg.
           case Event.SCROLL_LINE_UP:
                if (evt.target == VBar)
                    scrollVertical(evt.id, false);
                else
                    scrollHorizontal(evt.id, false);
                break;
            case Event.SCROLL_LINE_DOWN:
                if (evt.target == VBar)
                    scrollVertical(evt.id, false);
                else
                    scrollHorizontal(evt.id, false);
                break;
            case Event.SCROLL_PAGE_UP:
                if (evt.target == VBar)
                    scrollVertical(evt.id, false);
                else
                    scrollHorizontal(evt.id, false);
                break;
            case Event.SCROLL_PAGE_DOWN:
                if (evt.target == VBar)
                    scrollVertical(evt.id, false);
                else
                    scrollHorizontal(evt.id, false);
                break;
            case Event.SCROLL_ABSOLUTE:
                if (evt.target == VBar)
                    scrollVertical(((Integer)evt.arg).intValue(), true);
                else
                    scrollHorizontal(((Integer)evt.arg).intValue(), true);
                break;
        }

        if (bGridMode)
            return (handleGridModeEvent(evt));
        else
            return (handleNonGridModeEvent(evt));
    }

    /**
     * Non-grid input: every column and the filler move together as whole rows.
     */
    private boolean handleNonGridModeEvent(Event evt)
    {
        int newIndex = -1;

        switch (evt.id) {
            case Event.KEY_ACTION:
                // Keys count only with no modifier or with Shift alone. HOME and END jump to the
                // ends, PGUP and PGDN move by visibleRows and the arrows by one, all relative to
                // lastIndex and clamped by keyCalcIndex.
                if (evt.modifiers <= Event.SHIFT_MASK) {
                    switch (evt.key) {
                        case Event.HOME:
                            newIndex = keyCalcIndex(0, true);
                            break;
                        case Event.END:
                            newIndex = keyCalcIndex(countRows() - 1, true);
                            break;
                        case Event.PGUP:
                            newIndex = keyCalcIndex(-visibleRows, false);
                            break;
                        case Event.PGDN:
                            newIndex = keyCalcIndex(visibleRows, false);
                            break;
                        case Event.UP:
                            newIndex = keyCalcIndex(-1, false);
                            break;
                        case Event.DOWN:
                            newIndex = keyCalcIndex(1, false);
                            break;
                    }

                    if (newIndex != -1) {
                        // With multiple selections, Shift plus a movement key extends the
                        // selection instead of moving it and scrolls the target row into view; no
                        // notification is posted in that case.
                        if (bMultipleSelections) {
                            switch (evt.modifiers) {
                                case 0:
                                    break;
                                case Event.SHIFT_MASK:
                                    makeVisible(newIndex);
                                    shiftSelect(newIndex, false);
                                    return (true);
                                default:
                                    return (true);
                            }
                        }

                        select(newIndex);
                        redraw();
                        // The posted event carries an x of -1 instead of a pointer position, and
                        // keyboard moves reset the double-click timer so they never pair with a
                        // click.
                        evt.x = -1;
                        notifyParent(evt, -1, newIndex, false);
                        prevSelectTime = -1;
                        prevSelectRow = -1;
                        return (true);
                    }
                }
                break;
            case Event.MOUSE_DOWN:
                fastDownCount++;
                bMouseDrawHandled = false;
                lastDownModifiers = evt.modifiers;

                if (evt.x > -1) {
                    int nRow = mouseCalcYIndex(evt);
                    if (nRow == -1)
                        return (true);
                    // Shift extends, Shift+Ctrl passes the extend flag as true, and Ctrl alone
                    // goes to ctrlSelect; these set bMouseDrawHandled so the release posts only a
                    // bare notification. Any other modifier combination selects just the row.
                    if (bMultipleSelections) {
                        switch(lastDownModifiers) {
                            case Event.SHIFT_MASK:
                                bMouseDrawHandled = true;
                                shiftSelect(nRow, false);
                                break;
                            case Event.SHIFT_MASK | Event.CTRL_MASK:
                                bMouseDrawHandled = true;
                                shiftSelect(nRow, true);
                                break;
                            case Event.CTRL_MASK:
                                bMouseDrawHandled = true;
                                ctrlSelect(nRow);
                                break;
                            default:
                                select(nRow);
                                break;
                        }
                        redraw();
                    } else {
                        // Single selection remembers the pressed row for the release and skips
                        // reselecting a row that is already selected.
                        lastTempIndex = nRow;
                        if (lastRowSelected == nRow)
                            return (true);
                        else {
                            select(nRow);
                            redraw();
                        }
                    }
                }
                return (true);
            case Event.MOUSE_UP:
            {
                fastDownCount--;
                if (bMouseDrawHandled) {
                    evt.x = -1;
                    notifyParent(evt, -1, -1, false);
                    return (true);
                }

                int nRow = lastRowSelected;
                if (!bMultipleSelections) {
                    nRow = mouseCalcYIndex(evt);
                    // When the release falls outside any row or carries no position, the pressed
                    // row is used instead and a pending double click is cancelled; with no pressed
                    // row the release is ignored.
                    if (nRow == -1 || evt.x < 0) { // allow drag selection of rows
                        fastDownCount = 0;
                        nRow = lastTempIndex;
                        if (nRow == -1)
                            return (true);
                    }
                }

                boolean bDoubleClick = false;

                // A double click is either a second press arriving before this release (count
                // still positive) or a release on the same row less than 250 ms after the last
                // single click; a click on row 4 at 1000 ms and another at 1200 ms gives
                // ACTION_EVENT. Detecting one clears the timer, so a third click starts afresh.
                if (fastDownCount > 0) {
                    fastDownCount = 0;
                    bDoubleClick = true;
                    prevSelectTime = -1;
                    prevSelectRow = -1;
                } else {
                    long tc = System.currentTimeMillis();
                    if (prevSelectTime != -1 && prevSelectRow == nRow && (prevSelectTime + 250) > tc) {
                        bDoubleClick = true;
                        prevSelectTime = -1;
                        prevSelectRow = -1;
                    } else {
                        bDoubleClick = false;
                        prevSelectTime = tc;
                        prevSelectRow = nRow;
                    }
                }

                // Multiple-selection releases report the last recorded row, which is -1 after
                // range or toggle selections; single selection makes sure the released row is
                // selected before reporting it.
                if (bMultipleSelections)
                    notifyParent(evt, -1, lastRowSelected, bDoubleClick);
                else {
                    if (lastRowSelected != nRow) {
                        select(nRow);
                        redraw();
                    }

                    notifyParent(evt, -1, nRow, bDoubleClick);
                }

                lastIndex = nRow;
                lastTempIndex = -1;
                lastDownModifiers = -1;
                return (true);
            }
            case Event.MOUSE_DRAG:
                // Dragging onto a new row moves the single selection along, or, with multiple
                // selections and no modifier held at the press, extends the range; lastIndex stops
                // repeated work on the same row.
                if (evt.x > -1) {
                    int nRow = mouseCalcYIndex(evt);
                    if (nRow != -1 && nRow != lastIndex && nRow != lastRowSelected) {
                        if (bMultipleSelections) {
                            if (lastDownModifiers != 0)
                                break;
                            makeVisible(nRow);
                            shiftSelect(nRow, false);
                        } else
                            select(nRow);

                        lastIndex = nRow;
                    }
                }
                break;
        }

        return (super.handleEvent(evt));
    }

    /**
     * Grid input: selection is per cell, tracked by lastColumn and lastRowSelected.
     */
    private boolean handleGridModeEvent(Event evt)
    {
        int nRow = -1;
        int nCol = -1;
        switch(evt.id) {
            // The new cell wraps across row ends and table ends: with 3 columns, forward from
            // column 2 of row 4 goes to column 0 of row 5, and past the last row back to row 0;
            // backward from column 0 of row 4 goes to column 2 of row 3. It relies on lastColumn
            // and lastRowSelected holding the current cell.
            case -9: // moves to the next cell, or to the previous one with shift
                if (evt.modifiers == Event.SHIFT_MASK) {
                    nCol = lastColumn - 1;
                    if (nCol == -1) {
                        nCol = numColumns - 1;
                        nRow = lastRowSelected - 1;
                        if (nRow == -1)
                            nRow = countRows() - 1;
                    } else
                        nRow = lastRowSelected;
                } else {
                    nCol = lastColumn + 1;
                    if (nCol >= numColumns) {
                        nCol = 0;
                        nRow = lastRowSelected + 1;
                        if (nRow >= countRows())
                            nRow = 0;
                    } else
                        nRow = lastRowSelected;
                }

                lastTempIndex = -1;
                lastTempColIndex = -1;
                // The new cell is opened for editing. The view then scrolls one column left or
                // right, or fully left for column 0, when the cell lies outside the shown columns,
                // and the row is brought into view when it lies outside nTopRow to nTopRow plus
                // visibleRows minus 1.
                select(nCol, nRow, true);
                if (nCol < firstVisibleCol) {
                    if (nCol == 0)
                        scrollHorizontal(0, true);
                    else
                        scrollHorizontal(Event.SCROLL_LINE_UP, false);
                } else if (nCol >= (firstVisibleCol + currentColumnsShown))
                    scrollHorizontal(Event.SCROLL_LINE_DOWN, false);

                if (nRow < nTopRow || nRow > ((nTopRow + visibleRows) - 1))
                    makeVisible(nRow);
                return (true);
            // Pointer moves and drags over cells are consumed, so grid mode has no drag selection.
            case Event.MOUSE_MOVE:
            case Event.MOUSE_DRAG:
                return (true);
            case Event.MOUSE_DOWN:
                fastDownCount++;
                bMouseDrawHandled = false;
                lastDownModifiers = evt.modifiers;

                // Row and column come from the list under the pointer. A plain press starts
                // editing the cell; modifier presses use the per-column shift and ctrl forms,
                // which act on that one column only.
                if (evt.x > -1) {
                    nRow = mouseCalcYIndex(evt);
                    if (nRow == -1)
                        return (true);
                    nCol = mouseCalcXIndex(evt);
                    if (bMultipleSelections) {
                        switch(lastDownModifiers) {
                            case Event.SHIFT_MASK:
                                bMouseDrawHandled = true;
                                shiftSelect(nCol, nRow, false);
                                break;
                            case Event.SHIFT_MASK | Event.CTRL_MASK:
                                bMouseDrawHandled = true;
                                shiftSelect(nCol, nRow, true);
                                break;
                            case Event.CTRL_MASK:
                                bMouseDrawHandled = true;
                                ctrlSelect(nCol, nRow);
                                break;
                            default:
                                lastTempIndex = nRow;
                                lastTempColIndex = nCol;
                                select(nCol, nRow, true);
                                break;
                        }
                        redraw();
                    } else {
                        lastTempIndex = nRow;
                        // Single selection ignores a press on the cell that is already current.
                        if (lastRowSelected == nRow && lastColumn == nCol)
                            return (true);
                        else {
                            select(nCol, nRow, true);
                            redraw();
                        }
                    }
                }
                return (true);
            case Event.MOUSE_UP:
                fastDownCount--;
                if (bMouseDrawHandled) {
                    evt.x = -1;
                    notifyParent(evt, -1, -1, false);
                    return (true);
                }
                // As in the non-grid release, the pressed row is used when the release is outside
                // any row; the column comes from the event target, so it is -1 when the release
                // lands outside a list.
                nRow = mouseCalcYIndex(evt);
                if (nRow == -1 || evt.x < 0) {
                    fastDownCount = 0;
                    nRow = lastTempIndex;
                    if (lastTempIndex == -1)
                        return (true);
                }
                nCol = mouseCalcXIndex(evt);

                boolean bDoubleClick = false;
                if (fastDownCount > 0) {
                    fastDownCount = 0;
                    bDoubleClick = true;
                    prevSelectTime = -1;
                    prevSelectRow = -1;
                } else {
                    long tc = System.currentTimeMillis();

                    if (prevSelectTime != -1 && prevSelectRow == nRow && (prevSelectTime + 250) > tc) {
                        bDoubleClick = true;
                        prevSelectTime = -1;
                        prevSelectRow = -1;
                    } else {
                        bDoubleClick = false;
                        prevSelectTime = tc;
                        prevSelectRow = nRow;
                    }
                }

                // Multiple selection reports the last recorded cell; single selection reports the
                // released cell, which notifyParent turns into a CellItem or, if invalid, an
                // Integer column.
                if (bMultipleSelections) {
                    notifyParent(evt, lastColumn, lastRowSelected, bDoubleClick);
                    lastIndex = lastRowSelected;
                } else {
                    notifyParent(evt, nCol, nRow, bDoubleClick);
                    lastIndex = nRow;
                }

                lastTempIndex = -1;
                lastTempColIndex = -1;
                lastDownModifiers = -1;
                return (true);
        }

        return (super.handleEvent(evt));
    }

    /**
     * Header label ids encode what was clicked. Ids 0 and up are columns, so the column is
     * selected and reported as a double click with row -1. Row headers have ids -2 minus the row,
     * so adding 2 and negating gives the row (-5 becomes row 3); the filler's -1 becomes 1 and is
     * ignored.
     */
    private boolean selectEntire(Event evt)
    {
        if (evt.target instanceof mclLabel3D) {
            int id = ((mclLabel3D)evt.target).id;
            if (id >= 0) {
                selectAll(id);
                notifyParent(evt, id, -1, true);
                return (true);
            } else {
                id += 2;
                if (id <= 0) {
                    select(-id);
                    notifyParent(evt, -1, -id, true);
                    return (true);
                }
            }
        }

        return (false);
    }

    /**
     * Scrolls the listbox
     */
    public synchronized void scrollVertical(int direction, boolean bAbsolute)
    {
        // Works on a local copy of the top row and changes state only if it differs. Relative
        // moves go by one row or by visibleRows, and absolute moves take the value as a row. The
        // result is clamped to 0 through row count minus visibleRows: 30 rows, 12 visible, page
        // down from 15 gives 27 and then 18.
        int nTopRow = this.nTopRow;
        int nLen = countRows();

        if (visibleRows == 0)
            nTopRow = 0;
        else {
            if (bAbsolute)
                nTopRow = direction;
            else {
                switch(direction) {
                    case Event.SCROLL_LINE_UP:
                        nTopRow--;
                        break;
                    case Event.SCROLL_LINE_DOWN:
                        nTopRow++;
                        break;
                    case Event.SCROLL_PAGE_UP:
                        nTopRow -= visibleRows;
                        break;
                    case Event.SCROLL_PAGE_DOWN:
                        nTopRow += visibleRows;
                        break;
                }
            }

            if (nTopRow < 0)
                nTopRow = 0;
            else if (nTopRow > (nLen - visibleRows)) {
                nTopRow = nLen - visibleRows;
                if (nTopRow < 0)
                    nTopRow = 0;
            }
        }

        if (this.nTopRow != nTopRow) {
            setTopRow(nTopRow);
            VBar.setValue(nTopRow);
            bHeaderDirty = true;
            redraw();
        }
    }

    /**
     * Grid mode scrolls by whole columns, clamped to 0 through the bar maximum that paint sets to
     * columns minus columns shown (10 columns with 4 shown gives 6). Non-grid mode scrolls pixels:
     * xCoord moves by hScrollAmt (7) per line or lWidth per page, stays between minus the bar
     * maximum and 0, and the bar shows its negation.
     */
    public synchronized void scrollHorizontal(int direction, boolean bAbsolute)
    {
        if (bGridMode) {
            int newVal = firstVisibleCol;

            if (bAbsolute)
                newVal = direction;
            else {
                switch (direction) {
                    case Event.SCROLL_LINE_UP:
                        newVal--;
                        break;
                    case Event.SCROLL_LINE_DOWN:
                        newVal++;
                        break;
                    case Event.SCROLL_PAGE_UP:
                        newVal -= currentColumnsShown;
                        break;
                    case Event.SCROLL_PAGE_DOWN:
                        newVal += currentColumnsShown;
                        break;
                }
            }

            if (newVal < 0)
                newVal = 0;
            else {
                if (newVal > HBar.getMaximum())
                    newVal = HBar.getMaximum();
            }

            if (firstVisibleCol != newVal) {
                firstVisibleCol = newVal;
                HBar.setValue(firstVisibleCol);
                redraw();
            }
        } else {
            int newVal = xCoord;

            if (bAbsolute)
                newVal = -direction;
            else {
                switch(direction) {
                    case Event.SCROLL_LINE_UP:
                        newVal += hScrollAmt;
                        break;
                    case Event.SCROLL_LINE_DOWN:
                        newVal -= hScrollAmt;
                        break;
                    case Event.SCROLL_PAGE_UP:
                        newVal += lWidth;
                        break;
                    case Event.SCROLL_PAGE_DOWN:
                        newVal -= lWidth;
                        break;
                }
            }

            if (newVal > 0)
                newVal = 0;
            else {
                if (-newVal > HBar.getMaximum())
                    newVal = -HBar.getMaximum();
            }

            if (xCoord != newVal) {
                xCoord = newVal;
                HBar.setValue(-xCoord);
                redraw();
            }
        }
    }

    /**
     * Preferred size equals minimum size.
     */
    public Dimension preferredSize()
    {
        return (minimumSize());
    }

    public Dimension minimumSize()
    {
        // Non-positive counts from the constructor mean the current column and row counts are
        // used.
        int numRows = rowsToShow;
        int numCols = columnsToShow;

        if (numCols <= 0)
            numCols = numColumns;

        if (numRows <= 0)
            numRows = countRows();

        return (minimumSize(numCols, numRows));
    }

    public Dimension minimumSize(int columns, int rows)
    {
        // Refreshes the font metrics shared with paint, which also lets row-header widths be
        // measured before the first paint.
        font = getFont();
        fm = getFontMetrics(font);
        fontHeight = fm.getHeight();
        Dimension d = new Dimension(borderWidth, borderWidth);

        // Width is the border plus the configured widths of the requested leading columns; asking
        // for more columns than exist uses columns times the default width instead. Height adds
        // the filler list's height for the given rows and the header strip.
        if (columns <= numColumns) {
            for (int k = 0; k < columns; k++)
                d.width += ((Integer)vmclLabel3DWidth.elementAt(k)).intValue();
        } else
            d.width = columns * defaultColumnWidth;

        if (bShowRowHeaders) {
            if (widestRowHeader == -1)
                calcWidestRowHeader();
            if (widestRowHeader != -1)
                d.width += widestRowHeader;
        }

        d.height += endList.minimumSize(rows).height;
        if (bColumnHeaders)
            d.height += fontHeight + 5;
        return (d);
    }

    /**
     * Cursors are set on the enclosing Frame, found by walking up the parents; with no Frame
     * ancestor nothing changes.
     */
    private void setCursor(int ctype)
    {
        Component comp = getParent();

        while (comp != null) {
            if (comp instanceof Frame)
                break;
            else
                comp = comp.getParent();
        }

        if (comp != null)
            ((Frame)comp).setCursor(ctype);
    }

    /**
     * Ends any header hover or drag: the track on the target column and on its right neighbour (or
     * the filler pair, for the last column) is cleared, and all drag state is reset.
     */
    private void setDefaultCursor()
    {
        bDrawingTrack = false;
        if (targetDrag != -1) {
            ((mclLabel3D)vmclLabel3D.elementAt(targetDrag)).drawTrack(0, 0);
            ((mclImageListBox)vImageListBox.elementAt(targetDrag)).drawTrack(0, 0);
            if (targetDrag == numColumns - 1) {
                endLabel.drawTrack(0, 0);
                endList.drawTrack(0, 0);
            } else {
                ((mclLabel3D)vmclLabel3D.elementAt(targetDrag + 1)).drawTrack(0, 0);
                ((mclImageListBox)vImageListBox.elementAt(targetDrag + 1)).drawTrack(0, 0);
            }
            targetDrag = -1;
        }
        headerDrag = 0;
        lastEvtx = 0;
        currentEvtx = 0;
        setCursor(Frame.DEFAULT_CURSOR);
    }

    /**
     * Specifies if messages are directed to the parent of this component. Default is parent
     */
    public void setDirectNotify(boolean bDirect)
    {
        bDirectNotify = bDirect;
    }

    /**
     * A single click posts LIST_SELECT and a double click ACTION_EVENT, carrying the pressed
     * modifiers. In grid mode the argument is a CellItem for a valid cell or the column number as
     * Integer otherwise, as for a column-header click with row -1; in non-grid mode it is the row
     * as Integer.
     */
    private void notifyParent(Event evt, int column, int index, boolean bDoubleClick)
    {
        Component target = null;

        if (bDirectNotify)
            target = getParent();
        else
            target = this;

        int id = Event.LIST_SELECT;
        if (bDoubleClick)
            id = Event.ACTION_EVENT;

        if (bGridMode) {
            CellItem ci = getCellItem(column, index);
            if (ci == null)
                target.postEvent(new Event(this, evt.when, id, evt.x, evt.y, evt.key, lastDownModifiers, new Integer(column)));
            else
                target.postEvent(new Event(this, evt.when, id, evt.x, evt.y, evt.key, lastDownModifiers, ci));
        } else
            target.postEvent(new Event(this, evt.when, id, evt.x, evt.y, evt.key, lastDownModifiers, new Integer(index)));
    }

    /**
     * Only events aimed at a column list map to a row; the y is shifted up by the header height
     * and half the border before the list converts it.
     */
    private int mouseCalcYIndex(Event evt)
    {
        if (evt.target instanceof mclImageListBox)
            return (((mclImageListBox)evt.target).mouseCalcIndex(evt.y - colHdrHt - halfBorderWidth));
        else
            return (-1);
    }

    private int mouseCalcXIndex(Event evt)
    {
        if (evt.target instanceof mclImageListBox)
            return (((mclImageListBox)evt.target).columnId);
        else
            return (-1);
    }

    /**
     * Moves lastIndex absolutely or relatively and clamps it to the rows: at 3 with 12 visible
     * rows, PGUP gives -9 and then 0. With no rows any index of 0 or more becomes -1, which the
     * key handler treats as no move.
     */
    private int keyCalcIndex(int idx, boolean bAbsolute)
    {
        if (bAbsolute)
            lastIndex = idx;
        else
            lastIndex += idx;

        int nEnd = countRows();

        if (lastIndex >= nEnd)
            lastIndex = nEnd - 1;
        else if (lastIndex < 0)
            lastIndex = 0;

        return (lastIndex);
    }

    /**
     * Grows the pool of display labels to visibleRows (it never shrinks), then copies text and id
     * from the real row headers for the rows from nTopRow down; comparing ids skips relabelling a
     * display label that already shows the right row. It expects vRowHeaders to hold an entry for
     * each of those rows.
     */
    private void readyShowRowHeaders()
    {
        mclLabel3D label = null;
        mclLabel3D rowHdr = null;
        int size = vShowRowHeaders.size();

        if (size < visibleRows) {
            for (; size < visibleRows; size++) {
                label = new mclLabel3D("", 21, -1);
                label.setBackground(Color.lightGray);
                vShowRowHeaders.addElement(label);
                add(label);
            }
        }

        int numRows = Math.min(size, countRows() - nTopRow);
        int index = 0;
        int nCurRow = nTopRow;

        while (index < numRows) {
            rowHdr = (mclLabel3D)vRowHeaders.elementAt(nCurRow++);
            label = (mclLabel3D)vShowRowHeaders.elementAt(index++);
            if (label.id != rowHdr.id) {
                label.id = rowHdr.id;
                label.setText(rowHdr.getText());
            }
        }
    }

    public void paint(Graphics g)
    {
        int x = 0;
        int y = 0;
        int listHeight = 0;
        int newVisibleRows = 0;
        int rowHdrWidth = 0;
        int vertBarWidth = 0;
        int horizBarHeight = 0;
        int nRowCnt = countRows();
        int colWidth = 0;
        int totalColWidth = 0;
        int cellHeight = 0;
        boolean bNeedHBar = false;
        Rectangle rect = bounds();

        // The Graphics font metrics drive every height: with a 13-pixel font the header strip is
        // 18, grid cells are 18 and list rows 14.
        font = g.getFont();
        fm = g.getFontMetrics(font);
        fontHeight = fm.getHeight();

        if (bColumnHeaders)
            colHdrHt = fontHeight + 5;
        else
            colHdrHt = 0;

        if (bGridMode && bShowRowHeaders) {
            if (widestRowHeader == -1)
                calcWidestRowHeader();
            rowHdrWidth = widestRowHeader;
        }

        if (bGridMode)
            cellHeight = fontHeight + 5;
        else
            cellHeight = fontHeight + 1;

        // Visible rows come from the height left after the horizontal bar, border, header and 4
        // pixels; height 200, no horizontal bar, header 18 and rows of 14 give (200 - 4 - 18 - 4)
        // / 14 = 12. A vertical bar appears only when there are more rows than that, and the
        // horizontal-bar test is repeated so its height is subtracted if it becomes needed.
        if (nRowCnt != 0) {
            for (int k = 0; k < numColumns; k++)
                totalColWidth += ((Integer)vmclLabel3DWidth.elementAt(k)).intValue();

            if (bAllowShowHBar && totalColWidth > (rect.width - rowHdrWidth - borderWidth)) {
                bNeedHBar = true;
                horizBarHeight = scrollBarSize;
            }

            newVisibleRows = ((rect.height - horizBarHeight - borderWidth - colHdrHt - 4) / cellHeight);
            if (bAllowShowVBar && (nRowCnt > newVisibleRows)) {
                vertBarWidth = scrollBarSize;
                if (!bNeedHBar && bAllowShowHBar && totalColWidth > (rect.width - rowHdrWidth - borderWidth)) {
                    bNeedHBar = true;
                    horizBarHeight = scrollBarSize;
                    newVisibleRows = ((rect.height - horizBarHeight - borderWidth - colHdrHt - 4) / cellHeight);
                }
            }
        } else {
            // With no rows everything scrolls home and both bars end up hidden.
            nTopRow = 0;
            visibleRows = 0;
            bNeedHBar = false;
            vertBarWidth = 0;
            xCoord = 0;
        }

        // A change in visible rows marks the row headers dirty so the pool is refilled.
        if (visibleRows != newVisibleRows) {
            visibleRows = newVisibleRows;
            bHeaderDirty = true;
        }

        if (vertBarWidth != 0) {
            VBar.reshape(rect.width - scrollBarSize - halfBorderWidth, halfBorderWidth + 1,
                         scrollBarSize, rect.height - borderWidth - horizBarHeight - 1);
            // The vertical bar's maximum is rows minus visible rows, so its value is the top row
            // directly. lWidth is the width left for columns and is the non-grid page size.
            VBar.setValues(nTopRow, visibleRows, 0, nRowCnt - visibleRows);
            VBar.setPageIncrement(visibleRows);
            lWidth = (rect.width - vertBarWidth - borderWidth - rowHdrWidth);
            if (!bVBarVisible) {
                bVBarVisible = true;
                VBar.show();
            }
        } else {
            lWidth = (rect.width - borderWidth - rowHdrWidth);
            if (bVBarVisible) {
                bVBarVisible = false;
                VBar.hide();
            }
        }

        if (bNeedHBar) {
            HBar.reshape(halfBorderWidth, rect.height - scrollBarSize - halfBorderWidth,
                         rect.width - borderWidth - vertBarWidth, scrollBarSize);
            if (!bGridMode) {
                // In non-grid mode the bar value is the negated pixel offset; grid mode sets its
                // bar after the columns are laid out.
                HBar.setValues(-xCoord, lWidth, 0, totalColWidth - lWidth);
                HBar.setPageIncrement(lWidth);
            }
            listHeight = (rect.height - horizBarHeight - borderWidth - colHdrHt);
            if (!bHBarVisible) {
                bHBarVisible = true;
                HBar.show();
            }
        } else {
           listHeight = (rect.height - borderWidth - colHdrHt);
            if (bHBarVisible) {
                bHBarVisible = false;
                HBar.hide();
            }
        }

        // Draws a two-pixel bevel, dark on the top and left and light on the bottom and right,
        // then clips further drawing to the area inside it.
        g.setColor(Color.black); // draw the outside border
        g.drawLine(0, 0, rect.width - halfBorderWidth, 0);
        g.drawLine(0, 0, 0, rect.height - halfBorderWidth);
        g.setColor(Color.gray);
        g.drawLine(1, 1, rect.width - (halfBorderWidth + 1), 1);
        g.drawLine(1, 1, 1, rect.height - (halfBorderWidth + 1));
        g.setColor(Color.lightGray);
        g.drawLine(1, rect.height - halfBorderWidth, rect.width - halfBorderWidth, rect.height - halfBorderWidth);
        g.drawLine(rect.width - halfBorderWidth, 1, rect.width - halfBorderWidth, rect.height - halfBorderWidth - 1);
        g.setColor(Color.white);
        g.drawLine(0, rect.height - 1, rect.width - 1, rect.height - 1);
        g.drawLine(rect.width - 1, 0, rect.width - 1, rect.height - 1);
        g.clipRect(halfBorderWidth, halfBorderWidth, rect.width - borderWidth, rect.height - borderWidth);

        // While a header drag is in progress the layout is left as it is; widths change only at
        // release.
        if (!bDrawingTrack) {
            if (bGridMode) {
                x = halfBorderWidth + rowHdrWidth;
                if (bShowRowHeaders) {
                    // Row-header labels start one cell down, below the header strip, one per
                    // visible row; pool labels beyond that are hidden.
                    if (bHeaderDirty) {
                        readyShowRowHeaders();
                        y = halfBorderWidth + cellHeight + 2;
                        int rows = Math.min(visibleRows, nRowCnt);
                        int k = 0;
                        for (k = 0; k < rows; k++) {
                            paintLabel = (mclLabel3D)vShowRowHeaders.elementAt(k);
                            paintLabel.reshape(halfBorderWidth, y, rowHdrWidth, cellHeight);
                            paintLabel.repaint();
                            paintLabel.show();
                            y += cellHeight;
                        }
                        for (int m = vShowRowHeaders.size(); k < m; k++) {
                            paintLabel = (mclLabel3D)vShowRowHeaders.elementAt(k);
                            paintLabel.hide();
                        }
                    }
                }
            } else
                x = xCoord;

            currentColumnsShown = 0;

            // Columns scrolled off to the left are shrunk to zero size instead of being removed.
            for (int k = 0; k < firstVisibleCol; k++) {
                paintLabel = (mclLabel3D)vmclLabel3D.elementAt(k);
                paintLabel.reshape(0, 0, 0, 0);
                paintList = (mclImageListBox)vImageListBox.elementAt(k);
                paintList.reshape(0, 0, 0, 0);
            }

            int totalWidth = rect.width - vertBarWidth - halfBorderWidth;
            int startCol = firstVisibleCol;
            int endCol = -1;

            // Columns are placed left to right from firstVisibleCol until totalWidth; a column
            // that does not fit is cut to the space left and not counted in currentColumnsShown.
            // Each column's right edge is stored for the resize hit test.
            for (endCol = startCol; endCol < numColumns; endCol++) {
                colWidth = ((Integer)vmclLabel3DWidth.elementAt(endCol)).intValue();
                if ((x + colWidth) > totalWidth) {
                    colWidth = (totalWidth - x);
                } else
                    currentColumnsShown++;

                paintLabel = (mclLabel3D)vmclLabel3D.elementAt(endCol);
                paintLabel.reshape(x, halfBorderWidth, colWidth, colHdrHt);
                paintLabel.repaint();

                paintList = (mclImageListBox)vImageListBox.elementAt(endCol);
                paintList.reshape(x, halfBorderWidth + colHdrHt - 1, colWidth, listHeight);
                paintList.repaint();

                x += colWidth;

                vmclLabel3DxLoc.setElementAt(new Integer(x), endCol);
                if (x >= totalWidth)
                    break;
            }

            // Leaving the loop early means space ran out, so the remaining columns and the filler
            // pair are shrunk to nothing; otherwise the filler takes the rest of the width up to
            // the vertical bar.
            if (endCol != numColumns) {
                endCol++;
                for (int k = endCol; k < numColumns; k++) {
                    paintLabel = (mclLabel3D)vmclLabel3D.elementAt(k);
                    paintLabel.reshape(0, 0, 0, 0);
                    paintList = (mclImageListBox)vImageListBox.elementAt(k);
                    paintList.reshape(0, 0, 0, 0);
                }

                endLabel.reshape(0, 0, 0, 0);
                endList.reshape(0, 0, 0, 0);
            } else {
                colWidth = (rect.width - x - vertBarWidth - halfBorderWidth);
                endLabel.reshape(x, halfBorderWidth, colWidth, colHdrHt);
                endLabel.repaint();
                endList.reshape(x, colHdrHt + 1, colWidth, listHeight);
                endList.repaint();
            }

            if (bGridMode) {
                // Grid mode's bar counts columns: its value is the first shown column and its
                // maximum the number of columns that can be scrolled past.
                HBar.setValues(firstVisibleCol, currentColumnsShown, 0, numColumns - currentColumnsShown);
                HBar.setPageIncrement(currentColumnsShown);
            }
        }
    }

    /**
     * Invalidating before validate forces a fresh layout pass, and repaint then runs paint, which
     * does the actual positioning because there is no layout manager.
     */
    private void redraw()
    {
        if (isValid())
            invalidate();
        validate();
        repaint();
    }
}
