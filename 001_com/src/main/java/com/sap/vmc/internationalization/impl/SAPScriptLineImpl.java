package com.sap.vmc.internationalization.impl;

import com.sap.vmc.internationalization.SAPScriptLine;

/**
 * Implementation of a markup-text pair.
 * This implementation class is used as a value object for a line within a document.
 * @see com.sap.vmc.internationalization.SAPScriptLine
 */
public class SAPScriptLineImpl implements SAPScriptLine,
    Comparable
{
    /**
     * The fields are public and mutable, so changing line after insertion into a sorted collection
     * breaks its ordering.
     */
    public String markup;
    public String text;
    public int line;
    /**
     * Constructs the object.
     * @param markup SAPScript markup.
     * @param text Text between markups.
     * @param line Location of the line.
     */
    public SAPScriptLineImpl(String markup, String text, int line) {
        this.markup = markup;
        this.text = text;
        this.line = line;
    }

    /**
     * Gets the SAPScript markup.
     * @return SAPScript markups.
     */
    public String getMarkup() {
        return markup;
    }

    /**
     * Gets the text between the markups.
     * @return Text between the markups.
     */
    public String getText() {
        return text;
    }

    /**
     * Returns the location of the line in the document.
     * @return Location of the line in the document.
     */
    public int getLineNumber() {
        return line;
    }

    /**
     * Compares this object with the specified object for order.
     * @param o Object to be compared.
     * @return Negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the specified object.
     */
    public int compareTo(Object o) {
        // Ordering is by line number alone, so two lines with the same number compare as equal
        // whatever their markup or text. The cast throws ClassCastException for any other type;
        // the subtraction can overflow only for line numbers of extreme opposite sign.
        return this.line - ((SAPScriptLineImpl)o).line;
    }
}
