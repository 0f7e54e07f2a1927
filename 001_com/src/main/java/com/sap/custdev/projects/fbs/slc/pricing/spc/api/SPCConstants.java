package com.sap.custdev.projects.fbs.slc.pricing.spc.api;

import com.sap.sxe.sys.SAPDate;

import java.math.BigDecimal;

/**
 * <p>Title: Class <code>SPCConstants</code></p>
 * <p>Description: Contains constants and default values used for SPC Pricing</p>
 */
public final class SPCConstants {

    /**
     * Display authority level used when the document bean does not set one; SPCDocumentDataBean
     * starts from this value.
     */
    public static final int DEF_DOC_AUTHORITY_FOR_DISPLAY = 0;

    /**
     * Edit authority level used when the document bean does not set one; SPCDocumentDataBean
     * starts from this value.
     */
    public static final int DEF_DOC_AUTHORITY_FOR_EDIT = 0;

    /**
     * Partial processing is off unless a caller enables it on the document bean.
     */
    public static final boolean DEF_DOC_PARTIAL_PROCESSING = false;

    /**
     * Zero prices are not kept active by default; SPCDocumentDataBean starts from this value.
     */
    public static final boolean DEF_DOC_KEEP_ZERO_PRICES_ACTIVE = false;

    /**
     * Group condition processing defaults to on. This is the only document flag here that defaults
     * to true.
     */
    public static final boolean DEF_DOC_ALWAYS_PERFORM_GROUP_CONDITION_PROCESSING = true;

    /**
     * Item defaults follow. Items are neither return items nor statistical unless set otherwise.
     */
    public static final boolean DEF_ITEM_RETURN = false;

    public static final boolean DEF_ITEM_STATISTICAL = false;

    /**
     * Pricing analysis is off by default.
     */
    public static final boolean DEF_ITEM_PERFORM_PRICING_ANALYSIS = false;

    public static final boolean DEF_ITEM_UNCHANGEABLE = false;

    /**
     * Items take part in pricing unless they are explicitly excluded.
     */
    public static final boolean DEF_ITEM_RELEVANT_FOR_PRICING = true;

    /**
     * Default multiplicity is one. It is a BigDecimal so it can be used directly in quantity
     * arithmetic.
     */
    public static final BigDecimal DEF_ITEM_MULTIPLICITY = BigDecimal.ONE;

    public static final boolean DEF_ITEM_NOT_DELETABLE = false;

    public static final boolean DEF_ITEM_SUPPRESS_BOM_EXPLOSION = false;

    /**
     * The default product data model is a reference to DataModel.CRM, so both always hold the same
     * value.
     */
    public static final String DEF_PROD_DATAMODEL = DataModel.CRM;

    /**
     * Initial identifiers are null, not an empty string. SPCDocumentDataBean uses this for the
     * document ID, business object type and external document ID.
     */
    public static final String INITIAL_PRODUCT_ID = null;

    /**
     * Initial product GUID. It is a fixed 32-character string, unlike the null initial product ID.
     */
    public static final String INITIAL_PRODUCT_GUID = "00000000000000000000000000000000";

    /**
     * Constant for condition type usage in SPC document class.
     */
    public static final String DOC_USAGE = "PR";

    /**
     * Constant for condition type application in SPC document class.
     */
    public static final String DOC_APPLICATION = "CRM";

    /**
     * Constant for BigDecimal with value -1
     */
    public static final BigDecimal MINUS_ONE = new BigDecimal("-1");

    /**
     * Constant for BigDecimal with value 0
     */
    public static final BigDecimal ZERO = BigDecimal.ZERO;

    /**
     * Constant for BigDecimal with value 1
     */
    public static final BigDecimal ONE = new BigDecimal("1");

    /**
     * Constant for BigDecimal with value 100
     */
    public static final BigDecimal HUNDRED = new BigDecimal("100");

    /**
     * Constant for BigDecimal with value -100
     */
    public static final BigDecimal MINUS_HUNDRED = new BigDecimal("-100");

    /**
     * Constant for the oldest date.
     */
    public static final SAPDate OLDEST_DATE = new SAPDate(1800, 1, 1);

    /**
     * Constant for the newest date.
     */
    public static final SAPDate NEWEST_DATE = new SAPDate(9999, 12, 31);

    /**
     * <p>Title: Class <code>SPCConstants.DataModel</code></p>
     * <p>Description: Constants used for <b>Data Model</b>s</p>
     */
    public static final class DataModel {

        /**
         * The data model values are plain strings, so callers must pass them exactly as written
         * here.
         */
        public static final String CRM = "CRM";

        public static final String R3 = "R3";

        /**
         * Private constructor so this constant holder cannot be instantiated.
         */
        private DataModel() {
            super();
        }
    }

    /**
     * <p>Title: Class <code>SPCConstants.EditMode</code></p>
     * <p>Description: Specific modes used for SPC Pricing</p>
     */
    public static final class EditMode {

        /**
         * Edit mode values are single chars. SPCDocumentDataBean stores the mode boxed as
         * Character, so null means no mode is set.
         */
        public static final char READ_WRITE = 'A';

        public static final char READ_ONLY = 'B';

        /**
         * Private constructor so this constant holder cannot be instantiated.
         */
        private EditMode() {
            super();
        }
    }

}
