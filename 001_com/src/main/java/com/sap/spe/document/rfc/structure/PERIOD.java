package com.sap.spe.document.rfc.structure;

/**
 * The <code>PERIOD</code> interface holds the field names of a period
 * structure.
 */

public interface PERIOD {
    /**
     * The starting date of period
     */
    public static final String DATE_FROM = "DATE_FROM";

    /**
     * The ending date of period
     */
    public static final String DATE_TO = "DATE_TO";

    /**
     * The period duration in days
     */
    public static final String DAYS = "DAYS";

    /**
     * The period duration in weeks
     */
    public static final String WEEKS = "WEEKS";

    /**
     * The period duration in months
     */
    public static final String MONTHS = "MONTHS";

    /**
     * The period duration in years
     */
    public static final String YEARS = "YEARS";
}
