package com.sap.sce.engine.eval;

/**
 * Actions for a Pred2 term.
 * This is modeled as a zeroeary predicate op_term (since the ops
 * handle the actual work), but the term has two operands and 
 * these operands are of the variable term type.
 * This term is written as #si($XX, $YY), or 
 * as C code: si(X:$XX, Y:$YY)
 */
class eval_pred2_same_instance_term extends eval_pred2_term {
    private eval_var_term m_var1;
    private eval_var_term m_var2;
    
    /**
     * Load the Operands into the specific values for this term
     * @param load_data where the terms are located.
     **/    
    public void evalx_load(evali_load_data load_data) {
	m_var1 = (eval_var_term)load_data.evalx_get_arg1();
	m_var2 = (eval_var_term)load_data.evalx_get_arg2();
    }

    public boolean evalx_eval_pred(evali_evaluator_info info) {
	// compare the two instances
	return m_var1.evalx_get_instance(info).equals(
	    m_var2.evalx_get_instance(info));
    }

    /** the name of the term */
    public String evalx_term_name() {  return "same_instance"; }
    /** the type of term */
    public int evalx_term_type() {  return 207; }

    /** store this term into save/load data structures */
    public void evalx_save_term(eval_save_data save_data, int term_offset) {
	save_data.evalx_default_fill(this, term_offset, m_var1, m_var2);
    }


    // evaluation of terms into a human readable form ---------------
   /** the fact index for arg1, if not set returns -1 
     * rather than throwing and exception. */
    protected int kbrtx_eval_fact_index_1(eval_binding_table binding_table) {
	// This returns -1 when the variable is unbound, so callers must check for it before using it
	// as an index.
	return m_var1.kbrtx_eval_var_get_fact_index(binding_table);
    }
    /** the fact column for arg1 */
    protected int kbrtx_eval_fact_col_1(eval_binding_table binding_table) {
	// Both arguments read the instance column, because this term compares two instances.
	return 1; /* kb_col_INSTANCE */ 
    }
    /** the fact index for arg2, if not set returns -1 
     * rather than throwing and exception. */
    protected int kbrtx_eval_fact_index_2(eval_binding_table binding_table) {
	return m_var2.kbrtx_eval_var_get_fact_index(binding_table);
    }
    /** the fact column for arg2 */
    protected int kbrtx_eval_fact_col_2(eval_binding_table binding_table) {
	return 1; /* kb_col_INSTANCE */ 
    }

    public evali_term eval_chase_arg1() { return m_var1; }
    public evali_term eval_chase_arg2() { return m_var2; }
    public void eval_print_term(StringBuffer buffer, 
			      eval_binding_table binding) {
	buffer.append("$si(");
	eval_chase_arg1().eval_print_term(buffer, binding);
	buffer.append(", ");
	eval_chase_arg2().eval_print_term(buffer, binding);
	buffer.append(")");
    }
    /** 
     * Return printable representation of this operator 
     * @return null if no op is known
     */
    public String eval_get_op() {  return null; }

} // end eval_pred2_same_instance_term
