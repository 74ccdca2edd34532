package connect.widgets;

/**
 * Popup menu item class.
 * Specifies one meu item in a {@link PopupMenuWindow PopupMenuWindow} menu.
 *
 * @see PopupMenuWindow
 */
class PopupMenuWindowItem
{	/** Menu text. */
	/**
	 * Shown as the item's label; a separator holds an empty string.
	 */
	public String sText;
	/** ID to return to the parent when selected. */
	int actionId;
	/** Whether the item is enabled. */
	boolean bEnabled;
	/** Whether the item is a separator item. */
	boolean bSeparator;
	/** Menu to show if this item is selected. */
	PopupMenuWindow menu;

	/**
	 * Constructs a separator item instance.
	 */
	public PopupMenuWindowItem()
	{
		// A separator is never enabled and returns no action ID.
		sText = "";
		actionId = -1;
		bEnabled = false;
		bSeparator = true;
		menu = null;
	}

	/**
	 * Constructs an ordinary item instance.
	 * 
	 * @param text		Item text.
	 * @param id		ID to return to the parent when selected.
	 * @param enabled 	Whether the item is enabled. 
	 */
	public PopupMenuWindowItem(String text, int id, boolean enabled)
	{
		sText = text;
		actionId = id;
		bEnabled = enabled;
		bSeparator = false;
		menu = null;
	}

	/**
	 * Constructs a sub-menu item instance.
	 * 
	 * @param text		Item text.
	 * @param submenu	Populated PopupMenuWindow to show
	 * @param enabled	Whether the item is enabled.
	 */
	public PopupMenuWindowItem(String text, PopupMenuWindow submenu, boolean enabled)
	{
		sText = text;
		// A sub-menu item returns no ID of its own; selecting it shows the sub-menu instead.
		actionId = -1;
		bEnabled = enabled;
		bSeparator = false;
		menu = submenu;
	}

	/**
	 * Enable or disable the item.
	 * @param enable Enable/disable the item.
	 */
	public void enable(boolean enable)
	{
		bEnabled = enable;
	}	

	/**
	 * Returns whether the item is a separator item.
	 * 
	 * @return True if separator, false if not.
	 */
	public boolean isSeparator()
	{
		return(bSeparator);
	}

	/**
	 * Returns whether the item is enabled.
	 * 
	 * @return True if sensitized, false if desensitized.
	 */
	public boolean isEnabled()
	{
		return(bEnabled);
	}
}
