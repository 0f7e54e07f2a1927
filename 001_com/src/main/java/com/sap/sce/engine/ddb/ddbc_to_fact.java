package com.sap.sce.engine.ddb;

import com.sap.sce.engine.cfg.cfg_imp;
import com.sap.sce.engine.cfg.cfg_object_input_stream;
import com.sap.sce.engine.ddb_facet;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.engine.pms.pmsw;
import com.sap.sce.engine.statc_pr_chgtype;
import com.sap.sce.kbrt.kb_observable;
import com.sap.sce.kbrt.kb_product;
import com.sap.sce.kbrt.kb_type;
import com.sap.sce.kbrt.kb_type_observable;
import com.sap.sce.kbrt.oo_class;
import com.sap.sce.kbrt.oo_class_seq;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.exc.exc_unimplemented;
import com.sap.sxe.sys.language;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.tms.imp.tmsc;
import com.sap.sxe.tms.imp.tmsc_justification;
import com.sap.sxe.tms.imp.tmsc_po_fact;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.tms.imp.tmse_status;
import com.sap.sxe.tms.tmsi_knowledge_type;
import com.sap.sxe.trc.imp.trcc;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.imp.po.poc_po;
import com.sap.sxe.util.imp.po.poi_data;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;

/**
 * This class represents the association between a variable and a type through a
 * 'TO constraint.
 */
final class ddbc_to_fact extends tmsc_po_fact implements ddbi_fact {
	// **********************************************************************************************************
	// Attributes
	// **********************************************************************************************************

	/**
	 * The binding of a to-fact.
	 */
	protected kb_type m_binding;

	/**
	 * The status of this to-fact in the ddb facet.
	 */
	protected ddbc_status m_status;

	/**
	 * Set through tms_set_registered_tam and read by tms_registered_tam_p; this class itself never
	 * branches on it.
	 */
	protected boolean m_registered_tam_p;
	/**
	 * Created lazily by getExtRefObj, bound to the ddb of this fact's inst, and reused afterwards.
	 */
	protected DdbcExtReference extRefObj;

	// **********************************************************************************************************
	// Constructor and initializers
	// **********************************************************************************************************

	/**
	 * Creates a to-fact with the given binding and registers it for activation messages.
	 */
	protected ddbc_to_fact(ddbc ddb, kb_type itype) {
		// This constructor leaves m_status null, so none of the status tests counts the fact as
		// in, current or deleted until a transition sets it.
		super(ddb.ddb_get_tms());
		m_binding = itype;
		m_status = null;
		// The registration comes last so the binding is already set when activation messages
		// arrive.
		this.tms_register_activation_msg(this);
	}

	/**
	 * Creates a to-fact with the given uids.
	 */
	protected ddbc_to_fact(ddbc ddb, int fuid, int tuid) {
		// Built from uids with no binding and no status; tms_load_fact is what fills m_binding and
		// m_status.
		super(ddb.ddb_get_tms(), fuid, tuid);
	}

	// **********************************************************************************************************
	// Public methods
	// **********************************************************************************************************

	/**
	 * Returns the data of the to-fact.
	 */
	public poi_data po_get_data() {
		return m_binding;
	}

	/**
	 * Returns the binding of the to-fact.
	 */
	public binding ddb_get_binding() {
		return m_binding;
	}

	/**
	 * Returns the variable of the to-fact.
	 */
	public ddbc_variable ddb_get_variable() {
		// The variable is found as the author of the containing sequence; a fact not attached to
		// one raises exc_internal_error rather than returning null.
		poc_po spo = po_find_po_p();
		if (spo == null)
			throw new exc_internal_error("ddb_get_variable for to_fact" + m_binding + m_status);
		return (ddbc_variable) spo.po_get_author();
	}

	/**
	 * return a string representation of the inst corresponding to this to fact's variable
	 */
	public String ddb_get_inst(language lang) {
		// With no language, or with no current type on the inst yet, this falls back to the inst's
		// own toString.
		if ((lang == null) || (((ddbc_inst) ddb_get_inst()).m_curr_type == null)) {
			// without language call toString
			return ddb_get_variable().ddb_get_inst().toString();
		} else {
			// get the product from the expanded type.
			oo_class_seq ocs = ((ddbc_inst) ddb_get_inst()).m_curr_type.kb_expand_type();
			// Only the first class of the expanded type is tested; a product further along the
			// sequence is not reported.
			oo_class eff_type = (oo_class) ocs.first();
			if (eff_type instanceof kb_product) {
				// Return the product
				return "$" + ((ddbc_inst) ddb_get_inst()).ddb_get_inst_uid() + "(product: "
						+ eff_type.expl_get_text(lang) + ")";
			} else {
				// product was not determined: return the uid
				return ddb_get_variable().ddb_get_inst().toString();
			}
		}
	}

	/**
	 * Returns the inst of the to-fact.
	 */
	public ddb_inst ddb_get_inst() {
		return ddb_get_variable().ddb_get_inst();
	}

	/**
	 * Returns C_TYPE (the observable for the to-facet).
	 */
	public kb_observable ddb_get_observable() {
		return kb_type_observable.C_TYPE;
	}

	/**
	 * Returns C_SPEC (the facet for this fact).
	 */
	public ddbc_facet ddb_get_facet() {
		return ddbc_facet.C_SPEC;
	}

	/**
	 * Tests whether this fact is currently in, i.e. is current or screened.
	 */
	public boolean ddb_fact_in_p() {
		// C_HIDDEN and C_OUT both count as not in, as does a null status.
		return ((m_status != null) && (m_status.equals(ddbc_status.C_CURRENT))) || ((m_status != null)
				&& (m_status.equals(ddbc_status.C_SCREENED)));
	}

	/**
	 * Returns the status.
	 */
	public ddbc_status ddbx_get_status() {
		return m_status;
	}

	/**
	 * Tests whether the fact is C_CURRENT.
	 */
	public boolean ddbx_fact_current_p() {
		return ((m_status != null) && (m_status.equals(ddbc_status.C_CURRENT)));
	}

	/**
	 * Tests whether the fact has status C_DELETED.
	 */
	public boolean ddbx_fact_deleted_p() {
		return ((m_status != null) && (m_status.equals(ddbc_status.C_DELETED)));
	}

	/**
	 * Justifies the to-fact.
	 */
	public void ddbx_justify(ddbc ddb, explc_owner owner, tmsc_trigger trigger, int jtype) {
		this.tms_justify(ddb.ddb_get_tms(), owner, trigger, jtype);
		// TMS messages produced by the justification are processed at once, so the new status is
		// applied before the method returns.
		ddb.ddbx_process_tms_msgs();
	}

	/**
	 * Matches the fact with pms.
	 */
	public void ddbx_match_fact(ddbc ddb) {
		ddbc_variable var = ddb_get_variable();
		ddb_facet facet = ddb_get_facet();
		int sp_type = var.ddbx_get_sp_type(facet);
		pmsw pms = ddb.ddb_get_pmsw();
		// Matching happens only when the pms has a sp for this type; the observable passed here is
		// null.
		if (pms.pms_has_sp_p(sp_type, null)) {
			ddb_inst inst = var.ddb_get_inst();
			pms.pms_match(sp_type, null, this, inst.ddb_get_inst_type());
			pms.pms_do_agenda();
		}
	}

	/**
	 * Unmatches the fact with pms, or deletes it there if the given status is C_DELETED.
	 */
	public void ddbx_unmatch_fact(ddbc ddb, ddbc_status status) {
		ddbc_variable var = ddb_get_variable();
		ddb_facet facet = ddb_get_facet();
		int sp_type = var.ddbx_get_sp_type(facet);
		pmsw pms = ddb.ddb_get_pmsw();
		// A facet without a sp in the pms needs no unmatch, so the method returns early.
		if (!pms.pms_has_sp_p(sp_type, null))
			return;
		// Any status other than C_DELETED is treated as screening: the fact is only unmatched and
		// stays known to the pms.
		if (status.equals(ddbc_status.C_DELETED)) {
			pms.pms_delete(sp_type, null, this);
		} else
			pms.pms_unmatch(sp_type, null, this); // C_SCREENED
	}

	/**
	 * Rematches the fact with pms.
	 */
	public void ddbx_rematch_fact(ddbc ddb) {
		ddbc_variable var = ddb_get_variable();
		ddb_facet facet = ddb_get_facet();
		int sp_type = var.ddbx_get_sp_type(facet);
		pmsw pms = ddb.ddb_get_pmsw();
		kb_observable observable = var.ddb_get_observable();
		// Unlike match and unmatch, rematch looks the sp up by the variable's observable instead
		// of null.
		if (pms.pms_has_sp_p(sp_type, observable)) {
			ddb_inst inst = var.ddb_get_inst();
			pms.pms_rematch(sp_type, observable, this, inst.ddb_get_inst_type());
		}
	}

	/**
	 * Deletes the fact for TMS status 0 or -1; any status other than these, 64 or 48 is signalled as an error.
	 */
	public void ddbx_process_tms_fact_msg(ddbc ddb) {
		// Only statuses 0 and -1 lead to deletion; 64 and 48 leave the fact unchanged here.
		int status = tms_get_fact_status();
		switch (status) {
			case tmse_status.C_IN : {
				// nothing
				break;
			}
			case tmse_status.C_SCREENED : {
				// nothing
				break;
			}
			case tmse_status.C_UNFOUNDED : {
				ddbx_delete_fact(ddb);
				break;
			}
			case tmse_status.C_DELETED : {
				ddbx_delete_fact(ddb);
				break;
			}
			default : {
				// Any other status is reported through the ddb, and the fact is left as it is.
				ddb.ddbx_signal_error("ddbx_process_tms_fact_msg", this, String.valueOf(status));
			}
		}
	}

	/**
	 * Makes the fact current and sets it as the current type of its inst.
	 */
	public void ddbx_make_fact_current(ddbc ddb) {
		// already current
		if ((m_status != null) && (m_status.equals(ddbc_status.C_CURRENT)))
			return;
		// The status is set before any events are signalled, so a re-entrant call to this method
		// returns at the check above.
		m_status = ddbc_status.C_CURRENT;
		// Set m_curr_type of inst
		ddbc_variable var = ddb_get_variable();
		ddbc_inst inst = var.ddb_get_inst();
		// The inst takes this binding as its current type; ddb_get_inst(language) reads it back.
		inst.m_curr_type = m_binding;
		// Insert type into type index
		ddb.ddbx_add_type_index_entry(m_binding, inst);
		// Trigger events
		var.ddbx_signal_variable_change(ddb, ddbc_facet.C_SPEC, null, statc_pr_chgtype.C_UPDATED);
		// An empty type has no facts to rematch, so the method returns after the change event.
		if (m_binding.empty_p()) // nothing to rematch for an empty type
			return;
		// Rematch the facts of the inst
		inst.ddbx_rematch_inst_facts();
	}

	/**
	 * Moves the fact to C_SCREENED. Calling it on a fact that is already screened or deleted does
	 * nothing.
	 */
	public void ddbx_make_fact_screened(ddbc ddb) {
		if (((m_status != null) && (m_status.equals(ddbc_status.C_SCREENED)))
				|| ((m_status != null) && (m_status.equals(ddbc_status.C_DELETED))))
			return;
		// A current fact is already in the type index and only needs to be unmatched; any other
		// status still has to be added to the index.
		if ((m_status != null) && (m_status.equals(ddbc_status.C_CURRENT)))
			ddbx_unmatch_fact(ddb, ddbc_status.C_SCREENED);
		else {
			ddb.ddbx_add_type_index_entry(m_binding, ddb_get_variable().ddb_get_inst());
		}
		m_status = ddbc_status.C_SCREENED;
	}

	/**
	 * Not implemented.
	 */
	public void ddbx_make_fact_out() {
		// Always throws exc_unimplemented.
		throw new exc_unimplemented("ddbx_make_fact_out");
	}

	/**
	 * Tries to delete a justified fact by retracting the justifications of the given owner. Returns whether the fact
	 * has been deleted in TMS.
	 */
	public boolean ddbx_request_fact_del(ddbc ddb, explc_owner owner) {
		// Retracts the owner's justifications, then pauses every pms touched by the retraction and
		// resumes them in order. The result is taken before any of that TMS message processing
		// runs.
		tmsc cur_tms = ddb.ddb_get_tms();
		// Holds the calling ddb plus every ddb whose DFS-visited flag was set during the
		// retraction, each only once and in discovery order.
		ArrayList visitedDdbs = new ArrayList();
		visitedDdbs.add(ddb);

		// call tms: retract the justifications of the owner
		this.tms_retract_justifications(cur_tms, owner);

		// If fact is out of its last justification, then it really is retractable
		boolean result = (this.tms_get_fact_status() == tmse_status.C_UNFOUNDED);

		/* collect the ddbs visited during the retraction */
		if ((ddb.getKBOManagerRef() != null) && (ddb.getKBOManagerRef().getAllConfigs() != null)) {
			for (int i = 0; i < ddb.getKBOManagerRef().getAllConfigs().length; i++) {
				cfg_imp cfg = (cfg_imp) ddb.getKBOManagerRef().getAllConfigs()[i].getSceConfig();
				ddbc cur_ddb = cfg.cfg_get_ddb();
				// The visited flag is cleared here so that the next retraction starts from a clean
				// state.
				if (cur_ddb.isDFSVisited()) {
					if (!visitedDdbs.contains(cur_ddb))
						visitedDdbs.add(cur_ddb);
					/* reset to the default */
					cur_ddb.setDFSVisited(false);
				}
			}// for
		}// if
		/* deactivate from the last to first */
		for (int i = (visitedDdbs.size() - 1); i >= 0; i--) {
			ddbc cur_ddb = (ddbc) visitedDdbs.get(i);
			if (cur_ddb.ddb_get_cfg() != null) {
				pmsw pms = cur_ddb.ddb_get_pmsw();
				// The argument 50 is the same in pms_interrupt and pms_continue, so each interrupt
				// is paired with a matching continue.
				pms.pms_interrupt(50);
			}
		}
		/* activate from the first to last */
		for (int i = 0; i < visitedDdbs.size(); i++) {
			ddbc cur_ddb = (ddbc) visitedDdbs.get(i);
			if (cur_ddb.ddb_get_cfg() != null) {
				cur_ddb.ddbx_process_tms_msgs();
				pmsw pms = cur_ddb.ddb_get_pmsw();
				pms.pms_continue(50);
			}
		}// for
		return result;
	}

	/**
	 * Unconditionally deletes this justified fact. This is done by deleting all its justifications and processing the
	 * corresponding messages.
	 */

	public void ddbx_del_fact_uncond(ddbc ddb) {
		// A null owner retracts the justifications of all owners.
		this.tms_retract_justifications(ddb.ddb_get_tms(), null);
		// Only conflict messages are processed here; when the status is then 0, the fact is
		// deleted directly.
		ddb.ddbx_process_tms_conflict_msgs();
		if (this.tms_get_fact_status() == tmse_status.C_UNFOUNDED)
			ddbx_delete_fact(ddb);
	}

	/**
	 * Deletes this fact. If it is the exist fact of its variable, the inst is deleted as well; otherwise the inst is
	 * unspecialized.
	 */
	public void ddbx_delete_fact(ddbc ddb) {
		// already deleted
		if ((m_status != null) && (m_status.equals(ddbc_status.C_DELETED)))
			return;
		// The trace and the pms delete come before any state changes, so toString still shows the
		// live fact.
		ddbx_trc_msg(ddb, ddbc_trc.C_DELETED_FACT);
		ddbx_unmatch_fact(ddb, ddbc_status.C_DELETED);
		// Remove the external references to this fact
		Object extRefSeq = this.getReferredInSeq();
		// Walks every fact that refers to this one, removes this fact's reference object from that
		// fact's sequence, and keeps the referring fact in the list only while it still holds
		// references.
		Enumeration topExtRefSeqEnum = cons_cell_ImprovementUtil.elements(extRefSeq);
		while (topExtRefSeqEnum.hasMoreElements()) {
			ddbi_fact extRef = (ddbi_fact) topExtRefSeqEnum.nextElement();
			if (cons_cell_ImprovementUtil.nilp(extRef))
				continue;
			Object extRefObj = extRef.getExtRefs();
			Object refInSeq = cons_cell_ImprovementUtil.delete(this.getExtRefObj(), extRefObj);
			extRefSeq = cons_cell_ImprovementUtil.delete(extRef, extRefSeq);
			extRef.setExtRefSeq(refInSeq);
			if (!cons_cell_ImprovementUtil.nilp(refInSeq)) {
				extRefSeq = cons_cell_ImprovementUtil.cons(extRef, extRefSeq);
			}
		}
		this.setReferredInSeq(extRefSeq);
		// A failed TMS deletion is reported but does not stop the rest of the cleanup.
		boolean result = tms_delete_fact_p(ddb.ddb_get_tms());
		if (!result)
			ddb.ddbx_signal_error("ddbx_delete_fact", this, " not deleted in TMS");
		ddbc_variable var = ddb_get_variable();
		ddbc_inst inst = var.ddb_get_inst();
		// Delete in the type index
		ddb.ddbx_del_type_index_entry(m_binding, inst);
		// Deleting the exist fact of a variable deletes the whole inst. Any other to-fact only
		// unspecializes the inst.
		if (this == var.ddbx_get_exist_fact()) {
			if (this.ddb_fact_in_p())
				var.ddbx_signal_variable_change(ddb, ddbc_facet.C_SPEC, null, statc_pr_chgtype.C_DELETED);
			// The status is set before ddbx_del_inst, so a re-entrant delete returns at the entry
			// check.
			m_status = ddbc_status.C_DELETED;
			inst.ddbx_del_inst();
		} else {
			ddbi_fact_container facts = var.ddbx_get_facet_facts(ddbc_facet.C_SPEC);
			// If facts is null, the delete call on the next line fails with an exception after the
			// error has been signalled.
			if (facts == null)
				ddb.ddbx_signal_error("ddbx_delete_fact", "to_fact", this);
			facts.delete(this);
			// Only removing the current fact of a variable that is in reinstates the screened
			// alternatives. The check reads m_status before it is overwritten below.
			if ((m_status != null) && (m_status.equals(ddbc_status.C_CURRENT)) && (var.ddb_variable_in_p()))
				// Reinstate the screened to-facts
				var.ddbx_reinstate_screened_facts(ddb, ddbc_facet.C_SPEC);
			m_status = ddbc_status.C_DELETED;
			inst.ddbx_unspecialize_inst(this, ddb);
		}
	}

	// **********************************************************************************************************
	// Tracing
	// **********************************************************************************************************

	/**
	 * Traces a message for this fact. The first argument is the fact, the second the text of the owner.
	 */
	public void ddbx_trc_msg(ddbc ddb, int msg_no, explc_owner owner) {
		trcc trc = ddb.ddb_get_trc();
		// for speed
		if (trc == null)
			return;
		// Both trace methods return early when no trace object is set or when the level-3 DDB
		// message is not wanted.
		if (!(trc.trc_msg_is_needed_p(3, "DDB", this)))
			return;
		language lang = trc.trc_get_language();
		String arg0 = this.toString();
		// owner must not be null in this method.
		String arg1 = owner.expl_get_text(lang);
		ddbc_trc.ddbxx_trc_msg(trc, 3, msg_no, this, arg0, arg1);
	}

	/**
	 * Traces a message for this fact.
	 */
	public void ddbx_trc_msg(ddbc ddb, int msg_no) {
		trcc trc = ddb.ddb_get_trc();
		// for speed
		if (trc == null)
			return;
		if (!(trc.trc_msg_is_needed_p(3, "DDB", this)))
			return;
		ddbc_trc.ddbxx_trc_msg(trc, 3, msg_no, this, this.toString());
	}

	public String toString() {
		// A deleted fact may no longer have a variable, so its string does not touch the inst.
		if ((m_status != null) && (m_status.equals(ddbc_status.C_DELETED)))
			return "to-fact(" + m_binding + ") (DELETED)";
		else
			return "to(" + "$" + ((ddbc_inst) ddb_get_inst()).ddb_get_inst_uid() + ", "
					+ ddbc_trc.ddbx_get_trc_string(m_binding) + ")";
	}

	// **********************************************************************************************************
	// Serialization
	// **********************************************************************************************************

	/**
	 * Writes the variable of the object.
	 */
	public void tms_save_po(ObjectOutputStream out) throws IOException {
		ddb_get_variable().tmsx_util_save(out);
	}

	/**
	 * Writes the binding type and m_status.
	 */
	public void tms_save_fact(ObjectOutputStream out) throws IOException {
		// All serialized to-facts start with this character
		out.writeChar('t');
		m_binding.util_save(out);
		// m_status must not be null at save time, or this line throws.
		out.writeInt(m_status.serialization_id());
	}

	/**
	 * Loads the information written by tms_save_fact.
	 */
	public void tms_load_fact(cfg_object_input_stream in) throws Exception {
		m_binding = (kb_type) in.load_binding();
		// The read order here must stay the same as the write order in tms_save_fact.
		m_status = ddbc_status.deserialize(in.readInt());
	}

	/**
	 * Matches the fact against the pms sp for the variable's observable, reaching the pms through
	 * the inst's ddb.
	 */
	public void pms_signal_active() {
		ddbc_variable var = this.ddb_get_variable();
		ddb_facet facet = this.ddb_get_facet();
		ddbc_inst inst = var.ddb_get_inst();
		int sp_type = var.ddbx_get_sp_type(facet);
		pmsw pms = inst.ddb_get_ddb().ddb_get_pmsw();
		kb_observable observable = var.ddb_get_observable();
		if (!pms.pms_has_sp_p(sp_type, observable))
			return;
		pms.pms_match(sp_type, observable, this, inst.ddb_get_inst_type());
	}

	/**
	 * In simulation mode, matches the fact with pms after activation.
	 */

	public void tms_activation_msg() {
		ddbc_inst inst = (ddbc_inst) this.ddb_get_inst();
		// Activation messages start matching only in simulation mode.
		if (inst.ddb_get_ddb().ddbx_simulation_mode_p())
			this.pms_signal_active();
	}

	public boolean tms_registered_tam_p() {
		return m_registered_tam_p;
	}

	public void tms_set_registered_tam(boolean flag) {
		m_registered_tam_p = flag;
	}

	public void tms_unregister_tam() {
		this.tms_unregister_activation_msg(this);
	}

	public DdbcExtReference getExtRefObj() {
		if (extRefObj == null) {
			extRefObj = new DdbcExtReference(this, ((ddbc_inst) this.ddb_get_inst()).ddb_get_ddb());
		}
		return extRefObj;
	}

	/**
	 * Tells whether a reload of the facts is in progress in the ddb of this fact. Returns false in simulation mode or
	 * when the fact has no variable.
	 */
	private boolean isReloadInProgress() {
		// Stays false when there is no variable, no inst, no ddb on the inst, or when the ddb is
		// in simulation mode.
		boolean reloadInProgress = false;
		ddbc_variable var = null;
		try {
			var = ddb_get_variable();
		} catch (exc_internal_error e) {
			// the fact is not attached to a variable
		}
		if (null != var) {
			ddbc_inst inst = var.ddb_get_inst();
			if ((null != inst) && (null != inst.m_ddb) && (!inst.m_ddb.ddbx_simulation_mode_p())) {
				reloadInProgress = inst.m_ddb.isReloadInProgress();
			}
		}
		return reloadInProgress;
	}

	// true if some justification is neither a default nor a soft-sync one
	protected boolean ddbx_is_non_defaulted_value_fact() {
		Object justifications = tms_get_fact_justifications();
		tmsc_justification j = null;
		Enumeration jsts = cons_cell_ImprovementUtil.elements(justifications);
		while (jsts.hasMoreElements()) {
			j = (tmsc_justification) jsts.nextElement();
			tmsi_knowledge_type kn_type = j.tms_get_jst_owner().tms_get_knowledge_type();
			// Default and soft-sync justifications do not count; any other knowledge type makes
			// the result true. A fact with no justifications returns false.
			if (!(kn_type.equals(ddbc_kntype.C_DEFAULT)) && !(kn_type.equals(ddbc_kntype.C_SOFT_SYNC)))
				return true;
		} // while
		return false;
	}
}
