package com.sap.sce.engine.eval;

import com.sap.sce.engine.ddb_inst;
import com.sap.sxe.util.symbol_value;

/**
 *
 * Base class of the variable terms, which refer to an entry of the binding table.
 *
 */
abstract
class eval_var_term extends eval_term

//------------------------------------------------------------------------------------------
{

	//--- Members ------------------------------------------------------------------------------
  
	private int m_binding_index = -1;

	//------------------------------------------------------------------------------------------
  
	//--- Methods ------------------------------------------------------------------------------


	/**
	 * <P>
	 * Load the information required by this node from the loader
	 * </P>
	 *
	 * @param loader	The loader object containing all data required
	 * 					to build this evaluation node.
	 */
	public void evalx_load (evali_load_data loader) {	// override

		// The variable's name comes from the loader's operator value, and the cast requires it to
		// be a symbol_value.
		symbol_value var_name = (symbol_value)loader.evalx_get_op_bdt_value ();

      	// The fact number identifies the workspace fact that the binding entry records.
      	int factn = loader.evalx_get_arg1_factn();	// workspace fact identifier


		eval_binding_entry new_binding = evalx_make_binding (var_name, factn);

		// The index stays -1 until this line registers the binding. Every later lookup uses this
		// index into the binding table.
		m_binding_index = loader.evalx_add_binding_entry (new_binding);
	}


	/**
	 * Subclasses decide which kind of binding entry is created for the variable name and fact.
	 */
	protected abstract eval_binding_entry evalx_make_binding (symbol_value var_name, int factn);


	/**
	 * Subclasses resolve the instance bound to this variable during evaluation.
	 */
	abstract
	ddb_inst evalx_get_instance (evali_evaluator_info info);


	// return infrastructural part of var binding entry...

	eval_gen_binding_entry evalx_get_binding (evali_evaluator_info info) {

		// The index is only valid for the binding table that was filled during evalx_load.
		return (info.evalx_get_binding_entry (m_binding_index));
	}


	int evalx_binding_index() {

		return (m_binding_index);
	}


	/**
	 * <P>
	 * Calls the save_data to store the data of this term
	 * </P>
	 *
	 * @param data				Object supporting all the calls for saving a term
	 * @param term				Offset of this term in the global data
	 */
	public void evalx_save_term(eval_save_data data, int term) {	// override

		eval_binding_table binding = data.evalx_get_binding_table();

		symbol_value v = evalx_get_var_name(binding);
		// The variable name is saved as a uid rather than a string; the uid lookup must return a
		// non-null value, or intValue fails.
		Integer op		= data.evalx_get_bdt_value_uid (v);

		// resolve workspace fact identifier (serves as ddb_inst substitute)...

		int fact_number					= kbrtx_eval_var_get_fact_index(binding);


		// fill var term...

		data.evalx_fill_data (this, term, op.intValue(), fact_number, evalx_get_inst_column());
	}


	/**
	 * Subclasses say which column holds their instance; this is saved next to the fact number.
	 */
	protected abstract int evalx_get_inst_column();


	/**
	 * Returns the variable name of the evali_gen_var_term.
	 *
	 * @param binding_tab				The binding table for variables
	 * @return variable name
	 */
	public symbol_value evalx_get_var_name(eval_binding_table binding_tab)
	{
		// The cast assumes that the entry at this index is a general binding entry.
		eval_gen_binding_entry curr_binding = binding_tab.evalx_get_binding(m_binding_index);

		return(curr_binding.eval_get_var_name());

	} /* end evalx_get_var_name(...) */



	/**
	 * returns the fact indentifier contained in the binding entry
	 *
	 */
	protected int kbrtx_eval_var_get_fact_index(eval_binding_table binding_tab) {

		eval_binding_entry curr_binding = (eval_binding_entry)binding_tab.evalx_get_binding(m_binding_index);

		return(curr_binding.kbrtx_eval_binding_get_fact_col());

	} /* end kbrtx_eval_var_get_fact_index(...) */



	/**
	 * returns the index of the column where the value of this term is stored
	 * Some data is stored depending on what kind of var term we are
	 */
	protected int kbrtx_eval_var_get_val_col()
 	{
		// The value column defaults to 4 and subclasses may override it. The instance column is
		// fixed at 1 by the final method below.
		return(4);

	} /* end kbrtx_eval_var_get_val_col(...) */



	/**
	 * returns the index of the column where the instance of this term is stored
	 */
	protected final int kbrtx_eval_var_get_inst_col()
 	{
		return(1);

	} /* end kbrtx_eval_var_get_inst_col(...) */


	public evali_term eval_chase_arg1()
	{
		return  ( null );
	} /* end eval_chase_arg1() */


	public evali_term eval_chase_arg2()
	{
		// A variable is a leaf term and has no arguments to chase.
		return  ( null );
	} /* end eval_chase_arg2() */


	/**
	 *   Print the string representation of the current object, s term to the StringBuffer provided as
	 *   first parameter.
	 *
	 *   @param out 					the StringBuffer where the string representation of this object, s tree
	 *										will be appended
	 *	@param binding				varaible binding table used to apply the issues on the variabls of
	 *										the formully.
	 *
	 */
	public void eval_print_term(StringBuffer     out,
								eval_binding_table  binding)
	{
			// Variables print as their bare name, with no leading space, unlike the unary
			// operators.
			eval_gen_binding_entry bind_inst = binding.evalx_get_binding(this.evalx_binding_index ());

			out.append ( bind_inst.eval_get_var_name() );

	} /* end eval_print_term(...) */


	public String eval_get_op()
	{
		return (null);
	} /* end eval_get_op(...) */


} /* end eval_var_term */
