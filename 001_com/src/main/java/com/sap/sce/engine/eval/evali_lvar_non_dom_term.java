/*
 * Variable term that can be assigned a cstic_value and marked as default within an evaluator
 * context; evalx_set_value reports its outcome as a boolean.
 */
package com.sap.sce.engine.eval;

import com.sap.sxe.util.cstic_value;

public interface evali_lvar_non_dom_term
    extends evali_term
{
    public boolean evalx_set_value(evali_evaluator_info repr, cstic_value value);
    
    public void evalx_set_default_p(evali_evaluator_info repr, boolean default_p);
}

//
// eof
//
