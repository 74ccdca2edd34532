/*
 * Holds one menu row: label text, the action id posted when it is chosen, an enabled flag, and
 * either a separator mark or a submenu reference.
 */
package connect.widgets;

class PopupMenuFrameItem  {
    public String	sText;
    int				actionId;
    boolean			bEnabled;
    boolean			bSeparator;
    PopupMenuFrame		menu;
	
	// Seperator Object
    public PopupMenuFrameItem() {
        sText = "";
        actionId = -1;
        // Separators start disabled, so a release over one posts nothing.
        bEnabled = false;
        bSeparator = true;
        menu = null;
    }
	
	// String Object
    public PopupMenuFrameItem( String sText, int actionId, boolean bEnabled) {
        this.sText = sText;
        this.actionId = actionId;
        this.bEnabled = bEnabled;
        this.bSeparator = false;
        menu = null;
    }
	
	// Submenu Object
    public PopupMenuFrameItem( String sText, PopupMenuFrame menu, boolean bEnabled) {
        this.sText = sText;
        // Submenu rows get -1 because clicking them posts no event.
        actionId = -1;
        this.bEnabled = bEnabled;
        this.bSeparator = false;
        this.menu = menu;
    }
	
    public void	enable(boolean bEnabled) {
        this.bEnabled = bEnabled;
    }
	
    public boolean isSeparator() {
        return bSeparator;
    }
	
    public boolean isEnabled() {
        return bEnabled;
    }
}
