package connect.widgets;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.TextField;

/**
 * The TextFieldEx class adds increased OS flexibility to the AWT 
 * text field component.
 */
public class TextFieldEx extends TextField
{
	private static Font dialogFont = null;
	private boolean bOsFlag = false;
	/** ID number to attach to the object. */
	public int nTextFieldId = -1;
	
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

	public static int bestHeight(int nHeight)
	{
		if(System.getProperty("os.name").startsWith("S")) 
			return(Math.max(nHeight, 29)); 
		else
			return(nHeight); 
	}
}
