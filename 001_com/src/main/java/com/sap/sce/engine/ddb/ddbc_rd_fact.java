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
import com.sap.sxe.tms.tmsi_knowledge_type;
import com.sap.sxe.trc.imp.trcc;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.imp.po.poc_po;
import com.sap.sxe.util.imp.po.poi_data;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Enumeration;

/**
 * rd_fact
 *
 * @see poc_po
 */

public class ddbc_rd_fact extends tmsc_po_fact implements ddbi_fact {
	/* members ===========================================================*/

	protected domain m_binding;

	/**
	 * Stays null until the fact is made current, screened or deleted. Every status check here
	 * tests for null first, so a null status counts as none of them.
	 */
	protected ddbc_status m_status;

	// ------------------- transient members -------------------------
	protected boolean m_registered_tam_p;

	// accelerator for getExtRefObj
	protected DdbcExtReference extRefObj;

	/* c'tors ============================================================*/

	// no public constructor

	protected ddbc_rd_fact(ddbc ddb, domain domain) {
		// Facts built from a domain register for the TMS activation message at once. Their status
		// stays null until set.
		super(ddb.ddb_get_tms());
		m_binding = domain;
		m_status = null;
		tms_register_activation_msg(this);
	}

	/**
	 * Constructor. needed for external persistence
	 */
	protected ddbc_rd_fact(ddbc ddb, int fuid, int tuid) {
		// Used when loading a saved fact. No activation registration happens here, and binding and
		// status stay unset until tms_load_fact fills them.
		super(ddb.ddb_get_tms(), fuid, tuid);
	}

	/* methods ==========================================================*/

	// from poc_po
	public poi_data po_get_data() {
		return m_binding;
	}

	/**
	 * returns the binding /domain of the fact
	 *
	 * NOTE: independent on the fact status
	 *
	 * @see				ddb_fact
	 * @return			the binding
	 */
	public binding ddb_get_binding() {
		return m_binding;
	}

	/**
	 * @return			the variable of which I'm a fact
	 */
	public ddbc_variable ddb_get_variable() {
		// Throws when no partner object is found. Every accessor below that goes through the
		// variable throws the same way.
		poc_po spo = po_find_po_p();
		if (spo == null) {
			throw new exc_internal_error("ddb_get_variable: " + "variable not found for rd_fact",
					this.m_binding);
		}
		return (ddbc_variable) spo.po_get_author();
	}

	/**
	 * returns a string representing the instance of which I'm a rd_fact.
	 *
	 * 1. if a language is given and the effective type of the current instance
	 * type is a product, the result is $, the instance id and the product text
	 *
	 * 2. in all other cases, the string of the variable's instance is returned
	 */
	public String ddb_get_inst(language lang) {

		// Only the first class of the expanded current type is checked. Both fallbacks give the
		// same text as ddb_get_inst().toString().
		if (lang != null && ((ddbc_inst) this.ddb_get_inst()).m_curr_type != null) {

			oo_class_seq ocs = ((ddbc_inst) this.ddb_get_inst()).m_curr_type.kb_expand_type();

			oo_class efftype = (oo_class) ocs.first();

			if (efftype instanceof kb_product)
			{
				return "$" + ((ddbc_inst) this.ddb_get_inst()).ddb_get_inst_uid() + "(product: "
						+ efftype.expl_get_text(lang) + ")";
			} else {
				return this.ddb_get_variable().ddb_get_inst().toString();
			}

		} else {
			return this.ddb_get_variable().ddb_get_inst().toString();
		}
	}

	/**
	 * @return			the ddb_inst of which I'm a fact
	 */
	public ddb_inst ddb_get_inst() {
		return this.ddb_get_variable().ddb_get_inst();
	}

	/**
	 * @return			the observable of which I'm a fact
	 */
	public kb_observable ddb_get_observable() {
		return this.ddb_get_variable().ddb_get_observable();
	}

	/**
	 * @return			the facet of which I'm a fact
	 */
	public ddbc_facet ddb_get_facet() {
		ddbc_variable variable = this.ddb_get_variable();
		// Characteristic variables map to C_DOM and quantity variables to C_QTY_DOM. Any other
		// variable signals an error, and null is returned.
		if (variable instanceof ddbc_c_variable)
			return ddbc_facet.C_DOM;
		else if (variable instanceof ddbc_p_variable)
			return ddbc_facet.C_QTY_DOM;
		else
			variable.ddbx_signal_error("ddb_get_facet", this, variable);
		return null;
	}

	/**
	 * @return			boolean: the fact is in P or not.
	 */
	public boolean ddb_fact_in_p() {
		// Current and screened facts count as in P. Deleted facts and facts with no status do not.
		if ((this.m_status != null && this.m_status.equals(ddbc_status.C_CURRENT))
				|| (this.m_status != null && this.m_status.equals(ddbc_status.C_SCREENED)))
			return true;
		else
			return false;
	}

	/**
	 * @return			the status of the fact
	 */
	public ddbc_status ddbx_get_status() {
		return this.m_status;
	}

	/**
	 * @return			true if the fact is current
	 */
	public boolean ddbx_fact_current_p() {
		return this.m_status != null && this.m_status.equals(ddbc_status.C_CURRENT);
	}

	/**
	 * @return			true if the fact is deleted
	 */
	public boolean ddbx_fact_deleted_p() {
		return this.m_status != null && this.m_status.equals(ddbc_status.C_DELETED);
	}

	/**
	 * justifies the fact by the given owner and processes the TMS messages
	 */
	public void ddbx_justify(ddbc ddb, explc_owner owner, tmsc_trigger trigger, int jtype) {
		this.tms_justify(ddb.ddb_get_tms(), owner, trigger, jtype);
		// TMS messages are processed right after justifying, so status changes from this
		// justification are handled before returning.
		ddb.ddbx_process_tms_msgs();
	}

	/**
	 * matches the fact to the pmsw if necessary /required
	 */
	public void ddbx_match_fact(ddbc ddb) {
		ddbc_variable var = this.ddb_get_variable();
		ddb_facet facet = this.ddb_get_facet();
		int sp_type = var.ddbx_get_sp_type(facet);

		pmsw pms = ddb.ddb_get_pmsw();

		kb_observable observable = var.ddb_get_observable();
		// Returns without doing anything when the matcher has no pattern for this type and
		// observable. The agenda is then run at once, which the rematch path does not do.
		if (!pms.pms_has_sp_p(sp_type, observable)) {
			return;
		}

		ddb_inst inst = var.ddb_get_inst();

		pms.pms_match(sp_type, observable, this, inst.ddb_get_inst_type());
		pms.pms_do_agenda();
	}

	/**
	 * unmatches the fact from the pmsw if necessary /required
	 *
	 * @param			status
	 */
	public void ddbx_unmatch_fact(ddbc ddb, ddbc_status status) {
		ddbc_variable var = this.ddb_get_variable();
		ddb_facet facet = this.ddb_get_facet();
		int sp_type = var.ddbx_get_sp_type(facet);

		pmsw pms = ddb.ddb_get_pmsw();

		kb_observable observable = var.ddb_get_observable();
		if (!pms.pms_has_sp_p(sp_type, observable)) {
			return;
		}

		// Only a deleting caller removes the fact from the matcher. Any other status only
		// unmatches it.
		if (status.equals(ddbc_status.C_DELETED)) {
			pms.pms_delete(sp_type, observable, this);
		} else {
			pms.pms_unmatch(sp_type, observable, this);
		}
	}

	/**
	 * rematches a rd fact in the pmsw if necessary /required
	 */
	public void ddbx_rematch_fact(ddbc ddb) {
		ddbc_variable var = this.ddb_get_variable();
		ddb_facet facet = this.ddb_get_facet();
		int sp_type = var.ddbx_get_sp_type(facet);

		pmsw pms = ddb.ddb_get_pmsw();

		kb_observable observable = var.ddb_get_observable();
		if (!pms.pms_has_sp_p(sp_type, observable)) {
			return;
		}

		ddb_inst inst = var.ddb_get_inst();

		pms.pms_rematch(sp_type, observable, this, inst.ddb_get_inst_type());
	}

	/**
	 * processes the fact's status messages from TMS
	 */
	public void ddbx_process_tms_fact_msg(ddbc ddb) {
		int status = this.tms_get_fact_status();
		// Statuses 64 and 48 leave the fact as it is. Out and inconsistent both delete it, and any
		// other value signals an error.
		switch (status) {
		case 64:
		case 48:
			break;

		case 0: // out
			this.ddbx_delete_fact(ddb);
			break;

		case -1: // inconsistent
			this.ddbx_delete_fact(ddb);
			break;

		default:
			ddb.ddbx_signal_error("ddbx_process_tms_fact_msg", this, String.valueOf(status));
		}
	}

	public void ddbx_make_fact_current(ddbc ddb) {
		// Nothing happens if the fact is already current. The status is set before the variable
		// change is signalled, so status reads during that signal return C_CURRENT.
		if ((this.m_status != null && this.m_status.equals(ddbc_status.C_CURRENT))) {
			return;
		}

		this.m_status = ddbc_status.C_CURRENT;

		ddbc_variable var = this.ddb_get_variable();
		ddbc_facet facet = this.ddb_get_facet();
		var.ddbx_signal_variable_change(ddb, facet, null, statc_pr_chgtype.C_UPDATED);

		// An empty binding still signals the change but is never matched.
		if (this.m_binding.empty_p()) {
			return;
		}

		// match the fact to the PMSW
		this.ddbx_match_fact(ddb);
	}

	public void ddbx_make_fact_screened(ddbc ddb) {
		// Screened and deleted facts are left alone. Only a current fact is unmatched, and it is
		// passed C_SCREENED so it stays known to the matcher.
		if ((this.m_status != null && this.m_status.equals(ddbc_status.C_SCREENED))
				|| (this.m_status != null && this.m_status.equals(ddbc_status.C_DELETED)))
			return;

		if ((this.m_status != null && this.m_status.equals(ddbc_status.C_CURRENT))) {
			this.ddbx_unmatch_fact(ddb, ddbc_status.C_SCREENED);
		}

		this.m_status = ddbc_status.C_SCREENED;
	}

	public void ddbx_make_fact_out() {
		throw new exc_unimplemented("ddbx_make_fact_out");
	}

	/**
	 * requests to delete an out-fact
	 */
	public boolean ddbx_request_fact_del(ddbc ddb, explc_owner generic_owner) {
		tmsc cur_tms = ddb.ddb_get_tms();

		ArrayList visitedDdbs = new ArrayList();

		visitedDdbs.add(ddb);

		// The retraction may reach the ddbs of other configs, which mark themselves DFS-visited.
		// The result is read straight after the retraction, before any messages are processed.
		this.tms_retract_justifications(cur_tms, generic_owner);

		// return true, if the rd-fact is now out.
		boolean result = this.tms_get_fact_status() == 0;

		// collect the ddbs of all configs visited during the retraction
		if (ddb.getKBOManagerRef() != null && ddb.getKBOManagerRef().getAllConfigs() != null)
			for (int i = 0; i < ddb.getKBOManagerRef().getAllConfigs().length; i++) {
				cfg_imp cfg = (cfg_imp) ddb.getKBOManagerRef().getAllConfigs()[i]
						.getSceConfig();
				ddbc cur_ddb = cfg.cfg_get_ddb();
				if (cur_ddb.isDFSVisited()) {
					if (!visitedDdbs.contains(cur_ddb))
						visitedDdbs.add(cur_ddb);
					// The visited flag is cleared here, so the next retraction starts unmarked.
					// The originating ddb is always first in the list.
					cur_ddb.setDFSVisited(false);
				}

			}

		// Interrupts run in reverse list order, then processing and continuation run in list
		// order, both with the same argument. The originating ddb is therefore interrupted last
		// and continued first. Ddbs without a config are skipped in both passes.
		int i = visitedDdbs.size() - 1;
		while (i >= 0) {
			ddbc cur_ddb = (ddbc) visitedDdbs.get(i);
			if (cur_ddb.ddb_get_cfg() != null)
			{
				pmsw pms = cur_ddb.ddb_get_pmsw();

				pms.pms_interrupt(50);
			}
			i--;
		}

		{
			i = 0;
			while (i < visitedDdbs.size()) {
				ddbc cur_ddb = (ddbc) visitedDdbs.get(i);
				if (cur_ddb.ddb_get_cfg() != null) {
					cur_ddb.ddbx_process_tms_msgs();

					pmsw pms = cur_ddb.ddb_get_pmsw();

					pms.pms_continue(50);
				}
				i++;
			} //while
		}

		return result;
	}

	public void ddbx_del_fact_uncond(ddbc ddb) {
		// Only conflict messages are processed here. The fact is deleted only if the retraction
		// left it out (status 0).
		this.tms_retract_justifications(ddb.ddb_get_tms(), null);
		ddb.ddbx_process_tms_conflict_msgs();

		// delete the fact if it is now out.
		if (this.tms_get_fact_status() == 0) {
			this.ddbx_delete_fact(ddb);
		}
	}

	/**
	 * deletes the fact
	 */
	public void ddbx_delete_fact(ddbc ddb) {
		// Deleting twice does nothing.
		if (this.ddbx_fact_deleted_p()) {
			return;
		}

		// trace
		this.ddbx_trc_msg(ddb, 210);

		// unmatch the fact from P
		this.ddbx_unmatch_fact(ddb, ddbc_status.C_DELETED);

		// delete fact from DB for the referred in timeline
		Object extRefSeq = this.getReferredInSeq();
		// For each referring fact, this fact's reference object is removed from that fact's
		// reference list. The referrer stays in this fact's referred-in sequence only while its
		// list still holds something.
		Enumeration topExtRefSeqEnum = cons_cell_ImprovementUtil.elements(extRefSeq);
		while (topExtRefSeqEnum.hasMoreElements()) { // iterate over the time line

			ddbi_fact extRef = (ddbi_fact) topExtRefSeqEnum.nextElement();

			if (!cons_cell_ImprovementUtil.nilp(extRef)) { // nil object
				Object extRefObj = extRef.getExtRefs();
				Object refInSeq = cons_cell_ImprovementUtil.delete(this.getExtRefObj(), extRefObj);
				extRefSeq = cons_cell_ImprovementUtil.delete(extRef, extRefSeq);
				extRef.setExtRefSeq(refInSeq);
				if (!cons_cell_ImprovementUtil.nilp(refInSeq)) {
					extRefSeq = cons_cell_ImprovementUtil.cons(extRef, extRefSeq);
				}
			}
		}
		this.setReferredInSeq(extRefSeq);

		// delete fact from TMS
		boolean result = this.tms_delete_fact_p(ddb.ddb_get_tms());

		// A failed TMS deletion is only signalled, and the rest of the deletion still runs.
		if (!result) {
			ddb.ddbx_signal_error("ddbx_delete_fact", this, " not deleted in TMS");
		}

		// delete fact from poc_po
		ddbc_variable var = this.ddb_get_variable();
		ddbc_domain_facet facet = (ddbc_domain_facet) this.ddb_get_facet();

		ddbc_rd_facts facts = (ddbc_rd_facts) var.ddbx_get_facet_facts(facet);
		if (facts == null) {
			ddb.ddbx_signal_error("ddbx_delete_fact", "rd_fact", this);
		}

		// the top node of the facts is not deleted
		if (facts.first() != this) {
			facts.delete(this);
			// refresh also screened facts
			if ((this.m_status != null && this.m_status.equals(ddbc_status.C_CURRENT))) {
				if (var.ddb_variable_in_p()) {
					facet.ddbx_reinstate_screened_facts(ddb, var, facts);
				}
			}

			// variables with default facts become candidates for re-promotion
			if (var instanceof ddbc_norm_c_variable
					&& ((ddbc_norm_c_variable) var).ddbx_has_default_facts()) {
				ddb.m_candidates_for_re_promotion = ddb.m_candidates_for_re_promotion.cons(var);
			}
		}

		// update fact status
		this.m_status = ddbc_status.C_DELETED;
	}

	/**
	 * writes a trace message
	 */
	public void ddbx_trc_msg(ddbc ddb, int msg_no, explc_owner owner) {
		trcc trc = ddb.ddb_get_trc();
		if (trc == null) {
			return;
		}
		// owner must be non-null whenever the trace is actually written.
		if (!trc.trc_msg_is_needed_p(3, "DDB", this)) {
			return;
		}

		language lang = trc.trc_get_language();
		String arg0 = this.toString();
		String arg1 = owner.expl_get_text(lang);
		ddbc_trc.ddbxx_trc_msg(trc, 3, msg_no, this, arg0, arg1);
	}

	/**
	 * writes a trace message
	 */
	public void ddbx_trc_msg(ddbc ddb, int msg_no) {
		trcc trc = ddb.ddb_get_trc();
		if (trc == null) {
			return;
		}
		if (!trc.trc_msg_is_needed_p(3, "DDB", this)) {
			return;
		}
		ddbc_trc.ddbxx_trc_msg(trc, 3, msg_no, this, this.toString());
	}

	/**
	 * returns a string representation of the fact
	 */
	public String toString() {
		// A deleted fact is printed without looking up its variable.
		if ((this.m_status != null && this.m_status.equals(ddbc_status.C_DELETED))) {
			return "rd fact (DELETED)";
		}
		else {
			return "rd(" + "$" + ((ddbc_inst) this.ddb_get_inst()).ddb_get_inst_uid() + ", "
					+ this.ddb_get_observable().expl_get_text() + ", " + this.m_binding.toString() + ")";
		}
	}

	/* tms interface ==================================================*/

	/**
	 * saves the partner object of the TMS fact
	 */
	public void tms_save_po(ObjectOutputStream out) throws IOException {
		this.ddb_get_variable().tmsx_util_save(out);
	}

	/**
	 * saves the fact itself
	 */
	public void tms_save_fact(ObjectOutputStream out) throws IOException {
		// Write order is tag, binding, status. tms_load_fact reads binding, then status, so the
		// two must stay in step. m_status must be non-null when saving.
		out.writeChar('r'); // rd
		this.m_binding.util_save(out);
		out.writeInt(this.m_status.serialization_id());
	}

	public void tms_load_fact(cfg_object_input_stream in) throws Exception {
		this.m_binding = (domain) in.load_binding();
		this.m_status = ddbc_status.deserialize(in.readInt());
	}

	public void pms_signal_active() {
		ddbc_variable var = this.ddb_get_variable();
		ddb_facet facet = this.ddb_get_facet();
		ddbc_inst inst = var.ddb_get_inst();
		int sp_type = var.ddbx_get_sp_type(facet);

		pmsw pms = inst.ddb_get_ddb().ddb_get_pmsw();

		kb_observable observable = var.ddb_get_observable();
		if (!pms.pms_has_sp_p(sp_type, observable)) {
			return;
		}

		// NOTE: match can make a pattern as active
		pms.pms_match(sp_type, observable, this, inst.ddb_get_inst_type());
	}

	public void tms_activation_msg() {
		ddbc ddb = ((ddbc_inst) this.ddb_get_inst()).ddb_get_ddb();

		// the activation is only signalled to the matcher in simulation mode
		if (ddb.ddbx_simulation_mode_p()) {
			this.pms_signal_active();
		}
	}

	/**
	 * returns true iff tms_register_activation_msg has been issued on the object
	 */
	public boolean tms_registered_tam_p() {
		return this.m_registered_tam_p;
	}

	/**
	 * marks if tms_register_activation_msg has been issued on the object
	 */
	public void tms_set_registered_tam(boolean flag) {
		this.m_registered_tam_p = flag;
	}

	public void tms_unregister_tam() {
		this.tms_unregister_activation_msg(this);
	}

	/* ------------------------------------------*/
	/**
	* getExtRefObj : used for external reference object
	*
	* * @return DdbcExtReference
	*
	* */
	public DdbcExtReference getExtRefObj() {
		// Created once and cached. ddbx_delete_fact removes this same object from referrers'
		// lists, so it has to stay the same instance.
		if (this.extRefObj == null) {
			this.extRefObj = new DdbcExtReference(this, ((ddbc_inst) this.ddb_get_inst()).ddb_get_ddb());
		}
		return this.extRefObj;
	}

protected boolean ddbx_is_non_defaulted_value_fact() {
		// True if any justification has an owner whose knowledge type is neither default nor soft
		// sync. No justifications gives false.
		Object justifications = this.tms_get_fact_justifications();
		tmsc_justification j = null;
		Enumeration jsts = cons_cell_ImprovementUtil.elements(justifications);
		while (jsts.hasMoreElements()) {
			j = (tmsc_justification) jsts.nextElement();
			tmsi_knowledge_type kn_type = j.tms_get_jst_owner().tms_get_knowledge_type();
			if (!kn_type.equals(ddbc_kntype.C_DEFAULT)
					&& !kn_type.equals(ddbc_kntype.C_SOFT_SYNC)) {
				return true;
			}
		}
		return false;
	}
}
