/*
 * Combines a text field, a drop-arrow button and an image list box into one drop-down control,
 * placing all three by hand with no layout manager. The arrow's action events open and close the
 * list, and picking an item copies its text into the field and forwards the event to the parent as
 * an action event. When searchable, each key release in the field runs a prefix search over the
 * items. The static currentlyDown lets only one instance have its list open, and the static
 * bOsFlag, set from the OS name, changes sizes and repaints off Windows.
 */
package connect.widgets;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

public class ComboBox extends Panel 
{
	// constants
	static public final int EVT_IMAGE_SELECT	= 16388;
	
	// instance variables
	private boolean bEditable;
	private boolean bSearchable;
	private boolean bCaseSensitive;
	private TextFieldEx editBox;
	private DirectionButton arrow;
	private ImageListBox list;
	private boolean bDown = false; 
	/**
	 * Bounds last passed to reshape, kept so dropList can resize with the same origin, plus
	 * lheight, the height added below for the open list (0 when closed).
	 */
	private int ix,iy,iwidth,iheight,lheight;
	private boolean bOverList = false;
	
	// static variables
	static private boolean bOsFlag;
	static private ComboBox currentlyDown = null;
	
	// parent variable
	private Component parent;
	
	// search variables
	private String sSearchText;
	private String sSearchItem;
	private String sLastText;
	private String sSearchOrig;
	private int searchIndex;
	private int searchLen;
	private int searchI;

	
	public ComboBox() {
		this(false,false);
	}
	
	public ComboBox(boolean bEditable, boolean bSearchable) {
		// Written by every constructor, so this flag is shared by all instances; it is true when
		// os.name does not start with "Win".
		bOsFlag = ! System.getProperty("os.name").startsWith("Win");

		// create the components
		setLayout(null);
		editBox = new TextFieldEx("");
		editBox.setBackground(Color.white);
		arrow = new DirectionButton(DirectionButton.DOWN,1,true);
		list = new ImageListBox("ILB");
		list.setComboMode(true);
		list.setShowHorizontalScroll(false);
		
		// add the components
		add(list);
		add(editBox);
		add(arrow);
		
		// initialize border/indicator, make borderless focus indictor...
		arrow.enableFocusIndicator(false);
		arrow.shrinkTriangle(1,1,5,5);
		// The list starts empty, so the arrow stays disabled until addItem enables it.
		arrow.disable();
		lheight = 0;
		list.hide();
		
		// set editable and searchable
		setEditable(bEditable);	
		setSearchable(bSearchable);
		bCaseSensitive=true;
	}
	
	static public boolean addFirstTopDown() {
		if (addLastBottomUp()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * True for OS names starting with "S", "Kona", "AIX" or "OSF", or for Windows with one
	 * specific vendor and version string.
	 */
	static public boolean addLastBottomUp() {
		String os = System.getProperty("os.name");
		if (os.startsWith("S") ||
			os.startsWith("Kona") ||
			os.startsWith("AIX") ||
			os.startsWith("OSF")) {
			return true;
		} else if (
				os.startsWith("Win") 
				&& System.getProperty("java.vendor").startsWith("Netscape")
				&& System.getProperty("java.version").equals("1.02")) {
			return true;
		} else {
			return false;
		}
	}

	static public boolean needsPlatformHelp() {
		return bOsFlag;
	}
	
	// ---------------------------------------------------------
	// PUBLIC CLASS METHODS
	// ---------------------------------------------------------
	static public void unDropLastDropped() {
		// Closes whichever instance currently has its list open, if any.
		if (currentlyDown != null) {
			currentlyDown.dropList(false);
		}
	}


	// ---------------------------------------------------------
	// PUBLIC INSTANCE METHODS
	// ---------------------------------------------------------
	public void setEditable(boolean bEditable) {
		this.bEditable = bEditable;
		// The field stays editable while either editing or searching is on.
		editBox.setEditable(this.bEditable || bSearchable);
	}
	
	public void setSearchable(boolean bSearchable) {
		this.bSearchable = bSearchable;
		editBox.setEditable(bEditable || this.bSearchable);
	}
	
	public void setCaseSensitive(boolean bCaseSensitive) {
		this.bCaseSensitive = bCaseSensitive;
	}
	
	
	/*
	 * clear contents
	 */
	public void clear() {
		list.clear();
		editBox.setText("");
	}

	/*
	 * add items
	 */
	public synchronized void addItem(String item) {
		addItem(null,item,true);
	}

	public synchronized void addItem(String item, boolean bEnabled) {
		addItem(null,item,bEnabled);
	}

	public synchronized void addItem(Image image, String item) {
		addItem(image,item,true);
	}
	
	/**
	 * Enables the arrow because the list now holds at least one item.
	 */
	public synchronized void addItem(Image image, String item, boolean bEnabled) {
		list.addItem(image,item,bEnabled);
		arrow.enable();
	}
	
	/*
	 * count items
	 */
	public int countItems() {
		return list.countItems();
	}

	/* 
	 * get item contents by index
	 */
	public String getItem(int index) {
		return list.getItem(index);
	}

	/* 
	 * change image ImageListBox(index) to image
	 */
	public void changeImage(int index, Image image) {
		list.changeImage(index,image);
	}
	
	/*
	 * change text of ImageListBox(index) to s
	 */
	public void changeText(int index,String s) {
		list.changeText(index,s);
	}

	/*
	 * call to enable index
	 */
	public void enable(int index) {
		list.enable(index);
	}
	
	/*
	 * call to disable index
	 */
	public void disable(int index) {
		list.disable(index);
	}
	
	/*
	 * call to enable/disable index
	 */
	public void enable(int index,boolean bEnable) {
		if (bEnable) {
			list.enable(index);
		} else {
			list.disable(index);
		}
	}

	/*
	 * del item by index
	 */
	public synchronized void delItem(int index) {
		delItems(index,index);
	}
		
	/*
	 * del items by range (inclusive of first and last)
	 */
	public synchronized void delItems(int first, int last) {
		list.delItems(first,last);
		
		// close the drop list if count == 0
		if (list.countItems() == 0) {
			arrow.disable();
			dropList(false);
		}
	}


	/*
	 * delete the seleceted item	 
	 */
	public synchronized void delSelectedItem() {
		list.delSelectedItems();
	}

	public String getText() {
		// Runs the search first, so the text returned reflects any completion or revert it makes.
		verify();
		return editBox.getText();
	}
	
	/*
	 * get the selected item	 
	 */
	public String getSelectedItem() {
		return list.getSelectedItem();
	}

	/*
	 * get the selected index
	 */
	public int getSelectedIndex() {
		return list.getSelectedIndex();
	}
	
	/*
	 * select index in the listbox
	 */
	public synchronized void select(int index) {
		// An out-of-range index is ignored, leaving selection and text unchanged.
		if (index >= 0 && index < list.countItems()) {
			list.select(index);
			editBox.setText(list.getSelectedItem());
			if (bOsFlag) {
				repaint();
			}
		}

	}
	
	public void select(String s) {
		list.select(s);
		editBox.setText(list.getSelectedItem());
		if (bOsFlag) { 
			repaint();
		}
	}

	/*
	 * deselect the specified index
	 */
	public synchronized void deselect(int index) {
		list.deselect(index);
	}

	/*
	 * returns true if index is selected
	 */
	public synchronized boolean isSelected(int index) {
		return list.isSelected(index);
	}
	
	/*
	 * if bVis == true show the horizontal scroll bar for the list 
	 */
	public void setShowHorizontalScroll(boolean bVis) {
		list.setShowHorizontalScroll(bVis);
	}
	
	/*
	 * if bVis == true show the vertical scroll bar the list
	 */
	public void setShowVerticalScroll(boolean bVis) {
		list.setShowVerticalScroll(bVis);
	}

	public synchronized void setFont(Font f) {
		setEditFieldFont(f);
		setDropDownFont(f);
		super.setFont(f);
	}
	
	public synchronized void setEditFieldFont(Font f) {
		// iheight is 0 until reshape runs, so a font set before the first reshape, or on a box 15
		// pixels high or less, is not applied to the field.
		if (editBox != null && f != null && iheight > 15) {
			editBox.setFont(f);
		}
	}
	
	public synchronized void setDropDownFont(Font f) {
		if (list != null && f != null) {
			list.setFont(f);
		}
	}

	/**
	 * Returns at once if already in the requested state. Opening first closes any other open
	 * instance, so one list at most is down. For example, with a parent 300 high, iy 100, iheight
	 * 21 and a list minimum height of 80, lheight is min(300-100-21-10, 83) = 83. The final
	 * reshape grows or shrinks this panel to iheight+lheight.
	 */
	public void dropList(boolean bDrop) {
		// if already down in requested state, return	
		if (bDown == bDrop) {
			return;
		}
		
		// set new drop state to requested state
		bDown = bDrop;		
		if (bDrop) {
			// first, close any drop list currently open
			if (currentlyDown != null && currentlyDown != this) {
				currentlyDown.dropList(false);
			}
			// set this as the down combobox
			currentlyDown = this;
			// update drop list
			list.show();
			list.setDirty();
			list.repaint();
			
			// if parent isn't null calc height from iheight and parent height
			// otherwise default to listbox.minsize()
			if (getParent() != null) {
				lheight = Math.min(getParent().bounds().height - iy - iheight - 10, list.minimumSize().height + 3);
			} else {
				lheight = list.minimumSize().height + 3;
			}
			arrow.setDirection(DirectionButton.UP);
		} else {
			// close drop list
			lheight = 0;
			currentlyDown = null;
			list.hide();
			arrow.setDirection(DirectionButton.DOWN);
			invalidate();
		}
		arrow.repaint();
		super.reshape(ix,iy,iwidth,iheight+lheight);
	}
	
	/**
	 * Prefix search, using the text before the caret. With "ap|x" the prefix "ap" selects the
	 * first item starting with "ap", cuts the field back to "ap" and keeps the caret at 2. If
	 * nothing matches and the box is not editable, the text saved at key press is put back and the
	 * caret steps back one. The case-insensitive compare upper-cases both sides.
	 */
	private void verify() {
		// search if searchable
		if (bSearchable) {
			searchIndex = editBox.getSelectionStart();
			sSearchOrig = editBox.getText().substring(0,searchIndex); // save to save case
			if (bCaseSensitive) {
				sSearchText = sSearchOrig;	
			} else {
				sSearchText = sSearchOrig.toUpperCase();
			}
			searchLen = list.countItems();
			if (sSearchText.length() > 0) {
				for (searchI=0; searchI < searchLen; searchI++) {
					if (bCaseSensitive) {
						sSearchItem = list.getItem(searchI);
					} else {
						sSearchItem = list.getItem(searchI).toUpperCase();
					}
					if (sSearchItem.startsWith(sSearchText)) {
						editBox.setText(sSearchOrig);
						list.select(searchI);
						editBox.select(searchIndex,searchIndex);
						break;
					}
				}
				
				// if not editable, set editbox text to last text and
				// reset the cursor position
				if (! bEditable) {
					if (searchI == searchLen) {
						editBox.setText(sLastText);
						editBox.select(searchIndex - 1,searchIndex - 1);
					}
				}
			}
		}
		// remember the old text 
		sLastText = editBox.getText();
	}
	
	/*  
	 * reset dimensions, fix the up/down if height > 22
	 */
	public synchronized void reshape(int x, int y, int width, int height) {
		ix = x;
		iy = y;
		iwidth = width;
		if (bOsFlag) {
			// Off Windows the control is kept at least 29 high.
			iheight = Math.max(29,height);
		} else {
			iheight = height;
		}
		
		// shrink the triangle if too heigh
		if (height > 22) {
			height -= 22;
			int l = 1;
			int r = 1;
			int t,b;
			if (bOsFlag) {
				t = 7;
				b = 7;
			} else {
				t = 5;
				b = 5;
			}
			while (height > 0) {
				t++;
				if (--height > 0) {
					b++;
					height--;
				}
			}
			arrow.shrinkTriangle(l,r,t,b);
		} else {
			arrow.shrinkTriangle(1,1,5,5);
		}
		
		// Includes lheight so an open list keeps its space below the field.
		super.reshape(ix,iy,iwidth,iheight+lheight);
	}

	/**
	 * Lays out the children on each paint: the field fills the width less 16 pixels for the arrow,
	 * and the list, when open, sits just under the field.
	 */
	public void paint(Graphics g) {
		super.paint(g);
		Dimension d = size();
		if (bDown) {
			list.reshape(0,iheight+1,d.width,lheight);
		}
		editBox.reshape(0,0,d.width - 16,iheight);
		if (bOsFlag) {
			arrow.reshape(d.width - 16,2,15,iheight - 4);
		} else {
			arrow.reshape(d.width - 16,1,15,iheight - 2);
		}
	}

	public boolean handleEvent(Event event) {
		switch (event.id) {
			case Event.KEY_PRESS: {
				// Saves the text before the key changes it, so verify can restore it.
				sLastText = editBox.getText();
				break;
			}
			case Event.KEY_RELEASE: {
				if (event.target == editBox) {
					verify();
				}
				break;
			}
			case Event.KEY_ACTION_RELEASE: {
				// Arrow keys from the arrow or list move the selection, then the field is refilled
				// and fully selected.
				if (event.target != editBox) {
					switch (event.key) {
						case Event.HOME: {
							list.select(0);
							break;
						}
						case Event.END: {
							list.select(list.countItems()-1);
							break;
						}
						case Event.PGUP:
						case Event.UP: {
							list.select(list.getSelectedIndex() - 1);
							break;
						}
						case Event.PGDN:
						case Event.DOWN: {
							list.select(list.getSelectedIndex() + 1);
							break;
						}
					}
					editBox.setText(list.getSelectedItem());
					editBox.selectAll();
				}
				break;
			}
			case Event.MOUSE_ENTER: {
				if (event.target == list) {
					bOverList = true;
				}
				break;
			}
			case Event.MOUSE_EXIT: {
				if (event.target == list) {
					bOverList = false;
				}
				break;
			}
			// Turns the selection into an ACTION_EVENT aimed at this combo box, posts it to the
			// parent (found once, then cached), and closes the list.
			case Event.LIST_SELECT: {
				editBox.setText(list.getSelectedItem());
				if (parent == null) {
					parent = getParent();
				}			
				if (parent != null) {
					event.target = this;
					event.id = Event.ACTION_EVENT;
					parent.postEvent(event);
				}
				dropList(false);
				return true;
			}
			case Event.ACTION_EVENT: {
				// A press of the arrow toggles the list; action events from the list are
				// swallowed, since LIST_SELECT already handled the choice.
				if (event.target instanceof DirectionButton) {
					dropList(! bDown);
					return true;
				} else if (event.target == list) {
					return true;
				}
				break;
			}
			case Event.GOT_FOCUS: {
				// Focus given to the combo box itself moves to the field with its text selected.
				if (event.target == this && ! bDown) {
					editBox.selectAll();
					editBox.requestFocus();
					break;
				}
				if (bOsFlag && event.target == editBox) {
					dropList(false);
				}
				break;
			}
			case Event.LOST_FOCUS: {
				// The list stays open while the pointer is over it, so the arrow losing focus does
				// not close it then.
				if (event.target == arrow && ! bOverList) {
					dropList(false);
				}
				break;
			}
			// Image-select events are retargeted to this control and passed to the parent
			// unchanged in id.
			case EVT_IMAGE_SELECT: {
				if (parent == null) {
					parent = getParent();
				}			
				if (parent != null) {
					event.target = this;
					parent.postEvent(event);
				}
				return true;
			}
		}
		return super.handleEvent(event);
	}

	public Dimension preferredSize() {
		Dimension sizePref = size();
		Dimension sizeMin = minimumSize();
		return new Dimension(Math.max(sizePref.width,sizeMin.width),Math.max(sizePref.height,sizeMin.height));
	}
	
	public Dimension minimumSize() {
		Dimension size = editBox.minimumSize();
		// Adds room for the 16-pixel arrow column plus one pixel. A zero field height falls back
		// to 29 off Windows and 21 on Windows.
		size.width += 17;
		if (size.height == 0) {
			if (bOsFlag) {
				size.height = 29;
			} else {
				size.height = 21;
			}
		}

		return size;
	}
}
