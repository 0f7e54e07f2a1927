/*
 * Describes floating-point characteristic types, each keyed by length, scale and unit, and turns
 * raw or textual input into float or fixed values. Instances come only from get_float_type, which
 * keeps them in the class-wide m_types set so that equal types share one object. equals and
 * hashCode add the scale to the inherited comparison, so that lookup can tell apart types that
 * differ only in scale.
 */
package com.sap.sxe.util.imp;

import com.sap.sxe.sys.seq.hash_set;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.cstic_single_value;
import com.sap.sxe.util.float_type;
import com.sap.sxe.util.float_value;
import com.sap.sxe.util.unit;

import java.math.BigDecimal;

public class float_type_imp extends dimensioned_numeric_type_imp
    implements float_type
{
    
    private float_type_imp (Integer length, Integer scale, unit u)
    {
	super(length, u);
	m_scale = scale;
    }

    // find or create...
    public static float_type get_float_type (Integer length, Integer scale, unit u)
    {
	// A throwaway candidate is built only to probe m_types. When an equal type is already
	// registered, the candidate is dropped and the stored one is returned; otherwise the candidate
	// itself is registered and handed out.
	float_type type = new float_type_imp(length,scale,u);
	float_type_imp oldtype=(float_type_imp)m_types.find(type);
	if (oldtype != null) return oldtype; 
	m_types.push(type);
	return type;
    }

    public boolean equals (Object rhs)
    {
        if (!super.equals(rhs))
            return false;
        
	// Scales match when both are null, or when both are set and equal; the == test covers the
	// both-null case.
	Integer rhs_scale = ((float_type_imp)rhs).m_scale;
	return m_scale == rhs_scale  ||
	    (m_scale != null && m_scale.equals(rhs_scale));
    }

    public int hashCode() 
    {
	// Folds in the scale the same way equals compares it, with a null scale counting as 0, so
	// equal types always hash alike.
	return 31*super.hashCode() + (m_scale==null ? 0 : m_scale.hashCode());
    }

    public Integer get_scale () { return m_scale; } 

    public String toString ()
    {
	return "[float_type "+m_scale+" "+get_unit()+"]";
    }

    public cstic_single_value get_value (Object raw_value) 
    {
	// Integer and Double become plain float values, while a BigDecimal keeps its decimal form as a
	// fixed value. A String is parsed with Double.valueOf, which does not strip commas the way
	// bdt_value_from_string does, so "1,5" throws NumberFormatException here.
	if ( raw_value instanceof Integer ) {
	    int value = ((Integer)raw_value).intValue();
	    return float_value_imp.get_float_value(value);
        }
        if ( raw_value instanceof BigDecimal ) {
            return fixed_value_imp.get_fixed_value((BigDecimal)raw_value);
        }
	if ( raw_value instanceof Double ) {
	    return float_value_imp.get_float_value(((Double)raw_value).doubleValue());
	}
	if ( raw_value instanceof String ) {
	    return float_value_imp.get_float_value(Double.valueOf(((String)raw_value)).doubleValue());
	}
	throw new IllegalArgumentException ("raw_value not Double");
    }

    public bdt_value bdt_value_from_string (String ext_string)
    {
	// Commas are removed before parsing, so "1,234.5" yields 1234.5.
	return float_value_imp.get_float_value(ext_string);
    }

    public boolean satisfies_value_p (bdt_value val)
    {
	return val instanceof float_value;
    }

    public int get_type_code () { return -2; }

    public int get_db_column_type () 
    { 
        // java.sql.Types.FLOAT
        return 6; 
    }
    public int get_db_column_size () { return 0; }

    private Integer m_scale;
    private static final hash_set m_types = new hash_set();

} // float_type_imp
