package com.sap.sxe.util.imp;

import com.sap.sxe.sys.seq.vector;
import com.sap.sxe.util.atomic_sequence_domain;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.cstic_single_value;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.symbol_domain;
import com.sap.sxe.util.symbol_type;
import com.sap.sxe.util.symbol_value;
import com.sap.sxe.util.unconstrained_domain;

/**
 *
 * This class creates and holds symbol types.
 *
 */
public class symbol_type_imp
    extends bdt_type_imp
    implements symbol_type {


  /**
   * One cache per case mode, indexed by length, so each length and mode pair has a single shared
   * instance.
   */
  private static final vector c_case_sensitive_types = new vector();
  private static final vector c_case_insensitive_types = new vector();
  private boolean m_case_sensitive_p;


  private symbol_type_imp(Integer length, boolean case_sensitive_p) {
    super (length);
    m_case_sensitive_p = case_sensitive_p;
  }

  public boolean util_has_domain_p() {
    return true;
  }

  public static symbol_type get_symbol_type(Integer length,
                                            boolean case_sensitive_p) {

    // Null length is rejected since it is used as the cache index.
    if ( length== null ) throw new NullPointerException("length");

    vector v = case_sensitive_p ? c_case_sensitive_types : c_case_insensitive_types;
    int len = length.intValue();

    // Grows the cache so index len exists; e.g. length 40 with size 10 grows it to 41 slots.
    if (len >= v.length()) v.setSize(len + 1);

    symbol_type type = (symbol_type) v.elementAt(len);

    if (type == null) {
      type = new symbol_type_imp(length, case_sensitive_p);
      v.set_nth_element(type, len);
    }

    return type;
  }


  public String toString() {
    return "#[symbol " + get_length()
    + (m_case_sensitive_p ? " case sensitive" : " case insensitive") + "]";
  }


  public domain make_empty_domain() {
    return new symbol_domain();
  }


  public domain make_unconstrained_domain() {
    return unconstrained_domain.C_UNCONSTRAINED_SYMBOL_DOMAIN;
  }


  /**
     * Overwrites
     * super.get_value
     * to handle raw_value of type String
     *
     */
  public cstic_single_value get_value(java.lang.Object raw_value) {

    // Only strings are accepted; other raw values throw rather than being converted.
    if (! (raw_value instanceof String))
      throw new java.lang.IllegalArgumentException("raw_value not String");

    return symbol_value_imp.get_symbol_value((String) raw_value);
  }


  public bdt_value bdt_value_from_string(String ext_string) {
    return symbol_value_imp.get_symbol_value(ext_string);
  }


  public boolean satisfies_value_p(bdt_value val) {
    return ( val== null           ? false :
             val instanceof symbol_value ? true  :
             false
             );
  }


  public boolean case_sensitive_p() {
    return m_case_sensitive_p;
  }


  /**
   * returns -1 since symbol_types don't have an internal (integer) representation
   *
   */
  public int get_type_code() {
    return -1;
  }


  /**
   * returns appropriately empty atomic_sequence_domain
   *
   */
  public atomic_sequence_domain create_atomic_domain() {
    return new symbol_domain();
  }


  /**
   * internal: database column type for symbols.
   *
   */
  public int get_db_column_type() {
    // Fixed column type code for symbols; the size is the symbol length.
    return 11;
  }


  /**
   * internal: database column size, the symbol length.
   *
   */
  public int get_db_column_size() {
    return get_length();
  }


  /*************************************************************************
   * equals() has been rewritten in order to determine wether or not
   *          this instance is equal to another instance of the same
   *          class.
   *
   * @param  rhs  represents the instance to which this instance
   *              is compared.
   * @return boolean that indicates wether or not this instance
   *                 is equal to another instance of the same class
   ****************************************************************************/
  public boolean equals(Object rhs) {
    // Relies on super.equals rejecting other classes before the cast here.
    return super.equals(rhs) && ((symbol_type_imp)rhs).m_case_sensitive_p == m_case_sensitive_p;
  }


  /*************************************************************************
   * hashCode() has been rewritten to stay consistent with equals().
   *
   * @return hash code combining the superclass hash and case sensitivity
   ****************************************************************************/
  public int hashCode() {
    // Adds case mode so the two cached instances of one length hash apart.
    return 31 * super.hashCode() + (m_case_sensitive_p ? 0 : 1);
  }

}
