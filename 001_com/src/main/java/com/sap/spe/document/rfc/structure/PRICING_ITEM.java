package com.sap.spe.document.rfc.structure;

/**
 * The <code>PRICING_ITEM</code> - class represents data container for
 * pricing document item.
 */
public interface PRICING_ITEM extends PRICING_DOCUMENT {
    /**
     * Item ID. It is item id which is uniquely set by CRM document.
     */
    public static final String ITEM_ID = "ITEM_ID";

    /**
     * Field contains:
     * <ul>
     * <li>"M" - leading</li>
     * <li>"X" - sorted references</li>
     * </ul>
     */
    public static final String ITEM_ID_EXT = "ITEM_ID_EXT";

    /**
     * Product identifier. It is product guid from CRM.
     */
    public static final String PRODUCT_ID = "PRODUCT_ID";

    /**
     * Fixes data volume identification. If product is material user needs MMIM
     * number to access material data in ERP specified tables (i.e. MARA). If
     * product is not material than user can use material type PERSO internal
     * pricing provides.
     */
    public static final String PRODUCT_ERP = "PRODUCT_ERP";

    /**
     * Flag product is configurable. If product is configurable then internal
     * pricing is asked to do condition explosion.
     */
    public static final String CONFIGURABLE = "CONFIGURABLE";

    /**
     * ID of the superordinate item.
     */
    public static final String HIGH_LEVEL_ITEM_ID = "HIGH_LEVEL_ITEM_ID";

    /**
     * If some product is configured more than once then its multiplicity is
     * communicated using this field. Value "0" means it is not multiple.
     */
    public static final String MULTIPLICITY = "MULTIPLICITY";

    /**
     * <p>
     * Structure: CRM System Projektarbeit Customizing Exchange rates directly
     * defaulted from CRM Exchange rate type <code>EXCH_RATE_TYPE</code> and
     * <code>EXCH_RATE_DATE</code>.
     * </p>
     *
     * <p>
     * CRM never transfers exchange rates: To hard coded rate, condition rate or
     * indirect rate which is result of condition evaluation.
     * </p>
     */
    public static final String EXCH_RATE_TYPE = "EXCH_RATE_TYPE";

    /**
     * Date for for exchange rate retrieval.
     */
    public static final String EXCH_RATE_DATE = "EXCH_RATE_DATE";

    /**
     * Hard coded exchange rate.
     */
    public static final String EXCH_RATE = "EXCH_RATE";

    /**
     * Quantity specified for the document.
     */
    public static final String ITEM_QUANTITY = "ITEM_QUANTITY";

    /**
     * The unit of quantity specified for the document.
     */
    public static final String ITEM_QUANTITY_UNIT = "ITEM_QUANTITY_UNIT";

    /**
     * Quantity will be converted in this base unit of measure.
     */
    public static final String BASE_QUANTITY_UNIT = "BASE_QUANTITY_UNIT";

    /**
     * Redundant flag to ask internal pricing to calculate the price.
     */
    public static final String PRICING_RELEVANT = "PRICING_RELEVANT";

    /**
     * Product is identifed being used for returned product.
     */
    public static final String RETURN_FLAG = "RETURN_FLAG";

    /**
     * The documented value usage is only for statistic purpose. It means it is
     * not changeable, and not affected by calculation. It functions like
     * statistical condition but it can be used in more than one procedure step.
     */
    public static final String STATISTICAL = "STATISTICAL";

    /**
     * Flag that the item must not be repriced.
     */
    public static final String UNCHANGEABLE = "UNCHANGEABLE";

    /**
     * Time period in BO_COMGR for duration is given in MONTHS (30,4375 per
     * month) and in YEARS (365,25 per year)
     *
     * @see #DAYS_PER_YEAR
     */
    public static final String DAYS_PER_MONTH = "DAYS_PER_MONTH";

    /**
     * Time period in BO_COMGR for duration is given in MONTHS (30,4375 per
     * month) and in YEARS (365,25 per year)
     *
     * @see #DAYS_PER_MONTH
     */
    public static final String DAYS_PER_YEAR = "DAYS_PER_YEAR";

    /**
     * List of holydays in X fields in 365 length field.
     */
    public static final String HOLIDAYS = "HOLIDAYS";

    /**
     * Configuration of periodic time interval or scales for every product in
     * case that intervals are used to pricing inputs.
     */
    public static final String FIXATION_GROUP = "FIX_GROUP";

    /**
     * Internal pricing keeps start and end date of pricing intervals in YYYYMMDD
     * format because of possibility to calculate backwards. In fact the interval
     * is interesting only in terms of difference and the abstraction is left
     * here counted from date given in document.
     */
    public static final String DAYS_B = "DAYS_B";

    /**
     * @see #DAYS_B
     */
    public static final String WEEKS_B = "WEEKS_B";

    /**
     * @see #DAYS_B
     */
    public static final String MONTHS_B = "MONTHS_B";

    /**
     * @see #DAYS_B
     */
    public static final String YEARS_B = "YEARS_B";

    /**
     * @see #DAYS_B
     */
    public static final String DATE_FROM_B = "DATE_FROM_B";

    /**
     * @see #DAYS_B
     */
    public static final String DATE_TO_B = "DATE_TO_B";

    /**
     * Old and possible but useless data from last scale fields for scale with
     * periodic behavior.
     */
    public static final String DAYS_S = "DAYS_S";

    /**
     * Field name of the WEEKS entry in the scale period group; it follows the DAYS_S comment
     * above. The value ends in "_S", so it cannot be mistaken for the plain WEEKS key in PERIOD or
     * for WEEKS_B. Because a receiving structure reads this name as it stands, renaming the string
     * changes which field is read or filled, and the Java constant name alone does not protect
     * against that.
     */
    public static final String WEEKS_S = "WEEKS_S";

    /**
     * Field name of the MONTHS entry in the scale period group. It follows the same "_S" naming as
     * DAYS_S and WEEKS_S, which keeps it apart from MONTHS_B and from the MONTHS key in PERIOD.
     * These names are separate strings, so editing one entry of the group does not change the
     * others. Keep all six "_S" names in step with each other.
     */
    public static final String MONTHS_S = "MONTHS_S";

    /**
     * Field name of the YEARS entry in the scale period group. Like the other "_S" keys, it is a
     * plain string. Nothing here links it to YEARS_B or to PERIOD.YEARS, so a new spelling breaks
     * only this one field and the compiler will not catch it. Check any renamed key against the
     * structure it names before you ship.
     */
    public static final String YEARS_S = "YEARS_S";

    /**
     * Field name of the start date in the scale period group. It is the "_S" counterpart of
     * DATE_FROM_B and of DATE_FROM in PERIOD. Those constants hold different strings, so code must
     * choose the one that matches the structure it fills, not the one whose name looks alike.
     * TIMESTAMP_S below is a separate field from this date key.
     */
    public static final String DATE_FROM_S = "DATE_FROM_S";

    /**
     * Field name of the end date in the scale period group, and the last of the six "_S" keys. Its
     * counterparts are DATE_TO_B and PERIOD.DATE_TO. The constant and its string value have the
     * same name, just as DATE_FROM_S does. If you rename it, update every place that sets or reads
     * this field as well.
     */
    public static final String DATE_TO_S = "DATE_TO_S";

    /**
     * Timestamp for scale start date.
     */
    public static final String TIMESTAMP_S = "TIMESTAMP_S";

    /**
     * Just retransmitted weights information from CRM BO_TI_4ERP. The field
     * <code>WEIGHT_UNIT</code> is a weight unit for both fields.
     */
    public static final String GROSS_WEIGHT = "GROSS_WEIGHT";

    /**
     * @see #GROSS_WEIGHT
     */
    public static final String NET_WEIGHT = "NET_WEIGHT";

    /**
     * @see #GROSS_WEIGHT
     */
    public static final String WEIGHT_UNIT = "WEIGHT_UNIT";

    /**
     * Retransmitted points information from CRM BO_TI_4ERP. The unit is given by
     * the field <code>POINTS_UNIT</code>.
     */
    public static final String POINTS = "POINTS";

    /**
     * @see #POINTS
     */
    public static final String POINTS_UNIT = "POINTS_UNIT";

    /**
     * Retransmitted volume information from CRM BO_TI_4ERP. The unit is given by
     * the field <code>VOLUME_UNIT</code>.
     */
    public static final String VOLUM = "VOLUM";

    /**
     * @see #VOLUM
     */
    public static final String VOLUME_UNIT = "VOLUME_UNIT";

    /**
     * Contains the unit in which the total quantity of packing is measured.
     */
    public static final String UNIT = "UNIT";

    /**
     * In this fields the algebraic representation of proportion of base pricing
     * unit and pricing unit is given. It means denominator contains TME factor
     * expressed in dimension UME.
     *
     * <pre>
     * BE       TME
     * -- = -----------
     * PE   numer / denom
     * </pre>
     */
    public static final String NUMERATOR = "NUMERATOR";

    /**
     * @see #NUMERATOR
     */
    public static final String DENOMINATOR = "DENOMINATOR";

    /**
     * @see #NUMERATOR
     */
    public static final String EXPONENT = "EXPONENT";

    /**
     * <code>XHIGH_LEVEL_ITEM_ID</code>
     */
    public static final String XHIGH_LEVEL_ITEM_ID = "XHIGH_LEVEL_ITEM_ID";

    /**
     * <code>XPRODUCT_ID</code>
     */
    public static final String XPRODUCT_ID = "XPRODUCT_ID";

    /**
     * <code>XPRICING_RELEVANT</code>
     */
    public static final String XPRICING_RELEVANT = "XPRICING_RELEVANT";

    /**
     * <code>XRETURN_FLAG</code>
     */
    public static final String XRETURN_FLAG = "XRETURN_FLAG";

    /**
     * <code>XSTATISTICAL</code>
     */
    public static final String XSTATISTICAL = "XSTATISTICAL";

    /**
     * <code>XUNCHANGEABLE</code>
     */
    public static final String XUNCHANGEABLE = "XUNCHANGEABLE";

    /**
     * <code>XQUANTITY</code>
     */
    public static final String XQUANTITY = "XQUANTITY";

    /**
     * <code>XNUMERATOR</code>
     */
    public static final String XNUMERATOR = "XNUMERATOR";

    /**
     * <code>XWEIGHT</code>
     */
    public static final String XWEIGHT = "XWEIGHT";

    /**
     * <code>XVOLUME</code>
     */
    public static final String XVOLUME = "XVOLUME";

    /**
     * <code>XPOINTS</code>
     */
    public static final String XPOINTS = "XPOINTS";

    /**
     * <code>XBASE</code>
     */
    public static final String XBASE = "XBASE";

    /**
     * <code>XSCALE</code>
     */
    public static final String XSCALE = "XSCALE";

    /**
     * <code>XVARIANT_CONDITION</code>
     */
    public static final String XVARIANT_CONDITION = "XVARIANT_CONDITION";

    /**
     * Timestamps for date fields.
     */
    public static final String TIMESTAMPS = "TIMESTAMPS";

    /**
     * Flag whether external communication partner or controller is data source.
     * If client sets <code>EXT_DATASOURCE == 'X'</code> then condition tables
     * from BAPI mailboxes are examined.
     */
    public static final String EXT_DATASOURCE = "EXT_DATASOURCE";

    /**
     * The variant condition.
     */
    public static final String VARIANT_CONDITION = "VARIANT_CONDITION";

    /**
     * The key of variant condition.
     */
    public static final String VARIANT_CONDITION_KEY = "KEY";

    /**
     * The factor of variant condition.
     */
    public static final String VARIANT_CONDITION_FACTOR = "FACTOR";

    /**
     * The description of variant condition.
     */
    public static final String VARIANT_CONDITION_DESCR = "DESCRIPTION";

    /**
     * Sometimes it is necessary to copy pricing results from sales order.
     */
    public static final String ITEM_COPY = "ITEM_COPY";

    /**
     * The field <code>IMPORT_CONDITIONS</code> is used to express intend to
     * import conditions.
     */
    public static final String IMPORT_CONDITIONS = "IMPORT_CONDITIONS";

    /**
     * CRM ID of the source document of the copy.
     */
    public static final String SOURCE_DOCUMENT_ID = "SOURCE_DOCUMENT_ID";

    /**
     * CRM ID of the source item of the copy.
     */
    public static final String SOURCE_ITEM_ID = "SOURCE_ITEM_ID";

    /**
     * A single character field whose contents define which values or conditions
     * will be copied. By this field the client can control the extent of copied
     * pricing from a sourc object (configuration information, net value etc.)
     */
    public static final String PRICING_TYPE = "PRICING_TYPE";

    /**
     * A field whose contents define how the pricing activities will be
     * conducted.
     */
    public static final String COPY_TYPE = "COPY_TYPE";

    /**
     * Source document net value.
     */
    public static final String NET_VALUE_ORIG = "NET_VALUE_ORIG";

    /**
     * Effective net value of copied items - other values of reference item.
     */
    public static final String NET_VALUE_NEW = "NET_VALUE_NEW";

    /**
     * Source document quantity.
     */
    public static final String SOURCE_QUANTITY = "SOURCE_QUANTITY";

    /**
     * Source document quantity unit.
     */
    public static final String SOURCE_QUANTITY_UNIT = "SOURCE_QUANTITY_UNIT";

    /**
     * Array containing pricing conditions.
     *
     * @see PRICING_CONDITION
     */
    public static final String CONDITIONS = "CONDITIONS";
}
