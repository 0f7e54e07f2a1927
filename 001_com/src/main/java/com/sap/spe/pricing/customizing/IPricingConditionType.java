/*
 * Extends IConditionType with pricing customizing. It holds single-char codes such as calculation
 * type, category, class, scale type and rounding rule, booleans for which changes and deletion are
 * allowed, and formula numbers. It also gives a scale base unit and a lookup of limits.
 */
package com.sap.spe.pricing.customizing;

import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.spe.conversion.IDimensionalUnit;

public interface IPricingConditionType extends IConditionType {
    String getDataSource();

    IConditionPurpose getPurpose();

    char getManualEntryFlag();

    boolean isItemCondition();

    boolean isHeaderCondition();

    char getConditionCategory();

    char getConditionClass();

    char getScaleType();

    char getStructureCondition();

    boolean isInterCompanyBilling();

    boolean isVariantCondition();

    /**
     * Char code in the scheme of PricingCustomizingConstants.CalculationType; for example 'A' is
     * percentage and 'C' quantity.
     */
    char getCalculationType();

    boolean isGroupCondition();

    boolean isAccrual();

    boolean isInvoiceList();

    char getPlusMinus();

    char getRoundingRule();

    int getScaleBaseFormulaNumber();

    boolean isDeletionAllowed();

    boolean isConditionUpdate();

    boolean isRoundingDifferenceCalculationRequired();

    boolean isCurrencyConversion();

    boolean isChangeOfConversionFactorAllowed();

    boolean isChangeOfCalculationTypeAllowed();

    boolean isChangeOfRateAllowed();

    boolean isChangeOfValueAllowed();

    boolean isUsingHolidays();

    /**
     * Returned as IDimensionalUnit, so the scale base may be a currency or a physical unit.
     */
    IDimensionalUnit getScaleBaseUnit();

    int getGroupConditionKeyFormulaNumber();

    boolean isConditionForDuplication();

    /**
     * Limits are looked up per calculation type and condition currency name, not held as one value
     * on the type.
     */
    IPricingConditionLimits getPricingConditionLimits(char calculationType, String conditionCurrencyUnitName);
}
