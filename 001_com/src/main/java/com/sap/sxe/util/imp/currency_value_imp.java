package com.sap.sxe.util.imp;

import com.sap.sxe.util.currency_value;
import com.sap.sxe.util.util_api;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;

/** 
 * An BDT value object of type <CODE>currency</CODE> and Java parameters
 * of type <CODE>BigDecimal</CODE>.
 *
 */
public class currency_value_imp
  extends fixed_value_imp
  implements currency_value
  {
    /**
     *  Creates a BDT <I>currency</I> object.
     * @param d the <CODE>double</CODE> value to enclose
     */
    protected currency_value_imp( double d )
      { super( d ); }
    

    /**
     *  Creates a BDT <I>currency</I> object.
     * @param bd the <CODE>BigDecimal</CODE> value to enclose
     */
    protected currency_value_imp( BigDecimal bd )
      { super( bd ); }
    

    /*------------------------------------------------------------------------------------*/


    /**
     *  Returns a BDT <I>currency</I> object enclosing the specified value.
     */
    public static currency_value_imp get_currency_value( double d )
      { return new currency_value_imp( d ); }

    /**
     *  Returns a BDT <I>currency</I> object enclosing the specified value.
     */
    public static currency_value_imp get_currency_value( BigDecimal bd )
      { return new currency_value_imp( bd ); }

    /**
     *  Returns a BDT <I>currency</I> object enclosing the specified value.
     */
    public static currency_value_imp get_currency_value( String ext_string )
      { String norm_string = util_api.util_remove( ',', ext_string );
        // Commas are removed so grouped input such as "1,000.25" parses as 1000.25 exactly, with
        // no rounding through double.
        return get_currency_value( new BigDecimal(norm_string) );
      }

    /**
     * @see com.sap.sxe.util.currency_value
     */
    @Override
    public int get_type_code()
      { return -5; }

    /**
     * @see com.sap.sxe.util.currency_value
     */
    @Override
    public String toString()
      { return ""+get_value(); }

    /**
     * @see com.sap.sxe.util.currency_value
     */
    @Override
    public boolean lt( Object v )
      { return lt( (currency_value_imp)v ); }

    protected boolean lt( currency_value_imp v )
      { return super.lt( v ); }

    /**
     * @see com.sap.sxe.util.currency_value
     */
    @Override
    public int get_type_int()
      { return -5; }


    /*------------------------------------------------------------------------------------*/

    /**
     * @see com.sap.sxe.util.currency_value
     */
    @Override
    public void util_save( ObjectOutputStream out )
      throws IOException
      { out.writeInt( 3 ); // load type 3
        // The BigDecimal is written in its toString form, which the BigDecimal string constructor
        // in the loader accepts.
        out.writeUTF( get_internal_value().toString() );
      }

    /**
     * @see com.sap.sxe.util.currency_value
     */
    public static currency_value_imp util_load_currency( util_object_input_stream in )
      throws IOException
      { String decimal_string = in.readUTF()
        ;
        // The tag int is not read here; the caller must already have consumed it.
        return get_currency_value( new BigDecimal( decimal_string ) );
      }

  }
