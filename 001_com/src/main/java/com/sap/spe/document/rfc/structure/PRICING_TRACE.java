package com.sap.spe.document.rfc.structure;

/**
 * Field names for the trace structure, grouped in blocks by prefix: STEP_, ACCESS_, ATTRIB_ and
 * VAKEY_. STEPS, ACCESSES, ATTRIB and VAKEYS name the tables that contain each block. Many string
 * values repeat across blocks. REQUIREMENT, TEXT and SUCCESS are used for both a step and an
 * access, and COND_TYPE, COND_TABLE_NAME, COND_RECORD_ID and USAGE also appear in
 * PRICING_CONDITION. A key therefore has meaning only inside its own table, and code that searches
 * by the bare string cannot tell which level it came from. TRACE_PROCEDURE holds "PROCEDURE",
 * whereas PRICING_DOCUMENT.PROCEDURE holds "PROCEDUR". These two constants share a name but write
 * different field names. Unlike the item and return interfaces, this interface does not extend
 * PRICING_DOCUMENT, so the document keys are not inherited here. The Java names carry prefixes so
 * that constants sharing a string value can still exist side by side. Removing a prefix would
 * cause name clashes such as two constants both called REQUIREMENT.
 */
public interface PRICING_TRACE {
    /**
     * The number of trace. This normally corresponds to number of pricing
     * eventfrom which tracing was executed.
     */
    public static final String TRACE_NUMBER = "TRACE_NUMBER";

    /**
     * The procedure which was used to calculate prices.
     */
    public static final String TRACE_PROCEDURE = "PROCEDURE";

    /**
     * The description of used procedure.
     */
    public static final String TRACE_PROCEDURE_DESCR = "PROCEDURE_DESCR";

    /**
     * The steps which were performed in order to calculate pricing.
     */
    public static final String STEPS = "STEPS";

    /**
     * The step number. The number of procedure step for consecutive steps. The
     * main step number of condition.
     */
    public static final String STEP_STEP = "STEP";

    /**
     * The description of step.
     */
    public static final String STEP_STEP_DESCR = "STEP_DESCR";

    /**
     * The step counter. The number of condition step. Altough it fits quite well
     * to several conditions which were executed and belong to same step of
     * procedure, the name is misleading.
     */
    public static final String STEP_COUNTER = "COUNTER";

    /**
     * The condition usage. The attribute usage of the condition type - just
     * retransmitted.
     */
    public static final String STEP_USAGE = "USAGE";

    /**
     * The condition type. The meaning of generated condition.
     */
    public static final String STEP_COND_TYPE = "COND_TYPE";

    /**
     * The description of condition type.
     */
    public static final String STEP_COND_TYPE_DESCR = "COND_TYPE_DESCR";

    /**
     * The access sequence. The number of found strategy used as access sequence.
     */
    public static final String STEP_ACCESS_SEQUENCE = "ACCESS_SEQUENCE";

    /**
     * The description of condition access sequence.
     */
    public static final String STEP_ACCESS_SEQUENCE_DESCR = "ACCESS_SEQUENCE_DESCR";

    /**
     * The timestamp of pricing activity. Normally it will be time when step has
     * been started.
     */
    public static final String STEP_TIMESTAMP = "TIMESTAMP";

    /**
     * The requirement which was examined by internal pricing. The requirement
     * number which should be evaluated is a technical name.
     */
    public static final String STEP_REQUIREMENT = "REQUIREMENT";

    /**
     * The return text of evaluated requirement.
     */
    public static final String STEP_TEXT = "TEXT";

    /**
     * The success flag of executed requirement.
     */
    public static final String STEP_SUCCESS = "SUCCESS";

    /**
     * The accesses.
     */
    public static final String ACCESSES = "ACCESSES";

    /**
     * The number. This field contains information about number of condition
     * access within pricing step.
     */
    public static final String ACCESS_ACCESS_ID = "ACCESS_ID";

    /**
     * The condition table name. The A which is allowed to create in pricing
     * cluster for concrete condition type.
     */
    public static final String ACCESS_COND_TABLE_NAME = "COND_TABLE_NAME";

    /**
     * The description of table name used to read condition records.
     */
    public static final String ACCESS_COND_TABLE_DESCR = "COND_TABLE_DESCR";

    /**
     * The requirements. The name of access requirements can be different from
     * real name appearing in SAP table or structure. This field is similar to
     * <code>STEP_REQUIREMENT</code>.
     *
     * @see #STEP_REQUIREMENT
     */
    public static final String ACCESS_REQUIREMENT = "REQUIREMENT";

    /**
     * The access text result displays the returned text from executing the
     * <code>STEP_REQUIREMENT</code>. This can communicate that only one access
     * should be executed for given condition, or expiration of conditions is
     * over in special system.
     *
     * @see #STEP_REQUIREMENT
     * @see #STEP_TEXT
     */
    public static final String ACCESS_TEXT = "TEXT";

    /**
     * The success flag of the access.
     */
    public static final String ACCESS_SUCCESS = "SUCCESS";

    /**
     * The attributes used by access. It is importing, and internal pricing for
     * every table has transfer structure. During access the condition tables the
     * concrete record is examined.
     */
    public static final String ATTRIB = "ATTRIB";

    /**
     * The ID of condition record.
     */
    public static final String ATTRIB_COND_RECORD_ID = "COND_RECORD_ID";

    /**
     * Concrete data of tests
     */
    public static final String ATTRIB_USAGE_DATA = "USAGE_DATA";

    /**
     * The VA table keys. It contains the full list of keys for a table used for
     * reading record in condition tables in order to accept it or refuse
     * condition to further pricing calculation.
     *
     * @see #STEP_REQUIREMENT
     * @see #STEP_TEXT
     */
    public static final String VAKEYS = "VAKEYS";

    /**
     * The name of field from reading table A?xxx. The exact name of field as it is
     * given in table, but it is a little bit "ugly" for user.
     */
    public static final String VAKEY_TABLE_FIELD_NAME = "TABLE_FIELD_NAME";

    /**
     * The description of field from reading condition table.
     */
    public static final String VAKEY_TABLE_FIELD_DESCR = "TABLE_FIELD_DESCR";

    /**
     * The name of used field.
     */
    public static final String VAKEY_DOCUMENT_FIELD_NAME = "DOC_FIELD_NAME";

    /**
     * The description of field name from document.
     */
    public static final String VAKEY_DOCUMENT_FIELD_DESCR = "DOC_FIELD_DESCR";

    /**
     * The value of key field.
     */
    public static final String VAKEY_FIELD_VALUE = "FIELD_VALUE";
}
