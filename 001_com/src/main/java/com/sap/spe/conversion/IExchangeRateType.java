/*
 * An exchange rate type with its base currency, EMU, inversion and fixed-rate flags.
 */
package com.sap.spe.conversion;

public interface IExchangeRateType {
    String getName();

    boolean isPartOfEMU();

    String getBaseCurrencyName();

    boolean getInversionIndicator();

    boolean getBaseCurrencyIndicator();

    boolean isRateFixed();
}
