/*
 * Symbol assignment term that differs from its base class only in its debug name.
 */
package com.sap.sce.engine.evcl;

public class evcl_sym_add_term extends evcl_sym_assign_term {
  public String evalx_term_name() { return "sym add value"; }
}
