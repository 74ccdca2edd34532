package connect.widgets;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Rectangle;

/*
 * This class differs from the Button class because it draws nothing, no text and
 * no graphics. A blank canvas is painted. You must derive from this class in
 * order to use it. Why use this class? So that you can build your buttons any
 * way you want. Derive from ButtonBlank and paint whatever you like.
 */
public class ButtonBlank extends Canvas implements Runnable {
	private boolean bCheckMode = false;
	private boolean bChecked = false;
	private boolean bPressed = false;
	private boolean bFocus = false;
	private boolean bEnabled = true;
	private boolean bTracking = false;
	private boolean bInside = false;
    private boolean bNotifyWhilePressed = false;
    private boolean bRunning = false;
    /**
     * Repeat timing in milliseconds: msDelay is waited once before the first repeat notification,
     * and msPause between later ones.
     */
    private long msDelay = -1;
    private long msPause = -1;
    private int notifyId = -1;
    private Component notifyee;
    private Thread thread;
	private boolean bShowFocus = true;
	/**
	 * This id is sent as the Integer argument of every ACTION_EVENT and of every repeat
	 * notification.
	 */
	public  int buttonId = -1;
	
	public ButtonBlank() {
		// Going through enable(true) also clears the pressed, checked, focus and tracking state.
		enable(true);
	}
	
	public ButtonBlank(int buttonId, boolean bEnabled) {
		this.buttonId = buttonId;
		enable(bEnabled);
	}
	
	/*
	 * get the button id
	 */
	public int getButtonId() {
		return buttonId;
	}
	
	/* 
	 * set the button id
	 */
	public void setButtonId(int buttonId) {
		this.buttonId = buttonId;
	}
	
	/* 
	 * returns false if the button is a check/radio button
	 */
	public boolean getStandardMode() {
		if (bCheckMode) {
			return false;
		} else {
			return true;
		}
	}
	
	/*
	 * set the button as a standard or radio/checkbox
	 * input:		bMode = true - standard button
	 *							false - radio/checkbox
	 */
	public void setStandardMode(boolean bMode) {
		// A true bMode means standard, so the stored flag is its inverse. Equal values here mean
		// the current mode differs from the requested one.
		if (bCheckMode == bMode) {
			bCheckMode = ! bMode;
			repaint();
		}
	}
	
	/* 
	 * returns true if the button is a check/radio button
	 */
	public boolean getCheckMode() {
		return bCheckMode;
	}
	
	/*
	 * used to turn a radio/checkbox off and on
	 */
	public void setCheckMode(boolean bMode) {
		if (bCheckMode != bMode) {
			bCheckMode = bMode;
			repaint();
		}
	}
	
	/*
	 * enable the component
	 */
	public void enable() {
		// Enabling also clears the checked state, so a checked box comes back unchecked.
		super.enable();
		bEnabled = true;
		bPressed = false;
		bChecked = false;
		bFocus = false;
		bTracking = false;
		repaint();
	}
	
	/* 
	 * disable the component
	 */
	public void disable() {
		// The repeat thread is stopped before the flags are cleared, so no more notifications are
		// posted once disabled.
		if (thread != null) {
			thread.stop();
			thread = null;
		}
    	bRunning = false;
    	bEnabled = false;
		bPressed = false;
		bChecked = false;
		bFocus = false;
		bTracking = false;
		super.disable();
		repaint();
	}

	/*
	 * if bEnabled is true, call enable(), else call disable(). This
	 * overrides the base implementation
	 */
	public synchronized void enable(boolean bEnabled) {
		if (bEnabled) {
			enable();
		} else {
			disable();
		}
	}
	
	/* 
	 * returns true if the component is enabled, false if disabled
	 */
	public boolean isEnabled() {
		return bEnabled;
	}
	
	/*
	 * returns true if the button is pressed and false if not 
	 */
	public boolean isPressed() {
		return bPressed;
	}
		
	/*
	 * returns true if the radio/checkbox is checked, false if unchecked
     */
	public boolean isChecked() {
		return bChecked;
	}
	
	/*
	 * used to set a radio/checkbox as checked/unchecked
	 * input:		bChecked = true - checked
	 *							false - unchecked
	 */
	public void setChecked(boolean bChecked) {
		// Outside check mode the checked state is never changed.
		if (bCheckMode && (this.bChecked != bChecked)) {
			this.bChecked = bChecked;
			repaint();
		}
	}
	/*
	 * returns true if the button has focus 
	 */
	public boolean hasFocus() {
		return bFocus;						
	}
	
	public void enableFocusIndicator(boolean bEnable) {
		if (bShowFocus != bEnable) {
			bShowFocus = bEnable;
			// The indicator is only drawn while focused or tracking, so a repaint is needed only
			// then.
			if (bFocus) {
				repaint();
			}
		}
	}

	public boolean focusIndicatorEnabled() {
		return bShowFocus;
	}
		
    /**
     * Takes effect on the next mouse-down inside the button, which is when the repeat thread is
     * started.
     */
    public synchronized void setNotifyWhilePressed(boolean bWhilePressed, Component notifyee, long msDelay, long msPause, int msgId) {
   		this.bNotifyWhilePressed = bWhilePressed;
   		this.notifyee = notifyee;
   		this.msDelay= msDelay;
   		this.msPause = msPause;
   		this.notifyId = msgId;
    }
    
    public void setDelayValues(long msDelay, long msPause) {
    	this.msDelay= msDelay;
   		this.msPause = msPause;
    }
    	
    /**
     * Waits msDelay once, then posts notifyId to notifyee every msPause until mouse-up or disable
     * clears bRunning. With a null notifyee the loop keeps running but posts nothing.
     */
    public void run() {
    	try {
    		Thread.sleep(msDelay);
    	}
    	catch (InterruptedException e) {
    	}
		while (bRunning) {
    		if (notifyee != null) {
    			notifyee.postEvent(new Event(this, notifyId, new Integer(buttonId)));
    		}
    		try {
    			Thread.sleep(msPause);
    		}
    		catch (InterruptedException e) {
    		}
    	}
    }
	
	/*
	 * Called when the repaint() method is called. 
	 */
	public void update(Graphics g) {
		// Skips the default background clear, since paint fills the whole area anyway.
		paint(g);
	}

	/* 
	 * paint the button looking like a button
	 */
	public void paint(Graphics g) {
		Color save = g.getColor();
		Rectangle r = this.bounds();
		// clear our canvas area
		g.setColor(Color.lightGray); 
		g.fillRect(0,0,r.width, r.height);
		
		// draw the outside border only
		// adjust r.width and r.height for the border
		r.width--;
		r.height--;
		
	 	// top and left:   do unless button is down
		if (bPressed || bChecked) {
			g.setColor(Color.black);
		} else {
			g.setColor(Color.white);
		}
		// The light edges stop one short of the corner, so the lower and right lines own the
		// corners.
		g.drawLine(0,0,r.width-1,0);
		g.drawLine(0,0,0,r.height-1);
		
		// middle layer:   do unless button is up
		g.setColor(Color.gray);
		if (bPressed || bChecked) {
			g.drawLine(1,1,r.width-1,1);
			g.drawLine(1,1,1,r.height-1);				
		} else {
			g.drawLine(1,r.height-1,r.width-1,r.height-1);
			g.drawLine(r.width-1,1,r.width-1,r.height-1);
		}

		// lower and right:  do which ever isn't done above
		if (bPressed || bChecked) {
			g.setColor(Color.white);
		} else {
			g.setColor(Color.black);
		}
		g.drawLine(0,r.height,r.width,r.height);
		g.drawLine(r.width,0,r.width,r.height);
		
		//  draw the focus rectangle
		g.setColor(Color.black);
		if (((bTracking || bFocus) && bShowFocus)) {
			int x,y;
			
			// draw top
			y = 2;
			// The focus rectangle is drawn as dots on every second pixel, two pixels in from the
			// edge, inside the bevel.
			for (x= 4 ; x < (r.width-2); x += 2) {
				g.drawLine(x,y,x,y);
			}
			
			// draw right
			x = r.width - 2;
			for (y = 3; y < (r.height - 2); y += 2) {
				g.drawLine(x,y,x,y);
			}
			
			// draw bottom
			y = r.height - 2;
			for (x = 3; x < (r.width - 2); x += 2) {
				g.drawLine(x,y,x,y);
			}
			
			// draw left
			x = 2;
			for (y = 4; y < (r.height - 2); y += 2) {
				g.drawLine(x,y,x,y);
			}
		}		
		
		// clip to inside border
		if (bShowFocus) {
			g.clipRect(0,0,r.width-4,r.height-4);
		} else {
			g.clipRect(0,0,r.width-2,r.height-2);
		}
		g.setColor(save);
	} 

	
	/*
	 * handle events for the button
	 */
	public synchronized boolean handleEvent(Event event) 
	{
		// Only handles its own events while enabled. Action events, including the ones posted
		// here, go on to super.
		if (bEnabled && event.id != Event.ACTION_EVENT && event.target == this) {
			switch (event.id) {
				case Event.KEY_PRESS: {
					// catch the space bar while the button has focus
					if (event.key == ' ') {
						// Key repeat sends many presses; only the first one repaints.
						if ( ! bPressed ) {
							bPressed = true;
							repaint();
						}
						return true;
					}
					break;
				}
				case Event.KEY_RELEASE: {
					// catch the space bar while the button had focus
					if (event.key == ' ' ) {
						bPressed = false;
						if (bCheckMode) {
							// The check state is toggled before the action event is posted, so a
							// listener reading isChecked sees the new value.
							bChecked = ! bChecked;
						}
						repaint();
						// post an action event
						postEvent(new Event(this, Event.ACTION_EVENT, new Integer(buttonId)));
						return true;
					}
					break;
				}
				case Event.MOUSE_DOWN: {
					// press the button if the mouse is down inside the button.
					if (bInside) {
						bTracking = true; // set tracking to true
						bPressed = true;
						if (bNotifyWhilePressed && !bRunning) {
							bRunning = true;
					    	thread = new Thread(this);
				    		thread.start();
						}
					}
					repaint();
					return true;
				}
				case Event.MOUSE_UP: {
					if (bRunning) {
						thread.stop();
    					bRunning = false;
					}
					// if inside and tracking, pop up the button and send the posted event
					if (bInside && bTracking) {
						bPressed = false;
						if (bCheckMode) {
							bChecked = !bChecked;
						}
						repaint();
						// post an action event
						postEvent(new Event(this, Event.ACTION_EVENT, new Integer(buttonId)));
					}
					bTracking = false;
					return true;
				}
				case Event.MOUSE_ENTER: {
					// Coming back in while the mouse is still held re-presses the button.
					if (bTracking) {
						bPressed = true;
						repaint();
					}
					bInside = true;
					return true;
				}
				case Event.MOUSE_EXIT: {
					// Tracking is kept on exit so a later enter can re-press.
					bInside = false;
					// always pop up the button
					if (bPressed) { // if pressed, then repaint.
						bPressed = false;
						repaint();
					}
					return true;
				}
				case Event.GOT_FOCUS: {
					bFocus = true;
					if (bShowFocus) {
						repaint();
					}
					// Focus events fall through to super as well.
					break;
				}
				case Event.LOST_FOCUS: {
					bFocus = false;
					if (bShowFocus) {
						repaint();
					}
					break;
				}
			}// end switch (event.id)
		}// end if
		return super.handleEvent(event);
	} // end handle event
	
	public Dimension preferredSize() {
		// The current size, but never below the 9x9 minimum.
		Dimension sizePref = size();
		Dimension sizeMin = minimumSize();
		return new Dimension(Math.max(sizePref.width,sizeMin.width),Math.max(sizePref.height,sizeMin.height));
	}
	
	public Dimension minimumSize() {
		return new Dimension(9,9);
	}
}
