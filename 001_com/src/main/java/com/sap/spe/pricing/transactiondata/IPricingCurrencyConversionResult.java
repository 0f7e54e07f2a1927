/*
 * Carries what IPricingEngine.convertTo returns: one currency value plus three exchange rates,
 * named local, foreign and direct.
 */
package com.sap.spe.pricing.transactiondata;

import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IExchangeRate;

public interface IPricingCurrencyConversionResult {
    ICurrencyValue getValue();

    IExchangeRate getLocalExchangeRate();

    IExchangeRate getForeignExchangeRate();

    IExchangeRate getDirectExchangeRate();
}
