package com.sap.sxe.util.imp;

import com.sap.sxe.sys.exc.exc_unimplemented;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.cstic_single_value;
import com.sap.sxe.util.date_type;
import com.sap.sxe.util.float_value;
import com.sap.sxe.util.util_api;

/** 
 * BDT type class for dates.
 *
 */
public class date_type_imp
  extends numeric_type_imp
  implements date_type
  {

    /**
     * the set of different date<len> types
     */
     private static final vector C_TYPES = new vector();


    /**
     * Creates a <CODE>date_type_imp</CODE> for a given length.
     *
     * @param length   length of the maximum string of values of this
     *                 type
     */
    date_type_imp( Integer length )
      { super( length ); }


    /*------------------------------------------------------------------------------------*/


    /**
     * Returns a <CODE>date_type</CODE> of the given length.
     *
     * @param length  the maximum string length of values of this type
     */
    public static date_type get_date_type( Integer length )
      { if (length == null) throw new NullPointerException ("length");

        // The length is also the slot index, so a negative length fails here when the vector is
        // grown or indexed.
        int len = length.intValue();
        // The vector is grown so the slot exists; for length 8 it becomes size 9 with empty slots
        // as nulls.
        if (len >= C_TYPES.length()) C_TYPES.setSize( len+1 );
  
        // Each length has at most one date type, created on first request and reused afterwards.
        date_type type = (date_type)C_TYPES.elementAt( len );
        if (type == null)
        { type = new date_type_imp( length );
          // The new type is stored in its slot so later calls with the same length return this
          // instance.
          C_TYPES.set_nth_element( type, len );
        }

        // This method is not synchronized; concurrent first calls for one length may each create a
        // type.
        return type;
      }


    /*------------------------------------------------------------------------------------*/


    /** 
     * @see com.sap.sxe.util.bdt_type
     */
    @Override
    public String toString()
      { return "date"; }

    /** 
     * @see com.sap.sxe.util.bdt_type
     */
    @Override
    public cstic_single_value get_value( Object raw_value )
      { if( !(raw_value instanceof Number) ) throw new IllegalArgumentException ("raw_value is not java.lang.Number, but" + raw_value.getClass() .getName () + "!");
        // The number is truncated to an int before becoming a float value, so 20240131.7 keeps
        // only its whole part.
        return float_value_imp.get_float_value( ((Number)raw_value).intValue() ); }

    /**
     * @see com.sap.sxe.util.date_type
     */
    @Override
    public bdt_value bdt_value_from_string( String ext_string )
      { String norm_string = util_api.util_remove( ',', ext_string );
        // Commas are stripped before parsing, so "20,240,131" reads as 20240131.
        return float_value_imp.get_float_value( Double.valueOf(norm_string).doubleValue() ); }

    /**
     * @see com.sap.sxe.util.date_type
     */
    @Override
    public boolean satisfies_value_p( bdt_value val )
      { return val instanceof float_value; }

    /** 
     * @see com.sap.sxe.util.bdt_type
     */
    @Override
    public int get_type_code()
      { return -6; }

    /**
     * @see com.sap.sxe.util.date_type
     */
    @Override
    public int get_db_column_type()
      {throw new exc_unimplemented( "Persistent storage of dates." );}
      
    /**
     * @see com.sap.sxe.util.date_type
     */
    @Override
    public int get_db_column_size()
      {throw new exc_unimplemented( "Persistent storage of dates." );}



  }
