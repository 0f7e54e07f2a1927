/*
 * Record of a last price: timestamp, pricing unit, fraction, calculation type, base, quantity,
 * value and rate, tied to a step number and counter.
 */
package com.sap.spe.pricing.transactiondata;

import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IDimensionalValue;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.sxe.sys.SAPTimestamp;
import com.sap.sxe.util.math.Fraction;

public interface ILastPrice {
    SAPTimestamp getTimestamp();

    IPhysicalValue getPricingUnit();

    Fraction getFraction();

    char getCalculationType();

    IDimensionalValue getBase();

    IDimensionalValue getQuantity();

    ICurrencyValue getValue();

    ICurrencyValue getRate();

    int getStepNumber();

    int getCounter();
}
