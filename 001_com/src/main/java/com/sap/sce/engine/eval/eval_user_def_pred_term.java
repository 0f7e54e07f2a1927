package com.sap.sce.engine.eval;

import com.sap.sce.kbrt.imp.kbrti_function_internal;
import com.sap.sce.kbrt.kb_class_query_seq;
import com.sap.sce.user.fn_args;
import com.sap.sxe.Environment;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.trc.trace;
import com.sap.sxe.trc.trc_msg_in;
import com.sap.sxe.trc.trc_traceable_obj;
import com.sap.util.monitor.jarm.IMonitor;
import com.sap.util.monitor.jarm.TaskMonitor;

/**
 * \ingroup EVALX
 *
 * This class represents a function evaluation node within AGG.
 *
 */
public class eval_user_def_pred_term extends

  eval_predn_term implements	// non-leaf node

  evali_control_term {

	//------------------------------------------------------------------------------------------

	//--- Members -----------------------------------------------------------------------------

  private static final String jarmComponentCheck = "AP:CFG:User:Function";
  /**
   * This request name is used both to open the monitor and to end the request in evalx_execute, so
   * the two must match.
   */
  private static final String jarmRequestName = "AP:CFG:User:GetUserFunction";
  private kbrti_function_internal m_fn;
  private eval_formal_term m_formals;
	//------------------------------------------------------------------------------------------

	//--- Methods -----------------------------------------------------------------------------


	/**
	 * <P>
	 * Load the information required by this node from the loader
	 * </P>
	 *
	 * @param loader	The loader object containing all data required
	 *			to build this evaluation node.
	 */
	public void evalx_load (evali_load_data loader) {	// override

		m_fn = loader.evalx_get_op_function();
		// The cast requires the loader's first argument to be the head of the formal parameter
		// chain.
		m_formals = (eval_formal_term) loader.evalx_get_arg1();
	}


	/**
	 * <P>
	 * Evaluates the term.
	 * </P>
	 *
	 * @param  context			The information needed to evaluate this term
	 * @return boolean			TRUE if the evaluation succeeded
	 		*/
	public boolean evalx_eval_pred (evali_evaluator_info context) {// override

	  // build an array of name/value pairs...get the values necessary for this call

	  kb_class_query_seq valPairs = evalx_get_val_pairs(context);

	  // execute...returns false if evaluation fails

	  boolean ret = evalx_execute(context, valPairs);

	  // and handle updates for IO params, etc.

	  m_formals.evalx_store_result_pairs(context, valPairs);

	  // store trace (only if needed--wastes time!)

	  trace t = context.get_trace_object();
	  // Building the input and output pairs is costly, so it happens only when tracing is enabled.
	  if ( t != null ) {
		kb_class_query_seq inputPairs = m_formals.evalx_get_input_val_pairs(null, context, valPairs);
		kb_class_query_seq outputPairs = m_formals.evalx_get_output_val_pairs(null, context, valPairs);
		evalx_trc_term(t, "FUNC", m_fn, 301, inputPairs, outputPairs);
	  }

		eval_evaluator_info einfo = (eval_evaluator_info)context;
	  // The argument array is shared per term type. Slots 0 to 2 are overwritten on every
	  // evaluation, whether the function succeeded or not.
	  Object[] args = einfo.eval_get_args_for_fn(evalx_term_type());
	 
	  // Prepending to the cons lists reverses the order, so the lists come out in reverse order of
	  // the formals; the three lists stay index-aligned.
	  cons_cell instList = cons_cell.C_NIL;
	  cons_cell strList = cons_cell.C_NIL;
	  cons_cell valList = cons_cell.C_NIL;

	  eval_formal_term formal = m_formals;
	  evali_lvar_non_dom2_term	lvt = null;
	  while(formal != null) {
		if (formal instanceof eval_formal_out_term) {
		  // Every output formal is cast to a non-domain lvar term, and any other lvar kind fails
		  // here with a ClassCastException.
		  lvt = (evali_lvar_non_dom2_term)((eval_formal_out_term)formal).evalx_get_lvar();
		  // Output variables that are not bound to an instance are skipped, so the lists can be
		  // shorter than the number of output formals.
		  if (lvt.evalx_get_instance(context) != null) {
		instList = new cons_cell(lvt.evalx_get_instance(context), instList);
			strList = new cons_cell(lvt.evalx_get_var_name(context.evalx_get_binding_table()), strList);
		valList = new cons_cell(lvt.evalx_get_value(context), valList);
		  }	
		}
		formal = formal.evalx_get_next();
	  }
	  args[0] = instList;
	  args[1] = strList;
	  args[2] = valList;

	  // The result of the function call is returned only after the output lists are built, so they
	  // are recorded even when the call failed.
	  return(ret);
	}


  public String evalx_term_name() {	// override

	// This throws a NullPointerException if it is called before evalx_load has set m_fn.
	return ("user defined pred: " + m_fn.expl_get_text());
  }

  public kbrti_function_internal get_fn() { return m_fn; }

	/**
	 * <P>
	 * Calls the save_data to store the data of this term
	 * </P>
	 *
	 * @param data					Object supporting all the calls for saving a term
	 * @param term					Offset of this term in the global data
	 */
	public void evalx_save_term (eval_save_data data, int term) {	// override
		// The function is saved by its local id, not the object itself, and the formal chain is
		// saved as a separate term.
		data.evalx_fill_data (this, term, data.evalx_get_function_local_id (m_fn).intValue(),
					data.evalx_save_term (m_formals));
	}

	//------------------------------------------------------------------------------------------

	//--- protected methods -------------------------------------------------------------------

  protected kb_class_query_seq evalx_get_val_pairs(evali_evaluator_info context) {

	// The name/value pairs come from the formal chain; the function writes into them when it
	// executes.
	return (m_formals.evalx_get_val_pairs(context));
  }

  protected boolean evalx_execute(evali_evaluator_info context, kb_class_query_seq valPairs) {

	// time the execution of a user-defined function...

	boolean ret = false;
	// The timing monitor belongs to the current user. If the function throws, endComponent and
	// endRequest are never reached.
	IMonitor jarmMon = TaskMonitor.getRequestMonitor
		(Environment.get_user(), jarmRequestName);
	jarmMon.startComponent(jarmComponentCheck);

	// invoke the actual function

	ret = m_fn.kbrt_get_fn().execute(new fn_args(valPairs), context.evalx_get_kb());

	// stop timing the fn execution

	jarmMon.endComponent(jarmComponentCheck);
	// Results are stored here only when the function succeeded and its empty check is false;
	// evalx_eval_pred stores them again afterward regardless of the outcome.
	jarmMon.endRequest(jarmRequestName);

	// store function return value, if the function eval was OK...

	if ( ret && ! m_fn.kbrt_empty_p() ) {
	  m_formals.evalx_store_result_pairs(context, valPairs);
	}

	return (ret);
  }

  protected void evalx_trc_term(trace t, String mod_name, trc_traceable_obj obj, int msg_num,
	kb_class_query_seq inputPairs, kb_class_query_seq outputPairs) {

	  // Level 1 adds a summary message; level 2 also adds one line for the input pairs (" > ") and
	  // one for the output pairs (" < ").
	  if ( t.trc_msg_is_needed_p (1, mod_name, obj) ) {
      	  
	  trc_msg_in msg = t.trc_create_msg (1, mod_name, obj,"34", msg_num, get_fn().expl_get_text (), "", "", null);
      if ( t.trc_msg_is_needed_p (2, mod_name, obj) )  {
	
	msg.add_line (1, "34", msg_num, 
	  get_fn().expl_get_text (), " > " + new fn_args(inputPairs).toString(), null, null);
	msg.add_line (1, "34", msg_num, 
	  get_fn().expl_get_text (), " < " + new fn_args(outputPairs).toString(), null, null);}
	  t.trc_set_msg (msg);
	  }
  }

	/**
	 * <P>
	 * Returns the type of this term.
	 * </P>
	 *
	 * @return int					The type of this term
	 */
	public int evalx_term_type() {

		return (172);
	}


	public evali_term eval_chase_arg1()
	{
		// This term exposes no first argument; its formals are reached through eval_chase_arg2
		// instead.
		return null;
	} /* end eval_chase_arg1() */


	public evali_term eval_chase_arg2()
	{
		return ( m_formals );
	} /* end eval_chase_arg2() */


	public void eval_print_term(StringBuffer  out,
								eval_binding_table binding_tab)
	{
		out.append("FUNCTION ").append ( this.get_fn().expl_get_text() ).append("(");

		// This assumes the formal chain is non-null and prints all of the parameters.
		this.eval_chase_arg2().eval_print_term (out, binding_tab);

		out.append(")");
	} /* end eval_print_term(...) */


	public String eval_get_op()
	{
	  return ( this.get_fn().expl_get_text() );
	} /* end eval_get_op(...) */


} /* end eval_user_def_pred_term */
