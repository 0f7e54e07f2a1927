package com.sap.sxe.util.imp;

import com.sap.sxe.sys.seq.hash_set;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.cstic_single_value;
import com.sap.sxe.util.currency_type;
import com.sap.sxe.util.float_value;
import com.sap.sxe.util.unit;
import com.sap.sxe.util.util_api;

/** 
 * BDT type class for currency amounts
 *
 */
public class currency_type_imp
  extends fixed_type_imp
  implements currency_type
  {
    /**
     * the pool of <CODE>currency_type</CODE>s
     */
    private static final hash_set m_types = new hash_set();


    /**
     * Creates a <CODE>currency_type_imp</CODE> for a given length,
     * scale, and unit.
     *
     * @param length  length of the maximum string of values of this
     *                type (not very important for fixed pt types)
     * @param scale   the number of places after the decimal point
     * @param u       the units label (may be <CODE>null</CODE>)
     */
    private currency_type_imp( Integer length, Integer scale, unit u )
      { super( length, scale, u ); }


    /*------------------------------------------------------------------------------------*/


    /**
     * Returns a <CODE>currency_type</CODE> of the given length and scale.
     * The <CODE>length</CODE>
     * refers to the maximum number of characters which may be in
     * symbolic representations of the values. This is a minimum
     * requirement for <CODE>int</CODE> types.  The <CODE>scale</CODE> refers to
     * the maximum number of places after the decimal point.
     *
     * <b>Invariant:</b> the length is <I>not</I> determined by the
     * scale.  An argument to the effect that the length should be
     * given by the scale requires that the scale reflects that the
     * <CODE>int</CODE> portion is also a <CODE>fixed_type</CODE>, which obviously
     * cannot be by this definition.  The length of a <CODE>float</CODE> type
     * is determined by the <CODE>bdt_type</CODE>.
     *
     * @param length   the maximum string length of values of this type
     * @param scale    the exact number of places after the point
     */
    public static currency_type get_currency_type( Integer length,
                                                   Integer scale,
                                                   unit u )
      { if (length == null) throw new NullPointerException ("length");
        // Length is checked here as well as in the base constructor so the error names the
        // argument.
        if (scale == null) throw new NullPointerException ("scale");

        // check for a pre-existing equivalent type
          currency_type type = new currency_type_imp( length, scale, u );
          // A throwaway instance serves as the lookup key; it relies on equals and hashCode
          // covering length, unit and scale.
          currency_type oldtype = (currency_type_imp)m_types.find( type );
          // Returning the pooled instance means equal currency types share one object.
          if (oldtype != null) return oldtype;
    
        // otherwise add it to the set of types
          m_types.push( type );

        // The pool only grows; every distinct combination requested stays referenced for the life
        // of the class.
        return type;
      }


    /*------------------------------------------------------------------------------------*/


    /** 
     * @see com.sap.sxe.util.bdt_type
     */
    @Override
    public String toString()
      { return "[currency_type " + get_scale() + " " + get_unit() + "]"; }

    /** 
     * @see com.sap.sxe.util.bdt_type
     */
    @Override
    public cstic_single_value get_value( Object raw_value )
      { if( !(raw_value instanceof Double) ) throw new IllegalArgumentException ("raw_value not Double");
        // Currency values produced here are float values, not currency_value_imp objects.
        return float_value_imp.get_float_value( ((Double)raw_value).doubleValue() ); }

    /**
     * @see com.sap.sxe.util.currency_type
     */
    @Override
    public bdt_value bdt_value_from_string( String ext_string )
      { String norm_string = util_api.util_remove( ',', ext_string );
        // Commas are removed before parsing, so "1,234.5" becomes 1234.5; an unparsable string
        // throws NumberFormatException.
        return float_value_imp.get_float_value( Double.valueOf(norm_string).doubleValue() ); }

    /**
     * @see com.sap.sxe.util.currency_type
     */
    @Override
    public boolean satisfies_value_p( bdt_value val )
      { return val instanceof float_value; }

    /** 
     * @see com.sap.sxe.util.bdt_type
     */
    @Override
    public int get_type_code()
      { return -5; }

    
  }
