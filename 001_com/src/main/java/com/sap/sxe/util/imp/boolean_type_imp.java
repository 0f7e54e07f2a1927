package com.sap.sxe.util.imp;

import com.sap.sxe.sys.exc.exc_unimplemented;
import com.sap.sxe.util.atomic_sequence_domain;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.boolean_domain;
import com.sap.sxe.util.boolean_type;
import com.sap.sxe.util.boolean_value;
import com.sap.sxe.util.cstic_single_value;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.symbol_domain;
import com.sap.sxe.util.symbol_value;
import com.sap.sxe.util.unconstrained_domain;

/** 
 * BDT type class for boolean variables. It is a *complete* type, since the
 * boolean constants "true" and "false" and the length (1) are
 * well-defined.
 *
 * Since the class does not require anything other than the basics of
 * the type, it obeys the singleton pattern, and the <CODE>boolean_type_imp</CODE>
 * factories can be assumed to return appropix-interned objects.
 *
 */
public class boolean_type_imp
  extends bdt_type_imp
  implements boolean_type
  {
    /**
     * the <CODE>lenth</CODE> is <i>always</i> 1: BOOLEAN objects never vary
     * in length because they are two <i>fixed</i> constants, "T" or "F".
     *
     * the single instance
     */
    private static final Integer C_BOOLEAN_LENGTH = new Integer (1);
    /**
     * The length field must be created first; the singleton is built from it during class
     * initialization, so swapping the two declarations would pass null and throw.
     */
    private static final boolean_type C_TYPE = new boolean_type_imp( C_BOOLEAN_LENGTH );

    /**
     * Creates a <CODE>boolean_type_imp</CODE> for a given length, which must be <CODE>C_BOOLEAN_LENGTH</CODE>.
     *
     * @param length  length of the maximum string of values of this
     *                type; must be 1.
     */
    private boolean_type_imp( Integer length )
      { super( length ); }


    /*------------------------------------------------------------------------------------*/


    /**
     * Returns the singleton boolean type; the given length is ignored.
     */
    public static boolean_type get_boolean_type( Integer length )
      { return C_TYPE; }

    /** 
     * @see com.sap.sxe.util.bdt_type
     */
    @Override
    public String toString()
      { return "boolean"; }

    /**
     * @see com.sap.sxe.util.boolean_type
     */
    @Override
    public domain make_empty_domain()
      { return new boolean_domain(); }

    /** 
     * @see com.sap.sxe.util.boolean_type
     */
    @Override
    public domain make_unconstrained_domain()
      { return unconstrained_domain.C_UNCONSTRAINED_SYMBOL_DOMAIN; }

    /** 
     * @see com.sap.sxe.util.bdt_type
     */
    @Override
    public cstic_single_value get_value( Object raw_value )
      { if( !(raw_value instanceof String) ) throw new IllegalArgumentException ("raw_value not String");
        // Only a String is accepted at all, and even then no value is produced.
        throw new exc_unimplemented ("boolean values"); }

    /** 
     * @see com.sap.sxe.util.bdt_type
     */
    @Override
    public boolean util_has_domain_p()
      { return false; }

    /** 
     * @see com.sap.sxe.util.boolean_type
     */
    @Override
    public bdt_value bdt_value_from_string( String ext_string )
      { return symbol_value_imp.get_symbol_value( ext_string ); }

    /**
     * @see com.sap.sxe.util.boolean_type
     */
    @Override
    public boolean satisfies_value_p( bdt_value val )
      { return val instanceof boolean_value
               || val instanceof symbol_value; }

    /** 
     * @see com.sap.sxe.util.boolean_type
     */
    @Override
    public int get_type_code()
      { return -8; }

    /**
     * @see com.sap.sxe.util.boolean_type
     */
    @Override
    public atomic_sequence_domain create_atomic_domain()
      { return new symbol_domain(); }

    /**
     * @see com.sap.sxe.util.boolean_type
     */
    @Override
    public int get_db_column_type()
      { return 23; }
      
    /**
     * @see com.sap.sxe.util.boolean_type
     */
    @Override
    public int get_db_column_size()
      { return 0; }
  }
