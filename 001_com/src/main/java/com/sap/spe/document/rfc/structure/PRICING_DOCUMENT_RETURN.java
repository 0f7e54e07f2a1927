package com.sap.spe.document.rfc.structure;

/**
 * <code>PRICING_DOCUMENT_RETURN</code> gives the totals used for display.
 */
public interface PRICING_DOCUMENT_RETURN extends PRICING_DOCUMENT {
    /**
     * The externally determined sum of values in the document.
     */
    public static final String GROSS_VALUE = "GROSS_VALUE";

    /**
     * The externally determined document net total.
     */
    public static final String NET_VALUE = "NET_VALUE";

    /**
     * Determined tax amount.
     */
    public static final String TAX_VALUE = "TAX_VALUE";

    /**
     * Determined freight in document currency.
     */
    public static final String FREIGHT = "FREIGHT";

    /**
     * Determined net freightless in document currancy.
     */
    public static final String NET_VALUE_WITHOUT_FREIGHT = "NET_VALUE_FREIGHTLESS";

    /**
     * Structure includes a flag and value for storing the outline subtotal.
     */
    public static final String SUBTOTAL = "SUBTOTAL";

    /**
     * Flag used to store the subtotal
     */
    public static final String SUBTOTAL_NAME = "FLAG";

    /**
     * Value used to store the subtotal
     */
    public static final String SUBTOTAL_VALUE = "VALUE";

    /**
     * Structure includes a flag and value for storing the outline purpose.
     */
    public static final String PURPOSE = "COND_FUNCTION";

    /**
     * Flag used to store the outline purpose
     */
    public static final String PURPOSE_NAME = "DESTINATION";

    /**
     * Value used to store the outline purpose
     */
    public static final String PURPOSE_VALUE = "VALUE";

    /**
     * Define an internal data container for additional fields to transfer.
     *
     * <pre>
     * Benennung des Feldes,
     * Inhalt des Feldes,
     * Nicht unbedingt notwendig: Auf Bedarf des externen Programms.
     * </pre>
     */
    public static final String DYNAMIC_RETURN = "DYNAMIC_RETURN";

    /**
     * Name of the additional field
     */
    public static final String DYNAMIC_RETURN_NAME = "ATTR_NAME";

    /**
     * Value of the additional field
     */
    public static final String DYNAMIC_RETURN_VALUE = "ATTR_VALUE";
}
