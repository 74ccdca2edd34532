package connect.widgets;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;

/**
 * Forwards every call to a PopupMenuWindow when os.name starts with "Win", and to a PopupMenuFrame
 * otherwise. Exactly one of pmw and pmf is non-null, and which one is fixed at construction.
 */
public class PopupMenu {

  protected PopupMenuWindow 		pmw;
  protected PopupMenuFrame 		pmf;

  boolean 						bWindows;

  /**
   * Popupmenu constructor for popupmenu with no parent menu
   *
   * @param c Component
   * @param f Frame
   * @param sLabel String
   * @param iActionId int
   */

  public PopupMenu (Component c, Frame f, String sLabel, int iActionId) {
    this.checkOs();
    this.construct(c, f, sLabel, iActionId);
  }

  /**
   * Popupmenu constructor for popupmenu which is a submenu of a popupmenu
   *
   * @param pmParent PopupMenu
   * @param f Frame
   * @param sLabel String
   * @param iActionId int
   */

  public PopupMenu(PopupMenu pmParent, Frame f, String sLabel, int iActionId) {
    // checkOs has to run before construct, because construct reads bWindows. The parent menu hands
    // over its own window or frame, so the parent must already be constructed.
    this.checkOs();
    if (bWindows) {
      this.construct(pmParent.pmw, f, sLabel, iActionId);
    } else {
      this.construct(pmParent.pmf, f, sLabel, iActionId);
    }
  }

  /**
   * Creates the pmw- or pmf-object depending on OS.
   *
   * @param c Component
   * @param f Frame
   * @param sLabel String
   * @param iActionId int
   */

  private void construct(Component c, Frame f, String sLabel, int iActionId) {
    if (bWindows) {
      pmw = new PopupMenuWindow(c, f, sLabel, iActionId);
      pmf = null;
    } else {
      pmw = null;
      pmf = new PopupMenuFrame(c, f, sLabel, iActionId);
    }
  }

  /**
   * Checks OS the popupmenu class runs on.
   */

  private void checkOs () {
    String osName = System.getProperty("os.name");
    if (osName.startsWith("Win")) {
      bWindows = true;
    } else {
      bWindows = false;
    }
  }

  /**
   * Returns number of items in menu or submenu.
   *
   * @return number of items in menu or submenu
   */

  public int countItems () {
    if (bWindows) {
      return pmw.countItems();
    } else {
      return pmf.countItems();
    }
  }

  /**
   * Adds a separator to the menu.
   */

  public synchronized void addSeparator() {
    if (bWindows) {
      pmw.addSeparator();
    } else {
      pmf.addSeparator();
    }
  }


  /**
   * Adds a MenuItem to the menu, either to the popupmenu window (Windows)
   * or to the frame based popupmenu (other systems).
   *
   * @param sLabel String
   * @param iActionId int
   * @param bEnable boolean
   */

  public synchronized void addItem (String sLabel, int iActionId, boolean bEnable) {
    if (bWindows) {
      pmw.addItem(sLabel, iActionId, bEnable);
    } else {
      pmf.addItem(sLabel, iActionId, bEnable);
    }
  }


  /**
   * Adds a MenuItem with a pointer to its submenu to the menu, either to the
   * popupmenu window (Windows) or to the frame based popupmenu (other systems).
   *
   * @param sLabel String
   * @param pmSub PopupMenu
   * @param bEnable boolean
   */

  public synchronized void addItem (String sLabel, PopupMenu pmSub, boolean bEnable) {
    if (bWindows) {
      // The submenu must use the same variant as this menu. Both read os.name in the same JVM, so
      // the matching member of the submenu is non-null.
      pmw.addItem(sLabel, pmSub.pmw, bEnable);
    } else {
      pmf.addItem(sLabel, pmSub.pmf, bEnable);
    }
  }


  public Component getParentComponent() {
    if (bWindows) {
      return(pmw.getParentComponent());
    } else {
      return(pmf.getParentComponent());
    }
  }

  public Frame getParentFrame() {
    if (bWindows) {
      return(pmw.getParentFrame());
    } else {
      return(pmf.getParentFrame());
    }
  }

  public void enableItem(int iIndex, boolean bEnable) {
    if (bWindows) {
      pmw.enableItem(iIndex, bEnable);
    } else {
      pmf.enableItem(iIndex, bEnable);
    }
  }

  public synchronized void clear() {
    if (bWindows) {
      pmw.clear();
    } else {
      pmf.clear();
    }
  }

  /**
   * A single index is deleted as the range from iIndex to iIndex.
   */
  public synchronized void delItem(int iIndex) {
    if (bWindows) {
      pmw.delItems(iIndex, iIndex);
    } else {
      pmf.delItems(iIndex, iIndex);
    }
  }

  public synchronized void delItems(int iStartIndex, int iEndIndex) {
    if (bWindows) {
      pmw.delItems(iStartIndex, iEndIndex);
    } else {
      pmf.delItems(iStartIndex, iEndIndex);
    }
  }

  public synchronized String getLabel() {
    if (bWindows) {
      return(pmw.getLabel());
    } else {
      return(pmf.getLabel());
    }
  }

  /**
   * Shows the popupmenu.
   */

  public void show() {
    if (bWindows) {
      pmw.show();
    } else {
      pmf.show();
    }
  }


  public void show(boolean bRight) {
    if (bWindows) {
      pmw.show(bRight);
    } else {
      pmf.show(bRight);
    }
  }

  public int getXPos() {
    if (bWindows) {
      return(pmw.getXPos());
    } else {
      return(pmf.getXPos());
    }
  }

  public void show(int iXPos, int iYPos) {
    if (bWindows) {
      pmw.show(iXPos, iYPos);
    } else {
      // The frame variant is shown 70 pixels higher than requested, while the window variant gets
      // the coordinates unchanged.
      pmf.show(iXPos, iYPos - 70);
    }
  }

  public void hide() {
    if (bWindows) {
      pmw.hide();
    } else {
      pmf.hide();
    }
  }

  public Dimension preferredSize() {
    if (bWindows) {
      return(pmw.preferredSize());
    } else {
      return(pmf.preferredSize());
    }
  }

  public Dimension minimumSize() {
    if (bWindows) {
      return(pmw.minimumSize());
    } else {
      return(pmf.minimumSize());
    }
  }

  public boolean isVisible() {
    if (bWindows) {
      return(pmw.isVisible());
    } else {
      return(pmf.isVisible());
    }
  }

}
