package com.sap.sce.engine.eval;

/**
 * Term for a procedural delete bool assignment ($PROC:DEL_BOOL:XX, value).  
 */
class eval_proc_del_bool_assign_term extends eval_proc_bool_assign_term {

    /** the name of the term */
    public String evalx_term_name() {  return "proc del bool assign"; }
    /** the type of term */
    public int evalx_term_type() {  
	// Only the type code differs from the bool assignment; evaluation is inherited.
	return 642; 
    }

} // end eval_proc_del_bool_assign_term
