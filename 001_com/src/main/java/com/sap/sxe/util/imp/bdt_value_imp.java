package com.sap.sxe.util.imp;

import com.sap.sxe.db.sys_variant;
import com.sap.sxe.util.bdt_type;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.cstic_type_descriptor;

/** 
 * BDT value
 *
 * The following BDT value classes are defined:
 * <PRE>
 *          symbol_value
 *          float_value
 *          int_value
 *               date_value
 *          fixed_value
 *               currency_value
 *          boolean_value
 *          time_value
 * </PRE>
 *
 * The optional domain of a variable/parameter restricts its BDT value
 * to be a member of the domain, if the domain is non-empty.
 *
 */
public abstract class bdt_value_imp
  implements bdt_value
  {

     
    /*------------------------------------------------------------------------------------*/


    /** 
     * @see com.sap.sxe.util.bdt_type
     */
    @Override
    public boolean type_p( cstic_type_descriptor typ )
      { return typ instanceof bdt_type && ((bdt_type_imp)typ).satisfies_value_p(this); }

    /**
     * Returns a sys_variant representing this value
     */
    public abstract sys_variant make_sys_variant();

    /**
     * Returns a type_integer representing this value
     */
    public abstract int get_type_int();

    /**
     * Returns a string representation of this value that can be
     * used by the factory methods for the BDT types:
     * <PRE>
     *          new_value = get_XXX_value( v.to_ext_string() )
     * </PRE>
     * can be used for BDT_value v of any of the XXX types.
     *
     * @return  the external string form of this value
     */
    @Override
    public abstract String to_ext_string();


    /*------------------------------------------------------------------------------------*/

    /**
     * Creates a <CODE>bdt_value</CODE> from a BDT type code and external string.
     *
     * @param bdt_type_code  one of the (negative) BDT type codes
     * @param ext_string     external string of value
     *
     * @throws IllegalArgumentException  if the type code is not a code
     *                                   corresponding to a BDT type, or
     *                                   if the given string cannot be
     *                                   used to create a value of the given
     *                                   type
     */
    public static bdt_value from_ext_string( int bdt_type_code,
                                             String ext_string )
      { utilxi_bdt_value_factory factory;
        // Type codes are negative and start at -1, so -1 maps to slot 0 and -8 to slot 7. A code
        // of 0 or any positive code gives a negative index and is reported as a bad code; no
        // factory is consulted.
        try { factory = c_bdt_value_factories[-bdt_type_code-1]; }
        catch (IndexOutOfBoundsException ex)
          { throw new IllegalArgumentException( "Bad BDT type code: " + bdt_type_code ); }

        // The factory itself decides how to reject a malformed string.
        return factory.from_ext_string(ext_string);
      }


    /**
     * The value factories, indexed by <CODE>-bdt_type_code - 1</CODE>.
     */
    private static final utilxi_bdt_value_factory[] c_bdt_value_factories
      = new utilxi_bdt_value_factory[]
        { new utilxi_bdt_value_factory ()
            { public bdt_value from_ext_string( String ext_string )
                { return symbol_value_imp.get_symbol_value( ext_string ); }
            }
        , new utilxi_bdt_value_factory ()
            { public bdt_value from_ext_string( String ext_string )
                { return float_value_imp.get_float_value( ext_string ); }
            }
        , new utilxi_bdt_value_factory ()
            { public bdt_value from_ext_string( String ext_string )
                { return int_value_imp.get_int_value( ext_string ); }
            }
        , new utilxi_bdt_value_factory ()
            { public bdt_value from_ext_string( String ext_string )
                { return fixed_value_imp.get_fixed_value( ext_string ); }
            }
        , new utilxi_bdt_value_factory ()
            { public bdt_value from_ext_string( String ext_string )
                { return float_value_imp.get_float_value( ext_string ); }
            }
        , new utilxi_bdt_value_factory ()
            { public bdt_value from_ext_string( String ext_string )
                { return float_value_imp.get_float_value( ext_string ); }
            }
        , new utilxi_bdt_value_factory ()
            { public bdt_value from_ext_string( String ext_string )
                { return time_value_imp.get_time_value( ext_string ); }
            }
        , new utilxi_bdt_value_factory ()
            { public bdt_value from_ext_string( String ext_string )
                { return boolean_value_imp.get_boolean_value( ext_string ); }
            }
        };

    /**
     * Order in the array above is the index mapping; inserting or reordering an entry changes
     * which type every code builds.
     */
    private static interface utilxi_bdt_value_factory
      { public bdt_value from_ext_string( String ext_string ); }
  }
