/*
 * Holds one pending firing of a pattern against a trigger tuple and carries out that pattern's
 * action, or its undo action, on the instance database. The constructor points the shared
 * evaluator info at the chosen code's binding table. For constraint segments, pmsx_do_cstr_action
 * then evaluates the action once and routes on the evaluator's deferred function code. For rule
 * segments, pmsx_do_mrule_action and pmsx_do_mrule_undo_action walk the action term tree
 * recursively, evaluate each step and route the same way. The helpers take their operands from
 * eval_info.eval_get_args(), check their types, then call ddbc or ddbc_inst. After each run the
 * evaluator info is released, and timings go into a three-slot array when the pms profiling flags
 * are on.
 */
package com.sap.sce.engine.pms;

import com.sap.sce.engine.dbg.dbg_debugger;
import com.sap.sce.engine.ddb.ddbc;
import com.sap.sce.engine.ddb.ddbc_inst;
import com.sap.sce.engine.eval.eval_aux_var_term;
import com.sap.sce.engine.eval.eval_binding_table;
import com.sap.sce.engine.eval.eval_code_handle;
import com.sap.sce.engine.eval.eval_evaluator_info;
import com.sap.sce.engine.eval.eval_exec_seq_term;
import com.sap.sce.engine.eval.eval_gen_binding_entry;
import com.sap.sce.engine.eval.eval_inferred_binding_entry;
import com.sap.sce.engine.eval.eval_inferred_domain_binding_entry;
import com.sap.sce.engine.eval.eval_inferred_value_binding_entry;
import com.sap.sce.engine.eval.eval_term;
import com.sap.sce.engine.eval.evali_control_term;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.kbrt.imp.pms.kbrtc_pms_pattern_with_undo;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_code;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_dep_in_net;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_pattern;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_pattern_with_undo;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_segment;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_sp_cstic;
import com.sap.sce.kbrt.imp.pms.kbrti_pms_variable;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_cstic_kind;
import com.sap.sce.kbrt.kb_decomp_item;
import com.sap.sce.kbrt.oo_class;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.sxe.sys.exc.exc_unknown_inst;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.trc.imp.trcc;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.float_value;
import com.sap.sxe.util.symbol_value;

import java.io.Serializable;

/**
 * Serializable record of a pattern, its trigger tuple, the evaluator state set up for it, and an
 * ordering priority. Only the pmsc passed to each action method decides profiling, tracing and the
 * database used.
 */
public class pmsc_agenda_entry implements Serializable {

    /**
     * Supplies the action code, the undo code, the dependency and the rule number. The rule paths
     * require a kbrti_pms_pattern_with_undo and throw an internal error for any other type.
     */
    protected kbrti_pms_pattern	m_pattern;
    /**
     * Trigger tuple handed to evaluation and used as the justification trigger by the constraint
     * path. It is also used by aggregate updates and by default assignments in the rule paths.
     */
    protected tmsc_trigger	m_tuple;
    protected kbrti_pms_segment m_segm;
    /**
     * Allocated only when profiling is on at construction. Slot 0 sums elapsed milliseconds over
     * runs, slot 1 keeps the last value copied from pms.m_dnn_prof_times_in_cstr_action, and slot
     * 2 counts runs.
     */
    protected long[] m_cstr_action_profiling;


    private pmsc m_pms;
    /**
     * Reinitialised by the constructor for this entry's bindings and set to null by
     * pmsx_unget_eval_info. The action methods read it, so they must run before it is released.
     */
    protected eval_evaluator_info  m_eval_info;
    /**
     * Stays 0 unless the seven-argument constructor sets it; read through get_priority.
     */
    private int m_priority = 0;

    /**
     * Picks the binding table of the undo code when undo is true and of the forward code
     * otherwise. The table stays null when that code is absent. The evaluator info is then
     * reinitialised with the tuple, so a later evaluation of this entry sees its own bindings.
     */
    protected pmsc_agenda_entry(kbrti_pms_pattern	pattern,
				tmsc_trigger	tuple,
				kbrti_pms_segment segm,
				eval_evaluator_info eval_info,
				pmsc pms,
				boolean undo) {
	m_pattern = pattern;
	m_tuple   = tuple;
	m_segm    = segm;
	m_eval_info = eval_info;
	m_pms	= pms;

	// Uses the same flag test that the action methods apply before they write into the array.
	if(pms.m_profiling_flag && (pms.m_cstr_profiling_flag || pms.m_rule_profiling_flag))
	    m_cstr_action_profiling = new long[3];

	eval_binding_table binding_table = null;
	if(undo) {
	    // Cast to the concrete class, so undo entries must be built from
	    // kbrtc_pms_pattern_with_undo patterns or this throws ClassCastException.
	    kbrti_pms_code undo_action = ((kbrtc_pms_pattern_with_undo) m_pattern).kbrt_pms_get_undo_code();
	    if(undo_action != null)
		binding_table   = ((eval_code_handle) undo_action).eval_get_binding_table();
	} else {
	    kbrti_pms_code action = m_pattern.kbrt_pms_get_code();
	    if(action != null)
		binding_table = ((eval_code_handle) action).eval_get_binding_table();
	}

	// Runs even when binding_table is null, so the evaluator is reset in both the undo and the
	// forward case.
	m_eval_info.evalx_reinit(binding_table, null, tuple, true);
    }

    /**
     * Same setup as the six-argument constructor, then records the ordering priority that
     * get_priority returns.
     */
    protected pmsc_agenda_entry(kbrti_pms_pattern pattern, 
                tmsc_trigger tuple, 
                kbrti_pms_segment segm,
                eval_evaluator_info eval_info,
                pmsc pms,
                boolean undo, int priority) {
        // The delegated constructor fully initialises the entry before the priority is
        // overwritten.
        this(pattern, tuple, segm, eval_info, pms, undo);
        m_priority = priority;
    }

    // for cstrs: run the action of this agenda entry
    protected void 
    pmsx_do_cstr_action(pmsc pms, trcc trc, ddbc ddb) {

	// Evaluates the constraint action against m_tuple and applies the result through the helper
	// chosen by the deferred function code. A false result is recorded as a conflict instead. t0
	// stays 0 when profiling is off; it is then never read.
	long t0 = 0;
	
	if(pms.m_profiling_flag && (pms.m_cstr_profiling_flag || pms.m_rule_profiling_flag)) {
	    t0 = System.currentTimeMillis();
	    // The flag stays set for the whole action and is cleared, together with
	    // pms.m_dnn_prof_times_in_cstr_action, in the timing block after evaluation.
	    pms.m_cstr_action_profiling_flag = true;
	}


	// Only the forward code is used here, whatever undo flag the entry was built with.
	eval_code_handle action = (eval_code_handle) m_pattern.kbrt_pms_get_code();

	// we can run an action if it exists

	if(action == null) {
	    throw new exc_internal_error("pmsx_do_cstr_action", "no action");
	}

	// The owner obtained from pms becomes the justification owner for every database change this
	// action makes.
	explc_owner owner = pms.pmsx_get_owner(m_pattern);
		    
	kbrti_pms_dep_in_net dependency = m_pattern.kbrt_pms_get_dependency();
	kbrti_pms_segment segm = dependency.kbrt_pms_get_segment();
	// The segment type comes from the dependency's segment, not from m_segm.
	int segm_type = segm.kbrt_pms_get_segm_type();
		
	// Only segment types 1 and 7 run a constraint action; any other type throws an internal error.
	switch (segm_type) {
	case 1:
        case 7:
	    if(pmsc.cstrx_trc_msg_needed_p(trc, 1, null)) {
		pmsc.cstrx_trc_msg(trc, 1, 
			   451,
			   null, 
			   dependency.expl_get_text(),
			   null, null, null);		
	    }  
	    // Justification type for every change in this branch. The conflict call below passes the
	    // same 16 as a literal.
	    int jtype = 16;

	    try {   
		// The evaluator fills its result, deferred function code and argument array, which the
		// helpers below read.
		action.eval_evaluate(m_eval_info, 
				     null, 
				     m_tuple, 
				     true);	    
		// A true result means the action holds and its side effects are applied; a false result
		// marks the tuple as a conflict for this owner.
		if(m_eval_info.eval_get_result()) {
		    int deferred_fn = m_eval_info.eval_get_deferred_fn();

		    // Codes 0 and 170–172 infer characteristic values or domains. The other listed codes
		    // create, specialise or attach instances, for example 204 or 220 going to
		    // pmsx_do_has_part. Any unlisted code throws.
		    switch (deferred_fn) {
		    case 0:
		    case 170:
		    case 171:
		    case 172:
			pmsx_infer(dependency,
				   m_eval_info,
				   owner,
				   m_tuple, 
				   jtype);
			break;
		    case 202:
			pmsx_do_type_of(m_eval_info, 
				owner, 
				m_tuple,
				jtype);
			break;
		    case 204:
		    case 220:
			pmsx_do_has_part(m_eval_info, 
				 owner, 
				 m_tuple,
				 jtype);
			break;
		    case 208:
			pmsx_do_find_or_create(ddb, 
				       m_eval_info, 
				       owner, 
				       m_tuple,
				       jtype);		
			break;
		    case 223:
			pmsx_do_find_or_create_ass(dependency,
					   ddb,
					   m_eval_info, 
					   owner, 
					   m_tuple,
					   jtype);		
			break;
		    case 224:
			pmsx_do_has_part_ass(dependency,
				     ddb,
				     m_eval_info, 
				     owner, 
				     m_tuple,
				     jtype);
			break;
		    default:
			throw new exc_internal_error("pmsx_do_cstr_action",
						     "econd", "deferred_fn",
						     new Integer(deferred_fn));
		    }
		} else {
		    // Recorded with the owner and tuple so the conflict can be traced back to this
		    // constraint.
		    ddb.ddb_add_conflict(owner, m_tuple, 16);
		} 
	    } finally {
		// Runs even when evaluation or a helper throws, so m_eval_info is null whenever this
		// method returns.
		pmsx_unget_eval_info();
	    }	    

	    // Example: t0 = 1000 and t1 = 1250 give dt = 250, which is added to slot 0, while slot 2
	    // goes up by one.
	    if(pms.m_profiling_flag && (pms.m_cstr_profiling_flag || pms.m_rule_profiling_flag)) {
		long t1 = System.currentTimeMillis();
		long dt = t1 - t0;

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
    }

    /**
     * Walks every evaluator binding and acts only on inferred entries. Each one's variable is
     * mapped through the dependency to a characteristic, and the change its sp type calls for is
     * applied to the bound instance. Bindings of other classes are skipped without effect.
     */
    protected void 
    pmsx_infer(kbrti_pms_dep_in_net dependency,
	       eval_evaluator_info eval_info, 
	       explc_owner owner,
	       tmsc_trigger trigger,
	       int jtype) {
	int binding_count = eval_info.eval_binding_count();
	for (int binding_index = 0; binding_index < binding_count; binding_index++) {
	    eval_gen_binding_entry bndg = eval_info.eval_get_binding(binding_index);
	    if (bndg instanceof eval_inferred_binding_entry) {
		eval_inferred_binding_entry ibndg = (eval_inferred_binding_entry) bndg;
		symbol_value varname = bndg.eval_get_var_name();
		// The instance is taken from the evaluator at this binding index.
		ddbc_inst inst = (ddbc_inst) ibndg.eval_get_instance(eval_info, binding_index);
		kbrti_pms_variable var = dependency.kbrt_pms_get_var(varname);
		kbrti_pms_sp_cstic var_sp = (kbrti_pms_sp_cstic) var.kbrt_pms_get_sp();
		kb_cstic cstic = var_sp.kbrt_pms_get_cstic();
		// Replaces the knowledge-base characteristic with the instance's own characteristic of the
		// same text name, so the change lands on the object this instance holds.
		cstic = inst.ddb_get_inst_cstic(cstic.expl_get_text());
		
		int sp_type = var_sp.kbrt_pms_sp_type();
		// Types 5 and 12 assign values, 6 narrows a domain, and 7, 8, 9 and 15 set flags on the
		// characteristic. Type 14 excludes a value; any other type throws with the binding and
		// dependency.
		switch (sp_type) {
		case 5:
		case 12:
		    eval_inferred_value_binding_entry vbndg = (eval_inferred_value_binding_entry) bndg;
		    cstic_value new_val = vbndg.eval_get_value(eval_info, binding_index);
		    // A null inferred value makes no change.
		    if (new_val != null) {
			// Default values ignore the caller's owner and jtype, using the trigger with a fixed
			// justification type of 32 instead.
			if (vbndg.evalx_get_default_p(eval_info,
						      binding_index))
			    inst.ddb_set_default(cstic, new_val, trigger,
						 32);
			else
			    inst.ddb_set_val(cstic, new_val, owner, trigger,
					     jtype);			
		    }
		    break;
		case 6:
		    eval_inferred_domain_binding_entry rbndg = (eval_inferred_domain_binding_entry) bndg;
		    domain new_dom = rbndg.eval_get_new_domain(eval_info, binding_index);
		    // A null domain makes no change.
		    if (new_dom != null) {
			inst.ddb_restrict_dom(cstic, new_dom, owner, trigger,
					      jtype);
		    }
		    break;
		case 7:
		    inst.ddb_set_cstic_req(cstic, owner, trigger, jtype);
		    break;
		case 8:
		    inst.ddb_set_cstic_invisible(cstic, owner, trigger, jtype);
		    break;
		case 9:
		    inst.ddb_set_cstic_nil(cstic, owner, trigger, jtype);
		    break;
		case 14:
		    eval_inferred_value_binding_entry xbndg = (eval_inferred_value_binding_entry) bndg;
		    cstic_value excl_val = xbndg.eval_get_value(eval_info, binding_index);
		    inst.ddb_disallow_val(cstic, 
					  excl_val,
					  owner,
					  trigger,
					  jtype);
		    break;
		case 15:
		    inst.ddb_set_cstic_noinput(cstic, owner, trigger, jtype);
		    break;
		default:
		    throw new exc_internal_error("pmsx_infer",
						 "econd sp_type",
						 bndg,
						 dependency);
		}
	    }
	}
    }

    /**
     * Expects args[0] to be an instance and args[1] a class; either check failing throws an
     * internal error naming the argument. An instance for which ddb_inst_in_p is false is left
     * alone; otherwise it is specialised to the class under the given owner, trigger and jtype.
     */
    protected void 
    pmsx_do_type_of(eval_evaluator_info eval_info, 
	    explc_owner owner,
	    tmsc_trigger trigger,
	    int jtype) {
	Object[] args = eval_info.eval_get_args();       
	if (args[0] == null
		|| !(args[0] instanceof ddbc_inst)) {
	    throw new exc_internal_error("pmsx_do_type_of", "arg1", args[0]);
	}      
	if (args[1] == null
		|| !(args[1] instanceof oo_class)) {
	    throw new exc_internal_error("pmsx_do_type_of", "arg2", args[1]);
	}      
	ddbc_inst inst = (ddbc_inst) args[0];
	if(!inst.ddb_inst_in_p()) // shouldn't happen but can: do nothing
	    return;
	oo_class special_type = (oo_class) args[1];

	inst.ddb_specialize_inst(special_type, owner, trigger, jtype);
    }

    /**
     * Same argument checks and inactive-instance skip as pmsx_do_type_of, but it undoes a
     * specialisation and takes no trigger or justification type.
     */
    protected void 
    pmsx_do_unspecialize(eval_evaluator_info eval_info, 
	    explc_owner owner) {
	Object[] args = eval_info.eval_get_args();       
	if (args[0] == null
		|| !(args[0] instanceof ddbc_inst)) {
	    throw new exc_internal_error("pmsx_do_unspecialize", "arg1", args[0]);
	}      
	if (args[1] == null
		|| !(args[1] instanceof oo_class)) {
	    throw new exc_internal_error("pmsx_do_unspecialize", "arg2", args[1]);
	}      
	ddbc_inst inst = (ddbc_inst) args[0];
	if(!inst.ddb_inst_in_p()) // shouldn't happen but can: do nothing
	    return;
	oo_class special_type = (oo_class) args[1];

	// Unknown-instance, not-found and access errors from the database are swallowed, so failing to
	// unspecialise ends the step quietly.
	try {   
	    inst.ddb_unspecialize_inst(special_type, owner);
	} catch(exc_unknown_inst uiex) { // ignore, this is ok
	} catch(exc_not_found nfex) { // ignore
	} catch(exc_access_error naex) { // ignore
	}	    
    }

    /**
     * Expects a parent instance, a decomposition item and a read-only sequence of value pairs, in
     * that order. If the parent is active, it finds or creates the matching part instance; the
     * returned instance is not used here.
     */
    protected void 
    pmsx_do_has_part(eval_evaluator_info eval_info, 
	     explc_owner owner,
	     tmsc_trigger trigger,
	     int jtype) {
	Object[] args = eval_info.eval_get_args();       
	if (args[0] == null
	    || !(args[0] instanceof ddbc_inst)) {
	    throw new exc_internal_error("pmsx_do_has_part", "arg1", args[0]);
	}      
	if (args[1] == null
	    || !(args[1] instanceof kb_decomp_item)) {
	    throw new exc_internal_error("pmsx_do_has_part", "arg2", args[1]);
	}      
	if (args[2] == null
	    || !(args[2] instanceof read_only_sequence)) {
	    throw new exc_internal_error("pmsx_do_has_part", "arg3", args[2]);
	}      
	ddbc_inst parent = (ddbc_inst) args[0];
	if(!parent.ddb_inst_in_p()) // shouldn't happen but can: do nothing
	    return;
	kb_decomp_item decomp_item = (kb_decomp_item) args[1];
	read_only_sequence val_pairs = (read_only_sequence) args[2];

	parent.ddb_find_or_create_part_inst(decomp_item,
					    val_pairs, 
					    owner,
					    trigger,
					    jtype);

    }

    /**
     * Removes the instance in args[0] under the owner. An inactive instance is skipped, and an
     * unknown-instance error during deletion is swallowed.
     */
    protected void 
    pmsx_do_del_inst(eval_evaluator_info eval_info, 
	     explc_owner owner) {
	Object[] args = eval_info.eval_get_args();       
	if (args[0] == null
	    || !(args[0] instanceof ddbc_inst)) {
	    throw new exc_internal_error("pmsx_do_del_inst", "arg1", args[0]);
	}      
	ddbc_inst inst = (ddbc_inst) args[0];
	if(!inst.ddb_inst_in_p()) // shouldn't happen but can: do nothing
	    return;
	try {
	    inst.ddb_del_inst(owner);
	} catch(exc_unknown_inst uiex) { // ignore, can happen
	}	    
    }

    /**
     * Expects a class and a sequence of value pairs, then finds or creates a free-standing
     * instance through the database itself rather than through a parent. The result is discarded.
     */
    protected void 
    pmsx_do_find_or_create(ddbc ddb,
			   eval_evaluator_info eval_info, 
			   explc_owner owner,
			   tmsc_trigger trigger,
			   int jtype) {
	Object[] args = eval_info.eval_get_args();       
	if (args[0] == null
	    || !(args[0] instanceof oo_class)) {
	    throw new exc_internal_error("pmsx_do_find_or_create", "arg1", args[0]);
	}      
	if (args[1] == null
	    || !(args[1] instanceof read_only_sequence)) {
	    throw new exc_internal_error("pmsx_do_find_or_create", "arg2", args[1]);
	}      
	oo_class inst_type = (oo_class) args[0];
	read_only_sequence val_pairs = (read_only_sequence) args[1];

	ddb.ddb_find_or_create_np_inst(inst_type,
				       val_pairs, 
				       owner,
				       trigger,
				       jtype);

    }

    /**
     * Finds or creates an instance from args[2] = [class, value pairs] and assigns it to the
     * target in args[0]. The step is skipped when the evaluator reports an unknown state.
     */
    protected void 
    pmsx_do_find_or_create_ass(kbrti_pms_dep_in_net dependency,
			       ddbc ddb,
			       eval_evaluator_info eval_info, 
			       explc_owner owner,
			       tmsc_trigger trigger,
			       int jtype) {
	if(eval_info.evalx_unknown_p())
	    return;

	Object[] args = eval_info.eval_get_args();       
	// args[0] may be an instance or an Integer. When it is an Integer, neither assignment branch
	// below runs, so only the find-or-create takes effect.
	if (args[0] == null
	    || !((args[0] instanceof ddbc_inst)
		    || (args[0] instanceof Integer))) {
	    throw new exc_internal_error("pmsx_do_find_or_create_ass", "arg1", args[0]);
	}      
	if (args[1] == null
	    || !(args[1] instanceof symbol_value)) {
	    throw new exc_internal_error("pmsx_do_find_or_create_ass", "arg2", args[1]);
	}      
	if (args[2] == null
	    || !(args[2] instanceof Object[])) {
	    throw new exc_internal_error("pmsx_do_find_or_create_ass", "arg1", args[0]);
	}      
	Object[] find_or_create = (Object[]) args[2];
	if (find_or_create[0] == null
	    || !(find_or_create[0] instanceof oo_class)) {
	    throw new exc_internal_error("pmsx_do_find_or_create_ass", "arg1_1", find_or_create[0]);
	}      
	if (find_or_create[1] == null
	    || !(find_or_create[1] instanceof read_only_sequence)) {
	    throw new exc_internal_error("pmsx_do_find_or_create_ass", "arg1_2", find_or_create[1]);
	}      
	oo_class inst_type = (oo_class) find_or_create[0];
	read_only_sequence val_pairs = (read_only_sequence) find_or_create[1];

	// The creation happens before args[1] is read and before any assignment, so the instance
	// exists even if the assignment step later throws.
	ddbc_inst val_inst = (ddbc_inst)
	    ddb.ddb_find_or_create_np_inst(inst_type,
					   val_pairs, 
					   owner,
					   trigger,
					   jtype);
 
	symbol_value varname = (symbol_value) args[1];
	// An aux-variable target receives the created instance through the evaluator. An instance
	// target gets it as the value of the characteristic named by args[1].
	if (args[0] instanceof eval_aux_var_term) {
	    ((eval_aux_var_term) args[0]).evalx_set_value(eval_info, val_inst);
	} else if (args[0] instanceof ddbc_inst) {
	    ddbc_inst inst = (ddbc_inst) args[0];
	    kbrti_pms_sp_cstic var_sp = pmsx_get_var_sp(varname,
							dependency);

	    kb_cstic cstic = var_sp.kbrt_pms_get_cstic();
	    int sp_type = var_sp.kbrt_pms_sp_type();	

	    // Only sp types 5 and 12 accept an instance as a value; any other type throws.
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

    /**
     * Same pattern as pmsx_do_find_or_create_ass, but the instance comes from has_part = [parent,
     * decomposition item, value pairs] as a part of that parent. It is then assigned to the aux
     * variable or to the characteristic on args[0].
     */
    protected void 
    pmsx_do_has_part_ass(kbrti_pms_dep_in_net dependency,
			 ddbc ddb,
			 eval_evaluator_info eval_info, 
			 explc_owner owner,
			 tmsc_trigger trigger,
			 int jtype) {
	if(eval_info.evalx_unknown_p())
	    return;
	Object[] args = eval_info.eval_get_args();       
	if (args[0] == null
	    || !((args[0] instanceof ddbc_inst)
		    || (args[0] instanceof Integer))) {
	    throw new exc_internal_error("pmsx_do_has_part_ass", "arg1", args[0]);
	}      
	if (args[1] == null
	    || !(args[1] instanceof symbol_value)) {
	    throw new exc_internal_error("pmsx_do_has_part_ass", "arg2", args[1]);
	}      
	if (args[2] == null
	    || !(args[2] instanceof Object[])) {
	    throw new exc_internal_error("pmsx_do_has_part_ass", "arg1", args[2]);
	}      
	Object[] has_part = (Object[]) args[2];
	if (has_part[0] == null
	    || !(has_part[0] instanceof ddbc_inst)) {
	    throw new exc_internal_error("pmsx_do_has_part_ass", "arg3_1", has_part[0]);
	}      
	if (has_part[1] == null
	    || !(has_part[1] instanceof kb_decomp_item)) {
	    throw new exc_internal_error("pmsx_do_has_part_ass", "arg3_2", has_part[1]);
	}      
	if (has_part[2] == null
	    || !(has_part[2] instanceof read_only_sequence)) {
	    throw new exc_internal_error("pmsx_do_has_part_ass", "arg3_3", has_part[2]);
	}      
	ddbc_inst parent = (ddbc_inst) has_part[0];
	kb_decomp_item decomp_item = (kb_decomp_item) has_part[1];
	read_only_sequence val_pairs = (read_only_sequence) has_part[2];

	// The find-or-create is delegated to the parent instance, so the created part belongs to
	// has_part[0].
	ddbc_inst val_inst = (ddbc_inst)
	    parent.ddb_find_or_create_part_inst(decomp_item,
						val_pairs, 
						owner,
						trigger,
						jtype);
 
	symbol_value varname = (symbol_value) args[1];
	if (args[0] instanceof eval_aux_var_term) {
	    ((eval_aux_var_term) args[0]).evalx_set_value(eval_info, val_inst);
	} else if (args[0] instanceof ddbc_inst) {
	    ddbc_inst inst = (ddbc_inst) args[0];
	    kbrti_pms_sp_cstic var_sp = pmsx_get_var_sp(varname,
							dependency);

	    kb_cstic cstic = var_sp.kbrt_pms_get_cstic();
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

    // for rules: run the action of this agenda entry
    protected void 
    pmsx_do_mrule_action(pmsc pms, trcc trc) {
	// Rule entries must carry a pattern with undo support; anything else throws before any work is
	// done.
	if (!(m_pattern instanceof kbrti_pms_pattern_with_undo)) {
	    throw new exc_internal_error("pmsx_do_mrule_action",
					 "pattern incorrect type",
					 m_pattern, this);
	}
	kbrti_pms_pattern_with_undo pattern = (kbrti_pms_pattern_with_undo) m_pattern;
	
	long t0 = 0;
	
	// Rule runs share the constraint profiling flags and array slots.
	if(pms.m_profiling_flag && (pms.m_cstr_profiling_flag || pms.m_rule_profiling_flag)) {
	    t0 = System.currentTimeMillis();
	    pms.m_cstr_action_profiling_flag = true;
	}


	eval_code_handle action = (eval_code_handle) pattern.kbrt_pms_get_code();

	// we can run an action if it exists

	if(action == null) {
	    throw new exc_internal_error("pmsx_do_mrule_action", "no action");
	}

	// Owner for every change made by this rule's steps.
	explc_owner owner = pms.pmsx_get_owner(m_pattern);
		    
	kbrti_pms_dep_in_net dependency = pattern.kbrt_pms_get_dependency();
	kbrti_pms_segment segm = dependency.kbrt_pms_get_segment();
	int segm_type = segm.kbrt_pms_get_segm_type();
		
	// Only segment type 3 runs a rule action; any other type throws.
	switch (segm_type) {
	case 3:
	    if(pmsc.rulex_trc_msg_needed_p(trc, 1, null)) {
		pmsc.rulex_trc_msg(trc, 1, 
			   551,
			   null, 
			   dependency.expl_get_text(), 
			   new Integer(pattern.kbrt_pms_get_rule_number()), null, null);
	    }
	    eval_term root = (eval_term) action.eval_root_node();		    
	    // The debugger must be attached to the evaluator info before the walk, because
	    // pmsx1_do_mrule_action evaluates each step through eval_info.evalx_get_debugger().
	    dbg_debugger.evalx_set_debugger(action, m_eval_info);
	    // The boolean result of the walk is not used; a false step only stops the remaining steps.
	    pmsx1_do_mrule_action(pms.m_ddb, m_eval_info, root, dependency, owner);
	    // Releases the evaluator info once the walk returns.
	    pmsx_unget_eval_info();

	    if(pms.m_profiling_flag && (pms.m_cstr_profiling_flag || pms.m_rule_profiling_flag)) {
		long t1 = System.currentTimeMillis();
		long dt = t1 - t0;

		m_cstr_action_profiling[0] += dt;
		m_cstr_action_profiling[1] = pms.m_dnn_prof_times_in_cstr_action;
		m_cstr_action_profiling[2] += 1;

		pms.m_cstr_action_profiling_flag = false;
		pms.m_dnn_prof_times_in_cstr_action = 0;
	    }
	    break;
	default:
	    throw new exc_internal_error("pmsx_do_mrule_action",
					 "segm_type",
					 new Integer(segm_type));
	}
    }

    /**
     * Recursively runs a rule action term. Term type 175 is treated as a sequence node: its head
     * is run first, the walk stops with false if the head fails, and otherwise it continues on the
     * rest. Example: for steps [A, B, C] where B's predicate is false, A is applied, B applies
     * nothing, C is never evaluated, and false is returned. Any other term is a single step: its
     * predicate is evaluated, and only when it holds is the deferred function applied, returning
     * true.
     */
    protected boolean
    pmsx1_do_mrule_action(ddbc ddb,
			  eval_evaluator_info eval_info,
			  eval_term action_code,
			  kbrti_pms_dep_in_net dependency,
			  explc_owner owner) {
	int action_type = action_code.evalx_term_type();
	if(action_type == 175) {
	    eval_exec_seq_term acns = (eval_exec_seq_term) action_code;
	    eval_term next_code = (eval_term) acns.eval_get_term();
	    eval_exec_seq_term rest_acns = acns.eval_get_next();
	    // A sequence node without a head term throws instead of being skipped.
	    if(next_code == null)
		throw new exc_internal_error("pmsx1_do_mrule_action", "incomplete action sequence", dependency);

	    boolean result = pmsx1_do_mrule_action(ddb,
    			   	  		eval_info, 
    			   	  		next_code,
    			   	  		dependency,
    			   	  		owner);
	    if(result == false)
		return false;

	    if(rest_acns != null)
		return pmsx1_do_mrule_action(ddb,
    			   	  		eval_info, 
    			   	  		rest_acns,
    			   	  		dependency,
    			   	  		owner);
	    return true;
	}

	evali_control_term simple_action = (evali_control_term) action_code;
	// The debugger evaluates the predicate and leaves the deferred function code and arguments in
	// eval_info for the dispatch below.
	boolean result = eval_info.evalx_get_debugger().evalx_eval_pred(simple_action, eval_info);
	if(result) {
	    tmsc_trigger true_trigger;
	    int jtype;

	    int deferred_fn = eval_info.eval_get_deferred_fn();		

	    switch (deferred_fn) {

	    // These codes apply nothing in the forward direction; in the undo walk, 642–648 delete
	    // values instead.
	    case 0:
	    case 176:
	    case 642:
	    case 643:
	    case 644:
	    case 645:
	    case 646:
	    case 647:
	    case 648:
		break;

	    // Both this call and the one in the undo walk pass false for both flags, so only
	    // set-or-replace runs through this helper.
	    case 170:
	    case 171:
	    case 172:
	    case 173:
		pmsx_do_mrule_user_tabfun_ass(dependency,
					      eval_info,
					      owner, 
					      false, false);
		break;

	    // Structural steps in rules are justified by the TMS true trigger with justification type
	    // 32, not by m_tuple.
	    case 202:
		true_trigger = ddb.ddb_get_tms().tms_get_true_trigger();
		jtype = 32;	
		pmsx_do_type_of(eval_info, 
			owner, 
			true_trigger,
			jtype);
		break;
	    case 204:
	    case 220:
		true_trigger = ddb.ddb_get_tms().tms_get_true_trigger();
		jtype = 32;	
		pmsx_do_has_part(eval_info, 
			 owner, 
			 true_trigger,
			 jtype);
		break;
	    case 208:
		true_trigger = ddb.ddb_get_tms().tms_get_true_trigger();
		jtype = 32;	
		pmsx_do_find_or_create(ddb, 
			       eval_info, 
			       owner,
			       true_trigger,
			       jtype);			
		break;
	    // Aggregate updates keep m_tuple as their trigger and pass withdrawn_p = false; the undo
	    // walk passes true.
	    case 210:
	    case 211:
		pmsx_do_mrule_aggr(dependency, 
				   eval_info, 
				   owner, 
				   m_tuple,
				   false);
		break;

	    case 223:
		true_trigger = ddb.ddb_get_tms().tms_get_true_trigger();
		jtype = 32;	
		pmsx_do_find_or_create_ass(dependency, 
		    		   ddb, 
		    		   eval_info, 
		    		   owner, 
		    		   true_trigger,
		    		   jtype);		
		break;	
	    case 224:
		true_trigger = ddb.ddb_get_tms().tms_get_true_trigger();
		jtype = 32;	
		pmsx_do_has_part_ass(dependency, 
			     ddb, 
			     eval_info, 
			     owner, 
			     true_trigger,
			     jtype);		
		break;	

	    case 386:
	    case 387:
	    case 388:
	    case 389:
	    case 390:
	    case 391:
	    case 392:
		// A missing instance or characteristic ends this step without failing the rule.
		try {	    
		    pmsx_do_mrule_ass(dependency, 
			      eval_info, 
			      owner, 
			      false, false);
		} catch(exc_unknown_inst uiex) { // ignore, nothing to change
		} catch(exc_not_found nfex) { // ignore
		} 	    
		break;	

	    // Default assignment: pmsx_do_mrule_ass is called with delete_p false and default_p true.
	    case 485:
	    case 486:
	    case 487:
	    case 488:
		try {	    
		    pmsx_do_mrule_ass(dependency, 
			      eval_info, 
			      owner, 
			      false, true);
		} catch(exc_unknown_inst uiex) { // ignore, nothing to change
		} catch(exc_not_found nfex) { // ignore
		}	    
		break;	
	    case 714:
		pmsx_do_unspecialize(eval_info, owner);
		break;
	    case 730:
		pmsx_do_del_inst(eval_info, owner);
		break;	    
	    // Both flags are true here, which pmsx_do_mrule_ass treats as no change for sp types 5 and
	    // 12.
	    case 741:
	    case 742:
	    case 743:
	    case 744:
		try {	    
		    pmsx_do_mrule_ass(dependency, 
			      eval_info, 
			      owner, 
			      true, true);
		} catch(exc_unknown_inst uiex) { // ignore, nothing to change
		} catch(exc_not_found nfex) { // ignore
		}	    
		break;
	    default:
		throw new exc_internal_error("pmsx_do_mrule_action",
						 "econd", "illegal action_type",
						 new Integer(deferred_fn));
	    }
	    return true;  	
	} 
	return false;
    }
    /**
     * Adds a float delta to an aggregating characteristic named by args[1] on the instance in
     * args[0]. The delta goes to all offers (sp type 10), all requires (11) or the value (13).
     * Example: delta 2.5 with sp type 13 calls ddb_incr_val(cstic, 2.5, owner, trigger,
     * withdrawn_p).
     */
    protected void 
    pmsx_do_mrule_aggr(kbrti_pms_dep_in_net dependency,
		       eval_evaluator_info eval_info, 
		       explc_owner owner,
		       tmsc_trigger trigger,
		       boolean withdrawn_p) {
	Object[] args = eval_info.eval_get_args();       
	if (args[0] == null
	    || !(args[0] instanceof ddbc_inst)) {
	    throw new exc_internal_error("pmsx_do_mrule_aggr", "arg1", args[0]);
	}      
	if (args[1] == null
	    || !(args[1] instanceof symbol_value)) {
	    throw new exc_internal_error("pmsx_do_mrule_aggr", "arg2", args[1]);
	}      
	if (args[2] == null
	    || !(args[2] instanceof cstic_value)) {
	    throw new exc_internal_error("pmsx_do_mrule_aggr", "arg3", args[2]);
	}      
	ddbc_inst inst = (ddbc_inst) args[0];
	if(!inst.ddb_inst_in_p()) // shouldn't happen but can: do nothing
	    return;
	symbol_value varname = (symbol_value) args[1];
	cstic_value delta_val = (cstic_value) args[2];

	kbrti_pms_sp_cstic var_sp = pmsx_get_var_sp(varname,
						    dependency);

	kb_cstic cstic = var_sp.kbrt_pms_get_cstic();

	// check for upwards type change
	// if not a valid cstic for this type: do nothing
	if(!inst.ddb_get_inst_type().kb_has_cstic_p(cstic))
	    return;	
	int sp_type = var_sp.kbrt_pms_sp_type();	


	int kind = cstic.kb_get_kind();
	// Non-aggregating characteristics and non-float deltas throw, since the increment calls take a
	// double.
	if (!kb_cstic_kind.kb_aggregating_p(kind)) {
	    throw new exc_internal_error("pmsx_do_mrule_aggr",
					 "aggr cstic expected",
					 kb_cstic_kind.toString(kind), 
					 this);	    
	}	    
	if(!(delta_val instanceof float_value)) {
	    throw new exc_internal_error("pmsx_do_mrule_aggr",
					 "value not a float",
					 delta_val, 
					 this);	    		
	}

	float_value delta_float = (float_value) delta_val;
	
	double delta = delta_float.get_value();


	switch (sp_type) {
	case 10:
	    inst.ddb_incr_all_offers(cstic,
				     delta,
				     owner,
				     trigger,
				     withdrawn_p);
	    break;
	case 11:
	    inst.ddb_incr_all_requires(cstic,
				       delta,
				       owner,
				       trigger,
				       withdrawn_p);
	    break;
	    
	case 13:
	    inst.ddb_incr_val(cstic,
			      delta,
			      owner,
			      trigger,
			      withdrawn_p);
	    break;
	default:
	    throw new exc_internal_error("pmsx_do_mrule_aggr",
					 "econd sp_type",
					 new Integer(sp_type),
					 this);
	}
    }

    /**
     * Assigns, defaults or deletes the value in args[2] on the named characteristic of the
     * instance in args[0]. Flags (false, false) set or replace the value, (false, true) set a
     * default justified by m_tuple with type 32, and (true, false) delete it. The combination
     * (true, true) does nothing.
     */
    protected void 
    pmsx_do_mrule_ass(kbrti_pms_dep_in_net dependency,
		      eval_evaluator_info eval_info, 
		      explc_owner owner,
		      boolean delete_p,
		      boolean default_p) {
	Object[] args = eval_info.eval_get_args();       
	if (args[0] == null
	    || !(args[0] instanceof ddbc_inst)) {
	    throw new exc_internal_error("pmsx_do_mrule_ass", "arg1", args[0]);
	}      
	if (args[1] == null
	    || !(args[1] instanceof symbol_value)) {
	    throw new exc_internal_error("pmsx_do_mrule_ass", "arg2", args[1]);
	}      
	if (args[2] == null
	    || !(args[2] instanceof cstic_value)) {
	    throw new exc_internal_error("pmsx_do_mrule_ass", "arg3", args[2]);
	}      
	ddbc_inst inst = (ddbc_inst) args[0];
	if(!inst.ddb_inst_in_p()) // shouldn't happen but can: do nothing
	    return;
	symbol_value varname = (symbol_value) args[1];
	cstic_value val = (cstic_value) args[2];

	kbrti_pms_sp_cstic var_sp = pmsx_get_var_sp(varname,
						    dependency);

	kb_cstic cstic = var_sp.kbrt_pms_get_cstic();

	// check for upwards type change
	// if not a valid cstic for this type: do nothing
	if(!inst.ddb_get_inst_type().kb_has_cstic_p(cstic))
	    return;	
	int sp_type = var_sp.kbrt_pms_sp_type();	


	// Only sp types 5 and 12 are accepted; any other type throws.
	switch (sp_type) {
	case 5:
	case 12:
	    if(delete_p && default_p) {
		// nothing to do for this combination
	    } else if(delete_p) {
		inst.ddb_del_val(cstic, val, owner);
	    } else if(default_p) {
		inst.ddb_set_default(cstic, val, 
				     m_tuple,
				     32);
	    } else {
		inst.ddb_set_or_replace_val(cstic, val, owner);
	    }
	    break;
	default:
	    throw new exc_internal_error("pmsx_do_mrule_ass",
					 "econd sp_type",
					 new Integer(sp_type),
					 this);
	}
    }

    // for rules: run the undo action of this agenda entry
    protected void 
    pmsx_do_mrule_undo_action(pmsc pms, trcc trc) {
	// Unlike the forward path, a missing undo code is not an error; the method returns without
	// running or releasing the evaluator info.
	if (!(m_pattern instanceof kbrti_pms_pattern_with_undo)) {
	    throw new exc_internal_error("pmsx_do_mrule_undo_action",
					 "pattern incorrect type",
					 m_pattern, this);
	}
	kbrti_pms_pattern_with_undo pattern = (kbrti_pms_pattern_with_undo) m_pattern;
	eval_code_handle undo_action;

	undo_action = (eval_code_handle) pattern.kbrt_pms_get_undo_code();

	// we can run an undo action if it exists
	// (otherwise no point)

	if(undo_action == null) {
	    return;
	}

	// Undo changes use the same owner as the forward action of this pattern.
	explc_owner owner = pms.pmsx_get_owner(m_pattern);
		    
	kbrti_pms_dep_in_net dependency = pattern.kbrt_pms_get_dependency();
	kbrti_pms_segment segm = dependency.kbrt_pms_get_segment();
	int segm_type = segm.kbrt_pms_get_segm_type();
		
	// Only segment type 3 runs an undo; any other type throws.
	switch (segm_type) {
	case 3:
	    if(pmsc.rulex_trc_msg_needed_p(trc, 1, null)) {
		pmsc.rulex_trc_msg(trc, 1, 
			   561,
			   null, 
			   dependency.expl_get_text(), 
			   new Integer(pattern.kbrt_pms_get_rule_number()), null, null);		
	    }
	    eval_term root = (eval_term) undo_action.eval_root_node();		    
	    // The debugger is attached before the walk because pmsx1_do_mrule_undo_action evaluates
	    // each step through it.
	    dbg_debugger.evalx_set_debugger(undo_action, m_eval_info);
	    // The walk's boolean result is not used.
	    pmsx1_do_mrule_undo_action(pms.m_ddb,
				       m_eval_info,
				       root, 
				       dependency,
				       owner);
	    pmsx_unget_eval_info();
	    break;
	default:
	    throw new exc_internal_error("pmsx_do_mrule_undo_action",
					 "segm_type",
					 new Integer(segm_type));
	}
    }
    /**
     * Mirrors pmsx1_do_mrule_action, with sequence type 175 handled the same way, but it maps the
     * deferred codes for undo. 0, 180 and 181 apply nothing, and 642–648 delete values. Aggregates
     * are reported as withdrawn, and more database errors are swallowed. Codes 223 and 224 have no
     * case here and reach the error branch.
     */
    protected boolean
    pmsx1_do_mrule_undo_action(ddbc ddb,
			       eval_evaluator_info eval_info,
			       eval_term undo_action_code,
			       kbrti_pms_dep_in_net dependency,
			       explc_owner owner) {
	int undo_action_type = undo_action_code.evalx_term_type();
	if(undo_action_type == 175) {
	    eval_exec_seq_term acns = (eval_exec_seq_term) undo_action_code;
	    eval_term next_code = (eval_term) acns.eval_get_term();
	    eval_exec_seq_term rest_acns = acns.eval_get_next();
	    // A sequence node without a head term throws, as in the forward walk.
	    if(next_code == null)
		throw new exc_internal_error("pmsx1_do_mrule_undo_action", "incomplete action sequence", dependency);

	    boolean result = pmsx1_do_mrule_undo_action(ddb,
							eval_info, 
							next_code,
							dependency, owner);
	    if(result == false)
		return false;

	    if(rest_acns != null)
		return pmsx1_do_mrule_undo_action(ddb,
				   		  eval_info, 
				   		  rest_acns,
				   		  dependency, owner);
	    return true;
	}

	evali_control_term simple_uaction = (evali_control_term) undo_action_code;
	boolean result = eval_info.evalx_get_debugger().evalx_eval_pred(simple_uaction, eval_info);
	if(result) {
	    tmsc_trigger true_trigger;
	    int jtype;

	    int deferred_fn = eval_info.eval_get_deferred_fn();

	    switch (deferred_fn) {

	    case 0:
	    case 180:
	    case 181:
		break;

	    case 170:
	    case 171:
	    case 172:
	    case 173:
		pmsx_do_mrule_user_tabfun_ass(dependency,
					      eval_info,
					      owner, 
					      false, false);
		break;

	    // During undo, an unknown instance while specialising is ignored.
	    case 202:
		true_trigger = ddb.ddb_get_tms().tms_get_true_trigger();
		jtype = 32;	
		try {
		    pmsx_do_type_of(eval_info, 
			    owner, 
			    true_trigger,
			    jtype);
		} catch(exc_unknown_inst uiex) { // ignore, can happen
		}	    
		
		break;
	    case 204:
	    case 220:
		true_trigger = ddb.ddb_get_tms().tms_get_true_trigger();
		jtype = 32;	
		// Unknown-instance, not-found and access errors from creating a part are all ignored
		// during undo.
		try {
		    pmsx_do_has_part(eval_info, 
			     owner, 
			     true_trigger,
			     jtype);
		} catch(exc_unknown_inst uiex) { // ignore, can happen
		} catch(exc_not_found nfex) {
		} catch(exc_access_error uaex) { // ignore
		}	    
		break;
	    case 208:
		true_trigger = ddb.ddb_get_tms().tms_get_true_trigger();
		jtype = 32;	
		// Unlike most undo cases, find-or-create has no exception guard, so its database errors
		// propagate to the caller.
		pmsx_do_find_or_create(ddb, 
			       eval_info, 
			       owner, 
			       true_trigger,
			       jtype);			
		break;
	    case 210:
	    case 211:
		// withdrawn_p is true here, while the forward walk passes false for the same codes.
		try {
		    pmsx_do_mrule_aggr(dependency, 
				       eval_info, 
				       owner, 
				       m_tuple,
				       true);
		} catch(exc_unknown_inst uiex) { // ignore, can happen
		} catch(exc_not_found nfex) {
		}	    
		break;

	    case 386:
	    case 387:
	    case 388:
	    case 389:
	    case 390:
	    case 391:
	    case 392:
		try {	    
		    pmsx_do_mrule_ass(dependency, 
			      eval_info, 
			      owner, 
			      false, false);
		} catch(exc_unknown_inst uiex) { // ignore, nothing to change
		} catch(exc_not_found nfex) { // ignore
		} 	    
		break;	

	    case 485:
	    case 486:
	    case 487:
	    case 488:
		try {	    
		    pmsx_do_mrule_ass(dependency, 
			      eval_info, 
			      owner, 
			      false, true);
		} catch(exc_unknown_inst uiex) { // ignore, nothing to change
		} catch(exc_not_found nfex) { // ignore
		}	    
		break;	
	    // These codes apply nothing going forward; undoing them deletes the value through
	    // pmsx_do_mrule_ass(true, false).
	    case 642:
	    case 643:
	    case 644:
	    case 645:
	    case 646:
	    case 647:
	    case 648:
		try {	    
		    pmsx_do_mrule_ass(dependency, 
			      eval_info, 
			      owner, 
			      true, false);
		} catch(exc_unknown_inst uiex) { // ignore, nothing to change
		} catch(exc_not_found nfex) { // ignore
		}	    
		break;	
	    case 714:
		// Database errors while unspecialising are ignored, on top of the ones
		// pmsx_do_unspecialize already swallows.
		try {
		    pmsx_do_unspecialize(eval_info, owner);
		} catch(exc_unknown_inst uiex) { // ignore, can happen
		} catch(exc_not_found nfex) {
		} catch(exc_access_error naex) { // ignore
		}	    
		break;
	    case 730:
		try {
		    pmsx_do_del_inst(eval_info, owner);
		} catch(exc_unknown_inst uiex) { // ignore, can happen
		}	    
		break;	
	    case 741:
	    case 742:
	    case 743:
	    case 744:
		try {	    
		    pmsx_do_mrule_ass(dependency, 
			      eval_info, 
			      owner, 
			      true, true);
		} catch(exc_unknown_inst uiex) { // ignore, nothing to change
		} catch(exc_not_found nfex) { // ignore
		}	    
		break;	
	    default:
		throw new exc_internal_error("pmsx_do_mrule_undo_action",
						 "econd", "illegal undo action_type",
						 new Integer(deferred_fn));
	    }
	    return true;
	}
	return false;
    }
    
    /**
     * Walks three parallel lists of instances, variable names and values together, applying one
     * assignment per position. Lists of different lengths throw before any change is made. The
     * error texts use the name pmsx_do_mrule_user_fun_ass.
     */
    protected void 
    pmsx_do_mrule_user_tabfun_ass(kbrti_pms_dep_in_net dependency,
		      eval_evaluator_info eval_info, 
		      explc_owner owner,
		      boolean delete_p,
		      boolean default_p) {
	Object[] args = eval_info.eval_get_args();       
	if (args[0] == null
	    || !(args[0] instanceof cons_cell)) {
	    throw new exc_internal_error("pmsx_do_mrule_user_fun_ass", "arg1", args[0]);
	}      
	if (args[1] == null
	    || !(args[1] instanceof cons_cell)) {
	    throw new exc_internal_error("pmsx_do_mrule_user_fun_ass", "arg2", args[1]);
	}      
	if (args[2] == null
	    || !(args[2] instanceof cons_cell)) {
	    throw new exc_internal_error("pmsx_do_mrule_user_fun_ass", "arg3", args[2]);
	}      
	// The lengths are compared first, so later positions can index all three lists in step.
	if (((cons_cell) args[0]).length() != ((cons_cell) args[1]).length()
	    || ((cons_cell) args[0]).length() != ((cons_cell) args[2]).length()) {
	    throw new exc_internal_error("pmsx_do_mrule_user_fun_ass; args[0], args[1], args[2] have different lengths");
	}

	cons_cell instances = (cons_cell) args[0];
	cons_cell varnames = (cons_cell) args[1];
	cons_cell values = (cons_cell) args[2];

	// Three empty lists mean nothing to assign.
	if (instances.nilp() && varnames.nilp() && values.nilp())
	    return;

	// loop thru lists as they should all be of same length
	while (!instances.nilp()) {

	    // Each element is checked before it is used. A bad element throws after earlier positions
	    // have already been applied, and the message reports the whole list, not the element.
	    if (instances.first() == null
		|| !(instances.first() instanceof ddbc_inst)) {
		throw new exc_internal_error("pmsx_do_mrule_user_fun_ass", "arg1", args[0]);
	    }      
	    if (varnames.first() == null
		|| !(varnames.first() instanceof symbol_value)) {
		throw new exc_internal_error("pmsx_do_mrule_user_fun_ass", "arg2", args[1]);
	    }      
	    if (values.first() == null
		|| !(values.first() instanceof cstic_value)) {
		throw new exc_internal_error("pmsx_do_mrule_user_fun_ass", "arg3", args[2]);
	    }      
	    // Each list advances by one cell per pass, so the loop ends when the instance list, and
	    // with it the other two, becomes empty.
	    ddbc_inst inst = (ddbc_inst) instances.first();
	    instances = instances.rest();
	    symbol_value varname = (symbol_value) varnames.first();
	    varnames = varnames.rest();
	    cstic_value val = (cstic_value) values.first();
	    values = values.rest();

	    kbrti_pms_sp_cstic var_sp = pmsx_get_var_sp(varname,
		    dependency);

	    kb_cstic cstic = var_sp.kbrt_pms_get_cstic();
	    int sp_type = var_sp.kbrt_pms_sp_type();	

	    // Unlike pmsx_do_mrule_ass, (true, true) deletes a default here. The default variants take
	    // no owner or trigger.
	    switch (sp_type) {
	    case 5:
	    case 12:
		if(delete_p && default_p) {
		    inst.ddb_del_default(cstic, val);
		} else if(delete_p) {
		    inst.ddb_del_val(cstic, val, owner);
		} else if(default_p) {
		    inst.ddb_set_default(cstic, val);
		} else {
		    inst.ddb_set_or_replace_val(cstic, val, owner);
		}	    
		break;
	    default:
		throw new exc_internal_error("pmsx_do_mrule_user_fun_ass",
			"econd sp_type",
			new Integer(sp_type),
			this);
	    }
	}
    }

    /**
     * Resolves the variable name through the dependency and casts its sp to a characteristic sp;
     * any other sp kind throws ClassCastException.
     */
    protected static kbrti_pms_sp_cstic 
    pmsx_get_var_sp(symbol_value varname,
		    kbrti_pms_dep_in_net dependency) {
        kbrti_pms_variable var = dependency.kbrt_pms_get_var(varname);
	return (kbrti_pms_sp_cstic) var.kbrt_pms_get_sp();
    }

    /**
     * Same lookup as pmsx_get_var_sp, then returns the knowledge-base characteristic of that sp.
     */
    protected static kb_cstic 
    pmsx_get_cstic(symbol_value varname,
		    kbrti_pms_dep_in_net dependency) {
        kbrti_pms_variable var = dependency.kbrt_pms_get_var(varname);
	kbrti_pms_sp_cstic var_sp = (kbrti_pms_sp_cstic) var.kbrt_pms_get_sp();
	return var_sp.kbrt_pms_get_cstic();
    }

    /**
     * Drops the reference to the evaluator info; any later use of m_eval_info by this entry sees
     * null.
     */
    protected void 
    pmsx_unget_eval_info(){
	m_eval_info = null;
    }

    /**
     * 0 unless the entry was built with the priority constructor.
     */
    public int get_priority() {
        return m_priority;
    }
}
