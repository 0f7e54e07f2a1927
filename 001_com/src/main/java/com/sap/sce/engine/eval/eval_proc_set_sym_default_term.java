package com.sap.sce.engine.eval;

/**
 * Term for a procedural set default symbol assignment 
 * ($PROC:SET_SYMBOL_DEFAULT:XX, value).  
 */
class eval_proc_set_sym_default_term
  extends eval_proc_sym_assign_term {

    /** the name of the term */
    public String evalx_term_name() {  
	return "proc set sym default"; 
    }
    /** the type of term */
    public int evalx_term_type() {  
	// Only the type code differs from the sym assignment.
	return 487; 
    }
} // end eval_proc_set_sym_default_term
