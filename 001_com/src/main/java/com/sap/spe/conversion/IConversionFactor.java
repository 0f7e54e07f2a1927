/*
 * Factors of a currency pair under an exchange rate type from a validity date, with an alternative
 * rate type name.
 */
package com.sap.spe.conversion;

import com.sap.sxe.sys.SAPDate;

public interface IConversionFactor {
    int getFromFactor();

    int getToFactor();

    String getAlternativeExchangeRateTypeName();

    String getExchangeRateTypeName();

    SAPDate getValidityStartDate();

    String getFromCurrency();

    String getToCurrency();
}
