package com.sap.spe.document.rfc.structure;

/**
 * The <code>PRICING_CONDITION</code> interface is superclass for classes which
 * represents data for pricing document items or conditions in conditions
 * records.
 */
public interface PRICING_CONDITION extends PRICING_ITEM {
    /**
     * Determines if condition will be really processed.
     */
    public static final String PROCESS_MODE = "PROCESS_MODE";

    /**
     * The number of condition step. It reflects position of the condition in
     * procedure.
     */
    public static final String STEP_NUMBER = "STEP_NUMBER";

    /**
     * The number of condition within step. It reflects position of condition
     * within step.
     */
    public static final String COND_COUNTER = "COND_COUNTER";

    /**
     * The Application type.
     */
    public static final String APPLICATION = "APPLICATION";

    /**
     * The usage of condition. In other words the goal of condition calculation.
     */
    public static final String USAGE = "USAGE";

    /**
     * Condition type.
     */
    public static final String COND_TYPE = "COND_TYPE";

    /**
     * Condition type description.
     */
    public static final String COND_TYPE_DESCRIPTION = "COND_TYPE_DESCR";

    /**
     * This controls the kind of condition.
     */
    public static final String PURPOSE = "PURPOSE";

    /**
     * Usually contains number of condition table or name of internal method
     * which returns abstract condition.
     */
    public static final String DATASOURCE = "DATASOURCE";

    /**
     * Condition rate.
     */
    public static final String COND_RATE = "COND_RATE";

    /**
     * Currency of condition amount.
     */
    public static final String COND_CURRENCY = "COND_CURRENCY";

    /**
     * Value base of condition for calculation.
     */
    public static final String COND_UNIT_VALUE = "COND_UNIT_VALUE";

    /**
     * Unit of application base amount.
     */
    public static final String COND_UNIT = "COND_UNIT";

    /**
     * Amount of condition value.
     */
    public static final String COND_VALUE = "COND_VALUE";

    /**
     * Flag whether condition has been changed manually.
     */
    public static final String MANUALLY_CHANGED = "MANUALLY_CHANGED";

    /**
     * Calculation type of condition.
     */
    public static final String CALC_TYPE = "CALC_TYPE";

    /**
     * Date value which is used to get the validity range for condition record.
     */
    public static final String PRICING_DATE = "PRICING_DATE";

    /**
     * The condition base value.
     */
    public static final String COND_BASE = "COND_BASE";

    /**
     * The condition category controls prerequisites, posting and tax effects.
     */
    public static final String COND_CATEGORY = "COND_CATEGORY";

    /**
     * Scale type of condition - condition by item, total of pricing document.
     */
    public static final String SCALE_TYPE = "SCALE_TYPE";

    /**
     * Flag whether condition is accrual-relevant. It means that the
     * <code>COND_VALUE</code> should be treated as accrual.
     */
    public static final String ACCRUAL_FLAG = "ACCRUAL_FLAG";

    /**
     * The invoice list - means number of corrected invoice for correction
     * conditions.
     */
    public static final String INVOICE_LIST = "INVOICE_LIST";

    /**
     * Specifies from where the system received the condition.
     */
    public static final String COND_ORIGIN = "COND_ORIGIN";

    /**
     * Indicates whether condition x must be processed as a group condition or
     * not. It can be changed for symmetry control.
     */
    public static final String GROUP_CONDITION = "GROUP_CONDITION";

    /**
     * Indicates how condition was determined - read from condition tables,
     * copied from sales document.
     */
    public static final String COND_UPDATE = "COND_UPDATE";

    /**
     * Contains number of step where any access attempt has been performed to
     * get this condition.
     */
    public static final String ACCESS_COUNTER = "ACCESS_COUNTER";

    /**
     * The ID of condition record from table.
     */
    public static final String COND_RECORD_ID = "COND_RECORD_ID";

    /**
     * Determines the financial posting behavior of BAPI condition item. Flag is
     * used by BApi to make condition postable. Ignored by internal pricing.
     */
    public static final String ACCOUNT_KEY_1 = "ACCOUNT_KEY_1";

    /**
     * Determines the financial posting behavior of BAPI condition item. Flag is
     * used by BApi to make condition postable. Ignored by internal pricing.
     */
    public static final String ACCOUNT_KEY_2 = "ACCOUNT_KEY_2";

    /**
     * Rounding difference of the condition.
     */
    public static final String ROUNDING_DIFF = "ROUNDING_DIFF";

    /**
     * Each condition type controls pricing process and you can define it in
     * schemas. The settings is transferred BAPI condition item to internal one.
     */
    public static final String COND_CONTROL = "COND_CONTROL";

    /**
     * If client sets this flag, the condition is considered as condition only
     * for display. It is forbidden to change value of field through manual
     * maintenance.
     */
    public static final String COND_INACTIVE = "COND_INACTIVE";

    /**
     * Condition class controls prerequisites, postings, tax effects. Some of
     * condition classes are managed in internal pricing.
     */
    public static final String COND_CLASS = "COND_CLASS";

    /**
     * The counter of header group condition. This field is weak reference to
     * otc_prc_main-counter (more than one item condition could be linked to
     * header group condition).
     */
    public static final String HEADER_COUNTER = "HEADER_COUNTER";

    /**
     * This controls which data should be used for scale base.
     */
    public static final String SCALE_BASE_TYPE = "SCALE_BASE_TYPE";

    /**
     * The value of scale base type. For example document value for condition by
     * total - main item number for condition by item.
     */
    public static final String SCALE_BASE_VALUE = "SCALE_BASE_VALUE";

    /**
     * The unit of quantity in scale base type (if it is value then the unit is
     * returned as blank).
     */
    public static final String SCALE_UNIT = "SCALE_UNIT";

    /**
     * The value of scale base currency. In case of not valid currency it is
     * communicated as important error. Currency is validated in internal
     * pricing format with SAP currencies table only.
     */
    public static final String SCALE_CURRENCY = "SCALE_CURRENCY";

    /**
     * If client sets this flag then condition will be processed like
     * inter-company condition.
     */
    public static final String INTER_COMPANY = "INTER_COMPANY";

    /**
     * Flag communicates, that condition has variant condition.
     */
    public static final String VARCOND_FLAG = "VARCOND_FLAG";

    /**
     * The characteristic for condition attributes.
     */
    public static final String VARCOND_KEY = "VARCOND_KEY";

    /**
     * When variant condition exists the condition rate is not valid - it does
     * not contain the value of condition rate - factor exists and need to be
     * integrated. Factor is used in internal pricing as condition rate before
     * proper variant condition is evaluated.
     */
    public static final String VARCOND_FACTOR = "VARCOND_FACTOR";

    /**
     * Variant condition can exists in CRM_CONFIGURATION, If this confuguration
     * is flatten to BAPI condition then more detailed information about variant
     * condition exists.
     */
    public static final String VARCOND_DESCR = "VARCOND_DESCR";

    /**
     * Client can return proposal of sales tax or overrides default by condition
     * record.
     */
    public static final String SALES_TAX_CODE = "SALES_TAX_CODE";

    /**
     * Client can use predefined tax by condition record or user can overwrite
     * this proposal. In case of not valid returned tax code, internal pricing
     * processing ignores it.
     */
    public static final String WITHHOLDING_TAX_CODE = "WITHHOLDING_TAX_CODE";

    /**
     * BAPI links structure condition item on top level with parts of structure
     * condition, which belongs to it. It is the same mechanism like
     * pos_ref_1,pos_ref_2,pos_ref_3 in pe_import_event.
     */
    public static final String STRUCTURE_CONDITION = "STRUCTURE_CONDITION";

    /**
     * The periodic scheme has period factor on condition item level. All
     * condition items with blank period text id has period factor.
     */
    public static final String PERIOD_FACTOR = "PERIOD_FACTOR";

    /**
     * The name of Condition table (i.e. A001, Axxx).
     */
    public static final String COND_TABLE_NAME = "COND_TABLE_NAME";

    /**
     * If client set this flag it can change only with the same value. Client can
     * trigger structure condition from staffel. In this case the items (staffel
     * item, structure item) are linked by STRUKTUR_COND with pos_ref_1 like in
     * CONDITION for scales.
     */
    public static final String MANUAL_ENTRY_FLAG = "MANUAL_ENTRY_FLAG";

    /**
     * If condition has flag of changing rate then condition rate is only
     * proposal for external system. This flag is used in internal pricing in
     * conditions maintenance. This fields contains "X" if rate can be changed.
     * The flag is set through the Customizing of condition type. If a condition
     * type is configured for manual entry, concrete conditions can be marked as
     * can be changed.
     */
    public static final String CHANGE_OF_RATE = "CHANGE_OF_RATE";

    /**
     * Similar to <code>CHANGE_OF_RATE</code> but flag is set for condition unit.
     */
    public static final String CHANGE_OF_UNIT = "CHANGE_OF_UNIT";

    /**
     * Similar to <code>CHANGE_OF_RATE</code> but flag is set for condition
     * value.
     */
    public static final String CHANGE_OF_VALUE = "CHANGE_OF_VALUE";

    /**
     * Similar to <code>CHANGE_OF_RATE</code> but flag is set for condition
     * calculation type.
     */
    public static final String CHANGE_OF_CALC_TYPE = "CHANGE_OF_CALC_TYPE";

    /**
     * Similar to <code>CHANGE_OF_RATE</code> but flag is set for conversion
     * factors.
     */
    public static final String CHANGE_OF_CONV_FACTORS = "CHANGE_OF_CONV_FACTORS";

    /**
     * Flag is used by BApi to decided if condition is deletion allowed or not.
     * Ignored by internal pricing.
     */
    public static final String DELETION_ALLOWED = "DELETION_ALLOWED";

    /**
     * Flag is used by BApi to control readding of deleted conditions. Ignored by
     * internal pricing.
     */
    public static final String REMOVE_EXT_COND = "REMOVE_EXT_COND";

    /**
     * This field contains based currency (alternative currency), in which the
     * condition in document currency should be converted. Information retrieved
     * from fields AWKRS and AWKWS from condition record table or default
     * value.<br>
     * The alternative currency is used to determine values on G/L Accounts.
     */
    public static final String ALT_COND_CURRENCY = "ALT_COND_CURRENCY";

    /**
     * Base for conversion on alternative currency.
     */
    public static final String ALT_COND_BASE = "ALT_COND_BASE";

    /**
     * Value of condition in alternative currency.
     */
    public static final String ALT_COND_VALUE = "ALT_COND_VALUE";

    /**
     * Xtra condition rate.
     */
    public static final String XCOND_RATE = "XCOND_RATE";

    /**
     * Xtra condition value.
     */
    public static final String XCOND_VALUE = "XCOND_VALUE";

    /**
     * Xtra condition base.
     */
    public static final String XCOND_BASE = "XCOND_BASE";

    /**
     * Xtra accrual flag.
     */
    public static final String XACCRUAL_FLAG = "XACCRUAL_FLAG";
}
