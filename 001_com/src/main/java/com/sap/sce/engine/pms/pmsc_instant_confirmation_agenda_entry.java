/*
 * Runs the action of a matched pattern and applies its result to the configuration database,
 * recording in isConfirmed whether every change took effect. pmsx_do_cstr_action evaluates the
 * pattern's code against the trigger tuple. It then dispatches on the evaluator's deferred
 * function to pmsx_infer, pmsx_do_type_of, pmsx_do_has_part or pmsx_do_find_or_create, passing the
 * owner from the pms and jtype 16. A database call that returns null, or any exception during
 * evaluation, clears isConfirmed instead of propagating. Evaluation ends with pmsx_unget_eval_info
 * in a finally block, and the two mrule methods do nothing but that release.
 */
package com.sap.sce.engine.pms;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.engine.ddb.ddbc;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.engine.ddb.ddbi_fact;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.eval.eval_aux_var_term;
import com.sap.sce.engine.eval.eval_code_handle;
import com.sap.sce.engine.eval.eval_evaluator_info;
import com.sap.sce.engine.eval.eval_gen_binding_entry;
import com.sap.sce.engine.eval.eval_inferred_binding_entry;
import com.sap.sce.engine.eval.eval_inferred_domain_binding_entry;
import com.sap.sce.engine.eval.eval_inferred_value_binding_entry;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_dep_in_net;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_pattern;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_segment;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_sp_cstic;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_variable;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_decomp_item;
import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.trc.imp.trcc;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.symbol_value;

public class pmsc_instant_confirmation_agenda_entry
  extends pmsc_agenda_entry {

  /**
   * Starts true and is only ever set to false in this class, so once any value change, part or
   * instance creation returns null, or evaluation throws, the entry stays unconfirmed.
   */
  protected boolean isConfirmed = true;
  private static final ILoggingHandle logging = 
    LoggingServiceFactory.getLoggingHandle(pmsc_instant_confirmation_agenda_entry.class.getName());


    protected 
    pmsc_instant_confirmation_agenda_entry (kbrti_pms_pattern    pattern,
		     tmsc_trigger tuple,
		     kbrti_pms_segment      segm,
		     eval_evaluator_info eval_info,
		     pmsc                 pms,
		     boolean              undo) {
    super(pattern, tuple, segm, eval_info, pms, undo);
  } // ini

    @Override
    protected 
  void                 
  pmsx_do_cstr_action (pmsc pms,
		       trcc   trc,
                       ddbc   ddb) {
    // t0 stays 0 without profiling; it is read only when profiling is on.
    long t0 = 0;
    if (pms.m_profiling_flag) {
      t0 = System.currentTimeMillis();
      // Marks on the pms that timing is inside a constraint action; the flag is cleared again at
      // the end of a handled action.
      pms.m_cstr_action_profiling_flag = true;
    }
    eval_code_handle action = 
      (eval_code_handle)m_pattern.kbrt_pms_get_code(); 
    if (action==null) 
      throw new exc_internal_error("pmsx_do_cstr_action",
				   "no action");
    explc_owner owner = 
      pms.pmsx_get_owner(m_pattern);
    kbrti_pms_dep_in_net dependency = 
	m_pattern.kbrt_pms_get_dependency();
    kbrti_pms_segment segm =
      dependency.kbrt_pms_get_segment();
    int segm_type =
	segm.kbrt_pms_get_segm_type();
    // Only segment types 1 and 7 are handled; any other type throws before the action is
    // evaluated.
    switch (segm_type) {
    case 1:
    case 7:
      // The trace message with the dependency text is built only when the tracer asks for level 1.
      if (pmsc.cstrx_trc_msg_needed_p(trc, 1, null))
	  pmsc.cstrx_trc_msg(trc, 
			     1,
			     451,
			     null,
			     dependency.expl_get_text(),
			     null,
			     null,
			     null);
      // This value is passed unchanged to every handler below.
      int jtype = 16;
      try {
	action.eval_evaluate(m_eval_info, null, m_tuple, true);
	// Handlers run only if evaluation succeeded; deferred functions not listed fall to default and
	// change nothing.
	if (m_eval_info.eval_get_result()) {
	  int deferred_fn = m_eval_info.eval_get_deferred_fn();
	  switch (deferred_fn) {
	  case 170:
	  case 171:
	  case 172:
	  case 0:
	    pmsx_infer(dependency, m_eval_info, owner, m_tuple,
			     jtype);

	    break;
	  case 202:
	    pmsx_do_type_of(m_eval_info, owner, m_tuple,
			     jtype);
	    break;
	  case 204:
	  case 220:
	    pmsx_do_has_part(m_eval_info, owner, m_tuple,
			     jtype);
	    break;
	  case 208:
	    pmsx_do_find_or_create(ddb, m_eval_info, owner, m_tuple, jtype);
	  
	    break;
	  default:
	    break;
	  }
	}
      } catch (Exception e) {
    	  this.isConfirmed = false;
    	  if (logging.beDebug()) {
    		  logging.errorT("pmsx_do_cstr_action", e.getMessage());
    	  }
      } finally {
	// Runs on success and failure alike, so the evaluator info is given back before the profiling
	// step.
	pmsx_unget_eval_info();
      }
      if (pms.m_profiling_flag) {
	long t1     = System.currentTimeMillis();
	long dt     = t1-t0;
	// Slot 0 accumulates elapsed milliseconds and slot 2 counts calls, while slot 1 is overwritten
	// with the pms counter, which is then reset to 0 for the next action.
	m_cstr_action_profiling[0] += dt;
	m_cstr_action_profiling[1] = pms.m_dnn_prof_times_in_cstr_action;
	m_cstr_action_profiling[2] += 1;
	pms.m_cstr_action_profiling_flag = false;
	pms.m_dnn_prof_times_in_cstr_action = 0;
      }
      break;
    default:
      throw new exc_internal_error("pmsx_do_cstr_action",
				   "segm_type",
				   new Integer(segm_type));
    }
  } // pmsx_do_cstr_action

    @Override
    protected
    void
    pmsx_infer (kbrti_pms_dep_in_net dependency,
                eval_evaluator_info eval_info,
                explc_owner            owner,
                tmsc_trigger   trigger,
                int jtype) {
        // Walks every binding the evaluation produced; only inferred bindings change the database,
        // and the others are skipped.
        int binding_count = eval_info.eval_binding_count();
        for (int binding_index=0; binding_index<binding_count; binding_index++) {
            eval_gen_binding_entry bndg = eval_info.eval_get_binding(binding_index);
            // fact is reset for each binding, so only this binding's result decides whether
            // isConfirmed is cleared.
            ddbi_fact fact=null;
            if (bndg instanceof eval_inferred_binding_entry) {
                eval_inferred_binding_entry ibndg = (eval_inferred_binding_entry) bndg;
                symbol_value varname = bndg.eval_get_var_name();
                ddbc_inst inst =
                        (ddbc_inst) ibndg.eval_get_instance(eval_info, binding_index);
                // The variable is looked up in the dependency by the binding's name, and its slot
                // is cast to a characteristic slot.
                kbrti_pms_variable var =
	                dependency.kbrt_pms_get_var(varname);
                kbrti_pms_sp_cstic var_sp =
                        (kbrti_pms_sp_cstic)
                        var.kbrt_pms_get_sp(); // only value for cstics here
                kb_cstic cstic = var_sp.kbrt_pms_get_cstic();
                int sp_type = var_sp.kbrt_pms_sp_type();
                // The slot type picks the database call; types without a case leave the instance
                // untouched and do not affect isConfirmed.
                switch (sp_type) {
                    case 5:
                    case 12:
                        eval_inferred_value_binding_entry vbndg =
                                (eval_inferred_value_binding_entry) bndg;
                        cstic_value new_val =
                                vbndg.eval_get_value(eval_info, binding_index);
                        // A null value skips the change and, unlike the domain case below, leaves
                        // isConfirmed as it is.
                        if (new_val!=null) {
                            // Default values go through ddb_set_default with a fixed 32 and no
                            // owner; other values go through ddb_set_val with the owner and jtype.
                            if (vbndg.evalx_get_default_p(eval_info, binding_index)) {
                                fact = inst.ddb_set_default(cstic, new_val,
                						 trigger, 32,
                						 true);
                                if (fact == null) {
                                	this.isConfirmed = false;
                                }
                            } else {
                                fact = inst.ddb_set_val(cstic, new_val,
				                owner, trigger, jtype, true);
                                if (fact == null) {
                               		this.isConfirmed = false;
                                }
	                      }
		      }
                        break;
                    case 6:
                        eval_inferred_domain_binding_entry rbndg =
                                (eval_inferred_domain_binding_entry) bndg;
                        domain new_dom =
                                rbndg.eval_get_new_domain(eval_info, binding_index);
                        // A null domain leaves fact null, so the check below marks the entry
                        // unconfirmed. For example, with two bindings, a value set that succeeds
                        // and then a restriction with a null domain, the first change is applied
                        // and isConfirmed still ends false.
                        if (new_dom!=null) {
                            fact = inst.ddb_restrict_dom(cstic, new_dom,
							  owner, trigger, jtype, true);
                        }
                        if (fact == null) {
                       		this.isConfirmed = false;
                       	}
                        break;
                    // Cases 7, 8, 9 and 15 take no value from the binding; each only marks the
                    // characteristic on the instance through the matching ddb call.
                    case 7:
                        fact = inst.ddb_set_cstic_req(cstic, owner, trigger, jtype, true);
                        if (fact == null) {
                       		this.isConfirmed = false;
                       	}
                        break;
                    case 8:
                        fact = inst.ddb_set_cstic_invisible(cstic, owner, trigger, jtype, true);
                        if (fact == null) {
                       		this.isConfirmed = false;
                       	}
                        break;
                    case 9:
                        fact = inst.ddb_set_cstic_nil(cstic, owner, trigger, jtype, true);
                        if (fact == null) {
                       		this.isConfirmed = false;
                       	}
                        break;
                    case 14:
                        eval_inferred_value_binding_entry xbndg =
	                        (eval_inferred_value_binding_entry) bndg;
                        cstic_value excl_val =
                                xbndg.eval_get_value(eval_info, binding_index);
                        // The excluded value is passed as returned, with no null check before the
                        // call.
                        fact = inst.ddb_disallow_val(cstic, excl_val, owner, trigger, jtype, true);
                        if (fact == null) {
                       		this.isConfirmed = false;
                       	}
                        break;
                    case 15:
                        fact = inst.ddb_set_cstic_noinput(cstic, owner, trigger, jtype, true);
                        if (fact == null) {
                       		this.isConfirmed = false;
                       	}
                        break;
                    default:
                        break;
                }
            }
        }
    } // pmsx_infer


  @Override
  protected
  void                 
  pmsx_do_type_of (eval_evaluator_info eval_info,
                  explc_owner      owner,
                  tmsc_trigger tuple,
                  int                     jtype) {
    // Expects args[0] to be an instance and args[1] a class; any other shape is an internal error.
    Object[] args = eval_info.eval_get_args();
    if((args[0]==null) || !(args[0] instanceof ddbc_inst)) {
      throw new exc_internal_error("pmsx_do_type_of",
				   "arg1", 
				   args[0]);
    } 
    if((args[1]==null) || !(args[1] instanceof oo_class)) {
      throw new exc_internal_error("pmsx_do_type_of", 
				   "arg2", 
				   args[1]);
    }
    ddbc_inst inst =
      (ddbc_inst) args[0];
    if (!inst.ddb_inst_in_p()) 
      // discard pattern making insts inconsistent
      return; 
    oo_class special_type = 
      (oo_class) args[1];
    // The specialization result is not checked, so this path never changes isConfirmed.
    inst.ddb_specialize_inst(special_type,
				owner,
				tuple,
				jtype);
  } // pmsx_do_type_of

  @Override
  protected
  void                 
  pmsx_do_has_part (eval_evaluator_info eval_info,
                  explc_owner      owner,
		tmsc_trigger tuple,
		int                jtype) {
    // Argument layout: parent instance, decomposition item, and a read-only sequence of value
    // pairs for the part.
    Object[] args = eval_info.eval_get_args();
    if((args[0]==null) || !(args[0] instanceof ddbc_inst)) {
      throw new exc_internal_error("pmsx_do_has_part",
				   "arg1", 
				   args[0]);
    } 
    if((args[1]==null) || !(args[1] instanceof kb_decomp_item)) {
      throw new exc_internal_error("pmsx_do_has_part",
				   "arg2", 
				   args[1]);
    }
    if((args[2]==null) || !(args[2] instanceof read_only_sequence)) {
      throw new exc_internal_error("pmsx_do_has_part",
				   "arg3", 
				   args[2]);

    } 
    ddbc_inst parent =
      (ddbc_inst) args[0];
    if (!parent.ddb_inst_in_p()) 
      // discard pattern making insts inconsistent
      return; 
    kb_decomp_item decomp_item = 
      (kb_decomp_item) args[1];
    read_only_sequence val_pairs = 
      (read_only_sequence) args[2];
    // Finds a matching part or creates one; a null result marks the entry unconfirmed, while an
    // inactive parent above returns without marking it.
    ddb_inst child =
      parent.ddb_find_or_create_part_inst(decomp_item,
					  val_pairs,
					  owner,
					  tuple,
					  jtype,
					  true);
	if (child == null) {
		this.isConfirmed = false;
	}
  } // pmsx_do_has_part

  @Override
  protected
  void                 
  pmsx_do_find_or_create (ddbc              ddb,
			  eval_evaluator_info eval_info,
			  explc_owner      owner,
			  tmsc_trigger tuple,
			  int                jtype) {
    // Argument layout: class of the new instance, and a read-only sequence of value pairs.
    Object[] args = eval_info.eval_get_args();
    if((args[0]==null) || !(args[0] instanceof oo_class)) {
      throw new exc_internal_error("pmsx_do_find_or_create",
				   "arg1", 
				   args[0]);
    }
    if((args[1]==null) || !(args[1] instanceof read_only_sequence)) {
      throw new exc_internal_error("pmsx_do_find_or_create",
				   "arg2", 
				   args[1]);

    } 
    oo_class inst_type = (oo_class) args[0];
    read_only_sequence val_pairs = 
      (read_only_sequence) args[1];
    // Calls the overload with a trailing true; a null result marks the entry unconfirmed.
    ddb_inst new_instance = 
      ddb.ddb_find_or_create_np_inst(inst_type,
				     val_pairs,
				     owner,
				     tuple,
				     jtype, true);
    if (new_instance == null) {
       	this.isConfirmed = false;
    }
  } // pmsx_do_find_or_create

  @Override
  protected 
  void
  pmsx_do_find_or_create_ass (kbrti_pms_dep_in_net dependency,
			      ddbc ddb,
			      eval_evaluator_info eval_info,
			      explc_owner owner,
			      tmsc_trigger tuple,
			      int jtype) {
    // Nothing is done while the evaluation result is unknown.
    if (eval_info.evalx_unknown_p()) return;
    Object[] args = eval_info.eval_get_args();
    // args[0] is the assignment target, either an instance or an Integer; args[1] names the
    // variable; args[2] holds the class and value pairs for the instance to find or create.
    if((args[0]==null) || !(args[0] instanceof ddbc_inst
			    || args[0] instanceof Integer
			    )) 
      throw new exc_internal_error("pmsx_do_find_or_create_ass",
				   "arg1", 
				   args[0]);
    if((args[1]==null) || !(args[1] instanceof symbol_value)) 
      throw new exc_internal_error("pmsx_do_find_or_create_ass",
				   "arg2", 
				   args[1]);
    if((args[2]==null) || !(args[2] instanceof Object[])) 
      throw new exc_internal_error("pmsx_do_find_or_create_ass",
				   "arg1", 
				   args[0]);
    Object[] find_or_create = (Object[]) args[2];
    if(find_or_create[0]==null || !(find_or_create[0] instanceof oo_class)) 
      throw new exc_internal_error("pmsx_do_find_or_create_ass",
				   "arg1_1", 
				   find_or_create[0]);
    
    if(find_or_create[1]==null || !(find_or_create[1] instanceof read_only_sequence)) 
      throw new exc_internal_error("pmsx_do_find_or_create_ass",
				   "arg1_2", 
				   find_or_create[1]);

    oo_class inst_type = (oo_class) find_or_create[0];
    read_only_sequence val_pairs = 
      (read_only_sequence) find_or_create[1];
    // Uses the five-argument overload and does not test the result, so this method never changes
    // isConfirmed.
    ddbc_inst val_inst =
      (ddbc_inst) ddb.ddb_find_or_create_np_inst(inst_type,
						 val_pairs,
						 owner,
						 tuple, jtype);
    symbol_value varname = 
      (symbol_value) args[1];
    // The found instance goes into an auxiliary variable or into the named characteristic of the
    // target instance; an Integer target gets no assignment.
    if (args[0] instanceof eval_aux_var_term) {
      ((eval_aux_var_term)(args[0])).evalx_set_value(eval_info, val_inst); // on stack, no undo!
    } else {
      if (args[0] instanceof ddbc_inst) {
	ddbc_inst inst =
	  (ddbc_inst) args[0];
	kbrti_pms_sp_cstic var_sp =
	  pmsx_get_var_sp(varname, dependency);
	kb_cstic cstic =
	  var_sp.kbrt_pms_get_cstic();
	int sp_type = var_sp.kbrt_pms_sp_type();
	// Only slots of types 5 and 12 take the instance as a value; any other slot type is an
	// internal error.
	switch (sp_type) {
	case 5:
	case 12:
	  inst.ddb_set_or_replace_val(cstic, val_inst, owner);
	  break;
	default:
	  throw new exc_internal_error("pmsx_do_find_or_create_ass",
				       "econd sp_type",
				       new Integer(sp_type),
				       this);
	}
      }
    }
  } // pmsx_do_find_or_create_ass

  @Override
  protected 
  void
  pmsx_do_has_part_ass (kbrti_pms_dep_in_net dependency,
			ddbc ddb,
			eval_evaluator_info eval_info,
			explc_owner owner,
			tmsc_trigger tuple,
			int jtype) {
    // Same flow as the find-or-create assignment, but the instance comes from the part lookup on
    // has_part[0], using the decomposition item and value pairs in has_part[1] and has_part[2].
    if (eval_info.evalx_unknown_p()) return;
    Object[] args = eval_info.eval_get_args();
    if((args[0]==null) || !(args[0] instanceof ddbc_inst
			    || args[0] instanceof Integer
			    )) 
      throw new exc_internal_error("pmsx_do_has_part_ass",
				   "arg1", 
				   args[0]);
    if((args[1]==null) || !(args[1] instanceof symbol_value)) 
      throw new exc_internal_error("pmsx_do_has_part_ass",
				   "arg2", 
				   args[1]);
    if((args[2]==null) || !(args[2] instanceof Object[])) 
      throw new exc_internal_error("pmsx_do_has_part_ass",
				   "arg1", 
				   args[2]);
    Object[] has_part = (Object[]) args[2];
    if(has_part[0]==null || !(has_part[0] instanceof ddbc_inst)) 
      throw new exc_internal_error("pmsx_do_has_part_ass",
				   "arg3_1", 
				   has_part[0]);
    if(has_part[1]==null || !(has_part[1] instanceof kb_decomp_item)) 
      throw new exc_internal_error("pmsx_do_has_part_ass",
				   "arg3_2", 
				   has_part[1]);
    if(has_part[2]==null || !(has_part[2] instanceof read_only_sequence)) 
      throw new exc_internal_error("pmsx_do_has_part_ass",
				   "arg3_3", 
				   has_part[2]);
    ddbc_inst parent =
      (ddbc_inst) has_part[0];
    kb_decomp_item decomp_item = 
      (kb_decomp_item) has_part[1];
    read_only_sequence val_pairs = 
      (read_only_sequence) has_part[2];
    // The part result is not checked, so isConfirmed is unchanged here as well.
    ddbc_inst val_inst =
      (ddbc_inst) parent.ddb_find_or_create_part_inst(decomp_item,
		      val_pairs,
		      owner,
		      tuple, jtype, true);
    symbol_value varname = 
      (symbol_value) args[1];
    if (args[0] instanceof eval_aux_var_term) {
      ((eval_aux_var_term)(args[0])).evalx_set_value(eval_info, val_inst); // on stack, no undo!
    } else {
      if (args[0] instanceof ddbc_inst) {
	ddbc_inst inst =
	  (ddbc_inst) args[0];
	kbrti_pms_sp_cstic var_sp =
	  pmsx_get_var_sp(varname, dependency);
	kb_cstic cstic =
	  var_sp.kbrt_pms_get_cstic();
	int sp_type = var_sp.kbrt_pms_sp_type();
	switch (sp_type) {
	case 5:
	case 12:
	  inst.ddb_set_or_replace_val(cstic, val_inst, owner);
	  break;
	default:
	  throw new exc_internal_error("pmsx_do_has_part_ass",
				       "econd sp_type",
				       new Integer(sp_type),
				       this);
	}
      }
    }
  } // pmsx_do_has_part_ass

  /**
   * Rule actions do nothing here beyond giving back the evaluator info; the undo action below does
   * the same.
   */
  @Override
  protected
  void 
  pmsx_do_mrule_action (pmsc pms,
                        trcc trc) {
    pmsx_unget_eval_info();
  } // pmsx_do_mrule_action

  @Override
  protected
  void 
  pmsx_do_mrule_undo_action (pmsc pms,
                             trcc trc) {
    pmsx_unget_eval_info();
  } // pmsx_do_mrule_undo_action

} // pmsc_instant_confirmation_agenda_entry
