/*
 * Serializable description of a pricing condition type within an application, exposed entirely
 * through public fields. Most attributes are either boolean properties and permissions (which
 * changes are allowed, header or item use, group condition, accrual and so on) or single-character
 * codes (calculation type, rounding rule, category, class, scale type). Two int fields hold
 * formula numbers, and the remaining strings name a usage, scale base unit and type, data source
 * and purpose.
 */
package com.sap.spe.pricing.customizing.to;

import java.io.Serializable;

public class PricingConditionTypeTO implements Serializable
{
    public String application;
    public String name;
    public String usage;
    /**
     * Unset char fields hold the NUL character and unset booleans hold false, so a reader cannot
     * tell a field left unset from one set to those values.
     */
    public char manualEntryFlag;
    public boolean changeOfRateAllowed;
    public boolean changeOfValueAllowed;
    public boolean changeOfConversionFactorAllowed;
    public boolean changeOfCalculationTypeAllowed;
    public boolean deletionAllowed;
    public boolean headerCondition;
    public boolean itemCondition;
    public char roundingRule;
    public char conditionCategory;
    public char conditionClass;
    public boolean currencyConversion;
    public char calculationType;
    public boolean groupCondition;
    public boolean conditionUpdate;
    public boolean useHolidays;
    public boolean variantCondition;
    public boolean interCompanyBilling;
    public boolean accrual;
    public boolean invoiceList;
    public char plusMinus;
    public char pricingDateFlag;
    public char structureCondition;
    public boolean roundingDifferenceCalculationRequired;
    public int groupConditionKeyFormulaNumber;
    public int scaleBaseFormulaNumber;
    public String scaleBaseUnit;
    public String dataSource;
    public String purposeName;
    public char scaleType;
    public String scaleBaseType;
    public char quantityConversion;

}
