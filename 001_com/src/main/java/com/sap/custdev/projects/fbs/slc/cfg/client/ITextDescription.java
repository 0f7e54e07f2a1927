/*
 * Holds one line of text with its format and a numeric line id. The id is a boxed Integer, so
 * callers that compare ids must handle null.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface ITextDescription {
	public abstract String getTextFormat();
	public abstract String getTextLine();
	public abstract Integer getTextLineId();
	public abstract void setTextFormat(String valTextFormat);
	public abstract void setTextLine(String valTextLine);
	public abstract void setTextLineId(Integer valLineId);
	public boolean equals(Object obj);
	public int hashCode();
	public String toString();
}
