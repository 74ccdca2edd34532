package bea.tuxadm;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.util.Calendar;
import java.util.Date;

/**
 * This class is a subclass of the Frame class that provides
 * a means for users to search and display standard ULOG files
 */
public class LogViewerTool extends Frame implements SelBoxParent {

    /**
     * LogViewer default constructor 
     */
    public LogViewerTool(LogViewerControl control) {
        // this is the Frame on which the info will be presented
        notice = new Notice(this);
        owner = control;

        // create the controls and add them in the right order
        north_section = new Panel();
        north_section.setLayout(new BorderLayout());

        menu_bar_area = new Panel();
        menu_bar_area.setLayout(new FlowLayout(FlowLayout.LEFT));
        north_section.add("North", menu_bar_area);

        filter_area = new Panel();
        filter_area.setLayout(new GridLayout(2, 1));

        filter_top = new Panel();
        filter_top.setLayout(new FlowLayout(FlowLayout.LEFT));
        filter_bot = new Panel();
        filter_bot.setLayout(new FlowLayout(FlowLayout.LEFT));

        filter_area.add(filter_top);
        filter_area.add(filter_bot);

        add("North", north_section);

        display_area = new Panel();
        display_area.setLayout(new BorderLayout());

        add("Center", display_area);

        info = new List(24, false);
        display_area.add("Center", info);

        south_section = new Panel();
        south_section.setLayout(new FlowLayout());
        add("South", south_section);

        // Field initializers run before this body, so the frame starts at 800 x 400.
        resize(width, height);
    }

    /**
     * LogViewerTool constructor 
     */
    public LogViewerTool(LogViewerControl control, boolean dummy) {
        owner = control;

        // create the controls and add them in the right order
        north_section = new Panel();
        north_section.setLayout(new FlowLayout(FlowLayout.LEFT));
        add("North", north_section);

        display_area = new Panel();
        display_area.setLayout(new BorderLayout());

        add("Center", display_area);

        info = new List(24, false);
        display_area.add("Center", info);

        south_section = new Panel();
        south_section.setLayout(new FlowLayout());
        add("South", south_section);

        // This narrower layout is 500 wide.
        resize(width - 300, height);
    }

    /**
     * changes the font used for all the widgets 
     */
    public void setTheFont(String font_name, int font_style, int font_size) {
        current_font = new Font(font_name, font_style, font_size);
        setFont(current_font);
    }

    /**
     * assigns the longer frame labels
     */
    public void nameFrames(String labs[]) {
        setTitle(labs[0]);
        format_dialog_lab = labs[1];
        date_error_dialog_message = labs[2];
        ok_btn_lab = labs[3];
        can_btn_lab = labs[4];
    }

    /**
     * builds the first row of the display
     */
    public void constructMenuBarArea(String labs[]) {
        // read the labels
        no_machine = labs[0];
        format_btn_lab = labs[1];
        snapshot_btn_lab = labs[2];
        show_filters_btn_lab = labs[3];
        hide_filters_btn_lab = labs[4];
        dismiss_btn_lab = labs[5];
        help_btn_lab = labs[6];

        // construct the menu bar area
        machine = new Choice();
        menu_bar_area.add(machine);
        menu_bar_area.add(new Button(format_btn_lab));
        menu_bar_area.add(new Button(snapshot_btn_lab));
        filter_btn = new Button(show_filters_btn_lab);
        menu_bar_area.add(filter_btn);
        south_section.add(new Button(dismiss_btn_lab));
        south_section.add(new Button(help_btn_lab));
    }

    /**
     * loads the machines into the Choice widget
     */
    public void updateMachines(String[] machines) {
        // The Choice is rebuilt rather than cleared and put back at index 0, so it stays left of
        // the menu buttons.
        menu_bar_area.remove(machine);
        machine = new Choice();
        // no_machine is always the first item, so it is the selection until the user picks a
        // machine.
        machine.addItem(no_machine); // append all the machines
        if (machines.length > 0) {
            // Copying stops at the first null, and later names are ignored.
            for (int i = 0; i < machines.length && machines[i] != null;
                    i++) {
                machine.addItem(machines[i]);
            }
        }
        menu_bar_area.add(machine, 0);
        layout();
        show();
    }

    /**
     * assembles the filter display
     */
    public void constructFilterArea(String labs[]) {
        // read the labels
        if (labs.length == 12) {
            all_choices = labs[0];
            error_choice = labs[1];
            warn_choice = labs[2];
            e_w_choice = labs[3];
            info_choice = labs[4];
            date_lab = labs[5];
            date = formatDate(new Date());
            filter_lab = labs[6];
            search_lab = labs[7];
            prev_btn_lab = labs[8];
            next_btn_lab = labs[9];
            max_lab = labs[10];
            ini_lab = labs[11];
        }

        // construct the filter area
        severity = new Choice();
        severity.addItem(all_choices);
        severity.addItem(error_choice);
        severity.addItem(warn_choice);
        severity.addItem(e_w_choice);
        severity.addItem(info_choice);
        filter_top.add(severity);

        filter_top.add(new Label(" " + date_lab + " ".toString(),
                Label.CENTER));
        log_date = new TextField(date, 12);
        filter_top.add(log_date);

        filter_top.add(new Label(" " + filter_lab + " ".toString(),
                Label.CENTER));
        filter = new TextField(12);
        filter_top.add(filter);

        filter_top.add(new Label(" " + search_lab + " ".toString(),
                Label.CENTER));
        pattern = new TextField(12);
        filter_top.add(pattern);

        filter_top.add(new Button(prev_btn_lab));
        filter_top.add(new Button(next_btn_lab));

        filter_bot.add(new Label(ini_lab, Label.CENTER));
        ini_text = new TextField(5);
        // These defaults reach the owner as text through getCurrentStatus.
        ini_text.setText("100");
        filter_bot.add(ini_text);

        filter_bot.add(new Label(max_lab, Label.CENTER));
        max_text = new TextField(5);
        max_text.setText("1000");
        filter_bot.add(max_text);

        // filter_area is not in north_section yet. toggleFilters adds it.
        filter_area.layout();
    }

    /**
     * constructs the two button bars
     */
    public void constructButtonbars(String[] labs) {
        if (labs.length == 6) {
            subscribe_btn_lab = labs[0];
            unsubscribe_btn_lab = labs[1];
            snapshot_btn_lab = labs[2];
            format_btn_lab = labs[3];
            dismiss_btn_lab = labs[4];
            help_btn_lab = labs[5];
        }

        // construct and add the area above the scroll bar
        north_section.add(new Button(subscribe_btn_lab));
        north_section.add(new Button(unsubscribe_btn_lab));
        north_section.add(new Button(snapshot_btn_lab));
        north_section.add(new Button(format_btn_lab));

        // construct and add the area below the scroll bar
        south_section.add(new Button(dismiss_btn_lab));
        south_section.add(new Button(help_btn_lab));

        // clear the filter fields
        log_date = new TextField("", 12);
        filter = new TextField("", 12);
        pattern = new TextField("", 12);
        machine = new Choice();
        machine.addItem("");
        severity = new Choice();
        severity.addItem("");
    }

    /**
     * loads a list of strings into the list display
     */
    public void appendInfo(String[] new_info) {

        if (new_info == null)
            return;

        // append all the new info
        // force a display refresh

        if (new_info.length > 0) {
            for (int i = 0; i < new_info.length; i++)
                info.addItem(new_info[i]);
        }
        // This scrolls to the newest line and refreshes even when the array is empty.
        int last_visible = info.countItems() - 1;
        info.makeVisible(last_visible);
        layout();
        show();
    }

    /**
     * returns the current number of log entries viewed 
     */
    public int getCurLines() {
        return info.countItems();
    }

    /**
     * keeps the scroll list at a certain maximum size
     */
    public void setMaxLines(int max) {
        int lines = info.countItems();
        if (lines > max) {
            Debug.println("ULOG TOOL REMOVING EXTRA ITEMS CUR="
                    + lines + " MAX=" + max);
            // AWT delItems removes both end indexes, so this deletes lines - max items and keeps
            // the newest max. For example, 1050 lines with max 1000 deletes indexes 0..49 and
            // leaves 1000.
            info.delItems(0, lines - max - 1);
        }
    }

    /**
     * loads a string into the list display
     */
    public void appendInfo(String new_info) {

        // append a single string to the scroll list
        if (new_info == null)
            return;

        // Empty entries are kept as one space rather than dropped.
        if (new_info.length() == 0)
            new_info = " ";

        info.addItem(new_info);
        int last_visible = info.countItems() - 1;
        info.makeVisible(last_visible);
    }

    /**
     * removes all the log entries
     */
    public void clearInfo() {
        // clear the whole list display

        info.delItems(0, info.countItems() - 1);
        layout();
        show();
    }

    /**
     * stores a copy of the given checkbox references
     */
    public void storeCheckboxes(Checkbox[] cboxes) {
        // remember the state of the checkboxes

        if (cboxes.length > 0) {
            // The array takes the input length. Copying stops at the first null, and the remaining
            // slots stay null. An empty input keeps the previous array.
            checkboxes = new Checkbox[cboxes.length];
            for (int i = 0; i < cboxes.length && cboxes[i] != null;
                    i++)
                checkboxes[i] = cboxes[i];
        }

    }

    /*****************************************************************************
                                AWT EVENT HANDLERS
     *****************************************************************************/

    public boolean handleEvent(Event event) {
        if (event.id == Event.WINDOW_DESTROY) {
            hide();
            owner.doDismiss();
            return true;
        } else if (event.id == Event.LIST_SELECT
                || event.id == Event.LIST_DESELECT) // list selection
        {
            if (event.target.equals(info)) {
                // On deselect, or with no selection, the index passed is -1.
                owner.supplyHelp(info.getSelectedIndex());
                return true;
            } else
                return super.handleEvent(event);
        } else
            return super.handleEvent(event);
    }

    public boolean action(Event event, Object arg) {
        if (event.target instanceof Button) {
            // Buttons are matched by their label text, not by reference, so every button with the
            // same label takes the same branch. The labels passed in must therefore differ from
            // each other.
            if (arg.equals(format_btn_lab)) {
                new FormatSelectionBox(this, this,
                        format_dialog_lab,
                        checkboxes, ok_btn_lab, can_btn_lab)
                            .show();
            } else if (arg.equals(snapshot_btn_lab)) {
                owner.openSnapshotWindow();
            } else if (arg.equals(show_filters_btn_lab)
                    || arg.equals(hide_filters_btn_lab))
            {
                toggleFilters();
            } else if (arg.equals(prev_btn_lab)) {
                setCursor(Frame.WAIT_CURSOR);
                searchPrev();
                setCursor(Frame.DEFAULT_CURSOR);
            } else if (arg.equals(next_btn_lab)) {
                setCursor(Frame.WAIT_CURSOR);
                searchNext();
                setCursor(Frame.DEFAULT_CURSOR);
            } else if (arg.equals(subscribe_btn_lab)) {
                setCursor(Frame.WAIT_CURSOR);
                owner.doSubscribe();
                setCursor(Frame.DEFAULT_CURSOR);
            } else if (arg.equals(unsubscribe_btn_lab)) {
                setCursor(Frame.WAIT_CURSOR);
                owner.doUnsubscribe();
                setCursor(Frame.DEFAULT_CURSOR);
            } else if (arg.equals(dismiss_btn_lab)) {
                hide();
                owner.doDismiss();
                return true;
            } else if (arg.equals(help_btn_lab)) {
                setCursor(Frame.WAIT_CURSOR);
                owner.doHelp();
                setCursor(Frame.DEFAULT_CURSOR);
            } else {
                return super.action(event, arg);
            }
            return true;

        } else if (event.target instanceof Choice) {
            // A change on either Choice, machine or severity, reloads the view the same way.
            setCursor(Frame.WAIT_CURSOR);
            handleChoice(event, arg);
            setCursor(Frame.DEFAULT_CURSOR);
            return true;

        } else if (event.target instanceof TextField) {
            setCursor(Frame.WAIT_CURSOR);
            handleTextField(event, arg);
            setCursor(Frame.DEFAULT_CURSOR);
            return true;

        } else {
            return super.action(event, arg);
        }
    }

    public void toggleFilters() {
        // add or remove the filters depending on current toggle state

        if (filter_btn.getLabel().equals("+")) {
            menu_bar_area.remove(filter_btn);
            filter_btn = new Button(hide_filters_btn_lab);
            // The filter rows go in the Center of north_section, under the menu bar that sits in
            // its North.
            north_section.add("Center", filter_area);
        } else {
            menu_bar_area.remove(filter_btn);
            filter_btn = new Button(show_filters_btn_lab);
            north_section.remove(filter_area);
        }

        // update the filter button
        menu_bar_area.add(filter_btn);
        layout();
        show();
    }

    public void searchPrev() {
        // iterate through the log entries highlighting those that 
        // match the contents of the 'pattern' text field and are
        // prior to the currently selected line

        found = false;
        find_it:
        for (int i = info.getSelectedIndex() - 1; i >= 0; i--)
            for (int j = info.getItem(i).length()
            - pattern.getText().length(); j >= 0; j--)
                if (info.getItem(i).substring(j,
                        j + pattern.getText().length())
                        .equals(pattern.getText())) {
                    found = true;
                    info.select(i);
                    layout();
                    show();
                    break find_it;
                }

        // When no loaded line matches, the owner searches with the current index and a direction
        // flag (false here, true in searchNext). The index it returns is selected.
        if (found == false) {
            info.select(owner.searchForExpression(
                    info.getSelectedIndex(), pattern.getText(),
                    false));
            layout();
            show();
        }
    }

    public void searchNext() {
        // iterate through the log entries highlighting those that 
        // match the contents of the 'pattern' text field and are
        // later to the currently selected line

        found = false;
        find_it:
        for (int i = info.getSelectedIndex() + 1;
                i <= info.countItems() - 1; i++)
            for (int j = 0;
                    j <= info.getItem(i).length()
                    - pattern.getText().length(); j++)
                if (info.getItem(i).substring(j,
                        j + pattern.getText().length())
                        .equals(pattern.getText())) {
                    found = true;
                    info.select(i);

                    layout();
                    show();
                    break find_it;
                }

        if (found == false) {
            info.select(owner.searchForExpression(
                    info.getSelectedIndex(), pattern.getText(), true));
            layout();
            show();
        }

    }

    public void handleChoice(Event event, Object arg) {
        changeInfo();
    }

    public void handleTextField(Event event, Object arg) {
        Date current_date;

        if (event.target.equals(filter)) {
            changeInfo();
        } else if (event.target.equals(log_date)) {

            try {
                // The parsed date only validates the text. changeInfo reads the field again.
                current_date = parseDate(log_date.getText());
                changeInfo();
            } catch (IllegalArgumentException error) {
                current_date = new Date();
                log_date.setText(formatDate(current_date));
                layout();
                show();
                notice.print(date_error_dialog_message);
            }

        } else if (event.target.equals(ini_text)) {
            changeInfo();
        } else if (event.target.equals(max_text)) {
            changeInfo();
        } else if (event.target.equals(pattern)) {
            // Enter in the search field runs a forward search.
            searchNext();
        }
    }

    public void changeInfo() {
        CurrentStatus state = getCurrentStatus();
        appendInfo(owner.displayUpdate(state));
    }

    /**
     * returns a copy of the current user selections described in
     * a CurrentStatus object
     */
    public CurrentStatus getCurrentStatus() {
        String date_string = "";
        String machine_string = "";
        String severity_string = "";
        String filter_string = "";
        String max_string = "";
        String ini_string = "";

        Date current_date;

        String tmpDate = log_date.getText();
        if ((tmpDate != null) && (tmpDate.length() > 0)) {
            try {
                current_date = parseDate(log_date.getText());
            } catch (IllegalArgumentException error) {
                current_date = new Date();
                log_date.setText(formatDate(current_date));
                layout();
                show();
            }
            // The date is always re-formatted, so "03/05/2024" reaches the owner as "3/5/24".
            date_string = formatDate(current_date);
        }

        if (machine != null)
            machine_string = machine.getSelectedItem();

        if (severity != null)
            severity_string = severity.getSelectedItem();

        if (filter != null)
            filter_string = filter.getText();

        // ini_text and max_text exist only after constructFilterArea. Otherwise their values stay
        // "".
        if (max_text != null)
            max_string = max_text.getText();

        if (ini_text != null)
            ini_string = ini_text.getText();

        return new CurrentStatus(checkboxes,
                machine_string,
                severity_string,
                date_string,
                filter_string,
                max_string,
                ini_string);
    }

    /**
     * returns a date object reflecting what user has picked
     */
    Date parseDate(String DateText) throws IllegalArgumentException {
        Calendar cal;
        int month, day, year, start, end;

        if (DateText == null) {
            throw new IllegalArgumentException(date_error_dialog_message);
        }

        start = 0;
        end = DateText.indexOf('/', start);
        if (end < 0) {
            throw new IllegalArgumentException(date_error_dialog_message);
        }

        // The text must be month/day/year. The month is 1-based here and becomes 0-based for
        // Calendar.
        month = (new Integer(DateText.substring(start, end))).intValue();
        month--;

        start = end + 1;
        end = DateText.indexOf('/', start);
        if (end < 0) {
            throw new IllegalArgumentException(date_error_dialog_message);
        }

        day = (new Integer(DateText.substring(start, end))).intValue();

        // end + 1 ---> end of string
        String YearText = DateText.substring(end + 1);

        year = (new Integer(YearText)).intValue();

        // two-digit years below 70 are taken as 20xx, others as 19xx
        if (year < 100) {
            if (year < 70) {
                year += 100;
            }
            year += 1900;
        }

        cal = Calendar.getInstance();
        // Only year, month and day are set, so the time of day is the current time. The default
        // Calendar is lenient, so a day such as 32 rolls into the next month.
        cal.set(year, month, day);

        return cal.getTime();
    }

    /**
     * formats a Date object as a String
     */
    String formatDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        Integer month = new Integer(cal.get(Calendar.MONTH) + 1);
        Integer day = new Integer(cal.get(Calendar.DAY_OF_MONTH));
        // The year is reduced to two digits with no zero padding, so 7 March 2005 becomes "3/7/5".
        // parseDate reads that back as 2005, and the round trip holds for 1970 to 2069.
        Integer year = new Integer(cal.get(Calendar.YEAR) % 100);

        return (new String(month.toString() + "/" + day.toString()
                + "/" + year.toString()));
    }

    public static void main(String args[]) {

    }

    // strings needed to create dialog labels

    private String format_dialog_lab = "Logfile Format Options";
    private String date_error_dialog_message = "Date Format Invalid";

    // labels for dialog buttons of various kinds

    private String ok_btn_lab = "Ok";
    private String can_btn_lab = "Cancel";

    // panels used to keep controls in their place

    private Panel north_section; // the north of the frame
    private Panel menu_bar_area; // first line in the control panel
    private Panel filter_area; // set of filtering widgets
    private Panel filter_top; // first row of the filter area
    private Panel filter_bot; // second row of the filter area
    private Panel display_area; // place used to display the log feedback

    private Panel south_section; // the south of the frame

    // elements of the command bar above the display area

    private Choice machine; // machine match selection
    private Button filter_btn; // filter toggle

    private String no_machine = "none";
    private String format_btn_lab = "Select Format";
    private String snapshot_btn_lab = "Snapshot";
    private String show_filters_btn_lab = "+";
    private String hide_filters_btn_lab = "-";

    // elements of the filter bar

    private Choice severity; // severity match selection

    // static labels needed to create filter widgets

    private String all_choices = "ALL";
    private String error_choice = "Error";
    private String warn_choice = "Warning";
    private String e_w_choice = "Error/Warning";
    private String info_choice = "Information";
    private String date_lab = "Date";
    private String date = "Today";

    private TextField log_date;

    private String filter_lab = "Filter";
    private TextField filter;

    private String search_lab = "Search";
    private TextField pattern;

    private String prev_btn_lab = "<";
    private String next_btn_lab = ">";

    private String max_lab = "Maximum lines in view:";
    private String ini_lab = "Initial download records:";

    private TextField ini_text;
    private TextField max_text;

    // labels for the lower button bars

    private String subscribe_btn_lab = "Subscribe";
    private String unsubscribe_btn_lab = "UnSubscribe";
    private String dismiss_btn_lab = "Dismiss";
    private String help_btn_lab = "Help";

    // handle to the list display

    private List info;

    // remember the state of the checkboxes

    private Checkbox checkboxes[];

    // controller that owns this window

    private LogViewerControl owner;

    // width and height of the basic window frame

    private int width = 800;
    private int height = 400;

    private boolean found;
    private Font current_font;
    private Notice notice;

}
