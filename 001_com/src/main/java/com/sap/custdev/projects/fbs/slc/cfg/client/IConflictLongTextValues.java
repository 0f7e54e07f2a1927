/*
 * Holds one long-text line: a format, the text, and a primitive int line id that cannot be null.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface IConflictLongTextValues {
		
		public String getTextFormat();
		public String getTextLine();
		public int getTextLineId();
		public void setTextFormat(String textFormat);
		public void setTextLine(String textLine);
		public void setTextLineId(int textLineId);
	}
