package com.sap.spe.document.rfc.structure;

/**
 * The <code>PRICING_DOCUMENT</code> interface is superinterface for all
 * document related structures.
 */
public interface PRICING_DOCUMENT {
    /**
     * Document ID. It is technical ID to identifas document and should not be
     * confused with MaterialID.
     */
    public static final String DOCUMENT_ID = "DOCUMENT_ID";

    /**
     * Contains:
     * <ul>
     * <li>"M" - leading, and</li>
     * <li>"X" - sorted references</li>
     * </ul>
     */
    public static final String DOCUMENT_ID_EXT = "DOCUMENT_ID_EXT";

    /**
     * Pricing procedure number - a key to Analysis decides about procedure.
     */
    public static final String PROCEDURE = "PROCEDUR";

    /**
     * Condition usage which decides which condition tables has to be used for
     * reading and in which mode calculation should be done.
     */
    public static final String USAGE = "USAG";

    /**
     * Client ask not to read dependencies from condition tables -, but all
     * other condition categories.
     */
    public static final String ONLY_SPEC_USAGE = "ONLY_SPEC_USAGE";

    /**
     * Determines application under which some special procedures according this
     * data can be done, such as restriction of condition records access.
     */
    public static final String APPLICATION = "APPLICATION";

    /**
     * User ID which decides if conditions could be shown.
     */
    public static final String AUTHORITY_DISPLAY = "AUTHORITY_DISPLAY";

    /**
     * User ID which decides if conditions could be changed.
     */
    public static final String AUTHORITY_EDIT = "AUTHORITY_EDIT";

    /**
     * Document currency unit.
     */
    public static final String DOCUMENT_CURRENCY_UNIT = "DOCUMENT_CURRENCY_UNIT";

    /**
     * Local currency of internal pricing in the moment.
     */
    public static final String LOCAL_CURRENCY_UNIT = "LOCAL_CURRENCY_UNIT";

    /**
     * Business object type such as 'BUS2000116'. Updates the PE_EXPORT_EVENT
     * attribute.
     */
    public static final String BUSINESS_OBJECT_TYPE = "BUSINESS_OBJECT_TYPE";

    /**
     * Ensures if determined condition records are between validity limits of
     * used pricing date (creation date of pricing document / parameter to BAPI)
     * and current date. The flag is used by BApi. Ignored in internal pricing.
     */
    public static final String EXPIRING_CHECK_DATE = "EXPIRING_CHECK_DATE";

    /**
     * Maintenance mode of pricing document. Means that it can be modified or
     * not or an item can be added but the header cannot be changed.
     */
    public static final String EDIT_MODE = "EDIT_MODE";

    /**
     * Flag 'allow processing of incomplete or inconsistent documents'. Used in
     * BApi.
     */
    public static final String PARTIAL_PROCESSING = "PARTIAL_PROCESSING";

    /**
     * Zero values remain where possible and do not delete the position. The
     * flag is used by BApi.
     */
    public static final String KEEP_ZERO_PRICES = "KEEP_ZERO_PRICES";

    /**
     * Client must set this flag, if all restrictions concerning corrected
     * invoice are already fulfilled (e.g. deleted all rows from fill table)
     *
     * <p>
     * Moreover, correction runs only by setting this flag.
     * </p>
     */
    public static final String GROUP_CONDITION_PROCESSING = "GROUP_CONDITION_PROCESSING";

    /**
     * Client indicates if trace information should be collected.
     */
    public static final String PERFORM_TRACE = "PERFORM_TRACE";

    /**
     * Indicates that only simulation of calculation is executed. Access is
     * required but nothing is written to database (no email, IDocs, and
     * sometime no memory buffer).
     */
    public static final String SIMULATION = "SIMULATION";

    /**
     * Attributes of the document.
     */
    public static final String ATTRIBUTES = "ATTRIBUTES";

    /**
     * Field name with the "long" description - the name of the attribute where
     * the names are stored in the PMDs.
     */
    public static final String FIELDNAME = "FIELDNAME";

    /**
     * Timestamp of the attribute value.
     */
    public static final String TIMESTAMP = "TIMESTAMP";

    /**
     * Values of the attribute.
     */
    public static final String VALUES = "VALUES";
}
