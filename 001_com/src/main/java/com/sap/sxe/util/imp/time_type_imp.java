package com.sap.sxe.util.imp;

import com.sap.sxe.sys.exc.exc_unimplemented;
import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.cstic_single_value;
import com.sap.sxe.util.time_type;
import com.sap.sxe.util.time_value;

/**
 * Type for time values.  Time values are essentially integers.
 * 
 */
public class time_type_imp
    extends numeric_type_imp
    implements time_type {

  private static final vector C_TYPES = new vector();


  time_type_imp(Integer length) {
    super (length);
  }


  /**
   * Cached one instance per length, like symbol types; null length throws.
   */
  public static time_type get_time_type(Integer length) {

    if ( length== null )
      throw new NullPointerException("length");

    int len = length.intValue();

    if (len >= C_TYPES.length())
      C_TYPES.setSize(len + 1);

    time_type type = (time_type) C_TYPES.elementAt(len);

    if (type == null) {
      type = new time_type_imp(length);
      C_TYPES.set_nth_element(type, len);
    }

    return type;
  }


  public String toString() {
    return "time";
  }


  public cstic_single_value get_value(java.lang.Object raw_value) {

    // Non-integer numbers are truncated by intValue.
    if ( !(raw_value instanceof Number) )
      throw new java.lang.IllegalArgumentException("raw_value is not java.lang.Number, but"
                                                   + raw_value.getClass().getName() + "!");

    // The value is stored as an hhmmss integer.
    return time_value_imp.get_time_value(((Number) raw_value).intValue());
  }


  public bdt_value bdt_value_from_string(String ext_string) {
    return time_value_imp.get_time_value(ext_string);
  }


  public boolean satisfies_value_p(bdt_value val) {
    return val instanceof time_value;
  }


  /**
   * returns -7, which is the internal type code for Time
   *
   */
  public int get_type_code() {
    // Must match time_value_imp's type code.
    return -7;
  }


  /**
   * internal: database column type.
   * This method is unimplemented since there is no db storage for times.
   *
   */
  public int get_db_column_type() {
    throw new exc_unimplemented("Persistent storage of times.");
  }


  /**
   * internal: database column size.
   * This method is unimplemented since there is no db storage for times.
   *
   */
  public int get_db_column_size() {
    throw new exc_unimplemented("Persistent storage of times.");
  }  
}
