/*
 * Entry point of unit and currency conversion, obtained from ConversionEngineFactory. It turns
 * names, ISO codes and raw numbers into unit and value objects. These are currency units and
 * values, physical units grouped by dimension, and quantity units that belong to a conversion
 * product. It also gives exchange rates by rate type, currency pair and date, zero and identity
 * rates, and F4 input help lists of units. Unknown names lead to ConversionMissingDataException;
 * ConversionInconsistentDataException and CurrencyConversionException report data that cannot be
 * used.
 */
package com.sap.spe.conversion;

import com.sap.spe.base.cache.Engine;
import com.sap.spe.base.util.IF4Help;
import com.sap.spe.conversion.exc.ConversionArithmeticException;
import com.sap.spe.conversion.exc.ConversionInconsistentDataException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.conversion.exc.ConversionParseException;
import com.sap.spe.conversion.exc.CurrencyConversionException;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.util.math.Fraction;
import java.math.BigDecimal;
import java.util.Collection;

public interface IConversionEngine extends Engine {
    IF4Help getF4HelpCurrencyUnits();

    ICurrencyUnit getCurrencyUnit(String unitName) throws ConversionMissingDataException;

    IF4Help getF4HelpPhysicalUnits();

    IPhysicalUnit getPhysicalUnit(String internalUnitName) throws ConversionMissingDataException;

    /**
     * Wraps a value with a unit object already in hand, so unlike the name-based overloads it
     * declares no exception.
     */
    IQuantityValue getQuantityValue(BigDecimal value, IQuantityUnit unit);

    ICurrencyValue getCurrencyValue(BigDecimal value, ICurrencyUnit unit);

    IQuantityValue getQuantityValue(BigDecimal value, String unitName, IConversionProduct product) throws ConversionMissingDataException, ConversionInconsistentDataException;

    IPhysicalValue getPhysicalValue(BigDecimal value, String internalUnitName) throws ConversionMissingDataException;

    /**
     * Gives the SI unit of the named dimension.
     */
    IPhysicalUnit getSiUnitForDimension(String dimensionName) throws ConversionMissingDataException;

    /**
     * Shortcut to a fixed dimension; like getMassDimension and getVolumeDimension it still throws
     * when that dimension is missing.
     */
    IDimension getPointsDimension() throws ConversionMissingDataException;

    /**
     * A quantity unit is resolved with the product, since the product supplies its base unit and
     * alternative unit fractions.
     */
    IQuantityUnit getQuantityUnit(String internalUnitName, IConversionProduct product) throws ConversionMissingDataException, ConversionInconsistentDataException;

    /**
     * Pairs a fraction with an alternative unit by name, which can throw for an unknown name; the
     * overload taking an IQuantityUnit declares no exception.
     */
    IAlternativeUnitFraction getAlternativeUnitFraction(String alternativeUnitName, Fraction fraction) throws ConversionMissingDataException;

    IDimension getDimension(String dimensionName) throws ConversionMissingDataException;

    IConversionProduct getConversionProduct(String productID, String externalProductId, String logicalSystem, String productType, String objectFamily, String description, String internalBaseUnitName) throws ConversionMissingDataException;

    IPhysicalValue getPhysicalValue(BigDecimal value, IPhysicalUnit unit);

    ICurrencyValue getCurrencyValue(BigDecimal valueParam, ICurrencyUnit unit, boolean considerFixedPointArithmetic, int numberOfDecimalsInDatabase);

    ICurrencyValue getCurrencyValue(BigDecimal value, String unitName) throws ConversionMissingDataException;

    IDimension getMassDimension() throws ConversionMissingDataException;

    IDimension getVolumeDimension() throws ConversionMissingDataException;

    /**
     * Takes one currency name for both sides of the rate.
     */
    IExchangeRate getZeroExchangeRate(String exchangeRateTypeName, String fromAndToCurrency) throws ConversionMissingDataException;

    /**
     * Also takes one currency name for both sides; ConversionConstants.C_OLDEST_DATE is the
     * validity date of such currency-to-itself rates.
     */
    IExchangeRate getIdentityExchangeRate(String exchangeRateTypeName, String fromAndToCurrency, SAPDate exchangeRateDate) throws ConversionMissingDataException;

    IExchangeRate getExchangeRate(String exchangeRateTypeName, String fromCurrency, String toCurrency, com.sap.sxe.sys.SAPDate date, BigDecimal externalRate) throws ConversionMissingDataException, CurrencyConversionException;

    /**
     * Computes on doubles rather than BigDecimal, reports arithmetic failures as
     * ConversionArithmeticException and returns the result as a BigDecimal in ICalculationResult.
     */
    ICalculationResult convertWithFactorsAndExponent(double valueIn, double num, double den, int exponent, double offset) throws ConversionArithmeticException;

    /**
     * Parses the value from a string, so besides a missing unit it can fail with
     * ConversionParseException.
     */
    ICurrencyValue getCurrencyValue(String value, String unitName) throws ConversionMissingDataException, ConversionParseException;

    /**
     * Besides a missing unit, an ISO code lookup can report inconsistent data;
     * getPhysicalUnitForIsoCode behaves the same way.
     */
    ICurrencyUnit getCurrencyUnitForIsoCode(String isoCode) throws ConversionMissingDataException, ConversionInconsistentDataException;

    /**
     * Asks for the rate of exactly this date; the Plain variant declares the same exceptions.
     */
    IExchangeRate getExchangeRateForExactDate(String exchangeRateTypeName, String fromCurrency, String toCurrency, com.sap.sxe.sys.SAPDate date) throws ConversionMissingDataException, CurrencyConversionException;

    IExchangeRate getExchangeRateForExactDatePlain(String exchangeRateTypeName, String fromCurrency, String toCurrency, com.sap.sxe.sys.SAPDate date) throws ConversionMissingDataException, CurrencyConversionException;

    IExchangeRateType getExchangeRateType(String name) throws ConversionMissingDataException;

    /**
     * Input help limited to the units of the given product.
     */
    IF4Help getF4HelpQuantityUnits(IConversionProduct product);

    IQuantityUnit getQuantityUnitToBeDiscussed(String externalUnitName, IConversionProduct product) throws ConversionMissingDataException, ConversionInconsistentDataException;

    /**
     * Input help limited to the physical units of one dimension.
     */
    IF4Help getF4HelpPhysicalUnits(String dimensionName);

    IPhysicalUnit getPhysicalUnitForIsoCode(String isoCode) throws ConversionMissingDataException, ConversionInconsistentDataException;

    /**
     * Returns an untyped Collection; callers cast its elements themselves.
     */
    Collection getAllPhysicalUnits() throws ConversionMissingDataException;

    IAlternativeUnitFraction getAlternativeUnitFraction(IQuantityUnit alternativeUnit, Fraction fraction);
}
