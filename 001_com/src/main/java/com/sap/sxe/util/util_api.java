package com.sap.sxe.util;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sxe.util.imp.bdt_value_imp;
import com.sap.sxe.util.imp.boolean_type_imp;
import com.sap.sxe.util.imp.boolean_value_imp;
import com.sap.sxe.util.imp.currency_type_imp;
import com.sap.sxe.util.imp.currency_value_imp;
import com.sap.sxe.util.imp.date_type_imp;
import com.sap.sxe.util.imp.date_value_imp;
import com.sap.sxe.util.imp.fixed_type_imp;
import com.sap.sxe.util.imp.fixed_value_imp;
import com.sap.sxe.util.imp.float_type_imp;
import com.sap.sxe.util.imp.float_value_imp;
import com.sap.sxe.util.imp.int_type_imp;
import com.sap.sxe.util.imp.int_value_imp;
import com.sap.sxe.util.imp.ordered_symbol_value_imp;
import com.sap.sxe.util.imp.symbol_type_imp;
import com.sap.sxe.util.imp.symbol_value_imp;
import com.sap.sxe.util.imp.time_type_imp;
import com.sap.sxe.util.imp.time_value_imp;
import com.sap.sxe.util.imp.unit_imp;
import com.sap.sxe.util.imp.util_conversion_engine_simple_imp;

/**
 *  util_api provides methods to create the implementation types
 *  supporting the util interface
 *
 * @see util_conversion_engine
 */

public class util_api
{
	/**
	 * Logging handle for this class.
	 */
	private static final ILoggingHandle logging = 
			LoggingServiceFactory.getLoggingHandle(util_api.class.getName());
	// if wrapping the conversion engine for debugging purposes
	public static final boolean C_WRAP_CONVERSION_ENGINE = false;
	
    /**
     * Method: get_boolean_value
   * @return boolean_value
   * @param b boolean
     */
    public static boolean_value util_get_boolean_value(boolean b)
    {
        return boolean_value_imp.get_boolean_value(b);
    }

    /**
     * Method: get_currency_value
   * @return currency_value
   * @param d double
     */
    public static currency_value util_get_currency_value(double d)
    {
        return currency_value_imp.get_currency_value(d);
    }

    /**
     * Method: get_date_value
   * @return date_value
   * @param i int
     */
    public static date_value util_get_date_value(int i)
    {
        return date_value_imp.get_date_value(i);
    }

    /**
     * Method: get_fixed_value
   * @return fixed_value
   * @param d double
     */
    public static fixed_value util_get_fixed_value(double d)
    {
        return fixed_value_imp.get_fixed_value(d);
    }

    /**
     * Method: get_float_value
   * @return float_value
   * @param d double
     */
    public static float_value util_get_float_value(double d)
    {
        return float_value_imp.get_float_value(d);
    }

    /**
     * Method: get_int_value
   * @return int_value
   * @param i int
     */
    public static int_value util_get_int_value(int i)
    {
        return int_value_imp.get_int_value(i);
    }

    /**
     * Method: get_time_value
   * @return time_value
   * @param i int
     */
    public static time_value util_get_time_value(int i)
    {
        return time_value_imp.get_time_value(i);
    }

/**
 * Method: get_symbol_value
 * @return symbol_value
 */
 public static symbol_value util_get_symbol_value(String s)
 {
     return symbol_value_imp.get_symbol_value(s);
 }

    /**
     * Method: get_ordered_symbol_value
     * @return symbol_value
     */
     public static symbol_value util_get_ordered_symbol_value(String s,int order)
     {
         // Creates a new object on every call, unlike the other value getters, which go through
         // static get_ factories on their implementation classes.
         return new ordered_symbol_value_imp(s,order);
     }

    /**
    * Convert String to bdt value - does NOT parse strings containing
    * meta information such as units
    * @return bdt_value with kob codes
    * @param l bdt type kob code
    * @param s String to be converted
    */
    public static bdt_value bdt_value_from_ext_string(int l, String s)
    {
    	// l is the kind code of the bdt type. Text that also carries units is not parsed here.
    	return bdt_value_imp.from_ext_string(l,s);
    }

    public static symbol_type util_get_symbol_type(Integer max, boolean case_sensitive_p)
    {
        return symbol_type_imp.get_symbol_type(max,case_sensitive_p);
    }

    public static float_type util_get_float_type(Integer digits,Integer decimals,unit u)
    {
        return float_type_imp.get_float_type(digits,decimals,u);
    }

    public static int_type util_get_int_type(Integer digits,unit u)
    {
        return int_type_imp.get_int_type(digits,u);
    }

    public static fixed_type util_get_fixed_type(Integer digits,Integer decimals,unit u)
    {
        return fixed_type_imp.get_fixed_type(digits,decimals,u);
    }

    public static currency_type util_get_currency_type(Integer digits,Integer decimals,unit u)
    {
        return currency_type_imp.get_currency_type(digits, decimals, u);
    }

    public static date_type util_get_date_type(Integer format)
    {
        return date_type_imp.get_date_type(format);
    }

    public static time_type util_get_time_type(Integer format)
    {
        return time_type_imp.get_time_type(format);
    }

    public static boolean_type util_get_boolean_type()
    {
        // The boolean type takes no settings, so null is passed to the factory.
        return boolean_type_imp.get_boolean_type(null);
    }

    public static unit util_create_unit(String id)
    {
        return new unit_imp(id);
    }

    public static util_conversion_engine util_create_conversion_engine()
    {
        return util_conversion_engine_simple_imp.create_engine();
    }


    /**
     * remove a character from a string.
     *
     * @param remove_char char
     * @param str String
     * @return String
     */
    public static String util_remove(char remove_char, String str){
        // Fast path: when the character does not occur, the same String is returned and no buffer
        // is built.
        if (str.indexOf(remove_char) < 0)
            return str;
        else {
            int n = str.length();
            StringBuffer buf = new  StringBuffer();
            for (int i = 0; i<n; i++){
                char c = str.charAt(i);
                if (c != remove_char){
                    buf.append(c);
                }
            }
            return buf.toString();
        }
    }

} //util_api
