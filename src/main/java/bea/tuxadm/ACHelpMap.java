package bea.tuxadm;

import java.util.Hashtable;

/**
 * Maps the console's help tags to the page of the GUI guide that
 * describes them.
 */
public class ACHelpMap {
    private Hashtable map = new Hashtable();

    private static final String pages[][] = {
	{ "toolbar.htm", "P_STOP", "P_REFRESH", "P_SEARCH", "P_ACTIVATE",
	  "P_DEACTIVATE", "P_MIGRATE", "P_ULOG", "P_EVENT", "P_STATS",
	  "P_OPTIONS", "P_CSHELP", "P_GENERAL" },
	{ "tree.htm", "T_GENERAL", "T_CONNMACHDLG" },
	{ "actdeact.htm", "A_10", "A_11", "A_12", "A_13", "A_14" },
	{ "migrate.htm", "M_0", "M_1", "M_2", "M_3", "M_4", "M_5" },
	{ "logfile.htm", "ULOG" },
	{ "events.htm", "EVENT" }
    };

    public ACHelpMap() {
	for (int i = 0; i < pages.length; i++)
	    for (int j = 1; j < pages[i].length; j++)
		map.put(pages[i][j], pages[i][0]);
    }

    /**
     * The file of the GUI guide for a tag: the fixed tags above,
     * C_<class> for a class's form, a number for a form's field.
     * @return the file name, or null when the tag is unknown.
     */
    public String tag2Filename(String tag) {
	if (tag.startsWith("C_"))
	    return "classes.htm";
	if (tag.length() > 0) {
	    int i;
	    for (i = 0; i < tag.length() && Character.isDigit(tag.charAt(i)); i++);
	    if (i == tag.length())
		return "fields.htm";
	}
	return (String)map.get(tag);
    }
}
