/*
 * Extends the characteristic value record with a to-value and int code.
 */
package com.sap.sce.kbrt;

public interface cfg_ext_cstic_dom_element extends cfg_ext_cstic_val {
    public String get_value_to();
    public int get_valcode();
}
