package com.sap.spe.conversion.impl;

import com.sap.spe.base.util.SystemInfo;
import com.sap.spe.conversion.ConversionConstants;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IConversionProduct;
import com.sap.spe.conversion.IPhysicalConversionResult;
import com.sap.spe.conversion.IPhysicalUnit;
import com.sap.spe.conversion.IQuantityConversionResult;
import com.sap.spe.conversion.IQuantityUnit;
import com.sap.spe.conversion.IQuantityValue;
import com.sap.spe.conversion.exc.ConversionArithmeticException;
import com.sap.spe.conversion.exc.ConversionInconsistentDataException;
import com.sap.spe.conversion.exc.ConversionMissingDataException;
import com.sap.spe.conversion.exc.ConversionParseException;
import com.sap.sxe.sys.SAPLocale;
import com.sap.sxe.util.math.Fraction;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;

/**
 * This class provides a quantity value. A quantity value is a pair consisting of
 * a numerical value (decimal) and a quantity unit. Basic functionality is
 * inherited from the base class <code>PhysicalValue</code>. On top of that
 * conversion between units (within a product context) is implemented
 * for objects of class <code>QuantityValue</code>.
 * @see com.sap.spe.conversion.impl.PhysicalValue
 */
public class QuantityValue extends PhysicalValue implements IQuantityValue, Serializable {

    /**
     * Base pattern for parsing quantities: grouping separators allowed and no minimum of decimals.
     * The string constructor appends one "0" per decimal of the unit, so a unit with 3 decimals
     * gives "#,##0.000".
     */
    protected static String c_quantity_value_format_pattern = "#,##0.";

    /**
     * Leaves value and unit unset, so a caller must fill both fields before any conversion or
     * formatting uses them.
     */
    protected QuantityValue()
    {
    }

    /**
     * Creates a quantity value consisting of a decimal value. This number is
     * interpreted in the context of the passed unit of measure. The passed unit
     * name is resolved into the quantity unit object of the given product.
     * Using this constructor requires that the customizing data for the passed unit
     * of measure is available in the conversion engine. If this data does not exist
     * when the constructor is called an exception is thrown. The value is rounded
     * half up to the number of decimals the conversion engine uses for units of measure.
     * @param value the decimal value of the new quantity value
     * @param unitName the name of the quantity unit
     * @param product the product the unit belongs to
     * @throws ConversionMissingDataException if customizing data for the specified unit does not exist
     * @throws ConversionInconsistentDataException if customizing data for the specified unit is inconsistent (for example unit is not a quantity)
     * @see com.sap.spe.conversion.impl.QuantityUnit
     */
    public QuantityValue(BigDecimal value, String unitName, IConversionProduct product)
    throws ConversionMissingDataException, ConversionInconsistentDataException {
        ConversionEngine convEng = 
            (ConversionEngine) ConversionEngineFactory.getFactory().getConversionEngine();

        // The scale is set on the stored value after the unit lookup, so a failed lookup throws
        // before any rounding is done.
        m_value = value;
        m_unit  = (QuantityUnit) convEng.getQuantityUnitObjectManager().getQuantityUnit(unitName, product);
        // Rounds half up to the engine-wide number of decimals for units of measure, not to the
        // decimals of this unit.
        m_value = m_value.setScale(convEng.getNumberOfDecimalsForUnitsOfMeasure(), 
                                   BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Creates a quantity value from a value and an already existing quantity unit.
     * This constructor does not use the repository to read the data for the given unit.
     * It simply assigns it to the new quantity value.
     * A quantity unit which is not valid is not detected. If operations on the quantity
     * depend on customizing data it is the caller's responsibility to ensure that this
     * data will be available when those operations are actually executed. Otherwise
     * an exception will be thrown late.
     * The value is rounded half up to three decimal places.
     *
     * @param value the decimal value of the new quantity value
     * @param unit the quantity unit
     */
    public QuantityValue(BigDecimal value, IQuantityUnit unit)
    {
        m_value = value;
        m_unit  = (QuantityUnit) unit;
        // The scale is fixed at 3 here, unlike the repository-based constructors, which use the
        // engine setting.
        m_value = m_value.setScale(3, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Creates a quantity value consisting of a number and the external representation
     * of a quantity unit. The operation is done like when using the other
     * <code>QuantityValue</code> constructor, except that the passed unit
     * is the external representation. That means, that the internal representation is
     * retrieved from the quantity unit object manager using this external representation.
     * The string is parsed with the decimal symbols of the system locale and a pattern
     * with as many decimals as the unit allows.
     * Using this constructor requires that the mapping data from the internal to the external
     * representation is available in the conversion engine.
     * @param value string containing the decimal value of the new quantity value
     * @param externalUnitName external representation of the unit of measure
     * @param product the product the unit belongs to
     * @throws ConversionParseException if the string cannot be parsed in the current format
     * @throws ConversionMissingDataException if customizing data for the specified unit does not exist
     * @throws ConversionInconsistentDataException if customizing data for the specified unit is inconsistent (for example unit is not a quantity)
     */
    public QuantityValue(String value, String externalUnitName, IConversionProduct product)
    throws ConversionMissingDataException, ConversionInconsistentDataException, ConversionParseException {
        ConversionEngine convEng = 
            (ConversionEngine) ConversionEngineFactory.getFactory().getConversionEngine();
            
        SAPLocale locale = SystemInfo.locale;
        QuantityUnitObjectManager quanUnitObjMgr = convEng.getQuantityUnitObjectManager();
        // Trims first so that leading or trailing blanks from input fields do not make the parse
        // fail.
        value = value.trim();
        // Maps the external unit name to the internal one before the lookup, because
        // getQuantityUnit is keyed by the internal name.
        String internalUnitName = quanUnitObjMgr.getInternalUnitName(externalUnitName);

        m_unit = (QuantityUnit) quanUnitObjMgr.getQuantityUnit(internalUnitName,
                                                                    product);
        // The unit's own decimals only widen the parse pattern. The stored value is still rounded
        // to the engine-wide decimals afterwards.
        int num = ((QuantityUnit) m_unit).getNumberOfDecimals();
        String pattern = c_quantity_value_format_pattern;
        for (int i = 1; i <= num; i++) {
            pattern += "0";
        }
        DecimalFormat df = new DecimalFormat(pattern,
                                             locale.getDecimalFormatSymbols());

        try {
            // DecimalFormat.parse stops at the first character it cannot read, so trailing garbage
            // after a valid prefix is ignored rather than rejected. Going through double can add
            // binary noise such as 0.1 becoming 0.1000000000000000055..., and the setScale below
            // rounds that away.
            m_value = new BigDecimal((df.parse(value)).doubleValue());
        } catch (ParseException ex) {
            // Message 201 receives the trimmed input and the pattern that was built, so the error
            // shows the exact format that was expected.
            throw new ConversionParseException(201,
                                               new Object[]{value, pattern},
                                               ex);
        }
        m_value = m_value.setScale(convEng.getNumberOfDecimalsForUnitsOfMeasure(),
                                   BigDecimal.ROUND_HALF_UP);

    }

    /**
     * Creates a quantity value consisting of a value and a unit. The object passed
     * as parameter is separated into the two fields like seen above. No repository
     * calls are required. The value is rounded half up to three decimal places.
     * The validity of the input parameters is not checked and it is the callers'
     * responsibility to ensure that the objects passed as parameter are correct.
     * It is also the responsibility of the caller to ensure, that these objects
     * are not changed at a later point in time outside of this object.
     */
    public QuantityValue(IQuantityValue quantity)
    {
        // Takes the other value's BigDecimal and unit without copying them. Only the rescaled
        // value becomes a new object.
        m_value = ((QuantityValue) quantity).m_value;
        m_unit  = ((QuantityValue) quantity).m_unit;
        m_value = m_value.setScale(3, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Convert the value using the values of a quantity conversion table entry into
     * another unit of the same product. Use data of the own quantity
     * unit and its product to identify the conversion table entry. If the customizing
     * data is inconsistent in such a way, that a second unit is available, but not
     * the entry in the conversion table, an exception will be thrown.
     * 
     * @param fractionIn fraction of the source unit
     * @param unitOut the unit to which the value is converted
     * @param fractionOut fraction of the target unit
     * @param baseUnit base unit, optional; may be null
     * @param baseValue value with respect to the base unit, optional; may be null
     * @return quantity conversion result
     * @throws ConversionMissingDataException no corresponding entry exists in quantity conversion table although the alternative units do exist
     * @throws ConversionArithmeticException a decimal number is too large for the number format (overflow)
     */
    @Override
    public IQuantityConversionResult convertTo(Fraction fractionIn, IPhysicalUnit unitOut, Fraction fractionOut, IQuantityUnit baseUnit, BigDecimal baseValue)
    throws ConversionMissingDataException, ConversionInconsistentDataException,
    ConversionArithmeticException {     
        ConversionEngine convEng = 
            (ConversionEngine) ConversionEngineFactory.getFactory().getConversionEngine();

        // The product is always taken from this value's unit, so unitOut is expected to belong to
        // the same product.
        QuantityValConvResult result =
                QuantityValueConverter.convert(
                        ((QuantityUnit) m_unit).getProduct(),
                        (QuantityUnit) m_unit,
                        m_value,
                        fractionIn,
                        (PhysicalUnit)unitOut,
                        fractionOut,
                        (QuantityUnit)baseUnit,
                        baseValue);

        // The converted number is wrapped as a physical value of unitOut, looked up again by name
        // through the engine.
        return new QuantityConversionResult(
            convEng.getPhysicalValue(result.getValue(), unitOut.getUnitName()),
            result.getFractionBasToAlt5(),
            result.getFractionAltToBas5(),
            result.getOffset());
    }

    /**
     * Convert the value into another unit of the same product without a base unit,
     * using zero as base value.
     * 
     * @param fractionIn fraction of the source unit
     * @param unitOut the unit to which the value is converted
     * @param fractionOut fraction of the target unit
     * @return quantity conversion result
     * @throws ConversionMissingDataException no corresponding entry exists in quantity conversion table although the alternative units do exist
     * @throws ConversionArithmeticException a decimal number is too large for the number format (overflow)
     */
    @Override
    public IQuantityConversionResult convertTo(Fraction fractionIn, IPhysicalUnit unitOut, Fraction fractionOut)
    throws ConversionMissingDataException, ConversionInconsistentDataException,
    ConversionArithmeticException {     
        // Passing zero as base value, rather than null as convertToPhysicalUnit does, lets the
        // converter tell the two cases apart.
        return convertTo(fractionIn, unitOut, fractionOut, null, ConversionConstants.C_ZERO);
    }

    /**
     * Convert the value into the given unit without fractions, base unit or base value.
     * 
     * @param unitOut the unit to which the value is converted
     * @return quantity conversion result
     * @throws ConversionMissingDataException no corresponding entry exists in quantity conversion table although the alternative units do exist
     * @throws ConversionArithmeticException a decimal number is too large for the number format (overflow)
     */
    public IQuantityConversionResult convertToPhysicalUnit(IPhysicalUnit unitOut)
    throws ConversionMissingDataException, ConversionInconsistentDataException,
    ConversionArithmeticException {     
        return convertTo(null, unitOut, null, null, null);
    }

    /**
     * Convert the value, taken as base quantity in the own unit, into the given
     * alternative unit of the same product.
     * 
     * @param unitOut the target unit
     * @return physical conversion result
     * @throws ConversionMissingDataException no corresponding entry exists in quantity conversion table although the alternative units do exist
     * @throws ConversionInconsistentDataException inconsistent customizing data for the units
     * @throws ConversionArithmeticException a decimal number is too large for the number format (overflow)
     */
    @Override
    public IPhysicalConversionResult convertBaseToAlternativeQuantity(IPhysicalUnit unitOut)
    throws ConversionMissingDataException, ConversionInconsistentDataException,
    ConversionArithmeticException {     

        // This value and its unit are passed as the base quantity, so the result is read as
        // base-to-alternative. Only the base-to-alternative fraction is kept in the simple result.
        QuantityConversionResult res = (QuantityConversionResult)convertTo(null, unitOut, null, (IQuantityUnit)m_unit, m_value);

        return new QuantityConversionResultSimple(res.getValue(), res.getFractionBaseToAlternative5(), res.getOffset());
    }

    /**
     * Convert from an alternative quantity unit to the base unit of the product.
     * 
     * @return physical conversion result
     * @throws ConversionMissingDataException
     * @throws ConversionInconsistentDataException
     * @throws ConversionArithmeticException
     */
    @Override
    public IPhysicalConversionResult convertAlternativeToBaseQuantity()
    throws ConversionMissingDataException, ConversionInconsistentDataException,
    ConversionArithmeticException {     
            
        ConversionEngine convEng = 
            (ConversionEngine) ConversionEngineFactory.getFactory().getConversionEngine();

        QuantityValConvResultSimple res = 
                QuantityValueConverter.convertAlternativeToBaseQuantity(
                        ((QuantityUnit) m_unit).getProduct(), 
                        m_value, (QuantityUnit) m_unit, null);

        // The result unit is the product's base unit, not this value's unit.
        return new QuantityConversionResultSimple(
                convEng.getPhysicalValue(res.getValue(),((QuantityUnit) m_unit).getProduct().getBaseUnit().getUnitName()), 
                res.getFraction5(), 
                res.getOffset());
    }

}
