package com.sap.sce.engine.eval;

/**
 * Term for a procedural delete symbol default assignment 
 * ($PROC:DEL_SYM_DEFAULT:XX, value).  
 */
class eval_proc_del_sym_default_term
  extends eval_proc_sym_assign_term {

    /** the name of the term */
    public String evalx_term_name() {  
	return "proc del sym default"; 
    }
    /** the type of term */
    public int evalx_term_type() {  
	// Only the type code distinguishes this term from the sym assignment.
	return 743; 
    }

} // end eval_proc_del_sym_default_term
