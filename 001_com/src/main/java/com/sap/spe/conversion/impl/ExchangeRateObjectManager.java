/*
 * Looks up exchange rates in the conversion cache and derives rates for currency pairs, writing
 * optional trace output through the engine from ConversionEngineFactory. getExchangeRate and its
 * private helper read a rate under a key built from the type, both currencies, the date and the
 * exact-date flag, and turn cache exceptions back into the conversion exceptions they carry.
 * newExchangeRate first resolves the derived exchange rate type through the engine's
 * ExchangeRateTypeObjectManager, then reads the rate for that type under a separate key suffix.
 * determineCrossRate reads a plain rate and attaches conversion factors chosen by the sign of the
 * rate, reporting failures through a ReturnCode. Two factory methods build fixed identity and zero
 * rates.
 */
package com.sap.spe.conversion.impl;

import com.sap.spe.base.cache.Key;
import com.sap.spe.base.util.J2SECompatibilityUtils;
import com.sap.spe.conversion.ConversionConstants;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IConversionFactor;
import com.sap.spe.conversion.IExchangeRate;
import com.sap.spe.conversion.IExchangeRateType;
import com.sap.spe.conversion.exc.ConversionCacheException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.conversion.exc.CurrencyConversionException;
import com.sap.sxe.sys.SAPDate;

import java.util.HashMap;
import java.util.Map;

/**
 * Provides access to exchange rates.<br>
 */
public class ExchangeRateObjectManager extends ConversionObjectManager {

    // maps powers of ten (1, 10, 100, ...) to their exponent
    public static final Map C_EXPONENTS = new HashMap(20);

    static {
        // Fills the table with 10^0 through 10^18, each mapped to its exponent, so 1000L maps to
        // 3; the last entry, 10^18, is the largest power of ten a long can hold.
        long factor = 1;
        for (int i = 0; i < 19; i++) {
            C_EXPONENTS.put(new Long(factor), new Integer(i));
            factor *= 10;
        }
    }

    /**
     * @@description Read exchange rate from the cache
     * @@trace
     * - search exchange rate and result
     */
    public IExchangeRate getExchangeRate(final String exRateTypeName,
                                         final String fromCurrency,
                                         final String toCurrency,
                                         final SAPDate date,
                                         final boolean exactDate)
            throws ConversionMissingDataException {
        // The engine is needed here only for its trace switch and trace writer; the lookup itself
        // goes through getExchangeRateImpl.
        final ConversionEngine convEngine =
                (ConversionEngine) ConversionEngineFactory.getFactory().getConversionEngine();

        final ExchangeRate exchangeRate = getExchangeRateImpl(exRateTypeName,
                                                              fromCurrency,
                                                              toCurrency,
                                                              date,
                                                              exactDate);

        // The trace runs after the lookup, so it can report either the rate with five decimals or
        // a not-found line, at indent 0.
        if (convEngine.currencyConversionEngineIsTracing()) {
            printExchangeRateSelectionAndResult(exRateTypeName,
                                                fromCurrency,
                                                toCurrency,
                                                date,
                                                exchangeRate,
                                                0);
        }
        // A missing rate yields null; otherwise the caller receives the result of copy() on the
        // cached object, and determineCrossRate later sets factors on that returned object.
        return exchangeRate == null ? null : exchangeRate.copy();
    }


    private ExchangeRate getExchangeRateImpl(final String exRateTypeName,
                                             final String fromCurrency,
                                             final String toCurrency,
                                             final SAPDate date,
                                             final boolean exactDate)
            throws ConversionMissingDataException {
        // A null date becomes a single blank key part, so all date-less lookups for one type and
        // pair share one cache entry; the exact-date flag becomes "X" or "_".
        final String d = date == null ? " " : date.formatInvertedYYYYMMDD();
        final String x = exactDate ? "X" : "_";
        try {
            // Key parts are "ER", type, from currency, to currency, date part, exact flag and "_";
            // for example type M, USD to EUR without exact date gives ER, M, USD, EUR, the
            // inverted date, "_", "_". The trailing "_" differs from the "determined" suffix used
            // by newExchangeRate, so the two lookups never share an entry.
            return
                    (ExchangeRate) getCacheFacade().get(Key.create("ER",
                                                                   exRateTypeName,
                                                                   fromCurrency,
                                                                   toCurrency,
                                                                   d,
                                                                   x,
                                                                   "_"),
                                                        false);
        } catch (final ConversionCacheException ex) {
            // A missing-data failure raised while the entry was built is rethrown as the declared
            // ConversionMissingDataException; any other cache failure propagates unchanged.
            if (ex.getNestedException() instanceof ConversionMissingDataException)
                throw (ConversionMissingDataException) ex.getNestedException();

            throw ex;
        }
    }


    /**
     * Create identity Exchange Rate with value 1.
     *
     * @@table Internal
     */
    public IExchangeRate newIdentityExchangeRate(final String exRateName,
                                                 final String fromAndToCurrency,
                                                 final SAPDate date) {
        // Source and target currency are the same, the rate is ConversionConstants.C_ONE_SCALE_5,
        // and both from and to factors are 1.
        return new ExchangeRate(exRateName,
                                fromAndToCurrency,
                                fromAndToCurrency,
                                date,
                                ConversionConstants.C_ONE_SCALE_5,
                                1,
                                1);
    }

    /**
     * Create Exchange Rate with value 0.
     *
     * @@table Internal
     */
    public ExchangeRate newZeroExchangeRate(final String exRateName,
                                            final String fromAndToCurrency) {
        // Unlike the identity rate, no date is taken: the rate is dated C_OLDEST_DATE and carries
        // C_ZERO with factors 1 and 1.
        return new ExchangeRate(exRateName,
                                fromAndToCurrency,
                                fromAndToCurrency,
                                ConversionConstants.C_OLDEST_DATE,
                                ConversionConstants.C_ZERO,
                                1,
                                1);
    }


    /**
     * @@description read derived exchange rate type
     * @@trace
     * - find derived exchange rate type + offset 3
     * -> resulting exchange rate type XXX
     * - find exchange rate + offset 3
     * -> resulting exchange rate XXX
     */
    public IExchangeRate newExchangeRate(final String exRateTypeName,
                                         final String fromCurrency,
                                         final String toCurrency,
                                         final SAPDate date,
                                         final boolean exactDate)
            throws ConversionMissingDataException, CurrencyConversionException {
        // Encodes the exact-date flag the same way getExchangeRateImpl does, "X" for exact and "_"
        // otherwise.
        final String x = exactDate ? "X" : "_";

        // Equal currencies bypass type derivation and the "determined" key entirely and return the
        // plain cached rate for the requested type.
        final ConversionEngine convEngine =
                (ConversionEngine) ConversionEngineFactory.getFactory().getConversionEngine();
        // Identity Exchange Rate
        if (fromCurrency.equals(toCurrency))
            return getExchangeRate(exRateTypeName,
                                   fromCurrency,
                                   toCurrency,
                                   date,
                                   exactDate);

        //------------- trace--------------
        if (convEngine.currencyConversionEngineIsTracing()) {
            convEngine.writeQuantityConversionTrace(" ", 0);
            convEngine.writeQuantityConversionTrace("- find derived exchange rate type ", 0);

            // Raises the trace indentation by 3 so lines written during the derived-type search
            // appear nested; it is lowered by the same 3 once the search returns.
            convEngine.setWriteStep(convEngine.getWriteStep() + 3);
        }
        //------------- trace--------------

        //get exchange rate type using exRateTypeName, fromCurrency, toCurrency,
        //(see also ExchangeRateTypeObjectManager.getDerivedExchangeRateType())
        final IExchangeRateType exRateType =
                convEngine.getExchangeRateTypeObjectManager().getDerivedExchangeRateType(exRateTypeName,
                                                                                         fromCurrency,
                                                                                         toCurrency,
                                                                                         date);

        //------------- trace--------------
        if (convEngine.currencyConversionEngineIsTracing()) {
            // The resolved type cannot be null here, because getExchangeRateType throws instead of
            // returning null.
            convEngine.setWriteStep(convEngine.getWriteStep() - 3);
            convEngine.writeQuantityConversionTrace(" ", 0);
            convEngine.writeQuantityConversionTrace("==> resulting exchange rate type " + exRateType.getName(),
                                                    0);
        }
        //------------- trace--------------

        //no base currency defined for EMU currency
        if (exRateType.isPartOfEMU() && exRateType.getBaseCurrencyName() == null)
            throw new CurrencyConversionException(25, new Object[] { exRateTypeName }, null);

        //------------- trace--------------
        if (convEngine.currencyConversionEngineIsTracing()) {
            convEngine.writeQuantityConversionTrace(" ", 0);
            convEngine.writeQuantityConversionTrace("- find exchange rate ", 0);

            convEngine.setWriteStep(convEngine.getWriteStep() + 3);
        }
        //------------- trace--------------

        ExchangeRate exRate;
        // The EMU check above fails with code 25 and the originally requested type name, even when
        // it is the derived type that lacks a base currency.
        try {
            // Reads under the derived type name with the suffix "determined", so these entries are
            // cached apart from the "_" entries of getExchangeRate for the same pair and date;
            // unlike getExchangeRateImpl, the date is formatted without a null check, so a date
            // must be supplied on this path.
            exRate =
                    (ExchangeRate) getCacheFacade().get(Key.create("ER",
                                                                   exRateType.getName(),
                                                                   fromCurrency,
                                                                   toCurrency,
                                                                   date.formatInvertedYYYYMMDD(),
                                                                   x,
                                                                   "determined"),
                                                        false);
        } catch (final ConversionCacheException ex) {
            // Unwraps the cause so callers see one of the two declared exceptions, checking
            // CurrencyConversionException before missing data; any other cache failure propagates
            // as it is.
            final Throwable cause = ex.getNestedException();

            if (cause instanceof CurrencyConversionException) {
                throw (CurrencyConversionException) cause;
            }

            if (cause instanceof ConversionMissingDataException) {
                throw (ConversionMissingDataException) cause;
            }

            throw ex;
        }

        //------------- trace--------------
        if (convEngine.currencyConversionEngineIsTracing()) {
            // Lowers the indentation raised before the rate lookup and reports the resolved rate
            // with 11 decimals, formatted by J2SECompatibilityUtils.
            convEngine.setWriteStep(convEngine.getWriteStep() - 3);
            convEngine.writeQuantityConversionTrace(" ", 0);
            convEngine.writeQuantityConversionTrace("==> resulting exchange rate " +
                                                    J2SECompatibilityUtils.bigDecimalToString(exRate.getResultingRate11Decimals()),
                                                    0);
        }
        //------------- trace--------------

        return exRate;
    }


    //--------------------------------------Helper Methods--------------------------------------

    /**
     * @@description Print exchange rate selection and result
     */
    private void printExchangeRateSelectionAndResult(String exchangeRateType,
                                                     String fromCurrency,
                                                     String toCurrency,
                                                     SAPDate date,
                                                     ExchangeRate exRate,
                                                     int indent) {
        // Writes to the currency trace at the caller's indent: a blank line, the search
        // parameters, then the outcome.
        ConversionEngine convEngine =
                (ConversionEngine) ConversionEngineFactory.getFactory().getConversionEngine();

        convEngine.writeCurrencyConversionTrace(" ", indent);
        convEngine.writeCurrencyConversionTrace(("search exchange rate " + exchangeRateType + "  " +
                                                 date.format() + "  " +
                                                 fromCurrency + " - " +
                                                 toCurrency),
                                                indent);

        // A null rate means no cache entry was found and is reported as a text line instead of
        // being dereferenced.
        if (exRate == null) {
            convEngine.writeCurrencyConversionTrace("no exchange rate found", indent);
        } else {
            convEngine.writeCurrencyConversionTrace("==> exchangeRate = " +
                                                    exRate.getResultingRate5Decimals(),
                                                    indent);
        }
    }

    /**
     * Determines the exchangeRate or its inversion.<br>
     *
     * @@param  returnCode Return Code for diagnostic purposes:
     *                     0) Success
     *                     1) Exchange Rate is zero
     *                     2) No conversion factor for Exchange Rate for (from|to)Currency
     *                     3) No conversion factor for Exchange Rate for (to|from)Currency
     * @@description Determine exchange rate
     */
    public IExchangeRate determineCrossRate(final String exRateTypeName,
                                            final String fromCurrency,
                                            final String toCurrency,
                                            final SAPDate date,
                                            final ReturnCode returnCode)
            throws ConversionMissingDataException {

        //identity Exchange Rate
        final ConversionEngine convEngine =
                (ConversionEngine) ConversionEngineFactory.getFactory().getConversionEngine();
        // For equal currencies the passed date is ignored: the rate is read with C_OLDEST_DATE and
        // no exact-date requirement, and it is returned without conversion factors and without
        // touching returnCode.
        if (fromCurrency.equals(toCurrency)) {
            IExchangeRate exRate =
                    (ExchangeRate) convEngine.getExchangeRateObjectManager().getExchangeRate(exRateTypeName,
                                                                                             fromCurrency,
                                                                                             toCurrency,
                                                                                             ConversionConstants.C_OLDEST_DATE,
                                                                                             false);

            //------------- trace--------------
            if (convEngine.currencyConversionEngineIsTracing()) {
                convEngine.writeQuantityConversionTrace("fromCurrency == toCurrency ==> exRate = 1.0000",
                                                        0);
            }
            //------------- trace--------------

            return exRate;
        }
        // The rate is read through the engine's ExchangeRateObjectManager rather than this
        // instance, without requiring an exact date.
        ExchangeRate exRate =
                (ExchangeRate) convEngine.getExchangeRateObjectManager().getExchangeRate(exRateTypeName,
                                                                                         fromCurrency,
                                                                                         toCurrency,
                                                                                         date,
                                                                                         false);

        // No rate, or a rate equal to zero, sets code 1 and returns null before any conversion
        // factor is read.
        if (exRate == null ||
            exRate.getResultingRate().compareTo(ConversionConstants.C_ZERO) == 0) {
            returnCode.setReturnCode(1);
            return null;
        }

        // A positive rate takes the factors of the from-to pair as they are; a negative rate looks
        // up the to-from pair and swaps them, so a reverse factor with from 1 and to 100 leaves
        // the rate with fromFactor 100 and toFactor 1.
        if (exRate.getResultingRate().compareTo(ConversionConstants.C_ZERO) == 1) {
            IConversionFactor convFactor =
                    convEngine.getConversionFactorObjectManager().getConversionFactor(exRateTypeName,
                                                                                      fromCurrency,
                                                                                      toCurrency,
                                                                                      date);
            // A missing factor for the from-to pair gives code 2, and the rate already read is
            // discarded.
            if (convFactor == null) {
                returnCode.setReturnCode(2);
                return null;
            }
            exRate.setFromFactor(convFactor.getFromFactor());
            exRate.setToFactor(convFactor.getToFactor());
        } else {
            IConversionFactor convFactor =
                    convEngine.getConversionFactorObjectManager().getConversionFactor(exRateTypeName,
                                                                                      toCurrency,
                                                                                      fromCurrency,
                                                                                      date);
            // A missing factor for the reversed pair gives code 3.
            if (convFactor == null) {
                returnCode.setReturnCode(3);
                return null;
            }
            exRate.setFromFactor(convFactor.getToFactor());
            exRate.setToFactor(convFactor.getFromFactor());
        }
        // Success does not write returnCode, so it keeps whatever value the caller gave it.
        return exRate;
    }
}
