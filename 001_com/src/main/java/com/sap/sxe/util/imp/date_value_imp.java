package com.sap.sxe.util.imp;

import com.sap.sxe.util.date_value;

import java.io.IOException;
import java.io.ObjectOutputStream;

/** 
 * An BDT value object of type <CODE>date</CODE> and Java parameters
 * of type <CODE>int</CODE>.
 *
 */
public class date_value_imp
  extends int_value_imp
  implements date_value
  {
    /**
     * Stores each of the three components of the date format
     */
     private static class decoded_date
       {
         /**
          * The packed date is yyyymmdd as one int: 20240131 gives day 31, month 1, year 2024.
          */
         int           m_yyyy;
         int           m_mm;
         int           m_dd;
         decoded_date ( int   date )
           { int val = date;

             // The day is taken from the last two digits first, then the value is shifted by two
             // digits.
             m_dd = val%100;   val /= 100;
             m_mm = val%100;
             m_yyyy = val/100;

             // Only month 1 to 12 and day 1 to 31 are checked; day 31 in a 30-day month passes.
             if (m_mm<1 || m_mm>12 || m_dd<1 || m_dd>31) throw new IllegalArgumentException( new Integer(val).toString() );
           }
       };


    /**
     *  Creates a BDT <I>date</I> object.
     * @param i the <CODE>int</CODE> value to enclose
     */
    protected date_value_imp( int i )
      { super( i ); }


    /*------------------------------------------------------------------------------------*/

    /**
     *  Returns a BDT <I>date</I> object enclosing the specified value.
     */
    public static date_value_imp get_date_value( int i )
      { return new date_value_imp( i ); }

    /**
     *  Returns a BDT <I>date</I> object enclosing the specified value.
     */
    public static date_value_imp get_date_value( String ext_string )
      { return get_date_value( Integer.parseInt( ext_string ) ); }


    /**
     * @see com.sap.sxe.util.date_value
     */
    @Override
    public int get_type_code()
      { return -6; }

    /**
     * @see com.sap.sxe.util.date_value
     */
    @Override
    public String toString()
      { int val = get_value();

        // Same decoding as decoded_date: 20240131 gives 31, then 1, then 2024.
        int  dd = val%100;  val /= 100;
        int  mm = val%100;
        int yyyy = val/100;

        // Printing a value with an out-of-range month or day throws instead of returning text.
        if (mm<1 || mm>12 || dd<1 || dd>31) throw new IllegalArgumentException( new Integer(val).toString() );
        // The text is month/day/year, so 20240131 prints as date_value:1/31/2024.
        return "date_value:" + mm + "/" + dd + "/" + yyyy;
      }


    /**
     * @see com.sap.sxe.util.date_value
     */
    @Override
    public int get_type_int()
      { return -6; }

    /**
     * @see com.sap.sxe.util.date_value
     */
    @Override
    public boolean lt( Object v )
      { return lt( (date_value_imp)v ); }

    /**
     * Dates compare as their packed ints, which orders correctly because year, month and day
     * occupy descending digit positions.
     */
    protected boolean lt( date_value_imp v )
      { return super.lt( v ); }


    /*------------------------------------------------------------------------------------*/

    /**
     * @see com.sap.sxe.util.date_value
     */
    @Override
    public void util_save( ObjectOutputStream out )
      throws IOException
      { out.writeInt( 5 ); // load type 5
        // The tag 5 distinguishes a date from a plain int of the same layout.
        out.writeInt( get_value() );
      }

    /**
     * @see com.sap.sxe.util.date_value
     */
    public static date_value_imp util_load_date( util_object_input_stream in )
      throws IOException
      { return get_date_value( in.readInt() ); }


  }
