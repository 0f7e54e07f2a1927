package com.sap.sce.engine.eval;

import com.sap.sce.engine.dbg.dbg_debugger;

/**
 * Actions for a type_of(Instance, Class) term.
 */
class eval_pred2_type_of_term extends eval_pred2_term {
    private evali_inst_term m_instance;
    private eval_class_term m_class;

    public void evalx_load(evali_load_data load_data) {
	m_instance = (evali_inst_term)load_data.evalx_get_arg1();
	m_class = (eval_class_term)load_data.evalx_get_arg2();
    }

    public boolean evalx_eval_pred(evali_evaluator_info info) {
	eval_evaluator_info eval_info = (eval_evaluator_info) info;
 	// The evaluated instance and class are only staged into the shared argument slots for this
 	// term type; the predicate itself always succeeds.
 	Object [] args = eval_info.eval_get_args_for_fn(evalx_term_type());
	dbg_debugger debugger = info.evalx_get_debugger();
	args[0] = debugger.evalx_eval_inst(m_instance, info);
	args[1] = debugger.evalx_eval_class(m_class, info);
	return true;
    }
    public String evalx_term_name() {  return "type_of"; }
    public int evalx_term_type() {  return 202; }


    /** store this term into save/load data structures */
    public void evalx_save_term(eval_save_data save_data, int term_offset) {
	save_data.evalx_default_fill(this, term_offset, m_instance, m_class);
    }      

    // evaluation of terms into a human readable form ---------------
    public evali_term eval_chase_arg1() { return m_instance; }
    public evali_term eval_chase_arg2() { return m_class; }
    public void eval_print_term(StringBuffer buffer, 
			      eval_binding_table binding) {
	buffer.append("(");
	eval_chase_arg1().eval_print_term(buffer, binding);
	buffer.append(" TYPE_OF ");
	eval_chase_arg2().eval_print_term(buffer, binding);
	// no need for newline. caller is responsible for indent/newline
	buffer.append(")");
    }
    /** Return printable representation of this operator 
     * @return null if no op is known
     */
    public String eval_get_op() {
	return null;
    }
} // end eval_pred2_type_of_term
