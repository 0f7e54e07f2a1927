package com.sap.spe.conversion.impl;

import com.sap.spe.base.util.SystemInfo;
import com.sap.spe.conversion.ConversionEngineFactory;
import com.sap.spe.conversion.IPhysicalConversionResult;
import com.sap.spe.conversion.IPhysicalUnit;
import com.sap.spe.conversion.IPhysicalValue;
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
 * Default implementation of IPhysicalValue. 
 * 
 * Technical side note:
 * PhysicalValue is a wrapper class for an immutable PhysicalUnit instance and the underlying value.
 *
 */
public class PhysicalValue extends DimensionalValue implements IPhysicalValue, Serializable
{
    /**
     * Creates an empty physical value .
     */
    protected PhysicalValue()
    {
    }
    
    
    /**
     * Creates a PhysicalValue instance from a BigDecimal value and an IPhysicalUnit
     * @param value BigDecimal instance
     * @param unit IPhysicalUnit instance of the unit
     */
    public PhysicalValue(BigDecimal value, IPhysicalUnit unit)
    {
        ConversionEngine convEng = (ConversionEngine)ConversionEngineFactory.getFactory().getConversionEngine();
        
        m_value = value;
        m_unit = (PhysicalUnit)unit;
        
        // adjust number of decimals
        m_value = m_value.setScale(convEng.getNumberOfDecimalsForUnitsOfMeasure(), BigDecimal.ROUND_HALF_UP);
    }
    
    
    /**
     * Creates a PhysicalValue instance from a BigDecimal value and unit name
     * @param value BigDecimal instance
     * @param unitName internal unit name of the unit
     */
    public PhysicalValue(BigDecimal value, String unitName) 
    	throws ConversionMissingDataException
    {
        ConversionEngine convEng = (ConversionEngine)ConversionEngineFactory.getFactory().getConversionEngine();
        
        m_value = value;
        // An unknown unit name throws here; a null name leaves m_unit null without an exception.
        m_unit = (PhysicalUnit)convEng.getPhysicalUnitObjectManager().getPhysicalUnit(unitName);
        
        // adjust number of decimals
        m_value = m_value.setScale(convEng.getNumberOfDecimalsForUnitsOfMeasure(), BigDecimal.ROUND_HALF_UP);
    }
    
    
    /**
     * Creates a PhysicalValue instance from a String value and an external unit name
     * @param value String instance
     * @param externalUnitName external unit name of the unit
     */
    public PhysicalValue(String value, String externalUnitName) 
    	throws ConversionMissingDataException, ConversionParseException
    {
        ConversionEngine convEng = (ConversionEngine)ConversionEngineFactory.getFactory().getConversionEngine();
        
        SAPLocale locale = SystemInfo.locale;

        // A null value string throws NullPointerException here.
        value = value.trim();
        
        PhysicalUnitObjectManager physUnitObjMgr = convEng.getPhysicalUnitObjectManager();
        // The external name is resolved in the user's logon language, and the internal name found
        // is then resolved to the unit object.
        String internalUnitName = physUnitObjMgr.getInternalUnitName(externalUnitName);
        m_unit = (PhysicalUnit)physUnitObjMgr.getPhysicalUnit(internalUnitName);
        
        
        // Set format pattern which is used to convert the string into a double
        int num = ((PhysicalUnit)m_unit).getNumberOfDecimals();
        String pattern = c_physical_value_format_pattern;
        // One '0' is added for each decimal the unit declares; for example, 3 decimals adds "000"
        // to the base pattern.
        for (int i = 1; i <= num; i++) {
            pattern = pattern + "0"; 
        }
        // Parsing uses the system locale's separators, while the unit name is looked up in the
        // user's language.
        DecimalFormat df = new DecimalFormat(pattern, locale.getDecimalFormatSymbols());
        
        try {
            // The parsed number passes through double, so binary rounding error can appear before
            // setScale trims it to the configured decimals.
            m_value = new BigDecimal(df.parse(value).doubleValue());
        }
        catch (ParseException ex) {
			// Both the trimmed input and the pattern built above go into the error so the parse
			// failure can be reproduced.
			throw new ConversionParseException(
				201, new Object[] { value, pattern }, ex);
        }
        
        // adjust number of decimals
        m_value = m_value.setScale(convEng.getNumberOfDecimalsForUnitsOfMeasure(), BigDecimal.ROUND_HALF_UP);
    }
    
    
    /**
     * Convert this unit of measure to a new unit of measure.
     * @param unitName Unit of measure to which you want to convert this physical value (internal unit name 
     *                 of the unit of measure)
     * @return IPhysicalConversionResult - contains a value with an internal unit of measure and metadata
     */
    @Override
    public IPhysicalConversionResult convertTo(String unitName)
        throws ConversionMissingDataException,
           ConversionInconsistentDataException,
           ConversionArithmeticException
    {
        ConversionEngine convEng = (ConversionEngine)ConversionEngineFactory.getFactory().getConversionEngine();
        // An unknown target unit name throws ConversionMissingDataException before any conversion
        // starts.
        IPhysicalUnit newUnit = convEng.getPhysicalUnitObjectManager().getPhysicalUnit(unitName);
        
        return convertTo(newUnit);
    }
    
    
    /**
     * Convert this unit of measure to a new unit of measure.
     * @param unit Unit of measure to which you want to convert this physical value (instance 
     *                of the object how implements class IPhysicalUnit)
     * @return PhysicalConversionResult - contains a value with an internal unit of measure and metadata
     */
    @Override
    public IPhysicalConversionResult convertTo(IPhysicalUnit unit) 
        throws ConversionArithmeticException
    {
        ConversionEngine convEng = (ConversionEngine)ConversionEngineFactory.getFactory().getConversionEngine();
        
        PhysValConvResult result = PhysicalValueConverter.convert(m_value, 
                (PhysicalUnit)m_unit, (PhysicalUnit)unit);
        
        // The numerator and denominator from the conversion are turned into a Fraction, and the
        // exponent is taken from the result's own fraction.
        Fraction fraction5 = 
            PhysicalValueConverter.convertToFraction5(result.getNumerator(), result.getDenominator());
        // The converted amount is wrapped through the engine, so it gets the same rounding to the
        // configured decimals as any new PhysicalValue.
        IPhysicalConversionResult res =
		    new QuantityConversionResultSimple(convEng.getPhysicalValue(
															result.getResult(), unit));
        
        ((QuantityConversionResultSimple)res).setFraction5(
			new Fraction(
                        fraction5.getNumerator(),
                        fraction5.getDenominator(),
                        result.getFraction5().getExponent() ) 
			);
        ((QuantityConversionResultSimple)res).setOffset( result.getOffset() );
        
        return res;
    }
    
}
