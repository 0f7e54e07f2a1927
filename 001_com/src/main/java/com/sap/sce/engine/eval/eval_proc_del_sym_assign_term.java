package com.sap.sce.engine.eval;

/**
 * Term for a procedural delete sym assignment ($PROC:DEL_SYM_ASSIGN:XX, value).  
 */
class eval_proc_del_sym_assign_term extends eval_proc_sym_assign_term {

    /** the name of the term */
    public String evalx_term_name() {  return "proc del sym assign"; }
    /** the type of term */
    public int evalx_term_type() {  
	// This shares the sym assignment behaviour under its own code.
	return 644; 
    }

} // end eval_proc_del_sym_assign_term
