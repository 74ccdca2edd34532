/*
 * Holds one table cell: its column and row, display text, optional edit text, optional image and
 * an edited flag, all public for direct access.
 */
package connect.widgetspro;

import java.awt.Image;

public class CellItem
{
	public int column;
	public int row;
	public String sItem;
	public String sEditItem;
	public Image image;
	public boolean bEdited;

	public CellItem(int column, int row, String sItem, String sEditItem, Image image, boolean bEdited)
	{
		this.column = column;
		this.row = row;
		this.sItem = sItem;
		this.sEditItem = sEditItem;
		this.image = image;
		this.bEdited = bEdited;
	}

	/**
	 * Builds a debug string in which sEditItem and the image appear only when non-null, the image
	 * just as the word Image.
	 */
	public String toString()
	{
		String sResult;

		sResult = "connect.widgetspro.CellItem" + " [";
		sResult += "column=" + Integer.toString(column);
		sResult += ", row=" + Integer.toString(row);
		sResult += ", sItem=" + sItem;
		if(sEditItem != null)
		{
			sResult += ", sEditItem=" + sEditItem;
		}
		if(image != null)
		{
			sResult += ", " + "Image";
		}
		sResult += "]";

		return sResult;
	}
}
