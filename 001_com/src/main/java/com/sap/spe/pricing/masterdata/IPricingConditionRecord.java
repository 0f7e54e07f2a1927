/*
 * Extends IConditionRecord with pricing data: a calculation type char, a currency rate, a pricing
 * unit, and a Fraction for conversion to the base unit. It also holds payment and tax codes, an
 * interval scales flag, and upper and lower currency limits.
 */
package com.sap.spe.pricing.masterdata;

import com.sap.spe.condmgnt.masterdata.IConditionRecord;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.sxe.util.math.Fraction;

public interface IPricingConditionRecord extends IConditionRecord {
    char getCalculationType();

    ICurrencyValue getConditionRate();

    IPhysicalValue getPricingUnit();

    Fraction getFractionForConversionToBaseUnit();

    String getPaymentTerm();

    String getSalesTaxCode();

    String getWithholdingTaxCode();

    boolean isUsingIntervalScales();

    ICurrencyValue getUpperLimit();

    ICurrencyValue getLowerLimit();
}
