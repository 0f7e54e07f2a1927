package com.sap.sxe.util.imp;

import com.sap.sxe.db.sys_variant;
import com.sap.sxe.sys.exc.exc_illegal_type_arg;
import com.sap.sxe.util.symbol_value;

/**
 *
 * This application class captures the string representation of a symbol.
 *
***/
public class symbol_value_imp
    extends bdt_value_imp
    implements symbol_value {

  private String m_string;


  protected symbol_value_imp(String string) {
    m_string = string;
  }


  /**
   * Null in gives null out; every other call makes a new instance, no interning.
   */
  public static symbol_value_imp get_symbol_value(String string) {
    if (string == null)
      return null;

    return new symbol_value_imp(string);
  }


  /**
   * returns -1 since symbol has no internal (integer) representation
   *
   */
  public int get_type_code() {
    return -1;
  }


  //
  // Overridden Methods

  public String toString() {
    return m_string;
  }

  public String to_ext_string() {
    return m_string;
  }

  public boolean lt(Object y) {
    if (y instanceof symbol_value_imp)
      return lt((symbol_value_imp) y);

    // Ordered symbols get their own message; they compare only from their own side.
    if (y instanceof ordered_symbol_value_imp)
      throw new exc_illegal_type_arg("ordered_symbol_vlue_imp is not comparable with symbol_value_imp");

    // A null argument throws NullPointerException here.
    throw new exc_illegal_type_arg(y.getClass().getName() + 
                                   " is not comparable with symbol_value_imp");
  }


  public boolean lt(symbol_value_imp y) {
    return (m_string.compareTo(y.m_string) < 0);
  }


  /**
     * Creates a variant from the string of this object.
     *
     */
  public sys_variant make_sys_variant() {
    return new sys_variant(m_string);
  };

  //
  // End Overridden Methods


  /**
   * returns -1 since the internal representation of symbols is by the string value
   *
   */
  public int get_type_int() {
    return -1;
  }


  public void util_save(java.io.ObjectOutputStream out)
    throws java.io.IOException {
    // Shares type number 7 with ordered symbols, which add an order int before the string.
    out.writeInt(7); // implementation number for symbol_value_imp
    out.writeUTF(m_string);
  }


  /**
   * Internal method: unmarshaling method, reconstructs bdt_value from byte stream.
   *
   */
  public static symbol_value_imp
  util_load(util_object_input_stream in)
    throws java.io.IOException {
    return get_symbol_value(in.readUTF());
  }


  /**
   * Returns a reference to the symbol wrapped by this class.
   *
   */
  public symbol_value get_symbol() {
    return this;
  }


  public boolean equals(Object obj) {
    // Matches any symbol_value with equal text, while ordered symbols compare by reference, so
    // equality is not symmetric between the two classes.
    if (obj instanceof symbol_value)
      return m_string.equals(obj.toString());

    return false;
  }

  public int hashCode() {
    return m_string.hashCode();
  }

}
