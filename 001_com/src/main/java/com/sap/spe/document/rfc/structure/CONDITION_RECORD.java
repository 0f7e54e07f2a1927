package com.sap.spe.document.rfc.structure;

/**
 * The <code>CONDITION_RECORD</code> class is used to export data about
 * condition records. This interface extends {@link PRICING_CONDITION}.
 */

public interface CONDITION_RECORD extends PRICING_CONDITION {
    /**
     * The field <code>VALIDITY_STARTS</code> is used to set first date for
     * validity of the condition record.
     */
    public static final String VALIDITY_STARTS = "VALIDITY_STARTS";

    /**
     * The field <code>VALIDITY_ENDS</code> is used to set last date for validity
     * of the condition record.
     */
    public static final String VALIDITY_ENDS = "VALIDITY_ENDS";

    /**
     * This field controls which data should be used for scale base value to
     * read conditions.
     */
    public static final String SCALE_BASE_TYPE = "SCALE_BASE_TYPE";

    /**
     * The name of condition attribute.
     */
    public static final String ATTRIBUTE_NAME = "ATTR_NAME";

    /**
     * The value of condition attribute.
     */
    public static final String ATTRIBUTE_VALUE = "ATTR_VALUE";
}
