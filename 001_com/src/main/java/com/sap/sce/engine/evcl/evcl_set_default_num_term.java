/*
 * Numeric assignment term that writes a characteristic value onto the instance under evaluation
 * and reports its display name and fixed term type code.
 */
package com.sap.sce.engine.evcl;

import com.sap.sce.engine.eval.evali_evaluator_info;
import com.sap.sce.kbrt.imp.kbrti_cstic_internal;
import com.sap.sxe.util.cstic_value;

public class evcl_set_default_num_term extends evcl_num_assign_term {

    //
    //  assignment
    //

    protected void evclx_assign( evali_evaluator_info info, kbrti_cstic_internal cstic, cstic_value value ){
		// Writes onto the evaluator's self instance, with the evaluator's default owner as the
		// owner of the value.
		info.evalx_get_self().ddb_set_val( cstic, value, info.evalx_get_default_owner());
    }

    //______________________________________________________________________________
	
    //  abstract prop interface

    public String evalx_term_name() {
        return "num set default: " + evclx_get_cstic();
    }

    public int evalx_term_type() {
        return 230;
    }	
}
