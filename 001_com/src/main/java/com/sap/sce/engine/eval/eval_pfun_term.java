/*
 * Runs a procedural function from the knowledge base against the values bound to its formal
 * parameters. evalx_load fills in the function, the chain of formal terms and the calling-instance
 * term. evalx_eval_pred collects the parameter value pairs and runs evalx_execute only if the
 * evaluator is not in the unknown state. It then traces the input and output pairs and, on
 * success, records the instance, name and value of each output variable that has an instance into
 * the evaluator's argument slots. evalx_execute picks the argument type by evaluator class, wraps
 * the call in a jARM monitor request, and stores the result pairs back into the formals.
 */
package com.sap.sce.engine.eval;

import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.evcl.evcl_service;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.engine.expl_owner;
import com.sap.sce.engine.knowledge_type;
import com.sap.sce.kbrt.imp.kbrti_function_internal;
import com.sap.sce.kbrt.kb_class_query_seq;
import com.sap.sce.user.fn_args;
import com.sap.sce.user.fn_args_deluxe;
import com.sap.sce.user.fn_args_extended;
import com.sap.sxe.Environment;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.trc.trace;
import com.sap.sxe.trc.trc_msg_in;
import com.sap.sxe.trc.trc_traceable_obj;
import com.sap.util.monitor.jarm.IMonitor;
import com.sap.util.monitor.jarm.TaskMonitor;

/**
 * Term that calls a procedural function registered with the knowledge base.
 */

public class eval_pfun_term
  extends eval_control_term
{

  // Track this construction with jARM monitoring
  private static final String jarmComponentCheck = "AP:CFG:User:PFunction";
  /**
   * The request name and the component name pair up: evalx_execute starts the component under this
   * request and ends both after the call.
   */
  private static final String jarmRequestName = "AP:CFG:User:GetPFunction";

  //===========================================================================
  //    Attributes
  //===========================================================================

  /**
   * Native function implementing this procedural function.
   */
  private kbrti_function_internal    m_fn;
  
  /**
   * This contains all the formal parameter and result variables in 
   * order, connected via prev/next
   */
  private eval_formal_term          m_formals; 
  
  /**
   * This term evals to the calling instance.
   */
  private evali_inst_term            m_inst;
  
  //===========================================================================
  //    Main
  //===========================================================================

  public void evalx_load(evali_load_data load_data)
  {
    // m_fn is dereferenced unguarded in naming, printing and execution. m_formals and m_inst are
    // null-checked in the evaluation path.
    m_fn = load_data.evalx_get_op_function();
    m_formals =
      (eval_formal_term) load_data.evalx_get_arg1();
    m_inst =
      (evali_inst_term) load_data.evalx_get_arg2();
  }
  
  /**
   * @see com.sap.sce.engine.eval.evali_term#evalx_eval_pred(evali_evaluator_info)
   */
  public boolean evalx_eval_pred(evali_evaluator_info info)
  {
    // Pairs are gathered before the unknown check. With no formals, the shared empty sequence is
    // used.
    kb_class_query_seq inner_val_pairs = evalx_get_val_pairs(info);
    boolean result = false;
    // If the evaluator already reports unknown, the function is not run and false is returned.
    if (info.evalx_unknown_p() == false)
    {
      result = evalx_execute(info, inner_val_pairs);
      trace trc = info.get_trace_object();

      if (trc != null)
      {
        // Input and output pairs are computed only when tracing is on, from the same pair sequence
        // the function just used.
        kb_class_query_seq ivps = (m_formals == null ? kb_class_query_seq.C_EMPTY
          : m_formals.evalx_get_input_val_pairs(null, info, inner_val_pairs));
        kb_class_query_seq ovps = (m_formals == null ? kb_class_query_seq.C_EMPTY
          : m_formals.evalx_get_output_val_pairs(null, info, inner_val_pairs));

        evalx_trc_term(trc,"TABL", m_fn, 300, ivps, ovps);
      }

      // The unknown flag is checked again after execution and tracing, so a run that leaves the
      // evaluator unknown records no arguments.
      if (info.evalx_unknown_p() == false)
      {
        if (result == true && info.evalx_unknown_p() == false)
        {
          //Gather LVARS into args object.
          Object[] tmp = 
            ((eval_evaluator_info) info).eval_get_args_for_fn(
                  evalx_term_type());
          // Three parallel lists are built by prepending, so they end up in reverse formal order:
          // outputs A then B give lists B, A.
          cons_cell instances = cons_cell.C_NIL;
          cons_cell variables = cons_cell.C_NIL;
          cons_cell values = cons_cell.C_NIL;
          eval_formal_term formal = m_formals;
          evali_lvar_non_dom2_term lvar = null;
          while (formal != null)
          {
             if( formal instanceof eval_formal_out_term)
             {
               lvar = (evali_lvar_non_dom2_term)((eval_formal_out_term)formal).evalx_get_lvar();
               // Output variables without an instance are skipped, which keeps the three lists the
               // same length.
               if (lvar.evalx_get_instance(info) != null)
               {
                  instances = new cons_cell(lvar.evalx_get_instance(info), instances);
                  variables = new cons_cell(lvar.evalx_get_var_name(info.evalx_get_binding_table()), variables);
                  values = new cons_cell(lvar.evalx_get_value(info), values);
               }
             }
             formal = formal.evalx_get_next();
          }
          // Slots 0 to 2 of the array that eval_get_args_for_fn returns for this term's type
          // receive the instances, names and values.
          tmp[0] = instances;
          tmp[1] = variables;
          tmp[2] = values;
        }
      }
    }

    return result;
  }

  /**
   * @see com.sap.sce.engine.eval.evali_term#evalx_term_name()
   */
  public String evalx_term_name()
  {
    return "user action: " + m_fn.expl_get_text();
  }

  /**
   * @see com.sap.sce.engine.eval.eval_term#evalx_save_term(eval_save_data, int)
   */
  public void evalx_save_term(eval_save_data sd, int start)
  {
    sd.evalx_fill_data(
      this,
      start,
      sd.evalx_get_function_local_id(m_fn).intValue(),
      sd.evalx_save_term(m_formals),
      sd.evalx_save_term(m_inst)
    );
  }

  //===========================================================================
  //    Attribute access
  //===========================================================================

  protected kb_class_query_seq evalx_get_val_pairs(evali_evaluator_info info)
  {
    return
      (m_formals == null? kb_class_query_seq.C_EMPTY
                        : m_formals.evalx_get_val_pairs(info));
  }

  protected boolean evalx_execute(
    evali_evaluator_info info,
    kb_class_query_seq val_pairs
  )
  {
    ddb_inst inst   = null;
    ddb_inst parent = null;
    ddb_inst root   = null;
 
    inst = evalxx_get_inst(info);
    parent = evalxx_get_parent(info);
    root = evalxx_get_root(info);

    boolean result = false;
    IMonitor monitor =
         TaskMonitor.getRequestMonitor(Environment.get_user(), jarmRequestName);
    monitor.startComponent(jarmComponentCheck);

    // The evaluator's class name is compared case-insensitively. An evcl evaluator gets
    // fn_args_extended with no trigger. Any other evaluator gets fn_args_deluxe carrying the
    // trigger, which requires info to be an eval_evaluator_info.
    if (info.getClass().getCanonicalName().equalsIgnoreCase("com.sap.sce.engine.evcl.evcl_evaluator_info"))
    {  
       expl_owner owner = info.evalx_get_owner();
       
       if( null != owner )
       {
          knowledge_type knowledge_type_x;
          knowledge_type_x = owner.expl_get_knowledge_type();
          // for a procedure, register the owner as the procedural event owner
          if( null != knowledge_type_x && knowledge_type_x == knowledge_type.C_PROCEDURE)
          {
             // For procedure knowledge, the owner is registered as the procedural event owner on
             // the instance's evcl service before the call. This cast needs inst to be a non-null
             // ddbc_inst.
             evcl_service evs = 
                ((ddbc_inst)inst).ddb_get_ddb().ddb_get_evcl_service ();
             
             if(null != evs)
             {
                evs.setM_proc_event_owner( (explc_owner)owner);
             }
          }
       }
    
       fn_args_extended eax = 
                                              new fn_args_extended (val_pairs,
                          inst, //e.g. _self_
                          parent,  //e.g. _parent_
                          root); //e.g. _root_
       
       
       result = m_fn.kbrt_get_fn().execute(eax, info.evalx_get_cfg());
    }
    else
    {
       fn_args_deluxe fn_args = 
                   new fn_args_deluxe (val_pairs,
                             inst, //e.g. _self_
                             parent,  //e.g. _parent_
                             root, //e.g. _root_
                             (tmsc_trigger)((eval_evaluator_info)info).evalx_get_trigger()
                             );
       
       result = m_fn.kbrt_get_fn().execute(fn_args, info.evalx_get_cfg());
       
    }
    // Ends the component started above and then the whole request. The timed span covers the owner
    // registration and the function call, but not the result storing.
    monitor.endComponent(jarmComponentCheck);
    monitor.endRequest(jarmRequestName);

    // Result pairs are written back only after a successful run, when kbrt_empty_p is false and
    // formals exist.
    if (result && ! m_fn.kbrt_empty_p() && m_formals != null)
    {
      m_formals.evalx_store_result_pairs(info, val_pairs);
    }

    return result;
  }

  /**
   * @see com.sap.sce.engine.eval.evali_term_flags#evalx_term_type()
   */
  public int evalx_term_type()
  {
    return 173;
  }

  //===========================================================================
  //    Print support
  //===========================================================================

  /**
   * @see com.sap.sce.engine.eval.eval_print_support#eval_chase_arg1()
   */
  public evali_term eval_chase_arg1()
  {
    return m_formals;
  }

  /**
   * @see com.sap.sce.engine.eval.eval_print_support#eval_chase_arg2()
   */
  public evali_term eval_chase_arg2()
  {
    return m_inst;
  }

  /**
   * @see com.sap.sce.engine.eval.evali_term#eval_print_term(StringBuffer, eval_binding_table)
   */
  public void eval_print_term(StringBuffer buff, eval_binding_table bp_list)
  {
    buff.append("PFUNCTION ").append(m_fn.expl_get_text()).
      append("(");

    // Only the instance term goes between the parentheses; the formals are not printed. A function
    // text F prints as "PFUNCTION F(", then the instance, then ")".
    eval_chase_arg2().eval_print_term(buff, bp_list);

    buff.append(")");
  }

  /**
   * @see com.sap.sce.engine.eval.eval_print_support#eval_get_op()
   */
  public String eval_get_op()
  {
    return m_fn.expl_get_text();
  }

  //=====================================================================
  //    internal access
  //=====================================================================

protected void evalx_trc_term(trace trc, String mod_name, trc_traceable_obj obj,
                       int msg_number,
                       kb_class_query_seq input_val_pairs,
                       kb_class_query_seq output_val_pairs)
{
    // Tracing has two levels. Level 1 creates a message naming the function. Level 2 also adds one
    // line with the input pairs after " > " and one with the output pairs after " < ". The message
    // is set only when level 1 is needed.
    if (trc.trc_msg_is_needed_p(1, mod_name, obj))
    {
        trc_msg_in msg = trc.trc_create_msg(1, mod_name,
            obj, "34",msg_number, m_fn.expl_get_text(),
            "", "", null);

        if (trc.trc_msg_is_needed_p(2, mod_name, obj))
        {
            msg.add_line(1, "34",msg_number, m_fn.expl_get_text(),
                " > " + (new fn_args(input_val_pairs)).toString(),null,null);
            msg.add_line(1, "34",msg_number,  m_fn.expl_get_text(),
                " < " + (new fn_args(output_val_pairs)).toString(),null,null);
        }

        trc.trc_set_msg(msg);
    }
}

  protected ddb_inst evalxx_get_inst(evali_evaluator_info info)
  {
    ddb_inst ret_val = null;
    if( m_inst != null)
    {
     // Without an instance term, the function receives a null self instance.
     ret_val = m_inst.evalx_eval_inst(info);
    }
    return ret_val;
  }

  protected ddb_inst evalxx_get_parent(evali_evaluator_info info)
  {
    // Parent and root are always null here; a subclass overriding these changes what the function
    // receives as parent and root.
    return null;
  }


  protected ddb_inst evalxx_get_root(evali_evaluator_info info)
  {
    return null;
  }

  
}
