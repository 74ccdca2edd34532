/*
 * Holds plain get and set state for one tab: a label, a panel, up to 30 PanelObj slots with a
 * count kept separately by the caller, and an exist flag. None of the methods check their input.
 */
package bea.tuxadm;

import connect.widgets.KeyPressManagerPanel;

public class TabObj {

	private String tablabel;
	
	private KeyPressManagerPanel panel;
	
	/**
	 * Valid indices run from 0 to 29, and a larger index throws ArrayIndexOutOfBoundsException.
	 * setPobj does not update pobjcnt.
	 */
	private PanelObj[] pobj = new PanelObj[30];
	
	private int pobjcnt;

	private boolean exist;

	public TabObj () {
		exist=false;
		pobjcnt=0;
	}
	public int getPobjcnt() {
		return pobjcnt;
	
	}
	public void setPobjcnt(int i) {
		pobjcnt=i;
	}
	public PanelObj getPobj(int i) {
	
		return pobj[i];
	}
	public void setPobj(int i,PanelObj p) {
		pobj[i]=p;
	}
	public boolean isExist() {
		return(exist);
	}
	public void setExist(boolean b) {
	
		exist=b;	
	}
	public String getTabLabel() {
	
		return(tablabel);
	}
	public void setTabLabel(String l) {
		tablabel= new String(l);
	}
	public KeyPressManagerPanel getPanel() {
			
		return(panel);
	}
	/**
	 * Every call replaces the panel with a new empty one.
	 */
	public void setPanel() {
		
		panel=new KeyPressManagerPanel();
	}
}
