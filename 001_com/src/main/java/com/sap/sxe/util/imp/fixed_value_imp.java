package com.sap.sxe.util.imp;

import com.sap.sxe.db.sys_variant;
import com.sap.sxe.util.fixed_value;
import com.sap.sxe.util.float_value;
import com.sap.sxe.util.util_api;

import java.io.ObjectOutputStream;
import java.math.BigDecimal;

// XXX: not subclass of float_value, instead these classes must have a common superclass
public class fixed_value_imp extends bdt_value_imp implements fixed_value
{
    private BigDecimal m_decimal;
    private double m_double;

    protected fixed_value_imp (double d) 
    {
	m_double = d;
	// new BigDecimal(double) keeps the exact binary value of d, so 0.1 becomes a long expansion
	// rather than 0.1; to_ext_string sees that full expansion.
	m_decimal = new BigDecimal(d);
    }

    protected fixed_value_imp (BigDecimal d) 
    {
	m_decimal = d;
	// The double is cached once so get_value and comparisons never convert from BigDecimal again;
	// precision beyond a double is lost here.
	m_double = d.doubleValue();
    }

    static public fixed_value_imp get_fixed_value (double d)
    {
	return new fixed_value_imp(d);
    }

    static public fixed_value_imp get_fixed_value (BigDecimal d)
    {
	return new fixed_value_imp(d);
    }

    public static fixed_value_imp get_fixed_value(String ext_string)
    {        
        // Commas are stripped before parsing, so "1,234.5" is read as 1234.5; BigDecimal rejects a
        // comma-free string that is still malformed with NumberFormatException.
        String norm_string = util_api.util_remove(',',ext_string);
        return get_fixed_value(new BigDecimal(norm_string));
    }

    public int get_type_code() 
    {
	return -4;
    }

    public double util_get_value_as_float() 
    {
	return m_double;
    }

    public int hashCode()
    {
        // equals accepts any float_value within float_value_imp's tolerance, so only the sign is
        // hashed, as in float_value_imp; 1.0 and 1.00 hash alike.
        return (int) Math.signum(m_double);
    }        

    public boolean equals(Object dv)
    {
	// Any float_value compares equal within the relative tolerance of float_value_imp.equivalent,
	// so a fixed value can equal a plain float value.
	return dv instanceof float_value &&
	    float_value_imp.equivalent(get_value(),((float_value)dv).get_value());
    }

    public String toString ()
    {
	return "#[fixed_value: "+m_decimal.toString()+"]";
    }

    // the string value in db2 terms
    public String to_ext_string ()
    {
	return m_decimal.toString();
    }

    public boolean lt (Object y) 
    { 
	// XXX: casting is not very clever in view of the previous comment!
	return lt((float_value)y);
    }

    protected boolean lt (float_value y) 
    { 
	return get_value()<y.get_value();
    }

    protected BigDecimal get_internal_value()
    {
	return m_decimal;
    }

    public double get_value() 
    {
	return m_double;  // XXX: here, we need the BigDecimal because double may themselves not be accurate
    }

    public sys_variant make_sys_variant()
    {
	return new sys_variant(get_value()); 
    }        

    public int get_type_int()
    {
	return -4;                           
    }


    public void util_save(ObjectOutputStream out) throws java.io.IOException
    {
        // Version tag 1 is written first; util_load does not read it, so the caller must consume
        // the int before calling util_load.
        out.writeInt(1); // version number
        out.writeUTF(get_internal_value().toString());        
    }

    public static fixed_value_imp util_load(util_object_input_stream in) throws java.io.IOException
    {
        String decimal_string = in.readUTF();
        return get_fixed_value(new BigDecimal(decimal_string));
    }

}
