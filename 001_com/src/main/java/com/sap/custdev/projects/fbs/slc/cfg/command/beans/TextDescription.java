/*
 * Represents one line of text with its format and an integer line id as a serializable
 * ITextDescription bean. Setters store values without checks. Equality compares all three fields,
 * while hashing and the string form come from DataUtil.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.ITextDescription;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

import java.io.Serializable;

/**
 * A single line of a text description with its format and line id.
 */
public class TextDescription implements Serializable, ITextDescription {

	private String textFormat;
	private String textLine;
	/**
	 * Boxed, so an id that was never set stays null rather than zero.
	 */
	private Integer textLineId;
	
	/* (non-Javadoc)
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.ITextDescription#getTextFormat()
	 */
	public String getTextFormat() {
		return textFormat;
	}
	/* (non-Javadoc)
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.ITextDescription#getTextLine()
	 */
	public String getTextLine() {
		return textLine;
	}
	/* (non-Javadoc)
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.ITextDescription#getTextLineId()
	 */	
	public Integer getTextLineId() {
		return textLineId;
	}
	/* (non-Javadoc)
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.ITextDescription#setTextFormat(java.lang.String)
	 */
	public void setTextFormat(String textFormat) {
		this.textFormat = textFormat;
	}
	/* (non-Javadoc)
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.ITextDescription#setTextLine(java.lang.String)
	 */
	public void setTextLine(String textLine) {
		this.textLine = textLine;
	}
	/* (non-Javadoc)
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.ITextDescription#setTextLineId(java.lang.Integer)
	 */	
	public void setTextLineId(Integer id) {
		this.textLineId = id;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj){
			return true;
		}
		if (!( obj instanceof TextDescription)){
			return false;
		}
		TextDescription that = (TextDescription) obj;
		// Each field is compared through DataUtil.areEqual, so two descriptions are equal only
		// when format, line text and line id all match.
		return DataUtil.areEqual(this.textFormat, that.textFormat)
		&& DataUtil.areEqual(this.textLine, that.textLine)
		&& DataUtil.areEqual(this.textLineId, that.textLineId);
	}

	@Override
	public int hashCode() {
		// Derived by DataUtil from the whole object instead of from the three fields that equals
		// uses.
		return DataUtil.calculateHashCode(this);
	}

	@Override
	public String toString() {
		return DataUtil.toStringFor(this);
	}	
	
}
