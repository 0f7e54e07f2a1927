package com.sap.sce.engine.eval;

/**
 * Term for a procedural delete symbol addition 
 * ($PROC:DEL_SYM_ADD:XX, value).  
 */
class eval_proc_del_sym_add_term extends eval_proc_sym_assign_term {

    /** the name of the term */
    public String evalx_term_name() {  return "proc del sym addition"; }
    /** the type of term */
    public int evalx_term_type() {  
	// Only the type code differs from the sym assignment.
	return 647; 
    }

} // end eval_proc_del_sym_add_term
