package com.sap.sce.engine.eval;

import com.sap.sce.engine.dbg.dbg_debugger;
import com.sap.sce.engine.ddb.ddb_fact;
import com.sap.sce.engine.pms.pmsc;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_code;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_dep_in_net;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_eval_save_data;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_sp_cstic;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_variable;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_decomp;
import com.sap.sce.kbrt.kb_decomp_item;
import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.sys.exc.exc_inconsistent_database;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.tms.imp.tmsc_trigger_int;
import com.sap.sxe.util.symbol_value;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;

/**
 * This class realizes an interface to an evaluator's internal
 * rule representation.
 */
public
class eval_code_handle implements evali_code_handle,
kbrti_pms_code, Serializable
{
    /**
     * Constant for the term index of the operator.
     */
    public static final
    int C_OPERATOR_INDEX = 0;

    /**
     * Constant for the term index of the first argument.
     */
    public static final
    int C_ARG1_INDEX = 1;

    /**
     * Constant for the term index of the second argument.
     */
    public static final
    int C_ARG2_INDEX = 2;

    /**
     * UID of this code object
     */
    private
    int m_uid;

    /**
     * Binding table object.
     */
    private
    eval_binding_table m_binding_table;

    /**
     * Root node of the expression tree.
     */
    private
    evali_bool_term m_root_node;

    /**
     * node to be indexed
     */
    private
    evali_bool_term m_indexing_node;


    // constructor

    eval_code_handle
    (
	eval_binding_table s_binding_table_param,
	evali_bool_term s_root_node_param
    )
    {
	m_binding_table = s_binding_table_param;
	m_root_node = s_root_node_param;
    }

    /**
     * m_uid stays 0 when the two-argument constructor is used.
     */
    eval_code_handle
    (
        int s_uid_param,
	eval_binding_table s_binding_table_param,
	evali_bool_term s_root_node_param
    )
    {
        this(s_binding_table_param, s_root_node_param);
        m_uid = s_uid_param;
    }


    // evali_code_handle methods

    public
    eval_binding_table eval_get_binding_table()
    {
	return m_binding_table;

    } // eval_get_binding_table


    /**
     * Evaluates this code.
     *
     * @param <CODE>s_pms</CODE> the pms
     * @param <CODE>s_pattern</CODE> the pattern
     * @param <CODE>s_trigger</CODE> the firing trigger
     * @param <CODE>s_use_index</CODE> flag passed on to the
     * evaluator info
     * @return the info that holds debugging information
     */
    public
    eval_evaluator_info eval_evaluate(pmsc                s_pms,
				      ddb_fact            s_pattern,
				      tmsc_trigger_int    s_trigger,
				      boolean             s_use_index)
    {
	// A fresh info is built on every call; the overload that takes an info reuses it and allocates
	// nothing.
	eval_evaluator_info
	result = new eval_evaluator_info(s_pms,
					 m_binding_table,
					 s_pattern, s_trigger,
					 s_use_index);

	// The debugger runs the evaluation, and its success flag is stored as the result.
	boolean success = dbg_debugger.evalx_init_debugger(this, result);
	result.evalx_set_result(success);

	return result;
    } // eval_evaluate


    /**
     * Evaluates this code, reusing the given info.
     *
     * @param <CODE>s_eval_info</CODE> the info to reinitialize
     * @param <CODE>s_pattern</CODE> the pattern
     * @param <CODE>s_trigger</CODE> the firing trigger
     * @param <CODE>s_use_index</CODE> flag passed on to the
     * evaluator info
     */
    public
    void eval_evaluate
    (
        eval_evaluator_info s_eval_info,
        ddb_fact            s_pattern,
        tmsc_trigger_int    s_trigger,
        boolean             s_use_index
    )
    {
        // Reinitializing rebinds the table, pattern and trigger of an existing info, so any state
        // it held from an earlier run is replaced.
        s_eval_info.evalx_reinit(m_binding_table,
                                 s_pattern,
                                 s_trigger,
                                 s_use_index);

        boolean
        success = dbg_debugger.evalx_init_debugger(this, s_eval_info);

        s_eval_info.evalx_set_result(success);

    } // eval_evaluate


    public
    eval_evaluator_info eval_evaluate(pmsc                s_pms,
				      ddb_fact            s_pattern,
				      tmsc_trigger_int    s_trigger)
    {
	// Indexing is off by default.
	return eval_evaluate(s_pms, s_pattern, s_trigger, false);

    } // eval_evaluate


    public
    evali_bool_term eval_root_node()
    {
	return m_root_node;

    } // eval_root_node


    public
    void  kbrtx_check_has_part
    (
	kbrti_pms_dep_in_net s_dependency)
    {
	// Without a binding table there are no has-part variables to resolve, so the walk is skipped.
	if (eval_get_binding_table() != null)
	{
	    kbrtxx_check_has_part(m_root_node, s_dependency);
	}
    } // kbrtx_check_has_part


    public
    void  kbrtxx_check_has_part
    (
	evali_bool_term s_root_node,
	kbrti_pms_dep_in_net s_dependency)
    {
	eval_binding_table
	binding_table = eval_get_binding_table();

	// Walks sequences and has-part assignments, storing in each has-part term the decomposition
	// item that matches its position id.
	if (s_root_node instanceof eval_pred2_has_part_term)
	{
	    eval_pred2_has_part_term
	    has_part_term =
		(eval_pred2_has_part_term)s_root_node;

	    if (has_part_term != null)
	    {
		// get var name
		symbol_value
		has_part_var_name = binding_table.
		    eval_has_part_var(has_part_term);

		if ( has_part_var_name != null)
		{

		    // check for var:
		    kbrti_pms_variable
		    var = s_dependency.
			kbrt_pms_get_var(has_part_var_name);

		    // A has-part variable with no variable in the dependency counts as an inconsistent
		    // knowledge base.
		    if ( var == null )
		    {
			throw new exc_inconsistent_database(
			    "No var found for " + has_part_var_name);
		    }

		    oo_class
			decomp_parent;

		    // With an instance-column instance term, the parent class comes from the variable
		    // itself; otherwise it is the type of the characteristic behind the variable.
		    if (has_part_term.evalx_get_instance_term()
			instanceof
			eval_rvar_inst_col1_term)
		    {
			decomp_parent = var.
			    kbrt_pms_get_oo_class();
		    }
		    else
		    {
			kbrti_pms_sp_cstic
			sp = (kbrti_pms_sp_cstic)var.
			    kbrt_pms_get_sp();

			kb_cstic
			cstic = sp.kbrt_pms_get_cstic();

			decomp_parent = (oo_class)cstic.
			    kb_get_type_descriptor();
		    }

		    kb_decomp
		    decomp = decomp_parent.
			kb_has_decomp_p();

		    int
		    pos_id =  has_part_term.
			evalx_get_pos_id();

		    // The result may be null if the position id is not found; it is stored as is.
		    kb_decomp_item
		    decomp_item = decomp.
			kb_find_decomp_item(pos_id);

		    // store in term:
		    has_part_term.
			evalx_set_decomp_item(decomp_item);
		}
	    }
	}
	else if (s_root_node instanceof eval_exec_seq_term)
	{
	    evali_bool_term
	    new_root = ((eval_exec_seq_term)
		       s_root_node).
		eval_get_next();

	    evali_bool_term
	    to_be_checked = ((eval_exec_seq_term)
			    s_root_node).
		eval_get_term();

	    // Both the next link and the current term of a sequence are visited, so the whole chain is
	    // covered.
	    if (new_root != null)
	    {
		kbrtxx_check_has_part(new_root, s_dependency);
	    }

	    if (to_be_checked != null)
	    {
		kbrtxx_check_has_part(to_be_checked, s_dependency);
	    }
	}
	else if (s_root_node instanceof eval_pred2_has_part_ass_term)
	{
	    evali_bool_term
	    to_be_checked = ((eval_pred2_has_part_ass_term)
			    s_root_node).
		evalx_get_has_part_term();

	    if (to_be_checked != null)
	    {
		kbrtxx_check_has_part(to_be_checked, s_dependency);
	    }
	}

    } // kbrtxx_check_has_part


    // INDEXING

    public
    boolean kbrt_eval_indexed_cnd_p()
    {
	// Must run before the kbrt_eval_fact_* getters, which cast m_indexing_node and fail while it
	// is null.
	m_indexing_node = evalx_find_inst_comp_term(m_root_node);
	return (m_indexing_node != null);

    } // kbrt_eval_indexed_cnd_p


    public
    int kbrt_eval_fact_index_1()
    {
	eval_bool_term
	cond = (eval_bool_term)m_indexing_node;

	return cond.
	    kbrtx_eval_fact_index_1(m_binding_table);

    } // kbrt_eval_fact_index_1


    public
    int kbrt_eval_fact_col_1()
    {
	eval_bool_term
	cond = (eval_bool_term)m_indexing_node;

	return cond.
	    kbrtx_eval_fact_col_1(m_binding_table);

    } // kbrt_eval_fact_col_1


    public
    int kbrt_eval_fact_index_2()
    {
	eval_bool_term
	cond = (eval_bool_term)m_indexing_node;

	return cond.
	    kbrtx_eval_fact_index_2(m_binding_table);

    } // kbrt_eval_fact_index_2


    public
    int kbrt_eval_fact_col_2()
    {
	eval_bool_term
	cond = (eval_bool_term)m_indexing_node;

	return cond.
	    kbrtx_eval_fact_col_2(m_binding_table);

    } // kbrt_eval_fact_col_2


    /**
     * Save code internal term representation to the output stream.
     *
     * @param <CODE>s_out</CODE> the output stream used for
     * storing.
     * @param <CODE>s_save_data</CODE> the save info context.
     */
    public
    void kbrt_save_to_blob
    (
	DataOutputStream s_out,
	kbrti_pms_eval_save_data s_save_data)
    throws IOException
    {
	// Reset, then save the root, then write: the save data holds per-code state, so the reset must
	// come first.
	s_save_data.evalx_reset(this);
	s_save_data.evalx_save_term(m_root_node);
	s_save_data.write_to_stream(s_out);

    } // kbrt_save_to_blob


    /**
     * Returns the unique ID of this object.
     *
     * @return unique id
     */
    public
    Integer get_uid()
    {
        // A new Integer is boxed on every call.
        return new Integer(m_uid);

    } // get_uid


    /**
     * Sets the UID created for this term.
     *
     * @param s_uid id to set
     */
    public
    void kbrt_set_uid
    (
        int s_uid)
    {
        m_uid = s_uid;
    }


    public
    int[] kbrt_save_to_int_array
    (
        kbrti_pms_eval_save_data s_save_data)
    {
	// Same reset-then-save order as kbrt_save_to_blob; the returned array reflects only this code.
	s_save_data.evalx_reset(this);
	s_save_data.evalx_save_term(m_root_node);

	return s_save_data.evalx_get_term_data();

    } // kbrt_save_to_int_array


    /**
     * Finds INDEXING nodes in an expression subtree
     * and returns the first one that can be indexed.
     * Returns null if not found.
     *
     * @param <CODE>s_root_node</CODE> the node to start searching from
     * @return the node that can be indexed
     */
    private
    evali_bool_term evalx_find_inst_comp_term
    (
        evali_bool_term s_root_node)
    {
	// Searches through AND nodes only, taking the left match before the right; other connectives
	// are not searched.
	if (s_root_node instanceof eval_blog_and_term)
	{
	    eval_blog_term
	    node = (eval_blog_term)s_root_node;

	    evali_bool_term
	    bool1 = evalx_find_inst_comp_term(node.evalx_get_term0());

	    evali_bool_term
	    bool2 = evalx_find_inst_comp_term(node.evalx_get_term1());

	    if (bool1 != null)
	    {
		return bool1;
	    }
	    else
	    {
		return bool2;
	    }
	}

	switch (s_root_node.evalx_term_type())
	{
	// Only these term types count as indexable comparisons.
	case 122:
	case 207:
	case 212:
	    return s_root_node;

	default:
	    return null;
	}
    } // evalx_find_inst_comp_term


    /**
     * Prints out all terms of this code as string.
     *
     * @return the printed terms as string
     */
    public
    String eval_print_all_terms()
    {
	StringBuffer
	if_buff = new StringBuffer(100);

	eval_binding_table
	s_binding_table = eval_get_binding_table();

	eval_root_node().eval_print_term(if_buff, s_binding_table);

	return if_buff.toString();

    } // eval_print_all_terms


    /**
     * Returns array of variable names of this code.
     *
     * @return array of variable names
     */
    public
    String[] eval_code_var_names()
    {
	// All three var methods build the same list in the same order, so their arrays line up index
	// by index.
	cons_cell
	vars = eval_root_node().eval_get_vars(cons_cell.C_NIL);

	int
	len = vars.length();

	String[]
	result = new String[len];

	Enumeration
	evars = vars.elements();

	for (int i=0; i<len; i++)
	{
	    // Every element of the list must be an eval_var_term, or the cast throws.
	    eval_var_term
	    var = (eval_var_term)evars.nextElement();

	    result[i] = var.
		evalx_get_var_name(m_binding_table).toString();
	}

	return result;

    } // eval_code_var_names


    /**
     * Returns array of pin numbers of this code.
     *
     * @return array of pin numbers
     */
    public
    int[] eval_code_var_pin_nos()
    {
	cons_cell
	vars = eval_root_node().eval_get_vars(cons_cell.C_NIL);

	int
	len = vars.length();

	int[]
	result = new int[len];

	Enumeration
	evars = vars.elements();

	for (int i=0; i<len; i++)
	{
	    eval_var_term
	    var = (eval_var_term)evars.nextElement();

	    result[i] = var.
		kbrtx_eval_var_get_fact_index(m_binding_table);
	}

	return result;

    } // eval_code_var_pin_nos


    /**
     * Returns array of val cols of this code.
     *
     * @return array of val cols
     */
    public
    int[] eval_code_var_val_cols()
    {
	cons_cell
	vars = eval_root_node().eval_get_vars(cons_cell.C_NIL);

	int
	len = vars.length();

	int[]
	result = new int[len];

	Enumeration
	evars = vars.elements();

	for (int i=0; i<len; i++)
	{
	    eval_var_term
	    var = (eval_var_term)evars.nextElement();

	    result[i] = var.
		kbrtx_eval_var_get_val_col();
	}

	return result;

    } // eval_code_var_val_cols

    public boolean isEquivalent(Object s_object)
    {
        // Never equivalent, not even to itself.
        return false;
    } // isEquivalent

} // eval_code_handle
