package com.sap.sce.engine.ddb;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.kbo.KboAgendaEntry;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.sce.engine.ddb_inst;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.engine.expl_owner;
import com.sap.sce.engine.knowledge_type;
import com.sap.sce.kbrt.kb_class_query;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.oo_class;
import com.sap.sce.kbrt.oo_class_key;
import com.sap.sxe.sys.comparable;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.exc.exc_illegal_type_arg;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.sxe.sys.exc.exc_unknown_inst;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.tms.imp.ExternalJustification;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.trc.trc_traceable_obj;
import com.sap.sxe.util.cleanable;
import com.sap.sxe.util.cstic_type_descriptor;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.float_value;
import com.sap.sxe.util.sequence_domain_element;
import com.sap.sxe.util.symbol_domain;
import java.io.Serializable;
import java.util.Enumeration;

/**
 * This is the base for configuration instances. Every accessor checks that the instance is
 * present, finds the variable for the cstic and treats a missing variable according to the
 * instance type.
 */
public abstract class ddbc_inst extends Object implements ddb_inst, cleanable,
		trc_traceable_obj, comparable, sequence_domain_element,
		Serializable {
	private final static ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(ddbc_inst.class.getName());

	protected ddbc m_ddb;

	@Override
	public domain ddb_get_dom(kb_cstic cstic) throws exc_unknown_inst,
			exc_not_found, exc_access_error {
		if (cstic == null)
			throw new NullPointerException("cstic not specified");

		ddbx_verify_inst_in();
		ddbc_c_variable c_var = ddb_get_in_c_variable(cstic);
		if (c_var == null) {
			// For a cstic with no variable in this instance: cstics without a basic data type get
			// an empty symbol domain, and the others fall back to the instance type's static
			// domain if this instance has the cstic.
			if (!cstic.kb_has_bdt_type_descriptor_p()) // empty domain for
														// non-bdt cstics
				return new symbol_domain();

			else {
				if (find_cstic(cstic)) {
					oo_class itype = ((oo_class) ddb_get_inst_type());
					domain idom = itype.kb_get_domain(cstic);
					return idom;
				} else
					throw new exc_access_error(cstic
							+ " not found in method ddb_get_dom");
			}

		} else
			return (c_var.ddb_get_dom());
	}

	@Override
	public domain ddb_get_user_dom(kb_cstic cstic) throws exc_access_error,
			exc_illegal_type_arg, exc_unknown_inst, exc_not_found {
		if (cstic == null)
			throw new NullPointerException("cstic not specified");

		// Only cstics of kind 3 are read through a ddbc_sr_c_variable. Every other kind is
		// answered by ddb_get_dom.
		if (cstic.kb_get_kind() != 3)
			return ddb_get_dom(cstic);
		if (!cstic.kb_has_bdt_type_descriptor_p())
			throw new exc_access_error(this.toString() + "."
					+ cstic.toString());

		ddbx_verify_inst_in();

		ddbc_sr_c_variable c_var = (ddbc_sr_c_variable) ddb_get_in_c_variable(cstic);
		if (c_var == null) {
			if (find_cstic(cstic))
				return ddb_get_dom(cstic);
			else
				throw new exc_access_error(cstic
						+ " not found in method ddb_get_user_dom");
		} else
			return (c_var.ddb_get_user_dom());
	}

	@Override
	public domain ddb_get_typical_dom(kb_cstic cstic) throws exc_unknown_inst,
			exc_not_found, exc_access_error {
		if (cstic == null)
			throw new NullPointerException("cstic not specified");

		if (!cstic.kb_has_bdt_type_descriptor_p())
			throw new exc_access_error(this.toString() + "."
					+ cstic.toString());

		ddbx_verify_inst_in();

		ddbc_c_variable c_var = ddb_get_in_c_variable(cstic);
		if (c_var == null) {
			if (find_cstic(cstic))
				return ddb_get_dom(cstic);
			else
				throw new exc_access_error(cstic
						+ " not found in method ddb_get_typical_dom");
		} else if (c_var instanceof ddbc_norm_c_variable) {
			// Only normal variables keep a typical domain. Any other variable kind raises
			// exc_access_error.
			return ((ddbc_norm_c_variable) c_var).ddb_get_typical_dom();
		} else {
			throw new exc_access_error(this.toString() + "."
					+ cstic.toString());
		}
	}

	@Override
	public boolean ddb_cstic_req_p(kb_cstic cstic) throws exc_unknown_inst,
			exc_not_found, exc_access_error {
		if (cstic == null)
			throw new NullPointerException("cstic not specified");

		ddbx_verify_inst_in();

		ddbc_c_variable c_var = ddb_get_in_c_variable(cstic);
		if (c_var == null) {
			if (find_cstic(cstic))
				return ddb_get_inst_type().kb_get_required_for_config_p(cstic);
			else
				throw new exc_access_error(cstic
						+ " not found in method ddb_cstic_req_p");
		} else if (c_var instanceof ddbc_norm_c_variable) {
			// The flag is true exactly when a C_REQ_P fact exists on the variable. Aggregating
			// variables take it from the instance type instead.
			ddbi_fact fact = (ddbi_fact) c_var
					.ddbx_get_property(ddbc_facet.C_REQ_P);
			if (fact == null)
				return false;
			else
				return true;
		} else if (c_var instanceof ddbc_agg_c_variable)
			return ddb_get_inst_type().kb_get_required_for_config_p(cstic);
		else
			throw new exc_access_error(this.toString() + "."
					+ cstic.toString());
	}

	@Override
	public boolean ddb_cstic_invisible_p(kb_cstic cstic)
			throws exc_unknown_inst, exc_not_found, exc_access_error {
		if (cstic == null)
			throw new NullPointerException("cstic not specified");

		ddbx_verify_inst_in();

		ddbc_c_variable c_var = ddb_get_in_c_variable(cstic);
		if (c_var == null) {
			if (find_cstic(cstic))
				return ddb_get_inst_type().kb_get_invisibility_p(cstic);
			else
				throw new exc_access_error(cstic
						+ " not found in method ddb_cstic_invisible_p");
		} else if (c_var instanceof ddbc_norm_c_variable) {
			ddbi_fact fact = (ddbi_fact) c_var
					.ddbx_get_property(ddbc_facet.C_INV_P);
			if (fact == null)
				return false;
			else
				return true;
		} else if (c_var instanceof ddbc_agg_c_variable)
			return ddb_get_inst_type().kb_get_invisibility_p(cstic);
		else
			throw new exc_access_error(this.toString() + "."
					+ cstic.toString());
	}

	@Override
	public boolean ddb_cstic_nil_p(kb_cstic cstic) throws exc_unknown_inst,
			exc_not_found, exc_access_error {
		if (cstic == null)
			throw new NullPointerException("cstic not specified");

		ddbx_verify_inst_in();

		ddbc_c_variable c_var = ddb_get_in_c_variable(cstic);
		// A cstic with no variable yet is never nil. This holds only if the instance has the
		// cstic, otherwise exc_access_error is raised.
		if (c_var == null) {
			if (find_cstic(cstic))
				return false;
			else
				throw new exc_access_error(cstic
						+ " not found in method ddb_cstic_nil_p");
		} else if (c_var instanceof ddbc_norm_c_variable) {
			ddbi_fact fact = (ddbi_fact) c_var
					.ddbx_get_property(ddbc_facet.C_NIL_P);
			if (fact == null)
				return false;
			else
				return true;
		} else
			throw new exc_access_error(this.toString() + "."
					+ cstic.toString());
	}

	@Override
	public boolean ddb_cstic_noinput_p(kb_cstic cstic) throws exc_unknown_inst,
			exc_not_found {
		if (cstic == null)
			throw new NullPointerException("cstic not specified");

		ddbx_verify_inst_in();

		ddbc_c_variable c_var = ddb_get_in_c_variable(cstic);
		if (c_var == null) {
			if (find_cstic(cstic))
				return ddb_get_inst_type().kb_get_user_input_forbidden_p(cstic);
			else
				throw new exc_access_error(cstic
						+ " not found in method ddb_cstic_noinput_p");
		} else if (c_var instanceof ddbc_norm_c_variable) {
			ddbi_fact fact = (ddbi_fact) c_var
					.ddbx_get_property(ddbc_facet.C_NOINP_P);
			if (fact == null)
				return false;
			else
				return true;
		} else if (c_var instanceof ddbc_agg_c_variable)
			return true;
		else
			throw new exc_internal_error("Invalid cstic variable " + toString()
					+ "." + cstic.toString());
	}

	@Override
	public float_value ddb_get_all_offers(kb_cstic cstic)
			throws exc_unknown_inst, exc_not_found, exc_access_error {
		if (cstic == null)
			throw new NullPointerException("cstic not specified");

		ddbx_verify_inst_in();
		ddbc_c_variable c_var = ddb_get_in_c_variable(cstic);
		if (c_var == null) {
			if (find_cstic(cstic)) {
				// Before a variable exists, only kind-5 cstics report zero offers. Other kinds are
				// refused.
				if (cstic.kb_get_kind() != 5)
					throw new exc_access_error(this.toString() + "."
							+ cstic.toString());
				return ddbc.C_FLOAT_ZERO;
			} else
				throw new exc_access_error(cstic
						+ " not found in method ddb_get_all_offers");
		}
		// Offers and requirements are read only from balance variables. With no fact, the value is
		// C_FLOAT_ZERO.
		if (!(c_var instanceof ddbc_bal_c_variable))
			throw new exc_access_error(this.toString() + "."
					+ cstic.toString());
		ddbi_fact fact = (ddbi_fact) c_var
				.ddbx_get_property(ddbc_facet.C_ALL_OFF);
		if (fact == null)
			return ddbc.C_FLOAT_ZERO;
		else
			return (float_value) fact.ddb_get_binding();
	}

	@Override
	public float_value ddb_get_all_requires(kb_cstic cstic)
			throws exc_unknown_inst, exc_not_found, exc_access_error {
		if (cstic == null)
			throw new NullPointerException("cstic not specified");

		ddbx_verify_inst_in();
		ddbc_c_variable c_var = ddb_get_in_c_variable(cstic);
		if (c_var == null) {
			if (find_cstic(cstic)) {
				if (cstic.kb_get_kind() != 5)
					throw new exc_access_error(this.toString() + "."
							+ cstic.toString());
				return ddbc.C_FLOAT_ZERO;
			} else
				throw new exc_access_error(cstic
						+ " not found in method ddb_get_all_requires");
		}
		if (!(c_var instanceof ddbc_bal_c_variable))
			throw new exc_access_error(this.toString() + "."
					+ cstic.toString());
		ddbi_fact fact = (ddbi_fact) c_var
				.ddbx_get_property(ddbc_facet.C_ALL_REQ);
		if (fact == null)
			return ddbc.C_FLOAT_ZERO;
		else
			return (float_value) fact.ddb_get_binding();
	}

	@Override
	public void ddb_set_val(kb_cstic cstic, cstic_value value, expl_owner owner)
			throws exc_access_error, exc_illegal_type_arg, exc_unknown_inst,
			exc_not_found {
		// The short form uses the TMS true trigger and justification type 32 and returns nothing.
		ddb_set_val(cstic, value, (explc_owner) owner, m_ddb.ddb_get_tms()
				.tms_get_true_trigger(), 32);
	}

	public void ddb_set_val(kb_cstic cstic, cstic_value value,
			explc_owner owner, tmsc_trigger trigger, int jtype)
			throws exc_unknown_inst, exc_not_found, exc_access_error,
			exc_illegal_type_arg {

		ddb_set_val(cstic, value, owner, trigger, jtype, false);
	}

	/**
	 * Sets given cstic value to this instance with the given owner and trigger
	 *
	 * @param cstic
	 * @param value
	 * @param owner
	 * @param trigger
	 * @param jtype
	 * @param confirmation_only
	 * @throws exc_unknown_inst
	 * @throws exc_not_found
	 * @throws exc_access_error
	 * @throws exc_illegal_type_arg
	 */
	public ddbi_fact ddb_set_val(kb_cstic cstic, cstic_value value,
			explc_owner owner, tmsc_trigger trigger, int jtype,
			boolean confirmation_only) throws exc_unknown_inst, exc_not_found,
			exc_access_error, exc_illegal_type_arg {
		if (cstic == null)
			throw new NullPointerException("cstic not specified");

		if (owner == null)
			throw new NullPointerException("expl_owner not specified");

		ddbx_verify_inst_in();
		ddbc_c_variable c_var = ddb_find_or_create_in_c_variable(cstic);
		if (!(c_var instanceof ddbc_norm_c_variable))
			throw new exc_access_error(cstic + " has illegal kind");

		cstic_type_descriptor typdDescriptor = cstic.kb_get_type_descriptor();
		// For an object-typed cstic, the class key is rebuilt in the knowledge base of the value's
		// own configuration, so the type check runs against that configuration's class and not the
		// class of this cstic's knowledge base.
		if (typdDescriptor instanceof oo_class
				&& (value instanceof ddb_inst)) {
			// value is a ddb_inst
			// check if dynamic access type is a subclass of the knowledge base
			// class ...
			oo_class cl = (oo_class) typdDescriptor;
			// make an equivalent cfg key for this class
			oo_class_key key = cl.kb_get_external_form();
			oo_class_key typeKey = ((ddb_inst) value).ddb_get_cfg()
					.cfg_get_kb()
					.kb_make_class_key(key.kb_get_object_type(),
							key.kb_get_class_type(), key.kb_get_class_name());
			oo_class cfgOoClass = typeKey.kb_find_oo_class();
			if (!value.type_p(cfgOoClass)) {
				throw new exc_illegal_type_arg(
						this + ": value " + value + " for " + cstic);
			}
		} else if (!(value.type_p(cstic.kb_get_type_descriptor())))
			throw new exc_illegal_type_arg("value " + value + " for " + cstic);
		// User-owned values for cstics marked user-input-forbidden are dropped with a logged
		// warning and null, not an exception, before any trigger, owner or pms state is touched.
		if (owner.expl_get_knowledge_type().equals(knowledge_type.C_USER)
				&& ddbx_check_user_input_forbidden_p(c_var, value))
			return null;

		// This is done after the type and user-input checks, so rejected values never reach it.
		fetchProductForRefCstic(cstic, value);
		Object externalFacts = cons_cell.C_NIL;
		trigger = m_ddb.validateTriggerForConfig(externalFacts, trigger);
		// The owner before validation is kept because the external justification is recorded
		// against the caller's owner, not the one returned by validateOwnerForConfig.
		explc_owner originalOwner = owner;
		owner = (explc_owner) m_ddb.validateOwnerForConfig(owner);
		// pms_interrupt(32) must be paired with pms_continue(32) on every exit after this point;
		// each return below calls it first. An exception thrown between the two leaves the
		// interruption open.
		m_ddb.pms_interrupt(32);
		boolean single_val = c_var instanceof ddbc_s_c_variable;
		// The previous value facts are captured before ddb_add_property so the check below can
		// tell a new fact from an existing one. Single-valued variables compare by identity with
		// the one stored fact, multi-valued ones by membership in the earlier sequence.
		ddbi_fact old_fact = (single_val ? (ddbi_fact) c_var.ddbx_get_property(ddbc_facet.C_VAL)
				: null);
		read_only_sequence old_facts = (single_val ? null : c_var
				.ddb_get_properties(ddbc_facet.C_VAL));
		ddbi_fact fact = (ddbi_fact) c_var.ddb_add_property(ddbc_facet.C_VAL,
				value, owner, trigger, jtype, confirmation_only);
		
        // Outside a reload and for non-loader owners, an add that yields no fact or only returns
        // the fact already stored is a no-op: the interruption opened with pms_interrupt(32) is
        // closed and null is returned before any KBO work. During a reload or for loader owners
        // the fact is passed on even if it is unchanged.
        if (!ddb_get_ddb().isReloadInProgress() && !owner.expl_get_knowledge_type().equals(knowledge_type.C_LOADER))
        {
			if (single_val) {
				if (fact == null || (fact == old_fact)) {
					m_ddb.pms_continue(32);
					return null;
				}
			} else {
				if (fact == null || (old_facts.memberp(fact))) {
					m_ddb.pms_continue(32);
					return null;
				}
			}
		}
		KBOManager kboManager = m_ddb.getKBOManagerRef();
		if (kboManager != null) {
			kboManager.kboInterrupt(4);

			// When the KBO manager asks for synchronization, the change is queued as agenda entry
			// kind 4 holding this instance, the cstic and the value. pms and KBO processing are
			// resumed only after the entry is queued.
			if (kboManager.requiresSynchronization(this, owner)) {
				KboAgendaEntry kboAgEntry = new KboAgendaEntry(4,
						new Object[] { this, cstic, value }, kboManager);
				kboManager.addToKboAgenda(kboAgEntry);
				m_ddb.pms_continue(32);
				kboManager.kboContinue(4);

				// externalFacts is set to C_NIL above and passed to validateTriggerForConfig. An
				// external justification is attached only if that call leaves the list non-empty.
				if ((externalFacts != null)
						&& !cons_cell_ImprovementUtil.nilp(externalFacts)) {
					ExternalJustification extJust = new ExternalJustification(
							fact, originalOwner, externalFacts, jtype);
					kboManager.setExternalReferences(extJust, fact, m_ddb);
				}
			} else {
				m_ddb.pms_continue(32);
				kboManager.kboContinue(4);
			}
		} else
			m_ddb.pms_continue(32);
		return fact;
	}

	private boolean ddbx_check_user_input_forbidden_p(ddbc_c_variable cvar,
			cstic_value value) {
		kb_cstic cstic = (kb_cstic) cvar.ddb_get_observable();
		if (ddb_get_inst_type().kb_get_user_input_forbidden_p(cstic)) {
			Throwable th = new IllegalArgumentException(
					"Illegal user value: " + value + " for " + cstic);
			logging.traceThrowableT(logging.getSeverityWarning(),
					"ddbx_check_user_input_forbidden_p", th);
			return true;
		} else
			return false;
	}

	public void ddb_set_values(read_only_sequence cstic_value_pairs,
			explc_owner owner, tmsc_trigger trigger, int jtype)
			throws exc_access_error, exc_illegal_type_arg, exc_unknown_inst,
			exc_not_found {
		if (cstic_value_pairs == null)
			throw new NullPointerException("cstic_value_pairs not specified");

		// Each pair is set in order. A failure stops the loop, and pairs already set stay set.
		for (Enumeration e = cstic_value_pairs.elements(); e
				.hasMoreElements();) {
			kb_class_query cv_pair = (kb_class_query) e.nextElement();
			ddb_set_val(cv_pair.kb_get_cstic(),
					(cstic_value) cv_pair.kb_get_binding(), owner, trigger,
					jtype);
		}
	}

	@Override
	public void ddb_restrict_dom(kb_cstic cstic, domain dom, expl_owner owner)
			throws exc_access_error, exc_illegal_type_arg, exc_unknown_inst,
			exc_not_found {
		// The caller's domain is copied first so the restriction stored in the database never
		// shares the caller's object.
		domain cloned_dom = dom.utilx_copy_domain();
		ddb_restrict_dom(cstic, cloned_dom, (explc_owner) owner, m_ddb
				.ddb_get_tms().tms_get_true_trigger(), 32);
	}

	public void ddb_restrict_dom(kb_cstic cstic, domain dom,
			explc_owner owner, tmsc_trigger trigger, int jtype)
			throws exc_access_error, exc_illegal_type_arg, exc_unknown_inst,
			exc_not_found {
		ddb_restrict_dom(cstic, dom, owner, trigger, jtype, false);
	}

	/**
	 * Restricts the domain of the given cstic to the given domain. For a
	 * confirmation that yields no domain fact nothing is recomputed.
	 *
	 * @param cstic
	 * @param dom
	 * @param owner
	 * @param trigger
	 * @param jtype
	 * @param isConfirmation
	 * @throws exc_access_error
	 * @throws exc_illegal_type_arg
	 * @throws exc_unknown_inst
	 * @throws exc_not_found
	 */
	public ddbi_fact ddb_restrict_dom(kb_cstic cstic, domain dom,
			explc_owner owner, tmsc_trigger trigger, int jtype,
			boolean isConfirmation) throws exc_access_error,
			exc_illegal_type_arg, exc_unknown_inst, exc_not_found {

		if (cstic == null)
			throw new NullPointerException("cstic not specified");
		if (owner == null)
			throw new NullPointerException("expl_owner not specified");
		ddbx_verify_inst_in();
		ddbc_c_variable c_var = ddb_find_or_create_in_c_variable(cstic);
		if (c_var.ddb_aggregating_p())
			throw new exc_access_error(cstic + " is aggregating");
		Object externalFacts = cons_cell.C_NIL;
		trigger = m_ddb.validateTriggerForConfig(externalFacts, trigger);
		explc_owner originalOwner = owner;
		owner = (explc_owner) m_ddb.validateOwnerForConfig(owner);
		m_ddb.pms_interrupt(32);
		boolean single_val = c_var instanceof ddbc_s_c_variable;
		ddbi_fact old_cfact = (single_val ? (ddbi_fact) c_var.ddbx_get_property(ddbc_facet.C_DOM)
				: null);
		read_only_sequence old_cfacts = (single_val ? null : c_var
				.ddb_get_properties(ddbc_facet.C_DOM));
		ddbi_fact dom_fact = c_var.ddbx_restrict_dom(dom, owner, trigger,
				jtype, isConfirmation);
		// A confirmation that yields no domain fact ends here, before the KBO manager is even
		// looked up.
		if (isConfirmation && dom_fact == null) {
			m_ddb.pms_continue(32);
			return null;
		}

		KBOManager kboManager = m_ddb.getKBOManagerRef();

		ddbc_rd_fact cfact = (ddbc_rd_fact) c_var
				.ddbx_get_property(ddbc_facet.C_DOM);
		// This applies the same no-change rule as ddb_set_val, but it compares the C_DOM fact read
		// after the restriction with the one captured before it, not the return value of
		// ddbx_restrict_dom.
		if (!ddb_get_ddb().isReloadInProgress()
				&& !owner.expl_get_knowledge_type().equals(
						knowledge_type.C_LOADER)) {

			if (single_val) {
				if (cfact == null || (cfact == old_cfact)) {
					m_ddb.pms_continue(32);
					return null;
				}
			} else {
				if (cfact == null || (old_cfacts.memberp(cfact))) {
					m_ddb.pms_continue(32);
					return null;
				}
			}
		}
		if (kboManager != null) {
			kboManager.kboInterrupt(5);
			// A change owned by the DDB is queued, as agenda entry kind 5, only if the resulting
			// domain fact has no DDB justification yet. Owners of any other knowledge type are
			// queued whenever synchronization is required.
			if (kboManager.requiresSynchronization(this, owner)
					&& (!knowledge_type.C_DDB.equals(owner
							.expl_get_knowledge_type()) || (!ddbc
							.ddb_has_justification_of_type(cfact,
									knowledge_type.C_DDB, true)))) {
				KboAgendaEntry kboAgEntry = new KboAgendaEntry(
						5,
						new Object[] { this, cstic, dom }, kboManager);
				kboManager.addToKboAgenda(kboAgEntry);
				m_ddb.pms_continue(32);
				kboManager.kboContinue(5);
				if (externalFacts != null
						&& !cons_cell_ImprovementUtil.nilp(externalFacts)) {
					// The current C_DOM fact is read again here, after the agenda entry was
					// queued, rather than reusing cfact.
					ddbi_fact fact = this.getCurrentFact(cstic,
							ddbc_facet.C_DOM);
					ExternalJustification extJust = new ExternalJustification(
							fact, originalOwner, externalFacts, jtype);
					kboManager.setExternalReferences(extJust, fact, m_ddb);
				}
			} else {
				m_ddb.pms_continue(32);
				kboManager.kboContinue(5);
			}
		} else
			m_ddb.pms_continue(32);
		return cfact;
	}

	@Override
	public void ddb_set_cstic_nil(kb_cstic cstic, expl_owner owner)
			throws exc_access_error, exc_illegal_type_arg, exc_unknown_inst,
			exc_not_found {
		ddb_set_cstic_nil(cstic, (explc_owner) owner, m_ddb.ddb_get_tms()
				.tms_get_true_trigger(), 32);
	}

	public void ddb_set_cstic_nil(kb_cstic cstic, explc_owner owner,
			tmsc_trigger trigger, int jtype) throws exc_access_error,
			exc_illegal_type_arg, exc_unknown_inst, exc_not_found {
		ddb_set_cstic_nil(cstic, owner, trigger, jtype, false);
	}

}
