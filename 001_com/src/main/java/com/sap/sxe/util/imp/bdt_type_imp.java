package com.sap.sxe.util.imp;

import com.sap.sxe.db.res;
import com.sap.sxe.sys.exc.exc_database_error;
import com.sap.sxe.util.atomic_sequence_domain;
import com.sap.sxe.util.bdt_type;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.cstic_single_value;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.sequence_domain_element;

/** 
 * BDT type
 *
 */
public abstract class bdt_type_imp
  implements bdt_type
  {
    /**
     * the maximum length of symbolic representations of values of this
     * BDT type.  NOT the largest internal or external representation.
     */
    private Integer m_length;


    /**
     * Creates a <CODE>bdt_type_imp</CODE> for a given length.
     *
     * @param length  length of the maximum string of values of this
     *                type (very important for integer types)
     *
     * @throws NullPointerException  if given any <CODE>null</CODE> argument
     */
    protected bdt_type_imp( Integer length )
      { if (length == null) throw new NullPointerException ("length is null in bdt_type constructor");

        // The length is stored as given; equality and hashing below depend only on it and the
        // class, so it must not change after construction.
        m_length = length;
      }



    /*------------------------------------------------------------------------------------*/



    /** 
     * Returns the length of text representations of values of this BDT type.
     * Note that this has very little (none at all for integer types)
     * to do with the maximum length, precision, etc. of values of this type.
     *
     * @return  a <CODE>java.lang.Integer</CODE>, hopefully positive.
     *
     * @see com.sap.sxe.util.bdt_type
     */
    @Override
    public Integer get_length()
      { return m_length; }
 
    /**
     * Creates a <CODE>bdt_value</CODE> of the <CODE>bdt_type</CODE>
     * from a database
     *
     * @see com.sap.sxe.util.bdt_type
     */
    @Override
    public bdt_value bdt_value_from_db( res result,
                                        int column_index )
      throws IllegalArgumentException,
             exc_database_error
      { String value_string = string_from_db_value( result, column_index );
        // Database values go through their string form, so a subclass only has to parse strings;
        // whatever bdt_value_from_string rejects is rejected here too.
        return bdt_value_from_string( value_string );
      }

    /** 
     * Two BDT types are equal if they are of the same class and of equal
     * length. This is <i>almost</i> a proper <CODE>equals</CODE>
     * method, because <CODE>fixed_type</CODE>s normally require equal
     * scales too (??).
     */
    @Override
    public boolean equals( Object rhs )
      { if (this == rhs) return true;

        // Comparing exact classes rather than instanceof keeps a subclass from ever equalling its
        // superclass, which keeps equals symmetric.
        if( rhs == null
            || getClass() != rhs.getClass() ) return false;

        // Lengths are compared by value, not by reference, since two Integer objects with the same
        // value may be distinct.
        return ((bdt_type_imp)rhs).m_length.equals(m_length);
      }

    /** 
     * Returns the hash code of the length
     */
    @Override
    public int hashCode()
      { return m_length.hashCode(); }

  
    /*------------------------------------------------------------------------------------*/


    /**
     * <i>Template pattern:</i> each subclass of <CODE>bdt_type_imp</CODE>
     * which corresponds to a <CODE>bdt_value</CODE> subclass returns the
     * appropriate factory method.
     */
    public abstract domain make_empty_domain();

    /**
     * <i>Template pattern:</i> each subclass of <CODE>bdt_type_imp</CODE>
     * which corresponds to a <CODE>bdt_value</CODE> subclass returns the
     * appropriate factory method.
     */
    public abstract domain make_unconstrained_domain();

    /**
     * <i>Template pattern:</i> each subclass of <CODE>bdt_type_imp</CODE>
     * which corresponds to a <CODE>bdt_value</CODE> subclass returns the
     * appropriate factory method.
     */
    public abstract cstic_single_value get_value( Object raw_value );

    /**
     * <i>Template pattern:</i> each subclass of <CODE>bdt_type_imp</CODE>
     * which corresponds to a <CODE>bdt_value</CODE> subclass returns the
     * appropriate factory method.
     */
    public abstract boolean satisfies_value_p( bdt_value n );

    /**
     * <i>Template pattern:</i> each subclass of <CODE>bdt_type_imp</CODE>
     * which corresponds to a <CODE>sequence_domain_element</CODE> subclass
     * returns the appropriate <CODE>atomic_sequence_domain</CODE>.
     */
    public abstract atomic_sequence_domain create_atomic_domain();


    /*------------------------------------------------------------------------------------*/

  
    /**
     * Returns the database column type used to store values of this <CODE>bdt_type</CODE>.
     * This is an integer column type code of the database layer.
     *
     * @return  the <CODE>int</CODE> label value; see
     *          {@link com.sap.sxe.util.domain}
     */
    public abstract int get_db_column_type();
    
    /**
     * Returns the size of the database column used to store values of this <CODE>bdt_type</CODE>.
     * This is the maximum column size for a string, otherwise 0.
     *
     * @return  the <CODE>int</CODE> size of column; see
     *          {@link com.sap.sxe.util.domain}
     */
    public abstract int get_db_column_size();

    /***************************************************************************************
     *
     * helper methods
     *
     */

    /**
     * Returns a string representation of a value in a database,
     * suitable for use with bdt_value_from_string(). [utility]
     *
     * @param result        the database result
     * @param column_index  the column of the element to retrieve
     */
    public static String string_from_db_value( res result,
                                               int column_index )
      throws IllegalArgumentException,
             exc_database_error
      { String rep;

        // Each branch must produce the same text that the matching bdt_value_from_string accepts.
        switch (result.db_get_col_type(column_index))
        { case java.sql.Types.INTEGER:
              rep = String.valueOf(result.db_get_row_element_int(column_index));
                break;
          // The column type codes here are the database layer's own codes, matched against what
          // get_db_column_type returns in the subclasses.
          case 11:
              rep = result.db_get_row_element_string_no_nulls(column_index);
                break;
          case 23:
                // Booleans are written as "T" or "F", the only strings
                // boolean_value_imp.get_boolean_value accepts.
                Boolean elem = result.db_get_row_element_bool(column_index);
                rep = (elem.booleanValue() ? "T" : "F");
                break;
          case java.sql.Types.FLOAT:
              rep = String.valueOf(result.db_get_row_element_double(column_index));
                break;
          case 10:
              rep = String.valueOf(result.db_get_row_element_decimal(column_index));
                break;
          case 14:
              // Dates come out as year, month and day digits, the packed form the date value
              // classes read back.
              rep = result.db_get_row_element_date(column_index).formatYYYYMMDD();
                break;
          // Any column type not listed fails with IllegalArgumentException rather than returning
          // null.
          default: throw new IllegalArgumentException ("Bad type conversion.");
        }

        // The result is never null on normal return; every listed branch assigns it.
        return rep;  
      }

    /** 
     * @see com.sap.sxe.util.bdt_type
     */
    @Override
    public sequence_domain_element bdt_domain_element_from_string( String value_from,
                                                                   String value_to,
                                                                   int valcode )
      throws IllegalArgumentException
      { return bdt_value_from_string( value_from ); }

  }
