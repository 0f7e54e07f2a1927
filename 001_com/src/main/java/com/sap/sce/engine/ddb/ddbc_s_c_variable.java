/*
 * Single-valued characteristic variable: it reports itself as not multi-valued and adds at most
 * one value fact to a configuration extension. ddbx_get_sp_type maps DDB facet ids to the
 * pattern-matcher variable types that ddbc_rd_fact uses when matching, unmatching or rematching
 * its facts. ddbx_del_confl_vals_by_owner keeps a single value by retracting all other value facts
 * under three owners in turn.
 */
package com.sap.sce.engine.ddb;

import com.sap.sce.engine.ddb_facet;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.engine.expl_owner;
import com.sap.sce.engine.knowledge_type;
import com.sap.sce.kbrt.imp.c_ext_cfg_imp;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sxe.sys.language;
import com.sap.sxe.util.binding;

import java.util.Enumeration;

/**
 * single-valued characteristic variable
 */

abstract class ddbc_s_c_variable extends ddbc_norm_c_variable {
	/* members ===========================================================*/

	protected ddbc_s_facts m_val = null; // seq of values

	/* c'tors ============================================================*/

	protected ddbc_s_c_variable(ddbc_inst inst, kb_cstic cstic, ddbi_fact ex_fact) {
		super(inst, cstic, ex_fact);
	}

	/* methods ==========================================================*/

	protected boolean ddb_multi_valued_p() {
		return false;
	}

	/**
	 * adds the value of the variable to the configuration extension
	 */
	protected void ddbx_add_cstic_vals_to_cfg_ext(Integer inst_id, c_ext_cfg_imp cfg_ext,
			language lang) {
		// Only the fact held as the C_VAL property is added; without one, the extension is left
		// unchanged.
		ddb_fact cfact = this.ddbx_get_property(ddbc_facet.C_VAL);
		if (cfact != null) {
			this.ddbx_add_cstic_val_to_cfg_ext(inst_id, cfact, cfg_ext, lang);
		}
	}

	/**
	 * maps a ddb facet to a sp variable type
	 */
	protected int ddbx_get_sp_type(ddb_facet facet) {
		// Example: facet id 4 yields 7 and id 10 yields 15. Ids 11 to 14 yield 0, as does any
		// unknown id if ddbx_signal_error returns.
		int sp_type = 0;

		switch (facet.ddb_get_facet_id()) {
		case 0:
			sp_type = 5;
			break;

		case 1:
			sp_type = 6;
			break;

		case 4:
			sp_type = 7;
			break;

		case 5:
			sp_type = 8;
			break;

		case 6:
			sp_type = 9;
			break;

		case 10:
			sp_type = 15;
			break;

		case 11:
		case 12:
		case 13:
		case 14:
			sp_type = 0;
			break;

		default:
			this.ddbx_signal_error("ddbx_get_sp_type", "invalid facet " + facet);
		}
		return sp_type;
	}

	/**
	 * delete all existing values of the cstic apart from the passed value
	 *
	 * @return boolean, informing if the del could be done immed.
	 */
	boolean ddbx_del_confl_vals_by_owner(binding value, expl_owner owner) {
		// 1.get existent values
		ddbi_fact_container vfacts = this.ddbx_get_facet_facts(ddbc_facet.C_VAL);
		// With no value facts there is nothing to retract, so the deletion counts as done at once.
		if (vfacts == null) {
			return true;
		}
		// 2.del all values except passed
		ddbc_fact_seq dfacts = null;
		ddbi_fact cfact = null;
		Enumeration e = vfacts.elements();
		while (e.hasMoreElements()) {
			cfact = (ddbi_fact) e.nextElement();
			// Example: with values A and B and a passed value of A, only B is collected. The
			// passed value must be non-null, since equals is called on it.
			if (!value.equals(cfact.ddb_get_binding())) {
				if (dfacts == null) {
					dfacts = new ddbc_fact_seq();
				}
				dfacts.pushz(cfact);
			}
		}
		// Reached when only the passed value was present.
		if (dfacts == null) {
			return true; // no del needed
		}
		// do the del
		ddbc ddb = this.ddb_get_ddb();
		// A generic owner with the owner's knowledge type and segment is found or created, so
		// justifications from any owner of that kind can be retracted.
		explc_owner generic_owner = (explc_owner) ddb.ddb_get_tms().tms_find_or_create_owner(
				owner.expl_get_knowledge_type(), owner.expl_get_segm(), null, explc_owner.C_FACTORY);
		boolean result = ddb.ddbx_request_facts_del(dfacts, generic_owner);

		// Owners that are neither sync nor soft sync also delegate each still-undeleted fact to
		// its instance's deletion path.
		if (!owner.expl_get_knowledge_type().equals(knowledge_type.C_SYNC)
				&& !owner.expl_get_knowledge_type().equals(knowledge_type.C_SOFT_SYNC)) {
			Enumeration e1 = dfacts.elements();
			while (e1.hasMoreElements()) {
				ddbi_fact fact = (ddbi_fact) e1.nextElement();
				if (!fact.ddbx_fact_deleted_p()) {
					ddbc_inst inst = (ddbc_inst) fact.ddb_get_inst();
					inst.ddb_delegate_del_to_fromInst(fact, null, null, owner,
							"ddbx_del_confl_vals_by_owner");
				}
			}
		}

		// Each request overwrites result, so only the outcome of the final request, under the
		// generic default owner, is returned.
		result = ddb.ddbx_request_facts_del(dfacts, (explc_owner) ddb.getSoftSyncOwner());

		result = ddb.ddbx_request_facts_del(dfacts, ddb.ddbx_get_generic_default_owner());

		return result;
	}
}
