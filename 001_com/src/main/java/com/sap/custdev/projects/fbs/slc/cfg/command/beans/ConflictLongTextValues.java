package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IConflictLongTextValues;

import java.io.Serializable;

/**
 * This is a data container class to hold long text values of a
 * conflict.
 */
public class ConflictLongTextValues implements Serializable,
		IConflictLongTextValues
{

	private String textFormat; // format of the text

	private String textLine; // text line

	/**
	 * textLineId is a primitive int, so it defaults to 0 until set, unlike the String fields which
	 * default to null.
	 */
	private int textLineId; // index or serial number

	public String getTextFormat()
	{
		return textFormat;
	}

	public String getTextLine()
	{
		return textLine;
	}

	public int getTextLineId()
	{
		return textLineId;
	}

	public void setTextFormat(String textFormat)
	{
		this.textFormat = textFormat;
	}

	public void setTextLine(String textLine)
	{
		this.textLine = textLine;
	}

	public void setTextLineId(int textLineId)
	{
		this.textLineId = textLineId;
	}

}
