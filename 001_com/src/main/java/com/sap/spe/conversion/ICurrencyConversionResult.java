/*
 * Converted currency value together with the exchange rate used.
 */
package com.sap.spe.conversion;

public interface ICurrencyConversionResult {
    IExchangeRate getExchangeRate();

    ICurrencyValue getValue();
}
