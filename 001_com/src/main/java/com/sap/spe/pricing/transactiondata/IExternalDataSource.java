/*
 * Externally supplied pricing inputs: calculation type, rate, pricing unit and condition base.
 * IItem registers them under a condition type name.
 */
package com.sap.spe.pricing.transactiondata;

import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IDimensionalValue;
import com.sap.spe.conversion.IPhysicalValue;

public interface IExternalDataSource {
    char getCalculationType();

    ICurrencyValue getConditionRate();

    IPhysicalValue getPricingUnit();

    IDimensionalValue getConditionBase();
}
