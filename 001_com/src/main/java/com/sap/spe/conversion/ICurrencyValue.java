/*
 * A currency amount that converts into a foreign or local currency on a date. Each conversion
 * returns the converted value and the rate it used. The shortest foreign overload takes only date
 * and target currency. The others add an exchange rate type name and, in the longest forms, an
 * external rate.
 */
package com.sap.spe.conversion;

import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.conversion.exc.CurrencyConversionException;
import com.sap.sxe.sys.SAPDate;
import java.math.BigDecimal;

public interface ICurrencyValue extends IDimensionalValue {
    ICurrencyConversionResult convertToForeignCurrency(SAPDate conversionDate, ICurrencyUnit foreignCurrency, String exchangeRateTypeName, BigDecimal externalRateParam) throws ConversionMissingDataException, CurrencyConversionException;

    ICurrencyConversionResult convertToForeignCurrency(SAPDate convDate, ICurrencyUnit foreignCurrency) throws ConversionMissingDataException, CurrencyConversionException;

    ICurrencyConversionResult convertToLocalCurrency(SAPDate convDate, ICurrencyUnit localCurrency, String exchangeRateTypeName, BigDecimal externalRateParam) throws ConversionMissingDataException, CurrencyConversionException;

    ICurrencyConversionResult convertToLocalCurrency(SAPDate conversionDate, ICurrencyUnit localCurrency, String exchangeRateTypeName) throws ConversionMissingDataException, CurrencyConversionException;
}
