package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.eval_assign_term;

/**
 * General class for the evaluator's facet terms.
 */
abstract class evcl_fxpr_term extends eval_assign_term {
    /**
     * Return a string representation of this object.
     */
  public String evalx_term_name() {
    // Name used when this term is shown as text; all facet terms share it.
    return "facet comparison";
  }

  /**
     * Return the type of this term.
     * @return the facet comparison term type code
     */
  public int evalx_term_type() {
    // Type code shared by every facet comparison term.
    return 114;
  }

}
