/*
 * Describes integer characteristic types keyed by length and unit, interned through get_int_type
 * in a registry of their own, separate from the float types. Types are ordered by length alone.
 * Raw values or strings are converted into int values, and float values are cut to whole numbers.
 */
package com.sap.sxe.util.imp;

import com.sap.sxe.sys.seq.hash_set;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.cstic_single_value;
import com.sap.sxe.util.float_value;
import com.sap.sxe.util.int_type;
import com.sap.sxe.util.int_value;
import com.sap.sxe.util.unit;

public class int_type_imp extends dimensioned_numeric_type_imp implements int_type
{
    private int_type_imp (Integer length, unit u)
    {
	super(length,u);
    }

    public static int_type get_int_type (Integer length, unit u)
    {
        // Length must be set because numeric_lt unboxes it; this check makes a missing length fail
        // when the type is created rather than when it is compared.
        if ( length == null )
            throw new NullPointerException("length");
	int_type type = new int_type_imp(length,u);
	int_type oldtype = (int_type_imp)m_types.find(type);
	if (oldtype != null) return oldtype; 
	m_types.push(type);
	return type;
    }

    protected boolean numeric_lt (Object rhs)
    {
        if (!(rhs instanceof int_type_imp))
            throw new IllegalArgumentException ("Wrong Type");
        
	// Only the length counts, so two types of equal length but different units are not less than
	// each other in either direction.
	return get_length().intValue() < ((int_type_imp)rhs).get_length().intValue();
    }

    public String toString ()
    {
	return "[int_type: "+get_length()+" "+get_unit()+"]";
    }

    public cstic_single_value get_value (Object raw_value) 
    {
	
        // The (int) cast truncates toward zero, so 2.9 becomes 2 and -2.9 becomes -2. Doubles
        // beyond the int range saturate at Integer.MIN_VALUE or Integer.MAX_VALUE.
        if (raw_value instanceof float_value ) {
            return int_value_imp.get_int_value((int)((float_value)raw_value).get_value());
        }
        
	if ( raw_value instanceof Integer ) {
	    return int_value_imp.get_int_value(((Integer)raw_value).intValue());
	}
	throw new IllegalArgumentException ("raw_value not Integer");
    }

    public bdt_value bdt_value_from_string (String ext_string)
    {
	// Parsed with Integer.parseInt, so unlike the float types no commas are removed and "1,000"
	// throws NumberFormatException.
	return int_value_imp.get_int_value(ext_string);
    }

    public boolean satisfies_value_p (bdt_value val)
    {
	return val instanceof int_value;
    }

    public int get_type_code () { return -3; }

    // java.sql.Types.INTEGER
    public int get_db_column_type () { return 4; }
    public int get_db_column_size () { return 0; }

    private static final hash_set m_types = new hash_set();

} // int_type_imp
