package com.sap.spe.conversion.impl;

import com.sap.spe.base.util.IF4Help;
import com.sap.spe.base.util.SystemInfo;
import com.sap.spe.conversion.ConversionConstants;
import com.sap.spe.conversion.IAlternativeUnitFraction;
import com.sap.spe.conversion.ICalculationResult;
import com.sap.spe.conversion.IConversionEngine;
import com.sap.spe.conversion.IConversionProduct;
import com.sap.spe.conversion.ICurrencyConversionResult;
import com.sap.spe.conversion.ICurrencyUnit;
import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IDimension;
import com.sap.spe.conversion.IExchangeRate;
import com.sap.spe.conversion.IExchangeRateType;
import com.sap.spe.conversion.IPhysicalUnit;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.conversion.IQuantityUnit;
import com.sap.spe.conversion.IQuantityValue;
import com.sap.spe.conversion.exc.ConversionArithmeticException;
import com.sap.spe.conversion.exc.ConversionIllegalArgumentException;
import com.sap.spe.conversion.exc.ConversionInconsistentDataException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.conversion.exc.ConversionParseException;
import com.sap.spe.conversion.exc.CurrencyConversionException;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.SAPLocale;
import com.sap.sxe.util.math.Fraction;
import com.sap.vmc.logging.Location;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Collection;
import java.util.Set;

/**
 * The conversion engine class provides access to the object managers and
 *
 * encapsulates properties of the engine instance.
 */

final public class ConversionEngine implements IConversionEngine {

    /**
     * Shared by every engine instance; the tracing checks and trace writers below all go through
     * this one location.
     */
    private final static Location LOCATION
            = Location.getLocation(ConversionEngine.class);

    /**
     * Trailing decimal point with no digits yet; getValueAsString appends one '0' per decimal
     * place of the value's scale.
     */
    private static final String VALUE_FORMAT_PATTERN = "#,##0.";
    /**
     * Used when the value has no fractional part, so whole numbers print without a decimal
     * separator.
     */
    private static final String VALUE_FORMAT_PATTERN_0 = "#,##0";

    private DimensionObjectManager          m_dimensionObjMgr;
    private PhysicalUnitObjectManager       m_physicalUnitObjMgr;
    private QuantityUnitObjectManager       m_quantityUnitObjMgr;
    private CurrencyUnitObjectManager       m_currencyUnitObjMgr;
    private ExchangeRateObjectManager       m_exchangeRateObjMgr;
    private ExchangeRateTypeObjectManager   m_exchangeRateTypeObjMgr;
    private ConversionFactorObjectManager   m_convFactorObjMgr;
    private NotationObjectManager           m_notationObjMgr;
    private NotationPrefixObjectManager     m_notationPrefixObjMgr;
    private ExpiringCurrencyObjectManager   m_expiringCurrencyObjMgr;
    private EmuKeysObjectManager            m_emuKeysObjMgr;

    /**
     * Changed only through setNoOfDecimalsForUnitsOfMeasure, which also clears the conversion
     * factor buffer.
     */
    private int m_NumberOfDecimalsForUnitsOfMeasure = 3; // default is three
    private int m_StandardNumberOfDecimalsForCurrencies = 2; // default is two
    /**
     * No setter is shown here, so on this class alone the check stays enabled.
     */
    private boolean m_currencyOverflowCheck = true; // default is true

    /**
     * Base indentation level for trace output; formatMessage adds a per-call delta to it.
     */
    private int m_minimumWriteStep;

    //-------------------------------------------------------------------------
    // CONSTRUCTOR
    //-------------------------------------------------------------------------
    /**
     * Constructs a conversion engine instance.
     */
    public ConversionEngine(){
        // Every manager is created eagerly, so the accessors below never return null for a
        // constructed engine.
        m_convFactorObjMgr = new ConversionFactorObjectManager();
        m_currencyUnitObjMgr = new CurrencyUnitObjectManager();
        m_dimensionObjMgr	= new DimensionObjectManager();
        m_exchangeRateObjMgr	= new ExchangeRateObjectManager();
        m_exchangeRateTypeObjMgr = new ExchangeRateTypeObjectManager();
        m_notationObjMgr		= new NotationObjectManager();
        m_notationPrefixObjMgr	= new NotationPrefixObjectManager();
        m_physicalUnitObjMgr	= new PhysicalUnitObjectManager();
        m_quantityUnitObjMgr	= new QuantityUnitObjectManager();
        m_expiringCurrencyObjMgr = new ExpiringCurrencyObjectManager();
        m_emuKeysObjMgr         = new EmuKeysObjectManager();
    }



    //-------------------------------------------------------------------------
    // OBJECT MANAGER ACCESSORS
    //-------------------------------------------------------------------------

    /**
     * Returns the dimension object manager.
     *
     * @return the dimension object manager.
     */
    public DimensionObjectManager getDimensionObjectManager() {
        return m_dimensionObjMgr;
    }

    /**
     * Returns the physical unit object manager.
     *
     * @return the physical unit object manager.
     */
    public PhysicalUnitObjectManager getPhysicalUnitObjectManager() {
        return m_physicalUnitObjMgr;
    }

    /**
     * Returns the quantity unit object manager.
     *
     * @return the quantity unit object manager.
     */
    public QuantityUnitObjectManager getQuantityUnitObjectManager() {
        return m_quantityUnitObjMgr;
    }

    /**
     * Returns the currency unit object manager.
     *
     * @return the currency unit object manager.
     */
    public CurrencyUnitObjectManager getCurrencyUnitObjectManager() {
        return m_currencyUnitObjMgr;
    }

    /**
     * Returns the exchange rate object manager.
     *
     * @return the exchange rate object manager.
     */
    public ExchangeRateObjectManager getExchangeRateObjectManager() {
        return m_exchangeRateObjMgr;
    }

    /**
     * Returns the exchange rate type object manager.
     *
     * @return the exchange rate type object manager.
     */
    public ExchangeRateTypeObjectManager getExchangeRateTypeObjectManager() {
        return m_exchangeRateTypeObjMgr;
    }

    /**
     * Returns the conversion factor object manager.
     *
     * @return the conversion factor object manager.
     */
    public ConversionFactorObjectManager getConversionFactorObjectManager() {
        return m_convFactorObjMgr;
    }

    /**
     * Returns the notation object manager.
     *
     * @return the notation object manager.
     */
    public NotationObjectManager getNotationObjectManager() {
        return m_notationObjMgr;
    }

    /**
     * Returns the notation prefix object manager.
     *
     * @return the notation prefix object manager.
     */
    public NotationPrefixObjectManager getNotationPrefixObjectManager() {
        return m_notationPrefixObjMgr;
    }

    /**
     * Returns the expiring currency object manager.
     *
     * @return the expiring currency object manager.
     */
    public ExpiringCurrencyObjectManager getExpiringCurrencyObjectManager() {
        return m_expiringCurrencyObjMgr;
    }

    /**
     * Returns the EMU keys object manager.
     *
     * @return the EMU keys object manager.
     */
    public EmuKeysObjectManager getEmuKeysObjectManager() {
        return m_emuKeysObjMgr;
    }

    /**
     * This method returns the number of decimals for units of measure
     *	to which the conversion engine is currently set up.
     *	@return the number of decimal places for units of measure
     */

    public int getNumberOfDecimalsForUnitsOfMeasure() {
        return m_NumberOfDecimalsForUnitsOfMeasure;
    }

    /**
     * This method returns the standard number of decimals for currencies
     * to which the conversion engine is currently set up.
     *	@return the standard number of decimal places for currencies
     */
    public int getStandardNumberOfDecimalsForCurrencies() {
        return m_StandardNumberOfDecimalsForCurrencies;
    }

    /**
     * This method returns whether the overflow detection during
     * the amount conversion is switched on or off.
     *
     */
    boolean isOverflowCheckEnabled() {
        return m_currencyOverflowCheck;
    }

    //-------------------------------------------------------------------------
    // CURRENCY UNIT PUBLIC ENGINE METHODS
    //-------------------------------------------------------------------------

    /**
     * This method returns currency unit definitions targeted for a f4 help processing.
     * Note that this method should be used only when ALL defined currency units should be
     * returned - in other cases Currency Unit manager must be used separately.
     *
     * @return the currency unit definitions targeted for a f4 help processing.
     */
    @Override
    public IF4Help getF4HelpCurrencyUnits() {
        return m_currencyUnitObjMgr.getF4HelpCurrencyUnits();

    }

    /**
     * This method returns the definition of a currency unit.
     * The currency unit must have been defined in the system before.
     *
     * @return the currency unit definition object.
     */
    @Override
    public ICurrencyUnit getCurrencyUnit(String unitName) throws ConversionMissingDataException{
        // Rejects a null name before the lookup; a name that is not defined surfaces as
        // ConversionMissingDataException from the manager.
        checkArg("getCurrencyUnit", "unitName", unitName);
        return m_currencyUnitObjMgr.getCurrencyUnit(unitName);
    }

    /**
     * This method returns an ICurrencyValue object for the given value and unit, but
     * without evaluating the given value with regards to fixed point arithmetics. No
     * statement is made whether the value is in the correct number of decimal places
     * with regards to the number of decimals of the unit.
     *
     * @return the ICurrencyValue object
     */
    @Override
    public ICurrencyValue getCurrencyValue(BigDecimal value, ICurrencyUnit unit) {
        checkArg("getCurrencyValue", "value", value);
        checkArg("getCurrencyValue", "unit", unit);
        // The value is wrapped as given; its scale is not checked against the unit's number of
        // decimals.
        return new CurrencyValue(value, unit);
    }

    /**
     * This method returns an ICurrencyValue object for the given value and unit name.
     * The string must contain a well formed BigDecimal.
     *
     */
    @Override
    public ICurrencyValue getCurrencyValue(String value, String unitName)
                                throws ConversionMissingDataException, ConversionParseException{
        checkArg("getCurrencyValue", "value", value);
        checkArg("getCurrencyValue", "unitName", unitName);
        ICurrencyUnit currencyUnit = getCurrencyUnit(unitName);
        // Parsing of the string is left to CurrencyValue, which is where a
        // ConversionParseException can arise.
        return new CurrencyValue(value, currencyUnit);

    }


    /**
     * This method returns an ICurrencyValue object for the given value and unit name.
     * The currency unit must have been defined in the system before.
     *
     * @param value        The amount to be converted to an ICurrencyValue
     * @param unitName     The currency unit name of the amount
     * @return the ICurrencyValue
     * @exception ConversionMissingDataException
     */
    @Override
    public ICurrencyValue getCurrencyValue(BigDecimal value, String unitName)
                                throws ConversionMissingDataException{
        checkArg("getCurrencyValue", "value", value);
        checkArg("getCurrencyValue", "unitName", unitName);

        // Resolves the name first so an unknown unit fails before any value object is built.
        ICurrencyUnit currencyUnit = getCurrencyUnit(unitName);
		return getCurrencyValue(value, currencyUnit);
    }

    /**
     * This method returns an ICurrencyValue object for the given value and unit.
     * If the value has the number of decimals used in the database and this differs
     * from the number of decimals of the unit, the decimal point is shifted accordingly.
     *
     * @param valueParam                    The amount to be converted to an ICurrencyValue
     * @param unit                          The currency unit of the amount
     * @param considerFixedPointArithmetic  Consider, whether the amount is in external format
     *                                      or internal format with regards to fixed point arithmetics
     * @param numberOfDecimalsInDatabase    The number of decimals the amount is stored with
     * @return the ICurrencyValue
     */
    @Override
    public ICurrencyValue getCurrencyValue(BigDecimal valueParam, ICurrencyUnit unit,
                                           boolean considerFixedPointArithmetic, int numberOfDecimalsInDatabase) {
        BigDecimal value = valueParam;

        checkArg("getCurrencyValue", "value", value);
        checkArg("getCurrencyValue", "unit", unit);

        // The shift happens only when all four conditions hold. A value whose scale already
        // differs from the database decimals is taken to be in external format and passes through
        // unchanged.
        if (considerFixedPointArithmetic  &&	isFixedPointArithmetic() &&
                (unit.getNumberOfDecimals() != numberOfDecimalsInDatabase) &&
                (value.scale() == numberOfDecimalsInDatabase)) {
            // Example: the unit has 0 decimals and the database stores 2, so shift = -2.
            // movePointLeft(-2) moves the point two places right, and 12.34 becomes 1234.
            int shift = unit.getNumberOfDecimals() - numberOfDecimalsInDatabase;
            // movePointLeft with a negative shift moves the point to the right, so the sign of the
            // shift decides the direction.
            value = value.movePointLeft(shift);
        }
        // Delegates so that the value and unit null checks and the construction stay in one place.
        return getCurrencyValue(value,unit);
    }

    /**
     * This method returns a set of names of EMU currency units.
     *
     * @return the EMU currency unit names
     */
    public Set getEmuCurrencyUnitNames() {
        return m_convFactorObjMgr.getEMUCurrencyUnitNames();
    }

    /** 
     * This method returns a (K/P) currency unit having the given ISO code.
     *
     * @param isoCode The KP-ID - currently the ISO currency code (ISO 4217)
     * @return the currency unit found.
     * @exception ConversionMissingDataException is thrown if the currency
     *				is not found
     */
    @Override
    public ICurrencyUnit getCurrencyUnitForIsoCode ( String isoCode )
                    throws ConversionMissingDataException, ConversionInconsistentDataException {
        checkArg("getCurrencyUnitForIsoCode", "isoCode", isoCode);
        // The ISO code serves as the key passed to the manager's lookup.
        return m_currencyUnitObjMgr.getCurrencyUnitByIsoCode(isoCode); // isoCode == KP-ID
    }

// =============================================================================
//
//	EXCHANGE RATE PUBLIC ENGINE METHODS
//
// =============================================================================

    //-------------------------------------------------------------------------
    //	EXCHANGE RATE METHODS
    //-------------------------------------------------------------------------

    /**
     * This method returns an exchange rate for a single currency pair and
     * a given date. The rate is determined by converting an amount of one
     * from the "from" currency into the "to" currency.
     *
     * @param	exchangeRateTypeName - Exchange rate type - key according to customizing in database
     * @param	fromCurrency - From currency unit name (key according to customizing in database)
     * @param	toCurrency - To currency unit name (key according to customizing in database)
     * @param	date - Validity date of the exchange rate - key in database
     * @param	externalRate - supplied exchange rate value (used for the assignment of exchange rate
     * 			in formula calculations)
     * @return an exchange rate object
     */
    @Override
    public IExchangeRate getExchangeRate(String exchangeRateTypeName,
                                         String fromCurrency,
                                         String toCurrency,
                                         com.sap.sxe.sys.SAPDate date,
                                         BigDecimal externalRate)
                throws ConversionMissingDataException, CurrencyConversionException {
        // Converts an amount of exactly one, so the result's exchange rate is the rate for one
        // unit of the from currency.
        BigDecimal dummyAmount = ConversionConstants.C_ONE;
        ICurrencyValue valueIn = getCurrencyValue(dummyAmount,fromCurrency);
        ICurrencyUnit unitOut = getCurrencyUnit(toCurrency);
        // Goes through the full conversion path, so the same lookup rules and the external rate
        // apply as in a real conversion.
        ICurrencyConversionResult res = valueIn.convertToLocalCurrency
                (date, unitOut, exchangeRateTypeName, externalRate);
        return res.getExchangeRate();
    }

    /**
     * This method returns an exchange rate for a single currency pair and
     * a given date, but WITHOUT considering any "as of dates".
     * That means that the rate will be looked up for the "exact" date.
     *
     *
     * @param	exchangeRateTypeName - Exchange rate type - key according to customizing in database
     * @param	fromCurrency - From currency unit name (key according to customizing in database)
     * @param	toCurrency - To currency unit name (key according to customizing in database)
     * @param	date - Validity date of the exchange rate - key in database
     * @return an exchange rate object
     */
    @Override
    public IExchangeRate getExchangeRateForExactDate(String exchangeRateTypeName,
                                                     String fromCurrency,
                                                     String toCurrency,
                                                     com.sap.sxe.sys.SAPDate date)
                throws ConversionMissingDataException, CurrencyConversionException {
        // The trailing true requests the exact-date lookup, as opposed to an as-of-date search.
        return m_exchangeRateObjMgr.newExchangeRate(exchangeRateTypeName, fromCurrency, toCurrency, date, true);
    }

    /**
     * This is a plain exchange rate lookup without any additional handling or
     * evaluation for exchange rate triangles.
     */
    @Override
    public IExchangeRate getExchangeRateForExactDatePlain( String exchangeRateTypeName,
                                                           String fromCurrency,
                                                           String toCurrency,
                                                           com.sap.sxe.sys.SAPDate date)
                throws ConversionMissingDataException, CurrencyConversionException {
        // Same exact-date flag, but it reads the manager's stored rate directly instead of
        // building a new exchange rate object.
        return m_exchangeRateObjMgr.getExchangeRate(exchangeRateTypeName, fromCurrency, toCurrency, date, true);
    }

    /**
     * This method returns an exchange rate for the case
     * from=to.
     * @param	exchangeRateTypeName - Exchange rate type - key according to customizing in database
     * @param	fromAndToCurrency - From/to currency unit name (key according to customizing in database)
     * @param	exchangeRateDate - Validity date of the exchange rate - key in database
     */
    @Override
    public IExchangeRate getIdentityExchangeRate(String exchangeRateTypeName,
                                                 String fromAndToCurrency,
                                                 SAPDate exchangeRateDate) {
        return m_exchangeRateObjMgr.newIdentityExchangeRate (
                exchangeRateTypeName,
                fromAndToCurrency,
                exchangeRateDate);
    }

    /**
     * This method returns an exchange rate for the case
     * from=to=ZERO.
     *
     * @param	exchangeRateTypeName - Exchange rate type - key according to customizing in database
     * @param	fromAndToCurrency - From/to currency unit name (key according to customizing in database)
     *
     */
    @Override
    public IExchangeRate getZeroExchangeRate(String exchangeRateTypeName,
                                             String fromAndToCurrency) {
        return m_exchangeRateObjMgr.newZeroExchangeRate(exchangeRateTypeName,
                fromAndToCurrency);
    }

    //-------------------------------------------------------------------------
    // EXCHANGE RATE TYPE METHODS
    //-------------------------------------------------------------------------

    /**
     * This method returns a type of exchange rate definition defined in the system.
     *
     * @param	name is a valid exchange rate type
     * @return an exchange rate type object
     */
    @Override
    public IExchangeRateType getExchangeRateType(String name)
            throws ConversionMissingDataException {
       // No null check here, unlike most lookups; a null name is passed straight to the manager.
       return m_exchangeRateTypeObjMgr.getExchangeRateType(name);
    }


//-------------------------------------------------------------------------
//    QUANTITY UNIT  ENGINE METHODS
//-------------------------------------------------------------------------

    @Override
    public IF4Help getF4HelpQuantityUnits(IConversionProduct product){
        return m_quantityUnitObjMgr.getF4HelpQuantityUnits(product);
    }

    /**
     * This method returns a quantity unit object for a given external unit name.
     *
     * @param	externalUnitName - external quantity unit name
     * @return a quantity unit object
     * @exception ConversionMissingDataException
     * @exception ConversionInconsistentDataException
     */
    @Override
    public IQuantityUnit getQuantityUnitToBeDiscussed(String externalUnitName, IConversionProduct product) 
                throws ConversionMissingDataException, ConversionInconsistentDataException{
        // The external name is mapped to the internal one before the product-specific lookup.
        // Neither argument is null-checked here.
        String internalUnitName = m_quantityUnitObjMgr.getInternalUnitName(externalUnitName);
		return m_quantityUnitObjMgr.getQuantityUnit(internalUnitName, product);
    }

    /**
     *		This method returns a quantity unit object for a given internal unit name
     *		and product.
     *
     */
    @Override
    public IQuantityUnit getQuantityUnit(String internalUnitName, IConversionProduct product)
            throws ConversionMissingDataException, ConversionInconsistentDataException{

        // Both arguments are required; a null in either raises ConversionIllegalArgumentException
        // with message number 10.
        checkArg("getQuantityUnit", "internalUnitName", internalUnitName);
        checkArg("getQuantityUnit", "product", product);
        return m_quantityUnitObjMgr.getQuantityUnit(internalUnitName, product);
    }
    
     /**
     * This method returns a quantity value object for the given value, unit name
     * and product.
     *
     */
    @Override
    public IQuantityValue getQuantityValue(BigDecimal value, String unitName, IConversionProduct product)
                throws ConversionMissingDataException, ConversionInconsistentDataException {
        
        checkArg("getQuantityValue", "value", value);
        checkArg("getQuantityValue", "unitName", unitName);
        checkArg("getQuantityValue", "product", product);
        
        // Only the unit name is passed, so resolving it against the product happens inside
        // QuantityValue.
        return new QuantityValue(value, unitName, product);
    }   

    /**
     *		This method provides the correct unit Set to do a conversion for a given
     *		product, i.e. base unit of the product, alternative units of product
     *		and convertible units (with UnitsOfMeasure generic conversion).
     *
     */
    public IPhysicalUnit[] getQuantityUnits(IConversionProduct product) {
        return m_quantityUnitObjMgr.getQuantityUnits(product);
    }


    /**
     * Unlike the other value factories, value is not null-checked here, only the unit.
     */
    @Override
    public IQuantityValue getQuantityValue(BigDecimal value, IQuantityUnit unit){
        checkArg("getQuantityValue", "unit", unit);
        return new QuantityValue(value, unit);
    }

    //-------------------------------------------------------------------------
    //    QUANTITY UNIT -- CONVERSION ENGINE METHODS
    //-------------------------------------------------------------------------

    /**
     *	Converts a BASE quantity value into an ALTERNATIVE quantity value.
     *
     * @param product product data needed for the conversion
     * @param valueIn quantity amount to be converted
     * @param alternativeQtyUnit	unit of measure of the alternative unit
     *
     * @return the conversion result
     */
    public QuantityValConvResultSimple convertBaseToAlternativeQuantity(
                    IConversionProduct product,
                    BigDecimal valueIn,
                    IQuantityUnit alternativeQtyUnit) throws ConversionMissingDataException,
                                                    ConversionInconsistentDataException,
                                                    ConversionArithmeticException  {
        
        // The cast requires the implementation class QuantityUnit; any other IQuantityUnit
        // implementation causes a ClassCastException.
        return QuantityValueConverter.convertBaseToAlternativeQuantity(product, valueIn,
                                                                        (QuantityUnit)alternativeQtyUnit, null);
    }

    /**
     *	Converts an ALTERNATIVE quantity value into a BASE quantity value.
     *
     * @param product product data needed for the conversion
     * @param valueIn quantity amount to be converted
     * @param alternativeQtyUnit	unit of measure of the alternative unit
     *
     * @return the conversion result
     */
    public QuantityValConvResultSimple convertAlternativeToBaseQuantity(
                    IConversionProduct product,
                    BigDecimal valueIn,
                    IQuantityUnit alternativeQtyUnit) throws ConversionMissingDataException,
                                                        ConversionInconsistentDataException,
                                                        ConversionArithmeticException  {
        
        // Same QuantityUnit cast requirement as the base-to-alternative conversion.
        return QuantityValueConverter.convertAlternativeToBaseQuantity(product, valueIn, (QuantityUnit)alternativeQtyUnit, null);
    }

// =============================================================================
//
//	PHYSICAL UNIT PUBLIC ENGINE METHODS
//
// =============================================================================

    //-------------------------------------------------------------------------
    // PHYSICAL UNIT METHODS
    //-------------------------------------------------------------------------

    /**
     * This method returns all physical units defined in the system.
     *
     * @return IF4Help instance
     */
    @Override
    public IF4Help getF4HelpPhysicalUnits() {
        return m_physicalUnitObjMgr.getF4HelpPhysicalUnits();

    }

    /**
     * This method returns all physical units
     * that are valid for a given dimension.
     *
     * @param	dimensionName is the dimension name (e.g. "LENGTH")
     * @return IF4Help instance
     */
    @Override
    public IF4Help getF4HelpPhysicalUnits(String dimensionName) {
        checkArg("getF4HelpPhysicalUnits", "dimensionName", dimensionName);
         return m_physicalUnitObjMgr.getF4HelpPhysicalUnits(dimensionName);
    }

    /**
     * This method returns a physical unit object for a given internal unit name.
     *
     * @param	internalUnitName - full internal name of physical unit
     * @return a physical unit object
     * @exception ConversionMissingDataException
     *
     */
    @Override
    public IPhysicalUnit getPhysicalUnit(String internalUnitName) throws ConversionMissingDataException{
        checkArg("getPhysicalUnit", "internalUnitName", internalUnitName);
         return m_physicalUnitObjMgr.getPhysicalUnit(internalUnitName);
    }

    /**
     * This method returns a physical unit with given ISO code.
     *
     * @param	isoCode - ISO code of the unit
     * @return a physical unit object
     * @exception ConversionMissingDataException
     */
    @Override
    public IPhysicalUnit getPhysicalUnitForIsoCode ( String isoCode )
            throws ConversionMissingDataException, ConversionInconsistentDataException {
        checkArg("getPhysicalUnitForIsoCode", "isoCode", isoCode);
        return m_physicalUnitObjMgr.getPhysicalUnitByIsoCode(isoCode);
    }


    /**
     * This method returns an object of type IPhysicalValue for the unit
     * and given value.
     *
     * @param value BigDecimal value
     * @param internalUnitName internal unit name (as defined in the system)
     */
    @Override
    public IPhysicalValue getPhysicalValue(BigDecimal value, String internalUnitName) throws ConversionMissingDataException{
        checkArg("getPhysicalValue", "value", value);
        checkArg("getPhysicalValue", "internalUnitName", internalUnitName);
        // Only the unit name is stored here; resolving it against the defined units happens inside
        // PhysicalValue.
        return new PhysicalValue(value, internalUnitName);
    }

    /**
     * This method returns a collection of all physical units defined in the system.
     *
     * @return a collection (of type IPhysicalUnit)
     */
    @Override
    public Collection getAllPhysicalUnits() throws ConversionMissingDataException{
        // Unlike the other physical unit lookups, this takes no argument and returns every unit
        // the manager holds.
        return m_physicalUnitObjMgr.getPhysicalUnits();
    }


    //---------------------------------------------------------------------------
    //   PHYSICAL VALUE
    //---------------------------------------------------------------------------

    /**
     * This method creates an IPhysicalValue object from the supplied unit
     *
     * @param value The amount to be converted to an IPhysicalValue
     * @param unit The physical unit of the amount
     * @return the IPhysicalValue
     */
    @Override
    public IPhysicalValue getPhysicalValue(BigDecimal value, IPhysicalUnit unit) {
        checkArg("getPhysicalValue", "value", value);
        checkArg("getPhysicalValue", "unit", unit);
        return new PhysicalValue(value, unit);
    }

    /**
     * This method returns the internal name of the physical unit,
     * given the external unit name.
     *
     * @param externalUnitName - the external unit name (as it was entered
     * 							in the user interface)
     * @return internal unit name as defined in the system.
     * @exception ConversionMissingDataException
     */
    public String getInternalUnitName( String externalUnitName )
            throws ConversionMissingDataException {
        checkArg("getInternalUnitName", "externalUnitName", externalUnitName);
        return m_physicalUnitObjMgr.getInternalUnitName(externalUnitName);
    }



//-------------------------------------------------------------------------
//    DIMENSION METHODS
//-------------------------------------------------------------------------

@Override
public IDimension getDimension (String dimensionName)
            throws ConversionMissingDataException {
    checkArg("getDimension", "dimensionName", dimensionName);
    return m_dimensionObjMgr.getDimension(dimensionName);
}

@Override
public IDimension getMassDimension ()
        throws ConversionMissingDataException {
    return m_dimensionObjMgr.getMassDimension();
}

@Override
public IDimension getPointsDimension ()
        throws ConversionMissingDataException {
    return m_dimensionObjMgr.getPointsDimension();
}

@Override
public IDimension getVolumeDimension ()
        throws ConversionMissingDataException {
    return m_dimensionObjMgr.getVolumeDimension();
}


    //-------------------------------------------------------------------------
    //    CALCULATION METHODS
    //-------------------------------------------------------------------------

    /**
     *   Converts a value with the given numerator, denominator,
     *   exponent and offset.
     *
     */
    @Override
    public ICalculationResult convertWithFactorsAndExponent (
                        double valueIn,
                        double num,
                        double den,
                        int exponent,
                        double offset)
                                
                                throws ConversionArithmeticException {
        // Performs the arithmetic directly on doubles, with no unit lookup; arithmetic failures
        // surface as ConversionArithmeticException.
        return PhysicalValueConverter.convertWithFactorsAndExponent
            (valueIn, num, den, exponent, offset);
    }


    //-------------------------------------------------------------------------
    // MISCELLANEOUS ENGINE METHODS
    //-------------------------------------------------------------------------

    /**
     * Creates a product.
     */
    @Override
    public IConversionProduct getConversionProduct( String productID,
                                                    String externalProductId,
                                                    String logicalSystem,
                                                    String productType,
                                                    String objectFamily,
                                                    String description,
                                                    String internalBaseUnitName)
                throws ConversionMissingDataException {
        checkArg("getConversionProduct", "productID", productID);
        checkArg("getConversionProduct", "internalBaseUnitName", internalBaseUnitName);
        // Only the product ID and the base unit name are required; the other descriptive fields
        // may be null.
        return new ConversionProduct(   productID, externalProductId, logicalSystem,
                                        productType, objectFamily, description,
                                        internalBaseUnitName);
    }

    /**
     * Returns a alternative unit fraction.
     */
    @Override
    public IAlternativeUnitFraction getAlternativeUnitFraction(String alternativeUnitName, Fraction fraction) {
        checkArg("getAlternativeUnitFraction", "alternativeUnitName", alternativeUnitName);
        checkArg("getAlternativeUnitFraction", "fraction", fraction);
        return new AlternativeUnitFraction(alternativeUnitName, fraction);
    }

    /**
     * Returns a alternative unit fraction for the name of the given quantity unit.
     */
    @Override
    public IAlternativeUnitFraction getAlternativeUnitFraction(IQuantityUnit alternativeUnit, Fraction fraction) {
        // The argument label still reads alternativeUnitName so the error text matches the string
        // overload. A null unit fails here, before getUnitName is called.
        checkArg("getAlternativeUnitFraction", "alternativeUnitName", alternativeUnit);
        checkArg("getAlternativeUnitFraction", "fraction", fraction);
        return new AlternativeUnitFraction(alternativeUnit.getUnitName(), fraction);
    }

    /**
     * This method returns the SI unit TO which will convert a unit
     * of the specified dimension.
     *
     * @param	dimensionName is the name of a dimension (e.g. "LENGTH")
     * @return a physical unit object
     **/
    @Override
    public IPhysicalUnit getSiUnitForDimension(String dimensionName)
            throws ConversionMissingDataException {

        // The method name in the message is spelled getSIUnitForDimension, unlike the method
        // itself.
        checkArg("getSIUnitForDimension", "dimensionName", dimensionName);
        IDimension dim = m_dimensionObjMgr.getDimension(dimensionName);
        // Goes through getPhysicalUnit, so a null SI unit name from the dimension raises
        // ConversionIllegalArgumentException rather than a failed lookup.
        return getPhysicalUnit(dim.getSIUnit());
    }


// ZERO DECIMALS HANDLING
/**
 * This method returns a value object of type BigDecimal formatted as a string
 * according to the scale of the passed decimal. A value without a fractional
 * part is formatted without decimals.
 *
 * @param value the value to be formatted
 * @return the value as a string
 *
 */
public String getValueAsString(BigDecimal value) {

   checkArg("getValueAsString", "value", value);
   // The scale decides the number of fraction digits. Example: 1.50 has scale 2 and gives the
   // pattern "#,##0.00".
   int numberOfDecimals = value.scale();
   // 1. Call getLocale (SystemInfo)
   SAPLocale locale = SystemInfo.locale;
   final char zero = '0';
   // 2. Call getDecimalFormatSymbols (SAPLocale)
   // 3. Call java.text.DecimalFormat constructor
   StringBuffer pattern = new StringBuffer(VALUE_FORMAT_PATTERN);
   // With scale 0 or a negative scale, no zeros are appended; those values are whole and take the
   // branch without decimals.
   for (int i = 1; i <= numberOfDecimals; i++) {
      pattern.append(zero);
        }
   DecimalFormat df = null;
   // A value is whole when truncating it to scale 0 leaves it unchanged. Example: 5.00 prints as
   // "5", while 5.10 prints as "5.10".
   if(value.compareTo(value.setScale(0, BigDecimal.ROUND_DOWN)) == 0){
      df = new DecimalFormat(VALUE_FORMAT_PATTERN_0, locale.getDecimalFormatSymbols());
   }else{
      // Example of the output with 1234.5 at scale 1: "1,234.5", where the grouping and decimal
      // characters come from the system locale's symbols.
      df = new DecimalFormat(pattern.toString(), locale.getDecimalFormatSymbols());
   }

   // 4. Call DecimalFormat.format
   return df.format(value.doubleValue());

}  // getValueAsString


    //-------------------------------------------------------------------------
    //    METHODS FOR INTERNAL USE ONLY
    //-------------------------------------------------------------------------


    ExchangeRate newExchangeRate(String exchRateTypeName, String fromCurrencyUnitName, String toCurrencyUnitName,
                                 SAPDate validFrom, BigDecimal ratio, int fromFactor, int toFactor){
            // Package-level factory; no argument checks are made here.
            return new ExchangeRate(exchRateTypeName, fromCurrencyUnitName,
                    toCurrencyUnitName, validFrom, ratio, fromFactor, toFactor);
    }

    CurrencyConversionResult newCurrencyConversionResult(ICurrencyValue result){
        return new CurrencyConversionResult(result);
    }

    /**
     * The decimal count affects conversion factors, so the factor buffer is cleared in the same
     * step to drop factors computed with the old setting.
     */
    void setNoOfDecimalsForUnitsOfMeasure(int decimals){
                    m_NumberOfDecimalsForUnitsOfMeasure = decimals;
                    clearBuffer();
    }


    /**
     * Constant true, so the shift condition in the fixed point getCurrencyValue depends only on
     * its other terms.
     */
    boolean isFixedPointArithmetic(){
        return true; // always true
    }


    /**
     * This method clears the buffers for ConversionFactorObjectManager.
     * After the execution of the method new conversion
     * factors are fetched by ConversionFactorObjectManager.
     *
     */
    public void clearBuffer() {
        // After this call, factors are fetched again on the next request.
        m_convFactorObjMgr.clearBuffer();
    }

    /**
     * Both tracing checks test the same location at debug level, so they are always on or off
     * together.
     */
    boolean currencyConversionEngineIsTracing(){
        return LOCATION.beDebug();
    }

    boolean quantityConversionEngineIsTracing(){
        return LOCATION.beDebug();
    }

    /**
     * The write step is engine-wide mutable state and is not synchronized.
     */
    int getWriteStep(){
        return m_minimumWriteStep;
    }

    void setWriteStep(int newStep){
        m_minimumWriteStep = newStep;
    }

    /**
     * Both trace writers format identically and share one location; only the caller differs.
     */
    void writeCurrencyConversionTrace(String text, int deltasteps){
        LOCATION.debugT(formatMessage(text, deltasteps));
    }

    void writeQuantityConversionTrace(String text, int deltasteps){
        LOCATION.debugT(formatMessage(text, deltasteps));
    }

    private String formatMessage( String text, int deltasteps){
        int steps = 0;
        // Clamps to zero so a negative combined step yields no indentation instead of being used
        // as a loop count. Example: a step of 1 with a delta of -3 gives 0.
        if(m_minimumWriteStep + deltasteps >= 0){
            steps = m_minimumWriteStep + deltasteps;
        }
        else {
            steps = 0;
        }
        StringBuffer finalMsg = new StringBuffer();
        for(int i=0; i<steps; i++){
            // Each step adds three spaces. Example: 2 steps give six spaces before the text.
            finalMsg.append("   ");
        }
        finalMsg.append(text);

        return finalMsg.toString();
    }

    /**
     * Only null is rejected; empty strings and other values pass. The error carries message number
     * 10 with the method name, argument name and "null".
     */
    private void checkArg(String methodName, String argname, Object arg){
        if(arg == null){
            throw new ConversionIllegalArgumentException(
                            10,
                            new Object[] {methodName, argname, "null"}, null);
        }
    }
}
