package com.sap.sxe.util.imp;

import com.sap.sxe.sys.seq.hash_set;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.cstic_single_value;
import com.sap.sxe.util.fixed_type;
import com.sap.sxe.util.fixed_value;
import com.sap.sxe.util.unit;

import java.math.BigDecimal;

/** 
 * BDT type class for fixed point numbers
 *
 */
public class fixed_type_imp
  extends dimensioned_numeric_type_imp
  implements fixed_type
  {
    /**
     * the number of (decimal) places after the decimal point.
     */
    private Integer m_scale;

    /**
     * the pool of <CODE>fixed_type</CODE>s
     */
    private static final hash_set m_types = new hash_set();


    /**
     * Creates a <CODE>fixed_type_imp</CODE> for a given length,
     * scale, and unit.
     *
     * @param length  length of the maximum string of values of this
     *                type (not very important for fixed pt types)
     * @param scale   the number of places after the decimal point
     * @param u       the units label (may be <CODE>null</CODE>)
     */
    protected fixed_type_imp ( Integer length,
                               Integer scale,
                               unit    u )
      { super( length, u );

        // The scale is not checked here; only get_fixed_type rejects a null scale.
        m_scale = scale;
      }


    /*------------------------------------------------------------------------------------*/


    /**
     * Returns a <CODE>fixed_type</CODE> of the given length and scale.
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
    public static fixed_type get_fixed_type( Integer length,
                                             Integer scale,
                                             unit u )
      { if (scale == null) throw new NullPointerException ("scale");

        // check for a pre-existing equivalent type
        fixed_type type = new fixed_type_imp( length, scale, u );
        // The lookup key is a fresh instance; equal length, unit and scale find the pooled one.
        fixed_type oldtype = (fixed_type_imp)m_types.find( type );
        // Equal fixed types therefore share one instance once pooled.
        if (oldtype != null) return oldtype;
    
        // otherwise add it to the set of types
        m_types.push( type );

        return type;
      }


    /*------------------------------------------------------------------------------------*/


    /** 
     * Two fixed_types are equal if their superclasses are equal
     * and their scales are equal
     * @see com.sap.sxe.util.imp.numeric_type_imp
     */
    @Override
    public boolean equals( Object rhs )
      { if (!super.equals(rhs)) return false;

        // now we have to check the scales
        Integer rhs_scale = ((fixed_type_imp)rhs).m_scale;
        // Two null scales are equal, matching the unit comparison above.
        return (m_scale == rhs_scale
               || (m_scale != null && m_scale.equals(rhs_scale)));
      }

    /**
     * The scale is mixed into the hash so it stays consistent with equals.
     */
    @Override
    public int hashCode()
      { return 31*super.hashCode() + (m_scale == null ? 0 : m_scale.hashCode()); }
	
	
    /**
     * @see com.sap.sxe.util.fixed_type
     */
    @Override
    public Integer get_scale()
      { return m_scale; }

    
    /**
     * @see com.sap.sxe.util.fixed_type
     */
    @Override
    public String toString()
      { return "[fixed_type " + m_scale + " " + get_unit() + "]"; }

    /** 
     * @see com.sap.sxe.util.fixed_type
     */
    @Override
    public cstic_single_value get_value( Object raw_value )
      { if( raw_value instanceof BigDecimal ) return fixed_value_imp.get_fixed_value( (BigDecimal)raw_value );
        // Integer and BigDecimal are accepted directly; any other Number except Double is
        // rejected.
        if( raw_value instanceof Integer ) return fixed_value_imp.get_fixed_value( ((Integer)raw_value).intValue() );
        // A null raw value also ends here with IllegalArgumentException.
        if( !(raw_value instanceof Double) ) throw new IllegalArgumentException ("raw_value not Double");
        return fixed_value_imp.get_fixed_value( ((Double)raw_value).doubleValue() ); }

    /**
     * @see com.sap.sxe.util.fixed_type
     */
    @Override
    public bdt_value bdt_value_from_string( String ext_string )
      { return fixed_value_imp.get_fixed_value( ext_string ); }

    /**
     * @see com.sap.sxe.util.fixed_type
     */
    @Override
    public boolean satisfies_value_p( bdt_value val )
      { return val instanceof fixed_value; }

    /** 
     * @see com.sap.sxe.util.fixed_type
     */
    @Override
    public int get_type_code()
      { return -4; }

    
    /**
     * @see com.sap.sxe.util.fixed_type
     */
    @Override
    public int get_db_column_type()
      {return 11;}
      
    /**
     * @see com.sap.sxe.util.fixed_type
     */
    @Override
    public int get_db_column_size()
      {
       // One more than the length leaves room for one extra character in the text column, so a
       // length of 10 gives a column of 11.
       return get_length().intValue() + 1;}
      


  }
