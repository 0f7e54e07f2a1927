package com.sap.sce.engine.eval;

import com.sap.sce.engine.ddb_inst;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.imp.symbol_value_imp;

/**
 * Actions for the old part_of_3(Part, Parent, Pos:symbol_value) term. 
 */
class eval_pred2_old_part_of_3_term extends eval_pred2_part_of_term {
    /**
     * This holds the position number as a string, taken from the operator value at load time and
     * compared with the part's decomposition item.
     */
    private String m_pos_no;
    
    /**
     * Load the Operands into the specific values for this term
     * @param load_data where the terms are located.
     **/    
    public void evalx_load(evali_load_data load_data) {
	super.evalx_load(load_data);
	bdt_value value = load_data.evalx_get_op_bdt_value();
	m_pos_no = value.toString();
    }

    /** call the ddb function with the parts of this term */
    protected boolean evalx_apply_ddb_fn(ddb_inst part, ddb_inst parent) {
	// the result is only OK if the given (possibly) direct subpart
	// has the right pos_number (the thing we are parameterized on).
	if (part.ddb_part_of_p(null, parent)) {
	    String type_pos_no = part.ddb_get_decomp_item().kb_get_pos_number();
	    // The match must be exact; a direct part with any other position number makes the
	    // predicate fail.
	    return type_pos_no.equals(m_pos_no);
	} else {
	    return false;
	}
    }
    public String evalx_term_name() {  
	return "old_part_of_3";
    }
    public int evalx_term_type() {
	return 222;
    }
    /** store this term into save/load data structures */
    public void evalx_save_term(eval_save_data save_data, int term_offset) {
	// The string is turned back into a symbol value so that its uid can be saved as the op field;
	// evalx_load restores it through toString.
	symbol_value_imp s_value = symbol_value_imp.get_symbol_value(m_pos_no);
	Integer op = save_data.evalx_get_bdt_value_uid(s_value);
	int part = save_data.evalx_save_term(evalx_get_part());
	int parent = save_data.evalx_save_term(evalx_get_parent());
	save_data.evalx_fill_data(this, term_offset, op.intValue(),
				  part, parent);
    }      

    public void eval_print_term(StringBuffer buffer, 
			      eval_binding_table binding) {
	buffer.append("PART_OF (");
	eval_chase_arg2().eval_print_term(buffer, binding);
	buffer.append(" , ");
	eval_chase_arg1().eval_print_term(buffer, binding);
	// print the position number to tell this apart from part_of
	buffer.append(", '" + m_pos_no + "' ");
	buffer.append(")");
    }


} // end eval_pred2_old_part_of_3_term
