package com.sap.sxe.util.imp;

import com.sap.sxe.db.sys_variant;
import com.sap.sxe.util.boolean_value;

import java.io.IOException;
import java.io.ObjectOutputStream;

/** 
 * An BDT value object of type <CODE>boolean</CODE>.
 *
 * BDT value objects are objects which represent individuals of BDT
 * types.  This particular BDT type corresponds to Java parameters of
 * type <CODE>boolean</CODE>.
 *
 */
public class boolean_value_imp
  extends bdt_value_imp
  implements boolean_value
  {
    /**
     * the two instances
     */
    private static final boolean_value_imp C_FALSE = new boolean_value_imp( false );
    /**
     * Only these two instances exist, so callers may compare boolean values with ==.
     */
    private static final boolean_value_imp C_TRUE = new boolean_value_imp( true );


    /**
     * the boolean value of this instance
     */
    private boolean value;



    /**
     *  Creates a BDT <I>boolean</I> value object, a boolean constant (true/false).
     *
     * @param b    the <CODE>boolean</CODE> value to enclose
     */
    private boolean_value_imp( boolean b )
      { value = b; }
    

    /*------------------------------------------------------------------------------------*/
    

    /**
     *  Returns the singleton BDT <I>boolean</I> value object corresponding to the given Java
     *  boolean argument.
     *
     * @param b  the <CODE>boolean</CODE> value to enclose
     */
    public static boolean_value_imp get_boolean_value( boolean b ) 
      { return (b ? C_TRUE : C_FALSE); }

    /**
     *  Returns the singleton BDT <I>boolean</I> value object corresponding to the given
     *  external string argument.
     *
     * @param ext_string  the string form of the value to enclose
     *
     * @throws IllegalArgumentException  if <code>ext_string</code> does not represent a boolean value
     */
    public static boolean_value_imp get_boolean_value( String ext_string )
      { if (ext_string.length() == 1)
          switch (ext_string.charAt(0))
          { case 'F': return C_FALSE;
            // Only the single uppercase letters are accepted; "t", "true" or an empty string all
            // fall through to the exception.
            case 'T': return C_TRUE;
            default: break;
          }
          
        // A null string throws NullPointerException at the length check before reaching here.
        throw new IllegalArgumentException ("Not a boolean value (\"T\" or \"F\"): " + ext_string); }

    /**
     * Returns the BDT type as an integer
     * @see com.sap.sxe.util.boolean_value
     */
    @Override
    public int get_type_code()
      { return -8; }              

    /**
     * @see com.sap.sxe.util.boolean_value
     */
    @Override
    public boolean truep()
      { return this.value; }

    /**
     * @see com.sap.sxe.util.boolean_value
     */
    @Override
    public boolean falsep()
      { return !truep(); }

    /**
     * @see com.sap.sxe.util.boolean_value
     */
    @Override
    public boolean_value not()
      { return (truep() ? C_FALSE : C_TRUE); }

    /**
     * Returns a string representation of the truth value
     */
    @Override
    public String toString()
      { return (truep() ? "true" : "false"); }

    /**
     * @see com.sap.sxe.util.boolean_value
     */
    @Override
    public String to_ext_string()
      { return (truep() ? "T" : "F"); }

    /**
     *  Returns true if this boolean truth value is less than the argument truth value,
     *  where <CODE>false < true</CODE>, or <CODE>truep()==false</CODE> and <CODE>other.truep()==true</CODE>.
     */
    @Override
    public boolean lt( Object v )
      { return lt( (boolean_value_imp)v ); }

    /**
     * Only false is less than true; equal values give false both ways.
     */
    protected boolean lt( boolean_value_imp v )
      { return (falsep() && v.truep()); }

    /**
     * @see com.sap.sxe.util.boolean_value
     */
    @Override
    public boolean get_value()
      { return truep(); }

    /**
     * @see com.sap.sxe.util.boolean_value
     */
    @Override
    public sys_variant make_sys_variant()
      { return new sys_variant( truep() ? "T" : "F" ); }

    /**
     * @see com.sap.sxe.util.boolean_value
     */
    @Override
    public int get_type_int()
      { return -8; }

    /*------------------------------------------------------------------------------------*/

    /**
     * @see com.sap.sxe.util.boolean_value
     */
    @Override
    public void util_save( ObjectOutputStream out )
      throws IOException
      { out.writeInt( 0 ); // load type 0
        // The leading int tags the record type so the loader can pick util_load; the boolean
        // follows immediately.
        out.writeBoolean ( truep() );
      }

    /**
     * @see com.sap.sxe.util.boolean_value
     */
    public static boolean_value_imp util_load( util_object_input_stream in )
      throws IOException
      { return (get_boolean_value( in.readBoolean() )); }


  }
