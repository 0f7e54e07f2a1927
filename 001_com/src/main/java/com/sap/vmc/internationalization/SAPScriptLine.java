package com.sap.vmc.internationalization;

/**
 * Represents one line of a SAPScript form
 *
 */
public interface SAPScriptLine {
    /**
     * return markup of this line
     */
    public String getMarkup();

    /**
     * return text of this line
     */
    public String getText();

    /**
     * return line number of this line
     */
    public int getLineNumber();
}
