package com.sap.spe.conversion.impl;

import com.sap.spe.conversion.IDimensionalUnit;
import com.sap.spe.conversion.IDimensionalValue;
import com.sap.spe.conversion.exc.ConversionRuntimeException;
import com.sap.sxe.sys.SAPLocale;

import java.io.Serializable;
import java.math.BigDecimal;
import java.text.DecimalFormat;

/** This class contains logic common to all DimensionalValues
  */
public abstract class DimensionalValue implements IDimensionalValue, Cloneable, Serializable {

    protected static String c_physical_value_format_pattern = "#,##0.";

    /** value and unit of this dimensional value
     */
    protected BigDecimal m_value;
    protected DimensionalUnit m_unit;
    
    /** pattern with comma-separated grouping and three decimal places
     */
    protected static String c_dimensional_unit_format_pattern_3 = "#,##0.000";


    // comma-separated grouping for display of integer numbers
    protected static String c_dimensional_unit_format_pattern_0 = "#,##0";


  /** Getter-method for value
         * @return  value in unit of this dimensional value
     */
    public BigDecimal getValue() { return m_value; }

  /** Returns name of unit of this dimensional value
         * @return  String formed as name of unit of this dimensional value
     */
    public String getUnitName() { return m_unit.getUnitName(); }
	
    /** Returns the unit
         * @return  unit of this dimensional value
     */
    public IDimensionalUnit getUnit() { return m_unit; }

    /**
     * getValueAsString(): The actual value as a string in external format.
     *
     * The format contains as many decimal places as the
     * number of decimals of the unit.
     *
     * If the value is an integer value, it is formatted "#,##0" (see above).
     */
    public String getValueAsString() {
        // The cast requires the unit to be a PhysicalUnit; any other DimensionalUnit subclass
        // fails with ClassCastException.
        int num = ((PhysicalUnit) m_unit).getNumberOfDecimals();

        String pattern = c_physical_value_format_pattern;

        // Appends one "0" per decimal, e.g. 2 decimals gives "#,##0.00"; with 0 decimals the
        // pattern stays "#,##0.".
        for (int i = 1; i <= num; i++) {
    	    pattern += "0";
        }
        
        DecimalFormat df = null;

        // A value with no fractional part, such as 5.000, is shown as "5" whatever the unit's
        // decimals are.
        if ( m_value.compareTo(m_value.setScale(0, BigDecimal.ROUND_DOWN)) == 0 ) {
        	// integer value
        	df = new DecimalFormat(c_dimensional_unit_format_pattern_0);
        }
        else {
        	df = new DecimalFormat(pattern);
        }

		// Formatting goes through double, so values with more precision than a double holds may be
		// rounded before display.
		return df.format(m_value.doubleValue());
    }

    /**
     * getValueAsString(SAPLocal locale): The actual value as a string 
     * in external format and in the specified language, using the
     * specific decimal format symbols for the language.
     *
     * The format contains as many decimal places as the
     * number of decimals of the unit.
     *
     * If the value is an integer value, it is formatted "#,##0" (see above).
     */
    public String getValueAsString(SAPLocale locale) {
	    // Same rules as getValueAsString(), but the separators come from the given locale.
	    int num = ((PhysicalUnit) m_unit).getNumberOfDecimals();

        String pattern = c_physical_value_format_pattern;

        for (int i = 1; i <= num; i++) {
    	    pattern += "0";
        }
        
        DecimalFormat df = null;

        if ( m_value.compareTo(m_value.setScale(0, BigDecimal.ROUND_DOWN)) == 0 ) {
        	// integer value
        	df = new DecimalFormat(c_dimensional_unit_format_pattern_0, locale.getDecimalFormatSymbols());
        }
        else {
        	df = new DecimalFormat(pattern, locale.getDecimalFormatSymbols());
        }

		return df.format(m_value.doubleValue());
    }
    
    public String toString () {
        return getValueAsString() + " " + getUnit().toString();
    }

    /** Makes a copy of this object via clone() and returns the copy.
     */
    public IDimensionalValue copy() {
        DimensionalValue result = null;
        try {
            // This is a shallow clone: the copy shares the same BigDecimal value and unit objects,
            // which is fine only while neither is changed in place.
            result = (DimensionalValue) clone();
        }
        catch ( CloneNotSupportedException e ) {
            throw new ConversionRuntimeException (
                    0,null,e);
        }
        return result;
    }

    /** 
     * equals(): Equals demands the IDimensionalValue to have the same
     * value and the same unit.
     * 
     */
    public boolean equals ( Object object ) {
        if ( this == object ) {
            return true;
        }
        if ( object == null || object.getClass() != getClass() ) {
            return false;
        }
        IDimensionalValue dimValue = (IDimensionalValue) object;
        if (!(dimValue.getUnitName().equals(this.getUnitName()))) return false;
        // BigDecimal.equals compares scale too, so 1.0 and 1.00 in the same unit are not equal.
        if (!(dimValue.getValue().equals(this.getValue()))) return false;
        return true;
    }

    /**
     * Combines unit and value hashes in the same way as equals, so scale also affects the hash.
     */
    public int hashCode() {
        int hash = 7;
        hash = hash * 31 + m_unit.hashCode();
        hash = hash * 31 + m_value.hashCode();
        return hash;
    }

}
