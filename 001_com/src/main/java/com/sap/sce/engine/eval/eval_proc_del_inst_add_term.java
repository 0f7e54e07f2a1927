package com.sap.sce.engine.eval;

/**
 * Term for a procedural delete inst addition 
 * ($PROC:DEL_INST_ADD:XX, value).  
 */
class eval_proc_del_inst_add_term extends eval_proc_inst_assign_term {

    /** the name of the term */
    public String evalx_term_name() {  return "proc del inst addition"; }
    /** the type of term */
    public int evalx_term_type() {  
	// Only the type code differs from the instance assignment.
	return 648; 
    }

} // end eval_proc_del_inst_add_term
