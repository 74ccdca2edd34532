/*
 * Popup menu built with an empty title and the fixed code 20001; each added item passes true as
 * the third argument.
 */
package bea.tuxadm.tree;

import connect.widgets.PopupMenu;

import java.awt.Component;
import java.awt.Frame;

public class TuxPopupMenu extends PopupMenu {

  public TuxPopupMenu(Component comp,Frame frame) {
    super(comp,frame,"",20001);
  }
  
  public void addItem(String label,int CB) {
    super.addItem(label,CB,true);
  }

}
