/*
 * Base for facet terms: evclx_facet_value_true_p reads a boolean value as its truth, reads a
 * symbol value as true only when its text is "T", and throws exc_access_error for null or any
 * other type.
 */
package com.sap.sce.engine.evcl;

import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.imp.boolean_value_imp;
import com.sap.sxe.util.imp.symbol_value_imp;

abstract public class evcl_lvar_facet_term extends evcl_lvar_term
{
  protected boolean evclx_facet_value_true_p(cstic_value value) {
    if (value == null) {
      throw new exc_access_error("illegal facet value : " + value);
    } else if (value instanceof boolean_value_imp) {
      return ((boolean_value_imp) value).truep();
    } else if (value instanceof symbol_value_imp) {
      return value.toString().equals("T");
    } else {
      throw new exc_access_error("illegal facet value : " + value);
    }
  }
}
