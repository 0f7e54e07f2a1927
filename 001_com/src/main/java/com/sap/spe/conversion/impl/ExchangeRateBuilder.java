/*
 * Builds exchange-rate objects for a cache from an array of string keys, in one of two modes
 * chosen by keys[6]. The plain mode reads one stored rate through ExchangeRateDAOImpl, with
 * shortcuts when both currencies are equal. The determined mode resolves the rate type through the
 * conversion engine. It then either looks up a direct rate, falling back to the reversed currency
 * pair when the type allows inversion, or combines two cross rates against the type's base
 * currency. In the determined mode a negative rate marks inverted notation, and from/to conversion
 * factors are read from the engine for the currency order that matches. Checked conversion errors
 * leave create wrapped in ConversionCacheException.
 */
package com.sap.spe.conversion.impl;

import com.sap.spe.base.cache.BuilderAdapter;
import com.sap.spe.base.util.J2SECompatibilityUtils;
import com.sap.spe.conversion.ConversionConstants;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IConversionFactor;
import com.sap.spe.conversion.IExchangeRate;
import com.sap.spe.conversion.IExchangeRateType;
import com.sap.spe.conversion.INotation;
import com.sap.spe.conversion.dao.standard.ExchangeRateDAOImpl;
import com.sap.spe.conversion.exc.ConversionCacheException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.conversion.exc.CurrencyConversionException;
import com.sap.spe.conversion.to.ExchangeRateTO;
import com.sap.sxe.sys.SAPDate;
import com.sap.vmc.runtime.RuntimeInformation;

import java.math.BigDecimal;
import java.text.DateFormat;

/**
 * Cache builder whose create method is the entry point. keys[1] to keys[5] hold the rate type
 * name, the from currency, the to currency, the date as an inverted YYYYMMDD string, and an "X"
 * flag for an exact-date lookup.
 */
public class ExchangeRateBuilder extends BuilderAdapter {

    static final String BUILDER_ID = "ER";

    /**
     * Takes the determined path only when keys[6] is exactly "determined"; any other value, null
     * included, takes the plain lookup, and keys must hold at least seven entries. Checked
     * exceptions are rethrown as ConversionCacheException with code 0, no arguments and the
     * original as cause; since create declares no throws clause, that type is unchecked.
     */
    @Override
    public Object create(String[] keys) {

        if ("determined".equals(keys[6])) {
            try {
                return getDetermined(keys);
            } catch (ConversionMissingDataException ex) {
                throw new ConversionCacheException(0, new Object[0], ex);
            } catch (CurrencyConversionException ex) {
                throw new ConversionCacheException(0, new Object[0], ex);
            }
        } else {
            try {
                return get(keys);
            } catch (ConversionMissingDataException ex) {
                throw new ConversionCacheException(0, new Object[0], ex);
            }
        }
    }

    /**
     * Reads one stored rate for the exact key values, with no inversion or cross-rate logic. A
     * missing row surfaces as ConversionMissingDataException 130.
     */
    private ExchangeRate get(String[] keys)
    throws ConversionMissingDataException {

        String exchangeRateTypeName = keys[1];
        String fromCurrency = keys[2];
        String toCurrency = keys[3];
        String date = keys[4];
        // Only the exact string "X" asks for an exact-date match; anything else, blank included,
        // passes false to the DAO.
        boolean exactDate = "X".equals(keys[5]);

        // Equal currencies never reach the database. With a single-blank date, e.g. keys EUR, EUR,
        // " ", the result carries C_OLDEST_DATE, rate C_ZERO and factors 1:1.
        if (fromCurrency.equals(toCurrency) && date.equals(" ")) {
            return new ExchangeRate(exchangeRateTypeName,
                fromCurrency, toCurrency, ConversionConstants.C_OLDEST_DATE,
                ConversionConstants.C_ZERO, 1, 1);
        }
        // Reached only with a non-blank date, so the key date is parsed as the rate's date. The
        // rate is 1 at scale 5 (1.00000) with factors 1:1.
        if (fromCurrency.equals(toCurrency)) {
            return new ExchangeRate(exchangeRateTypeName,
                fromCurrency, toCurrency, SAPDate.parseInvertedYYYYMMDD(date),
                ConversionConstants.C_ONE.setScale(5), 1, 1);
        }
        ExchangeRateTO exchangeRateTO = new ExchangeRateDAOImpl().getExchangeRate(
            exchangeRateTypeName, fromCurrency, toCurrency, date, exactDate);
        // No stored rate: the key date is reformatted with the current user's locale date format,
        // only for the message arguments (from, to, rate type, date).
        if (exchangeRateTO == null) {
            DateFormat df = RuntimeInformation.getInstance().
                getUserInfo().getLocaleSettings().getDateFormat();
            date = SAPDate.parseInvertedYYYYMMDD(date).format(df);

            throw new ConversionMissingDataException(
                130, new Object[]{
                fromCurrency, toCurrency, exchangeRateTypeName, date
            }, null);
        }
        // The returned date comes from the row the DAO found rather than from the key, and the
        // factors come from that row as well.
        return new ExchangeRate(exchangeRateTypeName,
            fromCurrency, toCurrency,
            SAPDate.parseInvertedYYYYMMDD(exchangeRateTO.date), exchangeRateTO.rate,
            exchangeRateTO.fromFactor, exchangeRateTO.toFactor);
    }

    /**
     * Resolves the rate type object named by keys[1] through the conversion engine and hands the
     * parsed date to determineExchangeRate; keys[6] plays no further part.
     */
    private ExchangeRate getDetermined(String[] keys) 
    throws ConversionMissingDataException, CurrencyConversionException {

        // Cast to the concrete ConversionEngine, whose rate-type lookup is used below.
        ConversionEngine convEngine = (ConversionEngine)
        ConversionEngineFactory.getFactory().getConversionEngine();

        String exchangeRateTypeName = keys[1];
        String fromCurrency = keys[2];
        String toCurrency = keys[3];
        String date = keys[4];
        boolean exactDate = "X".equals(keys[5]);

        ExchangeRate exchangeRate = null;
        
        IExchangeRateType exRateType = null;
        exRateType = convEngine.getExchangeRateType(exchangeRateTypeName);
        // The date string is parsed from inverted YYYYMMDD form here; get keeps it as a string for
        // the DAO.
        exchangeRate = determineExchangeRate(exRateType, fromCurrency, toCurrency,
            SAPDate.parseInvertedYYYYMMDD(date), exactDate);
        return exchangeRate;
    }

    /**
     * Picks one of two strategies by whether the rate type has a base currency. Without one, the
     * pair is looked up directly, with an optional fallback to the reversed pair. With one, cross
     * rates from each currency to the base currency are combined, and a direct lookup is the
     * fallback. A positive rate means direct notation and a negative one inverted, and conversion
     * factors are read for the matching currency order.
     */
    private ExchangeRate determineExchangeRate(IExchangeRateType exRateType,
        String fromCurrency, String toCurrency, SAPDate date, boolean exactDate)
    throws CurrencyConversionException, ConversionMissingDataException {
        ConversionEngine convEngine = (ConversionEngine)
            ConversionEngineFactory.getFactory().getConversionEngine();
        // The name is reused for every lookup below, while the type object supplies the base
        // currency and the inversion indicator.
        String exRateTypeName = exRateType.getName();
        // case 1: base currency not defined
        if(exRateType.getBaseCurrencyName() == null) {
            // implementation details: if an exRate with inverted
            // notation is selected, the sign of the rate is set
            // negative. To achieve this, additional access to
            // a conversion factor is requiered. If now the direct
            // notation were selected partially the same ExchangeRateTable
            // entries would be accessed. To avoid redundant access
            // in this case first the selection of an direct
            // notation is attempted.            
            
            if (convEngine.currencyConversionEngineIsTracing()) {
                convEngine.writeQuantityConversionTrace(" "     , 0);
                convEngine.writeQuantityConversionTrace("- selection without base currency"
                    , 0);
            }
            // Filled by the direct lookup or, on failure, by the reversed lookup; every path that
            // leaves the catch without a rate throws.
            ExchangeRate exRate = null;
            try {
                // A missing direct rate arrives as ConversionMissingDataException, which starts
                // the reversed attempt.
                exRate = (ExchangeRate)convEngine.getExchangeRateObjectManager().getExchangeRate(
                    exRateTypeName, fromCurrency, toCurrency, date, exactDate);
            } catch(ConversionMissingDataException e) {
                // try inverted notation
                if (convEngine.currencyConversionEngineIsTracing()) {
                    convEngine.writeQuantityConversionTrace(
                        "try inverted exchange Rate", 5);
                } 
                // consider inversion indicator
                // at least one of the committed data does not exist in the exchange rate table
                if (exRateType.getInversionIndicator()) {
                    try {
                        exRate = (ExchangeRate)convEngine.getExchangeRateObjectManager().getExchangeRate(
                            exRateTypeName, toCurrency, fromCurrency, date, exactDate);    
                    } catch (ConversionMissingDataException e1) {
                        throw new CurrencyConversionException(105,
                            new Object[] {fromCurrency, toCurrency, exRateTypeName, date.toString()}, null);
                    }
                    // in this case, the exchange rate is saved with a minus sign
                    // search conv. factor (information for ui)
                    // first: inverted notation as defined in case 1
                    if (exRate.getRate().compareTo(ConversionConstants.C_ZERO) == -1) {
                        IConversionFactor convFactor = convEngine.getConversionFactorObjectManager().
                            getConversionFactor(exRateTypeName, fromCurrency, toCurrency, date);
                        if (convFactor == null) {
                            DateFormat df = RuntimeInformation.getInstance().
                                getUserInfo().getLocaleSettings().getDateFormat();
                            throw new ConversionMissingDataException(111,
                                new Object[]{
                                fromCurrency, toCurrency, exRateTypeName, date.format(df)
                            }, null);
                        }        
                        exRate.setToFactor(convFactor.getToFactor());
                        exRate.setFromFactor(convFactor.getFromFactor());
                        
                        // Negating a negative stored rate gives a positive resulting rate, e.g.
                        // -0.8 becomes 0.8.
                        exRate.setResultingRate(exRate.getRate().negate());
                    } else {
                    // second: direct notation as defined in case 1    
                        IConversionFactor convFactor = convEngine.getConversionFactorObjectManager().
                            getConversionFactor(exRateTypeName, toCurrency, fromCurrency, date);
                        if (convFactor == null) {
                            DateFormat df = RuntimeInformation.getInstance().
                                getUserInfo().getLocaleSettings().getDateFormat();
                            throw new ConversionMissingDataException(111,
                                new Object[]{
                                toCurrency, fromCurrency, exRateTypeName, date.format(df)
                            }, null);
                        }        
                        // The reversed factor row is applied swapped, e.g. a row with from 100 and
                        // to 1 gives this rate from 1 and to 100. The positive stored rate is then
                        // negated, e.g. 1.25 becomes -1.25, marking inverted notation.
                        exRate.setToFactor(convFactor.getFromFactor());
                        exRate.setFromFactor(convFactor.getToFactor());
                        // now negate exchange rate since inverted notation was chosen
                        exRate.setResultingRate(exRate.getRate().negate());
                    }
                } else {
                    // Without the inversion indicator, the original exception from the direct
                    // lookup is rethrown unchanged.
                    throw e;
                }
            }
            // in case of direct notation
            
            // first: direkte notation as defined in the conversion engine case 1
            if (exRate.getRate().compareTo(ConversionConstants.C_ZERO) == 1) {
            
                // Runs after either lookup and checks the sign of getRate() again. A positive rate
                // reads the factors for from/to and copies them; otherwise the to/from row is read
                // and its factors are swapped. For a rate from the reversed fallback, these values
                // replace the ones set above.
                IConversionFactor convFactor = convEngine.getConversionFactorObjectManager().
                    getConversionFactor(exRateTypeName, fromCurrency, toCurrency, date);
                // A missing factor row here is ConversionMissingDataException 111, whereas the
                // base-currency case reports the same gap as CurrencyConversionException 111.
                if (convFactor == null) {
                    DateFormat df = RuntimeInformation.getInstance().
                        getUserInfo().getLocaleSettings().getDateFormat();
                    throw new ConversionMissingDataException(111,
                        new Object[]{
                        fromCurrency, toCurrency, exRateTypeName, date.format(df)
                    }, null);
                }        
                exRate.setToFactor(convFactor.getToFactor());
                exRate.setFromFactor(convFactor.getFromFactor());
            
            // second: inverted notation as defined in the conversion engine case 1  
            } else {
                // Zero or negative rate: the factors come from the to/from row and are applied
                // swapped.
                IConversionFactor convFactor = convEngine.getConversionFactorObjectManager().
                    getConversionFactor(exRateTypeName, toCurrency, fromCurrency, date);
                if (convFactor == null) {
                    DateFormat df = RuntimeInformation.getInstance().
                        getUserInfo().getLocaleSettings().getDateFormat();
                    throw new ConversionMissingDataException(111,
                        new Object[]{
                        toCurrency, fromCurrency, exRateTypeName, date.format(df)
                    }, null);
                }        
                exRate.setToFactor(convFactor.getFromFactor());
                exRate.setFromFactor(convFactor.getToFactor());
            }
            
            // now exchange rate object (all values) completed    
                        
            return exRate;
        }
        // Case: base currency defined
        // get exchange rate from ExchangeRateTable
        if (convEngine.currencyConversionEngineIsTracing()) {
            convEngine.writeQuantityConversionTrace(" "     , 0);
            convEngine.writeQuantityConversionTrace("- selection with base currency :"
                + exRateType.getBaseCurrencyName(), 0);
        }

        IExchangeRate crossRate1 = null;
        IExchangeRate crossRate2 = null;
        ExchangeRate exRate = null;
        // Each cross-rate call writes a status into its own ReturnCode. The codes are read only
        // when the direct fallback below also fails.
        ReturnCode returnCode1 = new ReturnCode();
        ReturnCode returnCode2 = new ReturnCode();

        // Cross rate 1 is fromCurrency against the base currency and cross rate 2 is toCurrency
        // against the base currency; either may come back null.
        if (convEngine.currencyConversionEngineIsTracing()) {
            convEngine.writeQuantityConversionTrace(" "     , 1);
            convEngine.writeQuantityConversionTrace("- determine crossrate 1"
                , 1);
            // Trace indentation is raised by 3 around each cross-rate determination and lowered
            // right after, so the nested trace lines appear indented.
            convEngine.setWriteStep(convEngine.getWriteStep() + 3);
        }
        //************ Crossrate 1 ****************
        crossRate1 = convEngine.getExchangeRateObjectManager().
            determineCrossRate(exRateType.getName(), fromCurrency,
            exRateType.getBaseCurrencyName(), date, returnCode1);
        if (convEngine.currencyConversionEngineIsTracing()) {
            convEngine.setWriteStep(convEngine.getWriteStep() - 3);
            convEngine.writeQuantityConversionTrace(" "     , 1);
            convEngine.writeQuantityConversionTrace("- determine crossrate 2"
                , 1);
            convEngine.setWriteStep(convEngine.getWriteStep() + 3);
        }
        // ************ Crossrate 2 ***************
        crossRate2 = convEngine.getExchangeRateObjectManager().
            determineCrossRate(exRateType.getName(), toCurrency,
            exRateType.getBaseCurrencyName(), date, returnCode2);
        if (convEngine.currencyConversionEngineIsTracing())
            convEngine.setWriteStep(convEngine.getWriteStep() - 3);   

        // **********************************************************
        // try direct exchangerate if one or both crossrates == null
        // **********************************************************
        if (crossRate1 == null || crossRate2 == null) {
            // A cross rate is missing, so the pair's own rate is looked up instead. This lookup
            // honours exactDate, which the cross-rate calls do not take.
            if (convEngine.currencyConversionEngineIsTracing()) {
                convEngine.writeQuantityConversionTrace("one or both crossrate == null "
                    , 1);
                convEngine.writeQuantityConversionTrace("==> try direct exchange rate"
                    , 1);
            }
            exRate = (ExchangeRate)convEngine.getExchangeRateObjectManager().getExchangeRate(
                exRateTypeName, fromCurrency, toCurrency, date, exactDate);
            // An error is raised only when the direct rate is missing or zero and at least one
            // cross-rate code is non-zero. Otherwise processing goes on with the direct rate
            // found. Codes of cross rate 1 are checked before those of cross rate 2.
            if ((exRate == null || exRate.getResultingRate().compareTo(ConversionConstants.C_ZERO) == 0) && // no exchange rate found
            (returnCode1.getReturnCode() != 0 || returnCode2.getReturnCode() != 0)) {

                DateFormat df = RuntimeInformation.getInstance().
                    getUserInfo().getLocaleSettings().getDateFormat();

                // Both cross rates map codes the same way. Code 1 gives 105 for currency to base,
                // 2 gives 111 for currency to base, and 3 gives 111 for base to currency. E.g.
                // returnCode1 2 with returnCode2 1 reports 111 for fromCurrency and base, and any
                // other non-zero code throws nothing here.
                if (returnCode1.getReturnCode() == 1) {
                    throw new CurrencyConversionException(105, new Object[] {
                        fromCurrency, exRateType.getBaseCurrencyName(), exRateType.getName(),
                        date.format(df)
                    }, null);
                } else if (returnCode1.getReturnCode() == 2) {
                    throw new CurrencyConversionException(111, new Object[] {
                        fromCurrency, exRateType.getBaseCurrencyName(), exRateType.getName(),
                        date.format(df)
                    }, null);
                } else if (returnCode1.getReturnCode() == 3) {
                    throw new CurrencyConversionException(111, new Object[] {
                        exRateType.getBaseCurrencyName(), fromCurrency, exRateType.getName(),
                        date.format(df)
                    }, null);
                }
                if (returnCode2.getReturnCode() == 1) {
                    throw new CurrencyConversionException(105, new Object[] {
                        toCurrency, exRateType.getBaseCurrencyName(), exRateType.getName(),
                        date.format(df)
                    }, null);
                } else if (returnCode2.getReturnCode() == 2) {
                    throw new CurrencyConversionException(111, new Object[] {
                        toCurrency, exRateType.getBaseCurrencyName(), exRateType.getName(),
                        date.format(df)
                    }, null);
                } else if (returnCode2.getReturnCode() == 3) {
                    throw new CurrencyConversionException(111, new Object[] {
                        exRateType.getBaseCurrencyName(), toCurrency, exRateType.getName(),
                        date.format(df)
                    }, null);
                }
            }
        }
        // **********************************************************

        if (convEngine.currencyConversionEngineIsTracing()) {
            // The notation between fromCurrency and toCurrency, looked up for the date, decides
            // below two things: whether a combined rate comes out negative (indirect) or positive
            // (direct), and which factor row is read.
            convEngine.writeQuantityConversionTrace(" "     , 1);
            convEngine.writeQuantityConversionTrace("- determine resulting notation"
                , 1);
            // This raise is undone only at the end of the method, after the rate and factors are
            // settled.
            convEngine.setWriteStep(convEngine.getWriteStep() + 3);
        }
        //************ Determine notation ***************
        // get direct/indirect notation between 'fromCurrency' and 'toCurrency'.
        INotation notation = convEngine.getNotationObjectManager().getNotation(
            fromCurrency, toCurrency, date);
        //******** calculate resulting rate and conv. factor ******************** 
        if (crossRate1 != null && crossRate2 != null) {
            // Both cross rates are present, so the result is built from them, starting from
            // neutral factors 1:1.
            int fromFactor = 1;
            int toFactor = 1;
            SAPDate resDate;
            // The later of the two cross-rate dates becomes the result date; on equal dates
            // crossRate2's date is taken.
            if (crossRate1.getDate().after(crossRate2.getDate())) {
                resDate = crossRate1.getDate();
            } else {
                resDate = crossRate2.getDate();
            }
            // egalize conversion factors of the two crossrates to make sure that
            // resRate is correctly scaled.
            
            int ref = crossRate1.getFromFactor()*crossRate2.getToFactor(); 
            // ref and ref1 are the cross-multiplied factors, and the larger is divided by the
            // smaller, so at most one of fromFactor and toFactor exceeds 1. E.g. crossRate1 at 1:1
            // and crossRate2 with from 100 and to 1 give ref 1 and ref1 100, so toFactor becomes
            // 100. The integer division truncates when the larger is not a multiple of the
            // smaller.
            int ref1 = crossRate1.getToFactor()*crossRate2.getFromFactor();
            if (ref < ref1) {
                toFactor = ref1 / ref; 
            } else {
                fromFactor = ref / ref1;
            } 
            
            // Created with the placeholder rate C_ONE; the real value is set through
            // setResultingRate after the sign cases. The factors set here feed the exponent
            // lookups.
            exRate = convEngine.newExchangeRate(exRateType.getName(), fromCurrency, toCurrency,
                resDate, ConversionConstants.C_ONE, fromFactor, toFactor);
            BigDecimal rate1 = crossRate1.getRate();
            BigDecimal rate2 = crossRate2.getRate();
            // Stays C_ZERO when neither rate is negative and at least one is zero, since no sign
            // case then matches.
            BigDecimal resRate = ConversionConstants.C_ZERO;
            // default scaling of the resulting rate
            int resDecimalPlaces = 11;
            /* calculate resulting rate from the two crossrates, whereby a
             negative rate denotes an inverted notation.
             Division is used in the normal case, multiplication in special
             cases with minus signs; a division through a number smaller 1,
             e.g. 1/0,12, can in certain cases cause precision loss */

            if (notation.isIndirectNotation()) {
                /* the exponents of the conversion factors shift the number
                of decimal places of the resulting rate */
                    
                // consider respectively search for conv factor indir. notation with reversed currencies. 
                IConversionFactor convFactorIndirect = convEngine.getConversionFactorObjectManager().
                    getConversionFactor(exRateTypeName, toCurrency, fromCurrency, date);
                // Indirect notation reads the factor row for toCurrency/fromCurrency; its absence
                // is CurrencyConversionException 111 in that reversed order.
                if (convFactorIndirect == null) {
                    DateFormat df = RuntimeInformation.getInstance().
                        getUserInfo().getLocaleSettings().getDateFormat();
                    throw new CurrencyConversionException(111,
                        new Object[]{
                        toCurrency, fromCurrency, exRateTypeName,
                        date.format(df)
                    }, null);
                }
                // shift nominator and denominator only by the extra part
                int shiftNominator = ((Integer) ExchangeRateObjectManager.C_EXPONENTS.get(
                    new Long(exRate.getFromFactor() *
                    (long) convFactorIndirect.getFromFactor()))).intValue();
                // Each shift is an exponent looked up in C_EXPONENTS by the product of an
                // equalized factor and a stored factor, multiplied as long. The product must be a
                // key there, since a missing entry gives null and unboxing it throws
                // NullPointerException.
                int shiftDenominator = ((Integer) ExchangeRateObjectManager.C_EXPONENTS.get(
                    new Long(exRate.getToFactor() *
                    (long) convFactorIndirect.getToFactor()))).intValue();

                // Extra places are added before dividing and taken away again by movePointRight
                // afterwards, so the final scale returns to 11 when the difference is at most 11.
                // E.g. shifts 2 and 0 divide at 13 places, then move the point two places right,
                // multiplying by 100.
                resDecimalPlaces += shiftNominator - shiftDenominator;

                // Every sign case here gives a negative result, the marker for indirect notation.
                // With both rates positive the result is -rate2/rate1, e.g. rate1 1.2 and rate2
                // 0.8 give -0.66666666667 with no shift. With rate1 negative and rate2 positive,
                // the product is used instead.
                if (rate1.compareTo(ConversionConstants.C_ZERO) == 1 &&
                    rate2.compareTo(ConversionConstants.C_ZERO) == 1) {
                    //use default scaling, HALF_UP does rounding
                    resRate = rate2.negate().divide(rate1,
                        resDecimalPlaces, BigDecimal.ROUND_HALF_UP);

                } else if (rate1.compareTo(ConversionConstants.C_ZERO) == -1 ||
                    rate2.compareTo(ConversionConstants.C_ZERO) == -1) {
                    // avoid division of (< 1 <- precision loss in BigDecimal class)                    
                    if (rate1.compareTo(ConversionConstants.C_ZERO) == -1 &&
                        rate2.compareTo(ConversionConstants.C_ZERO) == 1) {
                        // subtraction of exponents of 1/rate1 is 0
                        resRate = rate2.multiply(rate1).setScale(resDecimalPlaces);
                    } else if (rate1.compareTo(ConversionConstants.C_ZERO) == 1 &&
                        rate2.compareTo(ConversionConstants.C_ZERO) == -1) {
                        // avoid division of (< 1 <- precision loss in BigDecimal class)
                        resRate = ConversionConstants.C_ONE.divide(rate1, 31, BigDecimal.ROUND_HALF_UP);
                        // Computes 1/rate1 at 31 places first, then divides by rate2 at the target
                        // scale. With rate1 positive and rate2 negative, the quotient is negative.
                        resRate = resRate.divide(rate2, resDecimalPlaces, BigDecimal.ROUND_HALF_UP);
                    } else if (rate1.compareTo(ConversionConstants.C_ZERO) == -1 &&
                        rate2.compareTo(ConversionConstants.C_ZERO) == -1) {

                        // Both negative: -rate1/rate2 is negative because the divisor is negative,
                        // e.g. -2 and -4 give -0.5.
                        resRate = rate1.negate().divide(rate2, resDecimalPlaces, BigDecimal.ROUND_HALF_UP);
                    }
                }
                // Applies the same difference that widened the scale, which rescales the value by
                // a power of ten.
                resRate = resRate.movePointRight(shiftNominator - shiftDenominator);
                // set conversion factors of the indirect notation
                exRate.setFromFactor(convFactorIndirect.getToFactor());
                // Indirect notation puts the to/from factor row onto the result swapped, replacing
                // the equalized factors that were used only for the exponent lookups.
                exRate.setToFactor(convFactorIndirect.getFromFactor());
            } else { // direct notation
                // indirect conv. Factor to direct conv. Factor depends on
                // selection of conv. Factor
                IConversionFactor convFactorDirect = convEngine.getConversionFactorObjectManager().
                    getConversionFactor(exRateTypeName, fromCurrency, toCurrency, date);
                // Direct notation reads the factor row in from/to order. Its exponent keys pair
                // the equalized to factor with the row's from factor and vice versa, the reverse
                // of the indirect branch.
                if (convFactorDirect == null) {
                    DateFormat df = RuntimeInformation.getInstance().
                        getUserInfo().getLocaleSettings().getDateFormat();
                    throw new CurrencyConversionException(111,
                        new Object[]{
                        fromCurrency, toCurrency, exRateTypeName,
                        date.format(df)
                    }, null);
                }
                 
                // shift nominator and denominator only by the extra part
                int shiftNominator = ((Integer) ExchangeRateObjectManager.C_EXPONENTS.get(
                    new Long(exRate.getToFactor() *
                    (long) convFactorDirect.getFromFactor()))).intValue();
                int shiftDenominator = ((Integer) ExchangeRateObjectManager.C_EXPONENTS.get(
                    new Long(exRate.getFromFactor() *
                    (long) convFactorDirect.getToFactor()))).intValue();

                // Same scale adjustment as in the indirect branch, using this branch's exponents.
                resDecimalPlaces += shiftNominator - shiftDenominator;

                // Every sign case here gives a positive result, marking direct notation. Both
                // positive: rate1/rate2, e.g. 1.2 and 0.8 give 1.5 at 11 places.
                if (rate1.compareTo(ConversionConstants.C_ZERO) == 1 &&
                    rate2.compareTo(ConversionConstants.C_ZERO) == 1) {
                    //use default scaling, HALF_UP does rounding
                    resRate = rate1.divide(rate2, resDecimalPlaces, BigDecimal.ROUND_HALF_UP);
                } else if (rate1.compareTo(ConversionConstants.C_ZERO) == -1 ||
                    rate2.compareTo(ConversionConstants.C_ZERO) == -1) {
                    // avoid division of (< 1 <- precision loss in BigDecimal class)
                    if (rate1.compareTo(ConversionConstants.C_ZERO) == -1 &&
                        rate2.compareTo(ConversionConstants.C_ZERO) == 1) {
                        // avoid division of (< 1 <- precision loss in BigDecimal class)
                        resRate = ConversionConstants.C_ONE.negate().divide(rate1, 31, BigDecimal.ROUND_HALF_UP);
                        // With rate1 negative and rate2 positive, -1/rate1 is positive, so the
                        // division by rate2 stays positive; e.g. -0.5 and 4 give 2, then 0.5.
                        resRate = resRate.divide(rate2, resDecimalPlaces, BigDecimal.ROUND_HALF_UP);
                        resRate = resRate.setScale(resDecimalPlaces);
                    } else if (rate1.compareTo(ConversionConstants.C_ZERO) == 1 &&
                        rate2.compareTo(ConversionConstants.C_ZERO) == -1) {
                        // avoid division of (< 1 <- precision loss in BigDecimal class) subtraction of exponents of 1/rate1 is 0
                        resRate = rate2.multiply(rate1).negate().setScale(resDecimalPlaces);
                    } else if (rate1.compareTo(ConversionConstants.C_ZERO) == -1 &&
                        rate2.compareTo(ConversionConstants.C_ZERO) == -1) {
                        // Both negative: rate2/rate1 is positive, e.g. rate1 -4 and rate2 -2 give
                        // 0.5.
                        resRate = rate2.divide(rate1, resDecimalPlaces, BigDecimal.ROUND_HALF_UP);
                    }
                }
                // shift the resulting rate right by the difference of the exponents
                resRate = resRate.movePointRight(shiftNominator - shiftDenominator);
                // set Factor of direct Notation:                
                exRate.setFromFactor(convFactorDirect.getFromFactor());
                // The factors of the from/to row are copied in the same order.
                exRate.setToFactor(convFactorDirect.getToFactor());
            }
            // check resRate against the maximal rate
            if (resRate.abs().compareTo(ConversionConstants.C_MAX_RATE) == 1) {
                // The magnitude is compared, so a negative indirect rate is limited the same way.
                // The message shows the rate as text, the base currency and the rate type.
                throw new CurrencyConversionException(119,
                    new Object[]{
                    J2SECompatibilityUtils.bigDecimalToString(resRate),
                    exRateType.getBaseCurrencyName(), exRateTypeName
                }, null);
            }
            // Reached only within the limit; the combined rate becomes the result's resulting
            // rate.
            exRate.setResultingRate(resRate);
        } else { // crossRate1 = null or crossRate2 ==null
            // case direct notation:
            // direct notation is chosen when given currencies
            // are also so chosen in database.
            if (notation.isDirectNotation()) {
                // Without both cross rates, the result is the direct lookup from above. Only its
                // factors are replaced, according to the notation, and its rate is kept as found.
                IConversionFactor convFactor = convEngine.getConversionFactorObjectManager().
                    getConversionFactor(exRateTypeName, fromCurrency, toCurrency, date);
                if (convFactor == null) {
                    DateFormat df = RuntimeInformation.getInstance().
                        getUserInfo().getLocaleSettings().getDateFormat();
                    throw new CurrencyConversionException(111,
                        new Object[]{
                        fromCurrency, toCurrency, exRateTypeName,
                        date.format(df)
                    }, null);
                }        
                // Direct notation copies the from/to row's factors in order.
                exRate.setFromFactor(convFactor.getFromFactor());
                exRate.setToFactor(convFactor.getToFactor());
            
            // case indirect notation:
            } else {
                // read conversion factor with reversed currencies
                IConversionFactor convFactor = convEngine.getConversionFactorObjectManager().
                    getConversionFactor(exRateTypeName, toCurrency, fromCurrency, date);
                if (convFactor == null) {
                    DateFormat df = RuntimeInformation.getInstance().
                        getUserInfo().getLocaleSettings().getDateFormat();
                    throw new CurrencyConversionException(111,
                        new Object[]{
                        toCurrency, fromCurrency, exRateTypeName,
                        date.format(df)
                    }, null);
                }       
                
                // Indirect notation reads the to/from row and applies it swapped, e.g. a row with
                // from 1 and to 100 gives from 100 and to 1.
                exRate.setFromFactor(convFactor.getToFactor());
                exRate.setToFactor(convFactor.getFromFactor());
            }
        }

        if (convEngine.currencyConversionEngineIsTracing()) {
            // Lowers the trace indentation that was raised before the notation lookup.
            convEngine.setWriteStep(convEngine.getWriteStep() - 3);
        }
        // Returns either the rate combined from the cross rates or the direct lookup with replaced
        // factors.
        return exRate;
    }
}
