/*
 * Wraps one int as a characteristic value with exact equality, unlike the tolerance used for
 * floats. equals accepts only another int_value_imp holding the same number, and the hash is the
 * number itself. Values are written as a version tag 4 followed by the int, while util_load reads
 * only the int, so the reader must have consumed the tag before calling it.
 */
package com.sap.sxe.util.imp;

import com.sap.sxe.db.sys_variant;
import com.sap.sxe.util.int_value;

import java.io.ObjectOutputStream;

public class int_value_imp extends bdt_value_imp implements int_value
{
    protected int_value_imp (int value) 
    {
	m_value = value;
    }

    public static int_value_imp get_int_value (int value)
    {
	return new int_value_imp(value);
    }

    public static int_value_imp get_int_value(String ext_string)
    {
	return get_int_value(Integer.parseInt(ext_string));
    }

    public int get_type_code() 
    {
	return -3;
    }

    public double util_get_value_as_float() 
    {
	return m_value;
    }

    public int hashCode()
    {
        return m_value;
    }        

    public boolean equals(Object dv)
    {
	// An int_value_imp never equals a float value, even one holding the same number, such as 3 and
	// 3.0.
	return dv instanceof int_value_imp && 
	    m_value == ((int_value_imp)dv).m_value;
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
	// Any argument other than an int_value_imp fails the cast with ClassCastException.
	return lt((int_value_imp)y);
    }

    protected boolean lt (int_value_imp y) 
    {
	return m_value<y.m_value;
    }

    public int get_value() 
    {
	return m_value;
    }

    public sys_variant make_sys_variant()
    {
	return new sys_variant(get_value());
    }        

    public int get_type_int()
    {
	return -3;                           
    }

    public void util_save(ObjectOutputStream out)
	throws java.io.IOException
    {
	out.writeInt(4); // version number
	// The order here, tag first and then value, is what util_load relies on after the caller has
	// read the tag.
	out.writeInt(get_value());
    }

    public static int_value_imp util_load(util_object_input_stream in)
    throws java.io.IOException
    {
        return get_int_value(in.readInt());
    }        

    private int m_value;

} // int_value_imp
