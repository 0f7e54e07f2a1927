package com.sap.sce.engine.eval;

import com.sap.sce.engine.dbg.dbg_debugger;
import com.sap.sce.engine.ddb_inst;

/**
 * Actions for an arbitrary part_of(Part, Parent) term. When
 * evaluated this tests for direct part of relationships in
 * the ddb.
 * This is modeled as a zeroeary predicate op_term (since the ops
 * handle the actual work), but the term has two operands and 
 * these operands are of the variable term type.
 */
class eval_pred2_part_of_term extends eval_pred2_term {
    private eval_rvar_inst_term m_part;
    private eval_rvar_inst_term m_parent;
    
    /**
     * Load the Operands into the specific values for this term
     * @param load_data where the terms are located.
     **/    
    public void evalx_load(evali_load_data load_data) {
	// The loaded arguments must be instance variable terms, or these casts fail with a
	// ClassCastException.
	m_part = (eval_rvar_inst_term)load_data.evalx_get_arg1();
	m_parent = (eval_rvar_inst_term)load_data.evalx_get_arg2();
    }

    public boolean evalx_eval_pred(evali_evaluator_info info) {
	// get the two instances
	dbg_debugger debugger = info.evalx_get_debugger();
	ddb_inst part = debugger.evalx_eval_inst(m_part, info);
	ddb_inst parent = debugger.evalx_eval_inst(m_parent, info);
	// Subclasses override only evalx_apply_ddb_fn, so they share this way of resolving both
	// instances.
	return evalx_apply_ddb_fn(part, parent);
    }
    /** the name of the term */
    public String evalx_term_name() {  return "part_of"; }
    /** call the ddb function with the parts of this term */
    protected boolean evalx_apply_ddb_fn(ddb_inst part, ddb_inst parent) {
	// This checks direct containment only; sub_part_of overrides it to check any subpart relation.
	return part.ddb_part_of_p(null, parent);
    }
    /** the type of term */
    public int evalx_term_type() {  return 205; }

    /** store this term into save/load data structures */
    public void evalx_save_term(eval_save_data save_data, int term_offset) {
	// The fields are saved in the same order, part then parent, that evalx_load reads them back as
	// arg1 and arg2.
	save_data.evalx_default_fill(this, term_offset, m_part, m_parent);
    }      

    protected eval_rvar_inst_term evalx_get_part() { return m_part; }
    protected eval_rvar_inst_term evalx_get_parent() { return m_parent; }

    // evaluation of terms into a human readable form ---------------
    public evali_term eval_chase_arg1() { 
	// The chase order is swapped relative to loading: arg1 is the parent and arg2 is the part, and
	// eval_print_term relies on that to print the part first.
	return evalx_get_parent();
    }
    public evali_term eval_chase_arg2() { 
	return evalx_get_part(); 
    }
    public void eval_print_term(StringBuffer buffer, 
			      eval_binding_table binding) {
	buffer.append("PART_OF (");
	eval_chase_arg2().eval_print_term(buffer, binding);
	buffer.append(" , ");
	eval_chase_arg1().eval_print_term(buffer, binding);
	buffer.append(")");
    }
    /** Return printable representation of this operator 
     * @return null if no op is known
     */
    public String eval_get_op() {
	return null;
    }

} // end eval_pred2_part_of_term
