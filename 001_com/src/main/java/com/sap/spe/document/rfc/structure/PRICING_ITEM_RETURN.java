/*
 * Field-name keys for a priced item's returned data, combining the document return totals and item
 * fields with net price and cash discount keys.
 */
package com.sap.spe.document.rfc.structure;

public interface PRICING_ITEM_RETURN extends PRICING_DOCUMENT_RETURN, PRICING_ITEM {
    public static final String NET_PRICE = "NET_PRICE";

    /**
     * The key string shortens the name to PR_UNIT, so refer to the constant rather than retyping
     * the string.
     */
    public static final String NET_PRICE_PRICING_UNIT_VALUE = "NET_PRICE_PR_UNIT_VALUE";

    public static final String NET_PRICE_PRICING_UNIT_NAME = "NET_PRICE_PR_UNIT_NAME";

    public static final String CASH_DISCOUNT_VALUE = "CASH_DISCOUNT_VALUE";

    public static final String CASH_DISCOUNT_BASIS = "CASH_DISCOUNT_BASIS";
}
