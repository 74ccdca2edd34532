package bea.tuxadm;

import java.applet.Applet;
import java.awt.Frame;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Provide an instance of Help to the main applet.
 *
 * Turns help contexts and message tags into URLs and has the
 * browser display the appropriate document.
 */
public class TuxHelp {
    /**
     * Appended straight after helpbase, so the base itself needs no trailing slash.
     */
    private final String guiAdminDir = "/guiguide/";
    private final String msgDir = "/gui_errs/";

    private String helpbase;		// help urls start with this
    /**
     * Every help page is shown in this one named browser window.
     */
    private String windowtarget =  "tuxhelp";  // use this window

    // The file with the list of context sensitive tags.
    private String contextfilename = "tuxhctx.txt";
    /**
     * The ULOG catalog table is built lazily on the first lookup.
     */
    private boolean first = true;

    // The AC help mapping table for message tags.

    private ACHelpMap contextmap = new ACHelpMap();

    // The ULOG msg help mapping table
    Hashtable componentMap = new Hashtable();

    private AdminContext cntx;
    private Applet applet;

    private boolean cs_help_mode = false;

    public TuxHelp(AdminContext cntx, String helpbase) {
	this.cntx = cntx;
	this.applet = cntx.getApplet();
	setTuxHelpBase(helpbase);
    }


    /**
     * The cursor change is applied to the main frame and, if open, to the statistics tool.
     */
    public void setCSHelpMode(boolean setting) {
	int c;
	if (setting)
	    c = Frame.CROSSHAIR_CURSOR;
	else
	    c = Frame.DEFAULT_CURSOR;
	cntx.getMainFrame().setCursor(c);
	Frame f = cntx.getStatisticsTool();
	if (f != null)
	    f.setCursor(c);
	cs_help_mode = setting;
    }

    public boolean getCSHelpMode() {
	return cs_help_mode;
    }

    /**
     * Display the page containing help for this message 'tag'.
     *
     * The context is turned into a URL, which is then passed
     * to the browser viewer.
     *
     * @return success.
     *	True == whatever we were called with was found and attempted
     *		to be sent to the browser.
     */
    public boolean showTuxHelp(String tag) {
	// With no help base nothing is sent to the browser.
	if (helpbase == null)
	    return false;

	String urlString = ctxToUrl(tag);
	if (urlString == null)
	    return false;

	URL url;
	try {
	    url = new URL(urlString);
	} catch (MalformedURLException e) {
	    AdminContext.notice.print("Invalid URL: "+e);
	    return false;
	} catch (IOException e) {
	    AdminContext.notice.print("IOException: "+e);
	    return false;
	}

	applet.getAppletContext().showDocument(url, windowtarget);
	return true;
    }

    /**
     * The base http (or file) path to the documentation is set here.
     * It's entirely possible to set this to an href
     */
    public void setTuxHelpBase(String string) {

	// A null or empty base becomes "/doc". Only values beginning with "http" (case-sensitive) are
	// used as given; all others go through the context.
	if (string == null || string.length() == 0 ) {
		string = "/doc";
	}

	if (string.startsWith("http")) {
	    helpbase = string;
	} else {
            helpbase = cntx.getHelpBase(string);
        }

    }

    public String getTuxHelpBase() { return helpbase; }

    /**
     * specify the window for the help window to use.
     */
    public void setTuxWindowTarget(String string) {
	windowtarget = string;
    }

    /**
     * specify the filename of the AC context file.
     */
    public void setTuxHelpContextFileName(String string) {
	contextfilename = string;
    }

    /**
     * Check that the help context file can be opened.
     */
    public boolean resetTuxHelp() {
	// Only checks that the file opens; it is closed without being read. Base and file name are
	// joined with no separator.
	try {
	    URL url = new URL(helpbase+contextfilename);
	    url.openStream().close();
	} catch (MalformedURLException e) {
	    Debug.println("Invalid URL: "+helpbase+contextfilename+": "+
			  e.getMessage());
	    return false;
	} catch (IOException e) {
	    Debug.println("Can't Load Help Contexts for URL "+helpbase+
			  contextfilename+": "+e.getMessage());
	    return false;
	}
	return true;
    }

    /**
     * Give a context, return the URL as a string.
     */
    private String ctxToUrl(String context) {
	String file = null;
	String urlString = null;

	if (context == null) {
	    Debug.println("TuxHelp:ctxToUrl: null context");
	    return null;
	}

	if (first) {
	    first = false;
	    initULogHelpMapping();
	}

	// A tag of the form "CATALOG:number" is a ULOG message. A tag with no colon, or with a colon
	// at position 0, is looked up as a GUI help tag.
	int index = context.indexOf(':');

	// separate into Catalog and MessageId
	if (index >= 1) {
	    String ccvar = context.substring(0, index);
	    String msgId = context.substring(index+1);

	    Vector v = (Vector)componentMap.get(ccvar);
	    if (v == null) {
		Debug.println("TuxHelp: no ULOG catalog on key="+
			      context);
		return null;
	    }

	    // Takes the first file whose highNum is at least the message id. "LIBTUX_CAT:450" skips
	    // ltmsg00 (299) and ltmsg01 (399), stops at ltmsg02 (495), and gives helpbase +
	    // "/gui_errs/ltmsg02.htm#450".
	    Enumeration urls = v.elements();
	    while (urls.hasMoreElements()) {
		CatalogFilename fn = (CatalogFilename)urls.nextElement();
		file = fn.filename;
		// An id above the last highNum keeps the last file, e.g. LIBTUX_CAT:2000 gives ltmsg09. A
		// non-numeric id throws NumberFormatException out of showTuxHelp.
		if (fn.highNum < Integer.parseInt(msgId))
		    continue;
		else
		    break;
	    }
	    return helpbase+msgDir+file+".htm#"+msgId;
	}

	file = contextmap.tag2Filename(context);
	if (file == null) {
	    Debug.println("TuxHelp: no match on key="+context);
	} else {
	    urlString = helpbase+guiAdminDir+file+"#"+context;
	}
	    
	return urlString;
    }

    /**
     * Each catalog's entries must stay in ascending highNum order. An entry covers ids above the
     * previous entry's highNum, up to and including its own.
     */
    void initULogHelpMapping() {
	Vector vec;

	vec = new Vector();
	vec.addElement(new CatalogFilename("LFmsg", 19));
	componentMap.put("LIBFML_CAT", vec);

	vec = new Vector();
	vec.addElement(new CatalogFilename("lgmsg01", 1103));
	vec.addElement(new CatalogFilename("lgmsg02", 3099));
	vec.addElement(new CatalogFilename("lgmsg03", 5029));
	componentMap.put("LIBGW_CAT", vec);

	vec = new Vector();
	vec.addElement(new CatalogFilename("lgtmsg01", 1217));
	componentMap.put("LIBGWT_CAT", vec);

	vec = new Vector();
	vec.addElement(new CatalogFilename("ltmsg00", 299));
	vec.addElement(new CatalogFilename("ltmsg01", 399));
	vec.addElement(new CatalogFilename("ltmsg02", 495));
	vec.addElement(new CatalogFilename("ltmsg03", 599));
	vec.addElement(new CatalogFilename("ltmsg04", 699));
	vec.addElement(new CatalogFilename("ltmsg05", 793));
	vec.addElement(new CatalogFilename("ltmsg06", 1099));
	vec.addElement(new CatalogFilename("ltmsg07", 1199));
	vec.addElement(new CatalogFilename("ltmsg08", 1297));
	vec.addElement(new CatalogFilename("ltmsg09", 1540));
	componentMap.put("LIBTUX_CAT", vec);

	vec = new Vector();
	vec.addElement(new CatalogFilename("ltmmsg01", 264));
	componentMap.put("LIBTMID_CAT", vec);

	vec = new Vector();
	vec.addElement(new CatalogFilename("rpmsg01", 1098));
	vec.addElement(new CatalogFilename("rpmsg02", 1198));
	vec.addElement(new CatalogFilename("rpmsg03", 1299));
	vec.addElement(new CatalogFilename("rpmsg04", 1386));
	vec.addElement(new CatalogFilename("rpmsg05", 1516));
	componentMap.put("TRPC_CAT", vec);

	vec = new Vector();
	vec.addElement(new CatalogFilename("tamsg", 211));
	vec.addElement(new CatalogFilename("tamsg2", 1333));
	componentMap.put("TMADMIN_CAT", vec);

	vec = new Vector();
	vec.addElement(new CatalogFilename("vfmsg", 1002));
	componentMap.put("VUFORM_CAT", vec);

	vec = new Vector();
	vec.addElement(new CatalogFilename("wnmsg", 1099));
	vec.addElement(new CatalogFilename("wnmsg2", 1215));
	componentMap.put("WSNAT_CAT", vec);

	vec = new Vector();
	vec.addElement(new CatalogFilename("cdmsg", 137));
	vec.addElement(new CatalogFilename("cdmsg2", 1043));
	componentMap.put("CMDDES_CAT", vec);

	vec = new Vector();
	vec.addElement(new CatalogFilename("cfmsg", 1011));
	componentMap.put("CMDFML_CAT", vec);

	vec = new Vector();
	vec.addElement(new CatalogFilename("cgmsg01", 2076));
	componentMap.put("CMDGW_CAT", vec);

	vec = new Vector();
	vec.addElement(new CatalogFilename("ctmsg00", 99));
	vec.addElement(new CatalogFilename("ctmsg01", 199));
	vec.addElement(new CatalogFilename("ctmsg02", 293));
	vec.addElement(new CatalogFilename("ctmsg03", 399));
	vec.addElement(new CatalogFilename("ctmsg04", 499));
	vec.addElement(new CatalogFilename("ctmsg05", 595));
	vec.addElement(new CatalogFilename("ctmsg06", 699));
	vec.addElement(new CatalogFilename("ctmsg07", 799));
	vec.addElement(new CatalogFilename("ctmsg08", 893));
	vec.addElement(new CatalogFilename("ctmsg09", 998));
	vec.addElement(new CatalogFilename("ctmsg10", 1098));
	vec.addElement(new CatalogFilename("ctmsg11", 1199));
	vec.addElement(new CatalogFilename("ctmsg12", 1288));
	vec.addElement(new CatalogFilename("ctmsg13", 1398));
	vec.addElement(new CatalogFilename("ctmsg14", 1494));
	vec.addElement(new CatalogFilename("ctmsg15", 1599));
	vec.addElement(new CatalogFilename("ctmsg16", 1699));
	vec.addElement(new CatalogFilename("ctmsg17", 1797));
	vec.addElement(new CatalogFilename("ctmsg18", 4220));
	componentMap.put("CMDTUX_CAT", vec);

	vec = new Vector();
	vec.addElement(new CatalogFilename("gpmsg", 1218));
	componentMap.put("GP_CAT", vec);

	vec = new Vector();
	vec.addElement(new CatalogFilename("qmsg", 1298));
	vec.addElement(new CatalogFilename("qmsg2", 1499));
	vec.addElement(new CatalogFilename("qmsg3", 1645));
	componentMap.put("Q_CAT", vec);

	vec = new Vector();
	vec.addElement(new CatalogFilename("wemsg", 30000));
	componentMap.put("WEBGUI_CAT", vec);
    }
}
