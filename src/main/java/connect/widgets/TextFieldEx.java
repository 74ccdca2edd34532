package connect.widgets;

import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.TextField;

/**
 * The TextFieldEx class adds increased OS flexibility to the AWT 
 * text field component.
 */
public class TextFieldEx extends TextField
{
	/**
	 * One font is shared by all instances and created on first use.
	 */
	private static Font dialogFont = null;
	private boolean bOsFlag = false;
	/** ID number to attach to the object. */
	public int nTextFieldId = -1;
	private String sTaken = null;		// the text after a key that a handler took
	private int nTakenStart, nTakenEnd;
	
	public TextFieldEx()
	{
		super();
		platform();
	}

	public TextFieldEx(String s)
	{
		super(s);
		platform();
	}
	
	public TextFieldEx(int nId)
	{
		nTextFieldId = nId;
		platform();
	}

	public TextFieldEx(int nId, String s)
	{
		super(s);
		nTextFieldId = nId;
		platform();
	}

	/**
	 * This is called by every constructor. When os.name starts with "S" or "OSF", the height floor
	 * of 29 and the shared font apply.
	 */
	private void platform()
	{
		String s = System.getProperty("os.name");
		if (s.startsWith("S") || s.startsWith("OSF"))
		{
			bOsFlag = true;
			if(dialogFont == null) 
				dialogFont = new Font("Dialog", Font.PLAIN, 10); 
			setFont(dialogFont); 
		}
		else
			bOsFlag = false;
	}
	
	/*
	 * A key press that handleEvent takes still has its character typed into
	 * the field by the peer: what the field showed once its handlers were
	 * done is put back at the key's release, or at the next key or focus loss.
	 */
	public boolean postEvent(Event evt)
	{
		// The text is restored before dispatch, so handlers of this key see the text from before
		// it was typed.
		if (sTaken != null && (evt.id == Event.KEY_PRESS || evt.id == Event.KEY_RELEASE
				|| evt.id == Event.LOST_FOCUS))
		{
			super.setText(sTaken);
			select(nTakenStart, nTakenEnd);
			sTaken = null;
		}
		boolean bTaken = super.postEvent(evt);
		// The snapshot is taken after the handlers have run, so their own changes are kept.
		if (bTaken && evt.id == Event.KEY_PRESS)
		{
			sTaken = getText();
			nTakenStart = getSelectionStart();
			nTakenEnd = getSelectionEnd();
		}
		return(bTaken);
	}

	public void setText(String s)
	{
		sTaken = null;		// a text set since the key is kept
		super.setText(s);
	}

	public Dimension preferredSize()
	{
		Dimension d = super.preferredSize();
		if(bOsFlag && d.height < 29) 
			d.height = 29; 
		return(d);
	}

	public Dimension minimumSize()
	{
		Dimension d = super.minimumSize();
		if(bOsFlag && d.height < 29) 
			d.height = 29; 
		return(d);
	}

   public synchronized void reshape(int x, int y, int w, int h) 
   { 
   	super.reshape(x, y, w, bestHeight(h)); 
   } 

	/**
	 * Only os.name starting with "S" raises the height, not "OSF" as in platform().
	 */
	public static int bestHeight(int nHeight)
	{
		if(System.getProperty("os.name").startsWith("S")) 
			return(Math.max(nHeight, 29)); 
		else
			return(nHeight); 
	}
}
