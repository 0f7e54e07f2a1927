package com.sap.sxe.util.imp;

import com.sap.sxe.db.sys_variant;
import com.sap.sxe.sys.exc.exc_illegal_type_arg;
import com.sap.sxe.util.symbol_value;

/**
 *
 * This class captures a symbol_value together with an order.
 *
*/
public class ordered_symbol_value_imp
    extends bdt_value_imp
    implements symbol_value {
  private int m_order;
  
  private symbol_value_imp m_symbol;


  /**
   * The string is turned into a plain symbol first; a null string gives a null symbol.
   */
  public ordered_symbol_value_imp(String string, int order) {
    this(symbol_value_imp.get_symbol_value(string), order);
  }


  public ordered_symbol_value_imp(symbol_value_imp symbol, int order) {
    m_symbol = symbol;
    m_order = order;
  }


  public static ordered_symbol_value_imp
  util_load(util_object_input_stream in)
    throws java.io.IOException {
    // Reads order before the string, matching the layout util_save writes after its leading type
    // number, which the caller has already consumed.
    int order = in.readInt();
    String string = in.readUTF();

    return new ordered_symbol_value_imp(string, order);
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
    return m_symbol.toString();
  }


  public String to_ext_string() {
    return toString();
  }


  /**
   * Against another ordered symbol, order decides; against a plain symbol, the symbol text
   * decides; any other type throws.
   */
  public boolean lt(Object rhs) {
    if (this == rhs)
      return false;

    if (rhs instanceof ordered_symbol_value_imp)
      return lt((ordered_symbol_value_imp) rhs);

    if (rhs instanceof symbol_value_imp)
      return get_symbol().lt(rhs);

    throw new exc_illegal_type_arg("ordered_symbol_vlue_imp is not comparable with symbol_value_imp");
  }


  public boolean lt(ordered_symbol_value_imp rhs) {
    return m_order < rhs.m_order;
  }


  /**
     * Creates a variant from the string representation of this object.
     *
     */
  public sys_variant make_sys_variant() {
    return new sys_variant(toString());
  };

  //
  // end Overridden Methods


  /**
   * returns -1 since the internal representation of symbols is by the string value
   *
   */
  public int get_type_int() {
    return -1;
  }


  public void util_save(java.io.ObjectOutputStream out)
    throws java.io.IOException {
    // Same type number as plain symbols, but here an order int sits between it and the string, so
    // readers must know which loader to call.
    out.writeInt(7); // implementation number for symbol values
    out.writeInt(m_order);
    out.writeUTF(toString());
  }


  public int get_order() {
    return m_order;
  }


  /**
     * Returns a reference to the symbol wrapped by this class.
     *
     */
  public symbol_value get_symbol() {
    return m_symbol;
  };


  public int hashCode() {
    return get_symbol().hashCode();
  }


  /**
   * Compares by reference to the wrapped symbol, so two ordered symbols with equal text but
   * distinct symbol objects are not equal.
   */
  public boolean equals(Object obj) {
    if (obj instanceof symbol_value)
      return get_symbol() == ((symbol_value) obj).get_symbol();

    return false;
  }

}
