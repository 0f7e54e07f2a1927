/*
 * Resolves exchange rate type names to ExchangeRateType objects and follows chains of alternative
 * types. getExchangeRateType reads the single cached map of all types under "ET" and "TY", uses
 * "M" for a null or empty name, and throws ConversionMissingDataException 128 when nothing
 * matches. getDerivedExchangeRateType walks from a type through the alternative type named on each
 * conversion factor, recursing until a factor names no different alternative. Along the way it
 * checks that all factors on the path agree and that no type repeats. Trace output goes through
 * the engine from ConversionEngineFactory.
 */
package com.sap.spe.conversion.impl;

import com.sap.spe.base.cache.Key;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IConversionFactor;
import com.sap.spe.conversion.IExchangeRateType;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.conversion.exc.CurrencyConversionException;
import com.sap.sxe.sys.SAPDate;

import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * Provides access to exchange rate types.<br>
 * Supports exchange rate types used for EMU currencies.<br>
 * @@depends_on ConversionEngine
 */
public class ExchangeRateTypeObjectManager extends ConversionObjectManager {
    /**
     * Type used when the caller passes a null or empty name.
     */
    private static final String C_DEFAULT_TYPE = "M";
    private static final String EMPTY_STRING = "";

    /**
     * Returns the exchange rate type with the given name; an empty name selects the default type M.
     *
     * @@description Read exchange rate types from the cache
     * @@trace
     * - search exchange rate type ABC
     * - exchangeRate ABC found, base currency, inversion, EMU and fixed rate flags
     */
    public IExchangeRateType getExchangeRateType(String name)
            throws ConversionMissingDataException {
        ConversionEngine convEngine =
                (ConversionEngine) ConversionEngineFactory.getFactory().getConversionEngine();
        String key = Key.create("ET", "TY");
        // One cache entry holds every type keyed by name; an empty map leaves the result null and
        // ends in exception 128.
        Map exchangeRateTypes = (Map) getCacheFacade().get(key, false);
        IExchangeRateType exRateType = null;
        if (!exchangeRateTypes.isEmpty()) {
            // Only this default branch traces a successful selection; a type found by its given
            // name is returned without trace output.
            if ((name == null) || name.equals(EMPTY_STRING)) {
                // if an empty exchange rate type is passed, the exchange rate type M is used
                exRateType =
                        (IExchangeRateType) exchangeRateTypes.get(C_DEFAULT_TYPE); //M
                //------------- trace--------------
                if (convEngine.currencyConversionEngineIsTracing()) {
                    printExchangeRateTypeSelectionAndResult(name,
                                                            (ExchangeRateType) exRateType,
                                                            0);
                }
                //------------- trace--------------
            } else {
                exRateType = (IExchangeRateType) exchangeRateTypes.get(name);
            }
        }

        // Reached for an empty map, an unknown name, or a missing "M" entry; the trace shows "not
        // found" before the exception carries the requested name.
        if (exRateType == null) {
            //------------- trace--------------
            //print message only when engine is tracing but not when debugging
            if (convEngine.currencyConversionEngineIsTracing()) {
                printExchangeRateTypeSelectionAndResult(name,
                                                        (ExchangeRateType) exRateType,
                                                        0);
            }
            //------------- trace--------------
            throw new ConversionMissingDataException(128, new Object[] { name }, null);
        }
        return exRateType;
    }


    /**
     * Determines derived exchange rate type by following the alternative exchange rate
     * types of the conversion factors.<br>
     * @@description Read exchange rate with alternative exchange rate type
     * @@trace
     * - alternative exchange rate type exists
     * -> select next conversion factor
     */
    public ExchangeRateType getDerivedExchangeRateType(final String exRateTypeName,
                                                       final String fromCurrency,
                                                       final String toCurrency,
                                                       final SAPDate date)
            throws ConversionMissingDataException, CurrencyConversionException {

        // Zero for both factors marks that no conversion factor has been seen yet; the first
        // factor found replaces them.
        int fromFactor = 0;
        int toFactor = 0;

        // The set of visited type names, seeded with the start type, is shared by every recursion
        // level so a repeated type can be detected.
        SortedSet exRateTypeNames = new TreeSet();
        exRateTypeNames.add(exRateTypeName);

        return findDerivedExchangeRateTypeRecursive(exRateTypeName,
                                                    fromCurrency, toCurrency,
                                                    date, fromFactor, toFactor, exRateTypeNames);
    }

    private ExchangeRateType findDerivedExchangeRateTypeRecursive(final String exRateTypeName,
                                                                  final String fromCurrency,
                                                                  final String toCurrency,
                                                                  final SAPDate date,
                                                                  int oldFromFactor,
                                                                  int oldToFactor,
                                                                  SortedSet oldExRateTypeNames)
            throws ConversionMissingDataException, CurrencyConversionException {
        ConversionEngine convEngine =
                (ConversionEngine) ConversionEngineFactory.getFactory().getConversionEngine();
        // An unknown type name throws exception 128 here, before any factor is read.
        ExchangeRateType exRateType = (ExchangeRateType) getExchangeRateType(exRateTypeName);
        IConversionFactor convFactor =
                convEngine.getConversionFactorObjectManager().getConversionFactor(exRateTypeName,
                                                                                  fromCurrency,
                                                                                  toCurrency,
                                                                                  date);

        // Without a direct factor, the reverse pair is tried only when the type allows inverted
        // reading or is EMU; otherwise the missing factor ends the search with the current type.
        if (convFactor == null) {
            if (exRateType.getInversionIndicator() || exRateType.isPartOfEMU()) {
                convFactor =
                        convEngine.getConversionFactorObjectManager().getConversionFactor(exRateTypeName,
                                                                                          toCurrency,
                                                                                          fromCurrency,
                                                                                          date);
            }
        }

        // No factor in either direction means there is nothing to follow, so the current type is
        // the derived one.
        if (convFactor == null) {
            return exRateType;
        }

        // The first factor on the path fixes the from/to pair; each later factor must match
        // exactly, so a 1:100 factor followed by a 1:10 factor on the alternative type raises
        // CurrencyConversionException 28 with the two currencies.
        if (oldFromFactor == 0 &&
            oldToFactor == 0) {
            oldFromFactor = convFactor.getFromFactor();
            oldToFactor = convFactor.getToFactor();
        } else {
            // Check if already used factors are equal
            if (convFactor.getFromFactor() != oldFromFactor ||
                convFactor.getToFactor() != oldToFactor) {
                throw new CurrencyConversionException(28,
                                                      new Object[] { fromCurrency, toCurrency },
                                                      null);
            }
        }
        String derivedExchangeRateTypeName = convFactor.getAlternativeExchangeRateTypeName();

        // No alternative, or an alternative naming the factor's own type, ends the chain at the
        // current type; otherwise the recorded factors and the visited set are passed down so
        // checks span the whole chain.
        if (derivedExchangeRateTypeName == null ||
            derivedExchangeRateTypeName.equals(convFactor.getExchangeRateTypeName())) {
            return exRateType;
        }
        // an exchange rate type already visited means a cycle
        if (oldExRateTypeNames.add(derivedExchangeRateTypeName)) {
            //------------- trace--------------
            //print message only when engine is tracing but not when debugging
            if (convEngine.currencyConversionEngineIsTracing()) {
                convEngine.writeCurrencyConversionTrace(" ", 0);
                convEngine.writeCurrencyConversionTrace("alternative exchange rate type exists ",
                                                        0);
                convEngine.writeCurrencyConversionTrace("==> select next conversion factor", 0);
            }
            //------------- trace--------------
            return findDerivedExchangeRateTypeRecursive(derivedExchangeRateTypeName,
                                                        fromCurrency,
                                                        toCurrency,
                                                        date,
                                                        oldFromFactor,
                                                        oldToFactor,
                                                        oldExRateTypeNames);
        }
        // Reached when the alternative was already visited: with M whose factor names B and B
        // whose factor names M, B is added and searched, then adding M fails and exception 30
        // reports M and the currency pair.
        throw new CurrencyConversionException(30,
                                              new Object[] { derivedExchangeRateTypeName,
                                                              fromCurrency, toCurrency }, null);
    }


    /**
     * Print exchange rate type, selection and result
     */
    public void printExchangeRateTypeSelectionAndResult(final String exchangeRateType,
                                                        final ExchangeRateType exRateType,
                                                        final int i) {
        // Writes the search line at indent i, then either "not found" and stops, or the name, base
        // currency and one line for each of the inversion, EMU and fixed-rate flags that is set.
        ConversionEngine convEngine =
                (ConversionEngine) ConversionEngineFactory.getFactory().getConversionEngine();

        convEngine.writeCurrencyConversionTrace(" ", i);
        convEngine.writeCurrencyConversionTrace("search exchange rate type " + exchangeRateType,
                                                i);

        if (exRateType == null) {
            convEngine.writeCurrencyConversionTrace("exchange rate type not found", i);
            return;
        }


        convEngine.writeCurrencyConversionTrace("==> exchangeRate " + exRateType.getName() +
                                                " found ",
                                                i);
        convEngine.writeCurrencyConversionTrace("    base currency\t: " +
                                                exRateType.getBaseCurrencyName(),
                                                i);

        if (exRateType.getInversionIndicator()) {
            convEngine.writeCurrencyConversionTrace("   inversion read of exchange rate is allowed",
                                                    i);
        }
        if (exRateType.isPartOfEMU()) {
            convEngine.writeCurrencyConversionTrace("   exchange rate type uses EMU conform conversion",
                                                    i);
        }
        if (exRateType.isRateFixed()) {
            convEngine.writeCurrencyConversionTrace("   exchange rate type uses fixed exchange rates",
                                                    i);
        }
    }


}
