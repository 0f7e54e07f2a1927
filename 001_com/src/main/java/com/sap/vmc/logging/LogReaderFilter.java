package com.sap.vmc.logging;

import java.util.Comparator;

/**
 * A condition on one LogRecord field, plus a sort order for that field. Several filters are
 * combined by LogReader.addFilter.
 */
public interface LogReaderFilter
{
    /** Constants for the comparison operation. */
    public static final int COMP_ACCEPT_ALL  = 0;
    /**
     * The order LESS through GREATER runs from less-than up to greater-than. COMP_ACCEPT_ALL
     * ignores the value.
     */
    public static final int COMP_LESS        = 1;
    public static final int COMP_LEQ         = 2;
    public static final int COMP_EQUAL       = 3;
    public static final int COMP_GEQ         = 4;
    public static final int COMP_GREATER     = 5;
    /**
     * Regular-expression matching, meant for the String form of setSelectionOperation.
     */
    public static final int COMP_REGEXP      = 6;

    /**
     * Sets the field, for whose records the condition will be checked.
     *
     * @param field     The index of the field to be checked
     */
    public void setField(int field);

    /**
     * Set the sort sequence
     */
    public void setSortOperation(boolean sortSequence);

    /**
     * Defines, how the field value will be compared by the filter to a given value
     *
     * @param op        the comparison operation; see the COMP_ constants
     * @param value     the value the field value is compared to
     */
    public void setSelectionOperation(int op, Number value);

    /**
     * Defines, how the field value will be compared by the filter to a given value
     *
     * @param op        the comparison operation; see the COMP_ constants
     * @param value     the value the field value is compared to
     */
    public void setSelectionOperation(int op, String value);

    /**
     * Evaluates the filter condition for a given record.
     *
     * @param record       the record
     * @return             true, if the filter condition holds for the given
     *                     record
     */
    public boolean accept(LogRecord record);

    /**
     * Returns a comparator, which compares two records according to their field
     * values.
     * @return Comparator
     */
    public Comparator getComparator();
}
