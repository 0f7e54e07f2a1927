package com.sap.sxe.util.imp;

import com.sap.sxe.db.sys_variant;
import com.sap.sxe.util.float_value;
import com.sap.sxe.util.util_api;

import java.io.ObjectOutputStream;

public class float_value_imp extends bdt_value_imp implements float_value
{
    /**
     * Relative tolerance used by equivalent; two values match when their difference is below this
     * fraction of their summed magnitudes.
     */
    private static final double C_EPSILON = 1E-10;

    protected float_value_imp (double value) 
    {
	m_value = value;
    }

    static public float_value_imp get_float_value (double value)
    {
	return new float_value_imp(value);
    }

    public static float_value_imp get_float_value(String ext_string)
    {        
        String norm_string = util_api.util_remove(',',ext_string);
        return get_float_value(Double.valueOf(norm_string).doubleValue());
    }

    public int get_type_code() 
    {
	return -2;
    }

    public double util_get_value_as_float() 
    {
	return m_value;
    }

    public static boolean equivalent (double arg0, double arg1) 
    { 
	// Exact equality is tested first because for 0 and 0 the ratio below would be 0/0, which is
	// NaN and compares false.
	if ( arg0 == arg1 ) return true;
	// Example: 1.0 and 1.00000000001 give about 1E-11/2, below the epsilon, so they are
	// equivalent; 0 against any nonzero value gives 1 and never matches.
	double factor = Math.abs(arg0-arg1)/(Math.abs(arg0)+Math.abs(arg1));
	return factor < C_EPSILON; 
    }

    public int hashCode()
    {
        // Values that equivalent treats as equal always share a sign or are both zero, so only
        // the sign is hashed; a finer hash could split values that equivalent treats as equal.
        return (int) Math.signum(m_value);
    }        


    public boolean equals(Object dv)
    {
        if (this==dv)
            return true;
        
        if (dv==null)
            return false;
        
	return dv instanceof float_value &&
	    equivalent(get_value(),((float_value)dv).get_value());
    }

    public String toString ()
    {
	return String.valueOf(m_value);
    }

    // the string value in db2 terms
    public String to_ext_string ()
    {
	return String.valueOf(m_value);
    }

    public boolean lt (Object y) 
    {
        if (!(y instanceof float_value))
            return false;
        else // XXX: casting is not very clever in view of the previous comment!
            return lt((float_value)y);
    }

    protected boolean lt (float_value y) 
    { 
        // Returns false for equivalent values so that lt and equals never disagree.
        if (y==null || equals(y))
            return false;
        else
            return m_value<y.get_value();
    }
    
    public double get_value() 
    {
	return m_value;
    }

    public sys_variant make_sys_variant()
    {
	return new sys_variant(get_value()); 
    }        

    public int get_type_int()
    {
	return -2;                           
    }

    public void util_save(ObjectOutputStream out)
	throws java.io.IOException
    {
	// Version tag 2 precedes the double; util_load expects the caller to have read it already.
	out.writeInt(2); // version number
	out.writeDouble(get_value());
    }

    public static float_value_imp util_load(util_object_input_stream in)
    throws java.io.IOException
    {
        return get_float_value(in.readDouble());
    }                    

    private double m_value;

} // float_value_imp
