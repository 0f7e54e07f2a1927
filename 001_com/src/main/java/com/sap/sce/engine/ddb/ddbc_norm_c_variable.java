package com.sap.sce.engine.ddb;

import com.sap.sce.engine.evcl.evcl_service;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.engine.statc_pr_chgtype;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sce.kbrt.kb_type;
import com.sap.sce.kbrt.kb_varcond;
import com.sap.sce.kbrt.oo_class;
import com.sap.sce.kbrt.oo_class_seq;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.exc.exc_unimplemented;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.sys.seq.cons_cell;
import com.sap.sxe.sys.seq.cons_cell_ImprovementUtil;
import com.sap.sxe.tms.imp.tmsc;
import com.sap.sxe.tms.imp.tmsc_justification;
import com.sap.sxe.tms.imp.tmsc_owner;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.tms.tmsi_knowledge_type;
import com.sap.sxe.util.atomic_sequence_domain;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.cstic_type_descriptor;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.imp.bdt_type_imp;
import com.sap.sxe.util.sequence_domain;
import com.sap.sxe.util.sequence_domain_element;
import com.sap.sxe.util.symbol_value;
import com.sap.sxe.util.util_api;
import com.sap.sxe.util.xnumeric_interval;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * This abstract CLASS contains functionality which is common to all
 * SDInstantiated-defined INSTANCES of <code>ddbc_c_variable</code>.
 */
abstract class ddbc_norm_c_variable extends ddbc_c_variable
{

	/**
	 * Definitions of default values for table references to control screen elements
	 */
	private static String C_SCREEN_DEP = "SCREEN_DEP";
	private static String C_INVISIBLE = "INVISIBLE";
	private static String C_NOINPUT = "NO_INPUT";

	/**
	 * Memory for :NIL snapshot
	 */
	protected ddbc_s_facts m_nil_p = null;

	/**
	 * Memory for :REQ snapshot
	 */
	protected ddbc_s_facts m_req_p = null;

	/**
	 * Memory for :INVISIBLE snapshot
	 */
	protected ddbc_s_facts m_inv_p = null;

	/**
	 * Memory for :NO_INPUT snapshot
	 */
	protected ddbc_s_facts m_noinp_p = null;

	/**
	 * Memory for :DEFAULT snapshot
	 */
	protected ddbc_s_facts m_default = null;

	/**
	 * CONSTRUCTOR for fact INSTANCES. This constructor is protected because no new
	 * instances are allowed for this class.
	 *
	 * @param inst the containing ddbc_inst
	 * @param cstic the kb_cstic local to the SDInstantiated
	 * @param ex_fact "bootstrap fact"
	 */
	protected ddbc_norm_c_variable(ddbc_inst inst, kb_cstic cstic, ddbi_fact ex_fact) {
		super(inst, cstic, ex_fact);
	}
	

	/**
	 Subclassers should override this method optionally.  Returns whether this variable aggregates.
	 <p>
	 For an explanation of aggregation see class evcl_service.
	 */
	protected boolean ddb_aggregating_p() {
		return false;
	}

	/**
	 * Overridden Method for c_variables
	 *
	 * Not allowed for non-restrictable cstics; always throws.
	 *
	 * @param fs a facet symbol
	 */
	protected void ddbx_enter_po_facts (ddbi_fact_container fs)
	{
		throw new exc_access_error ("ddbx_enter_po_facts: not allowed for non-restrictable cstics");
	}

	/**
	 Initialize static DOM: if value facet is restricted then verify all
	 values of current value facet are members of current static DOM.
	 */
	protected void ddbx_init_type_cstic_dom (domain dom, ddbi_fact fact, explc_owner owner, tmsc_trigger trigger, int jtype)
	{
		ddbi_fact_container facts = ddbx_get_facet_facts (ddbc_facet.C_VAL);

		if (facts != null)
		{
			ddbxx_verify_ex_values_in_static_dom (facts, dom, fact);  }

	}


	/**
	 This method examines all values of cstic which exist prior to initializing static DOM. For each value
	 value it is ensured that it is a member of the new static DOM. If this fails
	 a new conflict (C_STATIC_DOMAIN_CONFLICT) is reported.
	 */
	protected void ddbxx_verify_ex_values_in_static_dom (ddbi_fact_container facts,
																												domain dom,
																												ddbi_fact dom_fact)
	{
		Enumeration e = facts.elements ();

		while (e.hasMoreElements ())
		{
			ddbi_fact fact = (ddbi_fact)e.nextElement ();
			bdt_value value = (bdt_value)fact.ddb_get_binding ();

			if (! dom.util_member_p (value))
				ddb_get_ddb ().ddbx_add_conflict (ddbc_segment.C_STATIC_DOMAIN_CONFLICT, m_cstic, fact, dom_fact);
		}
	}

	/**
	 * Method used for adding facts to a cstic with a specific <code>ddbc_facet</code>
	 * and <code>cstic_value</code>.  The new fact will be added together with one
	 * justification (i.e. <code>fact</code> is the owner).<br>
	 *
	 * This method checks for conflicts and score penalties and adds them
	 * to the propagator if necessary.
	 *
	 * @param facet a facet symbol
	 * @param value value of the property
	 * @param fact the justification of the fact
	 */
	protected void ddbx_add_s_inferences (ddbc_facet facet, cstic_value value, ddbi_fact fact)
	{
		ddbx_add_s_inferences (facet, value, fact, false);
	}
	protected void ddbx_add_s_inferences (ddbc_facet facet, cstic_value value, ddbi_fact fact, boolean isReplaceVal)
	{
		if (facet.equals (ddbc_facet.C_VAL))
		/*
		 *  If characteristic is static-domained-valued we allow for at most one
		 *  value fact.
		 */
		{
			// A static-domain variable holds one value, so every existing value fact that differs
			// from the new one becomes a value conflict.
			if (this instanceof ddbc_s_c_variable)
			{
				ddbi_fact_container facts = ddbx_get_facet_facts (ddbc_facet.C_VAL);
				Enumeration e = facts.elements ();

				while (e.hasMoreElements ())
				{
					ddbi_fact cfact = (ddbi_fact)e.nextElement ();
					// On a replace, equal or different values conflict only when the owners of the
					// last justifications fail to match; a missing owner means no conflict.
					if (! isReplaceVal) {
						if (! value.equals (cfact.ddb_get_binding ()))
		 					ddb_get_ddb ().ddbx_add_conflict (ddbc_segment.C_VALUE_CONFLICT,
													   m_cstic,
														 fact,
														 cfact);
					} else {
						if (ddbx_have_conflicting_owners (fact, cfact))
		 					ddb_get_ddb ().ddbx_add_conflict (ddbc_segment.C_VALUE_CONFLICT,
													   m_cstic,
														 fact,
														 cfact);
					}
				}
			} else {
				// If the "current value" property of a characteristic of type catalog is to be changed
				// and the table reference points to one of the screen control functions then we
				// have to immediately get the table field to be changed and set it!

				String[] table_ref = m_cstic.kb_get_table_ref ();

				// When a table reference is present, index 0 holds the function name and index 1
				// the field name passed to the screen handler.
				if (table_ref != null &&
					 table_ref[0].equals (C_SCREEN_DEP) ) {
					ddbx_make_screen_dep_inference(table_ref[1], value, fact); }
			}

			// A value and a true NIL_P fact always conflict, whichever one arrives first; the
			// NIL_P branch below handles the reverse order.
			ddbi_fact nfact = ddbx_find_fact (ddbc_facet.C_NIL_P, ddbc.C_TRUE);

			if (nfact != null)
				ddb_get_ddb ().ddbx_add_conflict (ddbc_segment.C_NIL_VALUE_CONFLICT,
					 											 m_cstic,
																 fact,
																 nfact);

			if (m_cstic.kb_has_bdt_type_descriptor_p ())
			{
				ddbx_verify_new_value_in_dom ((bdt_value)value, fact);

				/*
				 * Update the pricing key if value has a varcond to control pricing.
				 */
	  		ddbx_maybe_set_pricing_key (value, fact);
			}

			return;
		}

		if (facet.equals (ddbc_facet.C_NIL_P))
		/*
		 *  If a characteristic is nil it must not have specific values,
		 *
		 *  If a characteristic is nil it cannot be required.
		 */
		{
			ddbi_fact_container facts = ddbx_get_facet_facts (ddbc_facet.C_VAL);

			if (facts != null)
			{
				Enumeration e = facts.elements ();
	
				while (e.hasMoreElements ())
				{
					ddbi_fact cfact = (ddbi_fact)e.nextElement ();
					ddb_get_ddb ().ddbx_add_conflict (ddbc_segment.C_NIL_VALUE_CONFLICT,
																						m_cstic,
																						cfact,
																						fact);
				}
			}
	
			// Nil and required exclude each other; the required fact is passed first in both
			// branches so the conflict is reported the same way.
			ddbi_fact rfact = ddbx_find_fact (ddbc_facet.C_REQ_P, ddbc.C_TRUE);

			if (rfact != null)
				ddbx_set_nil_required_conflict (rfact, fact);

			return;
		}

		if (facet.equals (ddbc_facet.C_REQ_P))
		/*
		 *  If a characteristic is required it cannot be nil.
		 */
		{
			ddbi_fact nfact = ddbx_find_fact (ddbc_facet.C_NIL_P, ddbc.C_TRUE);

			if (nfact != null)
				ddbx_set_nil_required_conflict (fact, nfact);

			/*
			 * If characteristic is required and it has a static singleton domain
			 * that is fact a singleton Domain then assert it as the value.
			 */
			if (this instanceof ddbc_sr_c_variable ||
				  this instanceof ddbc_mr_c_variable)

				ddbx_infer_val_from_singleton (fact);

			return;
		}

		if (facet.equals (ddbc_facet.C_EXCLUDED_VAL))
		/*
		 *  It is an error if we disallow the cstic value PR of characteristic
		 *  when that is the value itself.
		 */
		{
	  	ddbi_fact_container val_facts = ddbx_get_facet_facts (ddbc_facet.C_VAL);
			if (val_facts != null)
			{
				// A conflict arises only when the excluded value is exactly one of the current
				// value facts.
				ddbi_fact val_fact = val_facts.ddbx_find_by_binding (value);

				if (val_fact != null)
				 	ddb_get_ddb ().ddbx_add_conflict (ddbc_segment.C_EXCLUDED_VALUE_CONFLICT,
																						m_cstic,
																						val_fact,
																						fact);
			}

			return;
		}

	}
	
	/**
	 * This method returns the owner of the last justification of a fact.
	 * 
	 * @param fact - the fact being examined.
	 * @return   - the owner of the passed fact.
	 */
	private tmsc_owner ddbx_get_fact_owner(ddbi_fact fact)
	{
		// The loop keeps overwriting the owner, so the result is the owner of the last
		// justification, or null when the fact has none.
		tmsc_owner newFactOwner = null;
		Enumeration factJustsEnum = cons_cell_ImprovementUtil.elements(fact.tms_get_fact_justifications());
		while (factJustsEnum.hasMoreElements()) {
			tmsc_justification factJust = (tmsc_justification)factJustsEnum.nextElement();
			newFactOwner = factJust.tms_get_jst_owner();
		}		
		
		return newFactOwner;
	}
	
	/**
	 * This method verifies whether the owners of the two facts passed to it match or not.
	 * It is called only by method ddbx_add_s_inferences.
	 * 
	 * @param fact1 - a fact being examined
	 * @param fact2 - another fact being examined.
	 * @return true if the owners of the two passed facts don't match. Otherwise, it 
	 *                      returns false.
	 */
	private boolean ddbx_have_conflicting_owners(ddbi_fact fact1, ddbi_fact fact2)
	{
		tmsc_owner fact_owner1 = ddbx_get_fact_owner(fact1);
		tmsc_owner fact_owner2 = ddbx_get_fact_owner(fact2);

		// A missing owner on either side counts as no conflict.
		if (fact_owner1 != null && fact_owner2 != null)
			return !(fact_owner1.tms_matches_owner_p(fact_owner2));
		else
			return false;
	}

	/**
	 * Evaluate each parent type to see if it as a domain defined which
	 * doesn't contain the new value for the cstic
	 *
	 * @param value value of the property
	 * @param fact justification of the fact
	 */
	protected boolean ddbx_verify_new_value_in_dom (bdt_value value, ddbi_fact fact)
	{
		/*
		 * Access the types to which the instance
		 * refers through the t_variable
		 */
		ddbc_t_variable t_var = m_inst.ddb_get_t_variable ();
		ddbi_fact_container to_facts = t_var.ddbx_get_facet_facts (ddbc_facet.C_SPEC);

		boolean result = true;

		Enumeration e = to_facts.elements ();

		while (e.hasMoreElements ())
		{
			ddbi_fact to_fact = (ddbi_fact)e.nextElement ();
			kb_type itype = (kb_type)to_fact.ddb_get_binding ();
			/*
			 * We must be able to handle super-types
			 */
			oo_class_seq superClasses = itype.kb_get_superclasses ();
			// Access errors and class-cast errors for one type fact are swallowed, and checking
			// continues with the next type fact.
			try
			 {
				Enumeration eSuperClass = superClasses.elements ();
				while (eSuperClass.hasMoreElements ())
				 {
			 		Object data = eSuperClass.nextElement ();
			 		if (data instanceof kb_type) {
						kb_type superClass = (kb_type)data;

						// Superclasses that do not declare this cstic add no domain limit.
						if (!superClass.kb_has_cstic_p (m_cstic)) continue;

						domain dom = superClass.kb_get_local_domain (m_cstic);

						if (dom != null && ! dom.util_member_p (value))
						{
							ddb_get_ddb ().ddbx_add_conflict (ddbc_segment.C_STATIC_DOMAIN_CONFLICT, m_cstic, fact, to_fact);
							result = false;
							// The break ends only the superclass scan for this type fact; the
							// type's own local domain is still checked, and later type facts are
							// still visited.
							break;
						}
			 		}
				 }

				if (itype.kb_has_cstic_p (m_cstic))
				{
					domain dom = itype.kb_get_local_domain (m_cstic);

					if (dom != null && ! dom.util_member_p (value))
					{
						ddb_get_ddb ().ddbx_add_conflict (ddbc_segment.C_STATIC_DOMAIN_CONFLICT, m_cstic, fact, to_fact);
						// A conflict in the type's own local domain returns at once, skipping any
						// remaining type facts; a superclass conflict only sets result to false.
						return false;
					}
				}
			 }

			catch (exc_access_error ea) { }	// From the test: kb_has_cstic_p (...)
			catch (ClassCastException cc) { }
		}

		return result;
	}

	/**
	 * Add the property for the pricing key if the current value has a non-null varcond.
	 *
 	 * @param value value of the property
	 * @param fact justification of the fact
	 */
	protected void ddbx_maybe_set_pricing_key (cstic_value value, ddbi_fact fact)
	{
		/*
		 * ??? Should we be in conflict if we already have a pricing key set?
		 * What about multiple assignments for a multi-value cstic?  The following
		 * code cannot handle more than one varcond since it adds only one pr_key.
		 */
		kb_type itype = m_inst.ddb_get_inst_type ();

		kb_varcond vc = itype.kb_get_varcond (m_cstic, value);

		if (vc == null) return;

		ddbc_pricing_c_variable pr_var = m_inst.ddbx_get_pricing_c_variable ();

		if (pr_var == null) return;

		symbol_value pkey = util_api.util_get_symbol_value (vc.kb_get_varcond ());

		ddb_fact to_fact = m_inst.ddb_get_t_variable ().ddb_find_fact (ddbc_facet.C_SPEC, itype);

		// A pricing varcond requires the instance's current type to exist as a SPEC fact on the
		// t_variable, because the new trigger is built from it.
		if (to_fact == null)
			throw new exc_internal_error ("ddbx_maybe_set_pricing_key: "
					 + " fact for current type of "
					 + m_inst
					 + " not found");
		ddbc ddb = ddb_get_ddb ();
		tmsc_trigger trigger = ddb.ddbx_get_trigger (to_fact, fact.tms_get_singleton_trigger (ddb.ddb_get_tms ()));
		// Only one pricing key is asserted per call, under the class owner, justified by both the
		// type fact and the value fact.
		pr_var.ddb_add_property (ddbc_facet.C_VAL, pkey, ddb.ddbx_get_class_owner (), trigger, 16);
	}

	/**
	 * Maybe asserts an inference depending on the table_ref values of the current value fact.
	 *
	 * @param field_name     - arbitrary filed name, specifying what action will be taken by the change of the value of the cstic.
	 * @param value				- current value of the cstic.
	 * @param fact				- the current fact of the cstic's value.
	 */
	protected void ddbx_make_screen_dep_inference(String field_name, cstic_value value, ddbi_fact fact)
	{
		/*
		 * Determine the cstic_name associated with the table field name
		 */
		String cstic_name = value.toString();

		/*
		 * Determine the cstic associated with the cstic_name
		 */
		kb_cstic target_cstic = m_inst.ddb_get_inst_type().kb_has_cstic_p(cstic_name);
		if (target_cstic == null) return; // Potential error handling required

		/*
		 * Simply change the cstic to "invisible"
		 */
		if (field_name.equals(C_INVISIBLE)) {
			m_inst.ddb_set_cstic_invisible(target_cstic,
			                               ddb_get_ddb().ddbx_get_class_owner(),
			                               fact.tms_get_singleton_trigger (ddb_get_ddb ().ddb_get_tms ()),
																		 16);
			}
		else {
		/*
		 * Simply change the cstic to "no-input".
		 */
		if (field_name.equals(C_NOINPUT)) {
			m_inst.ddb_set_cstic_noinput(target_cstic,
			                             ddb_get_ddb().ddbx_get_class_owner(),
			                             fact.tms_get_singleton_trigger (ddb_get_ddb ().ddb_get_tms ()),
																	 16);
			 } }
	}


	/**
	 * Infers a new value from the singleton dom.
	 */
	protected void ddbx_infer_val_from_singleton (ddbi_fact fact)
	{
		ddbc ddb = ddb_get_ddb ();

		/* Do not allow this during hypotheticals. */

		if (ddb.ddb_get_evcl_service () != null)
			return;

		ddbi_fact_container dom_facts = ddbx_get_facet_facts (ddbc_facet.C_DOM);

		Enumeration e = dom_facts.elements ();

		while (e.hasMoreElements ())
		{
			ddbi_fact dom_fact = (ddbi_fact)e.nextElement ();
			domain dom = (domain)dom_fact.ddb_get_binding ();
			// Every domain fact that holds exactly one value asserts that value under the shared
			// singleton-domain owner.
			cstic_value value = (cstic_value)dom.utilx_singleton_p ();

			if (value != null)
			{
				explc_owner owner = (explc_owner)ddb.ddb_get_tms ().tms_find_or_create_owner (ddbc_kntype.C_DDB, ddbc_segment.C_SINGLETON_DOMAIN,
																																								null,
																																								explc_owner.C_FACTORY);
				tmsc_trigger trigger = ddb.ddbx_get_trigger (dom_fact, fact.tms_get_singleton_trigger (ddb.ddb_get_tms ()));
				ddb_add_property (ddbc_facet.C_VAL, value, owner, trigger, 16);
			}
		}
	}


	/**
	 * Shared method for generating A conflict of NIL required.
	 *
	 * @param prop1 a property
	 * @param prop2 a property
	 */
	private void ddbx_set_nil_required_conflict (ddbi_fact prop1, ddbi_fact prop2)
	{
		/*
		 * Need not record an conflict for :nil characteristics during hypotheticals.
		 */
		ddbc ddb = ddb_get_ddb ();

		// Nil/required conflicts are not recorded during hypothetical evaluation, that is, while
		// an evcl service is set.
		if (ddb.ddb_get_evcl_service () == null)

		 ddb.ddbx_add_conflict (ddbc_segment.C_NIL_REQUIRED_CONFLICT, m_cstic, prop1, prop2);

	}

	/**
	 * Handle soft conflicts: for each conflicting fact, if its owner is DEFAULT or SOFT_SYNC, remove it. 
	 * In case the trigger param is # iff check it's trigger. 
	 * Othewise add a retraction to the propogator to retract all conflicting facts which do not have 
	 * an owner of type DEFAULT or SOFT_SYNC. Only if all conflicting facts have a type of DEFAULT / 
	 * SOFT_SYNC does the method return true
	 * SOFT_SYNC changes => remove facts && return true 
	 * SOFT_SYNC changes && hard conflict => cancel operation & retracts
	 * HARD changes && SOFT_SYNCK conflict => retract soft facts 
	 * HARD changes && defaults => cancel defaults & retracts
	 *
	 * @param facet      a facet symbol
	 * @param binding    binding
	 * @param owner      owner of any generated inferences
	 * @param trigger    trigger of any generated inferences
	 * @param jtype      justification type of generated inferences
	 * @param isReplaceVal whether the value replaces an existing one
	 * @return           true if all conflicts were successfully processed.
	 */

	protected boolean ddbx_handle_soft_conflicts (ddbc_facet facet, binding binding, explc_owner owner, tmsc_trigger trigger, int jtype, boolean isReplaceVal)
	{
		ddbc_fact_seq cfacts = ddbx_get_conflicting_facts (facet, binding);
		
		// Null means there are no conflicting facts, which counts as success.
		if (cfacts == null)

			return true;

		if (ddbx_is_soft_owner (owner)) {
			// A soft owner (DEFAULT or SOFT_SYNC) never forces anything out; it only succeeds if
			// the existing conflicts can be removed as defaults or soft-sync facts.
			return ddbx_handle_soft_conflicts_soft_owner (cfacts); }
		else {					
			return ddbx_handle_soft_conflicts_hard_owner (cfacts.iterator(), binding, trigger, isReplaceVal); }
	}

	private boolean ddbx_handle_soft_conflicts_hard_owner (Iterator cfacts, binding binding, tmsc_trigger trigger, boolean isRelaceVal)
	{
		ddbc ddb = ddb_get_ddb (); 
		ddbc_fact_seq undemoted_cfacts = new ddbc_fact_seq ();
		
		/* Check the default values about potential demotions */

		while (cfacts.hasNext ())
		{ 
			ddbi_fact cfact = (ddbi_fact)cfacts.next ();
			
			// A defaulted value fact whose outgoing justifications could be retracted is moved
			// back to the DEFAULT facet; any other fact is left for deletion requests.
			if (cfact instanceof ddbc_s_fact && ((ddbc_s_fact)cfact).ddbx_is_defaulted_value_fact () &&
	 			    ddbx_demoted_fact_retract_outgoing_justifications ((ddbc_s_fact)cfact, ddb))
			
				ddbx_demote_default_value ((ddbc_s_fact)cfact, ddb); 
			
			else undemoted_cfacts.push (cfact); }
			
		/*
		 * Retract all facts given up by default or soft_synch
		 */
	
		ddb.ddbx_request_facts_del (undemoted_cfacts, ddb.ddbx_get_generic_default_owner ());
		// Deletions are requested for facts owned by the default owner and for facts owned by the
		// soft-sync owner; facts under other owners stay, so the result depends on the trigger.
		ddb.ddbx_request_facts_del (undemoted_cfacts, (explc_owner)ddb.getSoftSyncOwner());

		/*
		 *  If the trigger is true we want to take the trigger of the precondition
		 *  not the real trigger - i.e. for following message:
		 *
		 *  (tmsc.annotate
		 *   (ddbc_fact
		 *     annotation: "A Conflict?"
		 *     jus_trigger: ddbc_trigger.T
		 *   )
		 *  )
		 *
		 *  We return a false value if and only if the conflict is in
		 */
		if (trigger.tms_true_trigger_p (ddb_get_ddb ().ddb_get_tms ()))

			trigger = ddbx_get_precond_trigger (binding);

		return ddbc.ddbx_trigger_is_in_p (trigger);
	}

	private boolean ddbx_handle_soft_conflicts_soft_owner (Iterator cfacts)
	{
		/*
		 *  If conflicting facts for SOFT_SYNC have
		 *  C_DEFAULT / C_SOFT_SYNC owner then do nothing else return false.
		 */
			
		 while (cfacts.hasNext ())

			if (ddbx_is_non_default_fact ((ddbi_fact)cfacts.next ()))

				 return false;

		 return true;
	}
	/**
	 * Returns boolean if all conflicts were successfully handled. 
	 *
	 * @param cfacts     conflicting facts.
	 */
	private boolean ddbx_handle_soft_conflicts_soft_owner (ddbc_fact_seq cfacts)
	{
		/*
		 *  If conflicting facts for SOFT_SYNC have
		 *  C_DEFAULT / C_SOFT_SYNC owner then do nothing else return false.
		 */
		boolean hasOnlyDefault = false;
				
		ddbc ddb = ddb_get_ddb ();
		// This is true only if the deletion request for the default owner succeeds; otherwise the
		// soft-sync owner is tried next.
		hasOnlyDefault = ddb.ddbx_request_facts_del (cfacts, ddb.ddbx_get_generic_default_owner ());
		
		if (!hasOnlyDefault) {
			hasOnlyDefault = ddb.ddbx_request_facts_del (cfacts, (explc_owner)ddb.getSoftSyncOwner ()); }
			 	 
		return hasOnlyDefault;
	}

	/**
	 * @param cfacts       conflicting facts
	 * @param binding of new facts
	 * @param trigger 
	 * @return false if during approving requests things went wrong, otherwise true
	 */
	private boolean ddbx_handle_soft_conflicts_hard_owner (ddbc_fact_seq cfacts, binding binding, tmsc_trigger trigger)
	{
		ddbc ddb = ddb_get_ddb (); 
		ddbc_fact_seq undemoted_cfacts = new ddbc_fact_seq ();
		
		Iterator<ddbi_fact> factIter =  cfacts.iterator();
		while (factIter.hasNext())
		{ 
			ddbi_fact cfact = factIter.next ();
			
			undemoted_cfacts.push (cfact); }
			
		/*
		 * Retract all facts given up by default or soft_synch
		 */
	
		ddb.ddbx_request_facts_del (undemoted_cfacts, ddb.ddbx_get_generic_default_owner ());
		ddb.ddbx_request_facts_del (undemoted_cfacts, (explc_owner)ddb.getSoftSyncOwner ());

		/*
		 *  If the trigger is true we want to take the trigger of the precondition
		 *  not the real trigger - i.e. for following message:
		 *
		 *  (tmsc.annotate
		 *   (ddbc_fact
		 *     annotation: "A Conflict?"
		 *     jus_trigger: ddbc_trigger.T
		 *   )
		 *  )
		 *
		 *  We return a false value if and only if the conflict is in
		 */
		if (trigger.tms_true_trigger_p (ddb_get_ddb ().ddb_get_tms ()))
		    trigger = ddbx_get_precond_trigger (binding);

		return ddbc.ddbx_trigger_is_in_p (trigger);
	}

	private boolean ddbx_is_soft_owner (explc_owner owner)
	{
		tmsi_knowledge_type kn_type = owner.tms_get_knowledge_type ();

		return kn_type.equals (ddbc_kntype.C_DEFAULT) ||
		       kn_type.equals (ddbc_kntype.C_SOFT_SYNC);
	}

	private boolean ddbx_is_non_default_fact (ddbi_fact fact)
	{
		if (fact instanceof ddbc_s_fact)

			return ((ddbc_s_fact)fact).ddbx_is_non_defaulted_value_fact ();

  	if (fact instanceof ddbc_rd_fact)

			return ((ddbc_rd_fact)fact).ddbx_is_non_defaulted_value_fact ();

 		if (fact instanceof ddbc_to_fact)

			return ((ddbc_to_fact)fact).ddbx_is_non_defaulted_value_fact ();

		return false;
	}

	/**
	 * Cycle through value facts to determine if there are any type/value
	 * conflicts with a given binding.
	 *
	 * Return a sequence of any conflicting facts or null of none exist.
	 *
	 * @param facet of binding facet
	 * @param binding ddbc_binding to test for conflict
	 */

	protected ddbc_fact_seq ddbx_get_conflicting_facts (ddbc_facet facet, binding binding)
	{
		ddbc_fact_seq result = null;
		ddbi_fact cfact = null;
		ddbi_fact_container vfacts = ddbx_get_facet_facts (ddbc_facet.C_VAL);

		if (facet.equals (ddbc_facet.C_VAL))
		{
			// For a multi-valued cstic, different values can sit side by side, so only a
			// single-valued cstic treats other values as conflicts.
			if (! ddb_multi_valued_p () && vfacts != null)
			{
				Enumeration e = vfacts.elements ();

				while (e.hasMoreElements ())
				{
					cfact = (ddbi_fact)e.nextElement ();
					if (! binding.equals (cfact.ddb_get_binding ()))
					{
						if (result == null)
							result = new ddbc_fact_seq ();

						result.pushz (cfact);
					}
				}
			}

			// The value must also fit the current domain; for a non-restrictable cstic, an
			// explicit exclusion of it is the conflict instead.
			cfact = ddbx_get_domain_conflict_fact ((cstic_value)binding);

			if (cfact != null)
			{
				if (result == null)
					result = new ddbc_fact_seq ();

				result.pushz (cfact);
			}

			cfact = ddbx_get_property (ddbc_facet.C_NIL_P);

			if (cfact != null)
			{
				if (result == null)
					result = new ddbc_fact_seq ();

				result.pushz (cfact);
			}

			return result;
		}

		// Facets other than VAL conflict only with existing value facts, so having none means
		// there is no conflict.
		if (vfacts == null)

			return null; // No Value facts so no Conflict

		// Setting NIL_P conflicts with every existing value.
		if (facet.equals (ddbc_facet.C_NIL_P))
			result = ddbc_fact_seq.copy (vfacts.elements ());

		else if (facet.equals (ddbc_facet.C_DOM))
		{
			domain new_dom = (domain)binding;

			Enumeration e = vfacts.elements ();

			while (e.hasMoreElements ())
			{
				cfact = ((ddbi_fact)e.nextElement ());

				if (! new_dom.util_member_p ((bdt_value)cfact.ddb_get_binding ()))
				{
					if (result == null)
						result = new ddbc_fact_seq ();

					result.pushz (cfact);
				}
			}
		}

		else if (facet.equals (ddbc_facet.C_EXCLUDED_VAL))
		{
			cfact = vfacts.ddbx_find_by_binding (binding);

			if (cfact != null)
			{
				result = new ddbc_fact_seq ();

				result.pushz (cfact);
			}
		}

		return result;
	}

	private ddbi_fact ddbx_get_domain_conflict_fact (cstic_value value)
	{
		// Restrictable cstics are expected to carry a DOM property, since it is read without a
		// null check.
		if (ddb_restrictable_p ())
		{
			ddbi_fact dfact = ddbx_get_property (ddbc_facet.C_DOM);
			domain dom = (domain)dfact.ddb_get_binding ();

			if (! dom.util_member_p ((bdt_value)value))

				return dfact;
		}
		else
			return ddbx_find_fact (ddbc_facet.C_EXCLUDED_VAL, value);

		return null;
	}

	/**
	 * Returns the characteristic static domain, i.e. the most specific of all
	 * domains defined for this characteristic in the inherited hierachy.
	 *
	 *  The resulting dom is filtered against varcond - if any - of (catalog-)
	 *  values resulting in invalid varconds, i.e.: varcond only allows dom-values 
	 *  A and B but A or B might have explicitly been excluded so in the end the
	 *  resulting dom is empty or maybe contains just one ex-allowed value. 
	 */
	public domain ddb_get_dom ()
	{
		oo_class itype = (oo_class)m_inst.ddb_get_inst_type ();

		domain idom = itype.kb_get_domain (m_cstic);
		
		return ddb_filter_dom (itype, idom);
	}

	/*
	 * Filters out dom elements which explicitly have been excluded from the domain
	 * but which are still in the static dom since varcond->filter(idom) returns the
	 * static dom when value is out-of-domain
	 */
	domain ddb_filter_dom (oo_class itype, domain idom) {
		// Filtering applies only to enumerated domains of cstics with a basic data type
		// descriptor; any other domain is returned unchanged.
		if (idom instanceof sequence_domain && 
		    m_cstic.kb_has_bdt_type_descriptor_p ()) {
		
			ddbi_fact_container excl_facts = ddbx_get_facet_facts (ddbc_facet.C_EXCLUDED_VAL);
			evcl_service evs = m_inst.ddb_get_ddb().ddb_get_evcl_service();
			boolean value_preconds_exist = evs == null ? false : evs.evcl_cstic_has_value_preconditions_p(itype, m_cstic);
			
			// When there are no exclusions and no value preconditions, the static domain is
			// returned as is, avoiding a rebuilt copy.
			if (excl_facts == null && ! value_preconds_exist) {
				return idom; }
				
			return (ddbx_filter_domain ((sequence_domain)idom, itype, excl_facts, evs)); }
			
		return idom;
	}
	
	private domain ddbx_filter_domain (sequence_domain sdom, oo_class itype, ddbi_fact_container excl_facts, evcl_service evs) {
		cstic_type_descriptor descriptor = m_cstic.kb_get_type_descriptor ();
		domain result = ((bdt_type_imp)descriptor).make_empty_domain ();
		
		// structured cstic: fall back to the root instance if there is no parent
		ddbc_inst parent = (ddbc_inst)m_inst.ddb_get_parent();
		// Value preconditions are evaluated against a parent; a root instance has none and uses
		// itself as the parent.
		if (parent == null)
			{
				parent = ddb_get_ddb().ddb_get_root_inst();
			}
				
		Enumeration e = sdom.elements ();
		while (e.hasMoreElements ()) {
			bdt_value value = null;
			boolean value_is_in_p = true;
			sequence_domain_element elt = (sequence_domain_element)e.nextElement ();
			
			if (elt instanceof bdt_value) {
				value = (bdt_value)elt; }
			else {
				// An interval element is tested only if it holds a single value; wider intervals
				// are kept without any check.
				if (elt instanceof xnumeric_interval) {
					value = (bdt_value)((xnumeric_interval)elt).utilx_singleton_p (); } }
			
			if (value != null) {
				if (excl_facts != null) {
					value_is_in_p = excl_facts.ddbx_find_by_binding (value) == null; }
					
				// A value stays only if it is not excluded and no value precondition is violated
				// for it, so the result can be empty or a single value.
				if (value_is_in_p && evs != null) {
					value_is_in_p = evs.evcl_value_precond_violated_p(m_inst, parent, itype,
					                                                  m_cstic, value)  == null; } }
					
			if (value_is_in_p) {
				result.util_push (elt); } } 
			
		return result;
  } 
	
	/**
	 * Returns the characteristic typical domain, filtered like the static domain.
	 */
	public domain ddb_get_typical_dom ()
	{
	  oo_class itype = (oo_class)m_inst.ddb_get_inst_type ();
		domain idom = itype.kb_get_typical_domain (m_cstic);
		return ddb_filter_dom (itype, idom);
	}

	/**
	 * Restrict domain of variable to the given domain.
	 *
	 * @param dom the new domain
	 * @param owner who is requesting
	 * @param trigger Trigger
	 * @param jtype Justification Type
	 */
	protected void ddbx_restrict_dom (domain dom, explc_owner owner, tmsc_trigger trigger, int jtype)
	{
		// An empty domain is expressed as NIL_P true instead of excluding each value.
		if (dom.util_empty_domain_p ())
		{
			ddb_add_property (ddbc_facet.C_NIL_P, ddbc.C_TRUE, owner, trigger, jtype);
		}
		else if (dom.util_unconstrained_domain_p ())
		{
		}
		else if (dom instanceof atomic_sequence_domain)
		{
			atomic_sequence_domain adom = (atomic_sequence_domain)dom;

			kb_type itype = ddb_get_inst ().ddb_get_inst_type ();

			domain static_dom = itype.kb_get_domain (m_cstic);

			// Restriction works only against an enumerated static domain; any other kind of domain
			// is left alone.
			if (! (static_dom instanceof atomic_sequence_domain))

				return;

			atomic_sequence_domain astatic_dom = (atomic_sequence_domain)static_dom;

			// Each static value outside the new domain becomes an excluded value, for example
			// static {A,B,C} restricted to {A} excludes B and C.
			read_only_sequence diff = astatic_dom.set_difference (adom);

			Enumeration e = diff.elements ();

			while (e.hasMoreElements ())
			{
				bdt_value val = (bdt_value)e.nextElement ();
				ddb_add_property (ddbc_facet.C_EXCLUDED_VAL, val, owner, trigger, jtype);
			}
		}
	}

	/**
	 *  Restrict domain of variable to the given domain.
	 *
	 *  return null or the new fact,
	 *
	 * @param dom the new domain
	 * @param owner who is requesting
	 * @param trigger Trigger
	 * @param jtype Justification Type
	 * @param isConfirmation
	 */
	protected ddbi_fact ddbx_restrict_dom (domain dom, explc_owner owner, tmsc_trigger trigger, int jtype, boolean isConfirmation)
	{
		if (dom.util_empty_domain_p ())
		{
			return (ddbi_fact)ddb_add_property (ddbc_facet.C_NIL_P, ddbc.C_TRUE, owner, trigger, jtype, isConfirmation);
		}
		else if (dom.util_unconstrained_domain_p ())
		{
		}
		else if (dom instanceof atomic_sequence_domain)
		{
			atomic_sequence_domain adom = (atomic_sequence_domain)dom;

			kb_type itype = ddb_get_inst ().ddb_get_inst_type ();

			domain static_dom = itype.kb_get_domain (m_cstic);

			if (! (static_dom instanceof atomic_sequence_domain))

				return null;

			atomic_sequence_domain astatic_dom = (atomic_sequence_domain)static_dom;

			read_only_sequence diff = astatic_dom.set_difference (adom);

			Enumeration e = diff.elements ();

			// This overload asserts every excluded value from the difference and returns the first
			// fact obtained.
			ddbi_fact result = null;
			while (e.hasMoreElements ()) {
				bdt_value val = (bdt_value)e.nextElement ();
				ddbi_fact efact = (ddbi_fact)ddb_add_property (ddbc_facet.C_EXCLUDED_VAL, val, owner, trigger, jtype, isConfirmation);
				if (result == null) result = efact;
			}
			return result;

		}

		return null;
	}

	/**
	 * Add an ex-value
	 *
	 * @param value the value to be disallowed
	 * @param owner who is requesting
	 * @param trigger Trigger
	 * @param jtype Justification Type
	 */
	protected void ddbx_disallow_val (cstic_value value, explc_owner owner, tmsc_trigger trigger, int jtype)
	{
		ddb_add_property (ddbc_facet.C_EXCLUDED_VAL, value, owner, trigger, jtype);
	}

	/**
	 * Add an ex-value
	 *
	 * @param value the value to be disallowed
	 * @param owner who is requesting
	 * @param trigger Trigger
	 * @param jtype Justification Type
	 * @param isConfirmation
	 */
	protected ddbi_fact ddbx_disallow_val (cstic_value value, explc_owner owner, tmsc_trigger trigger, int jtype, boolean isConfirmation)
	{
		return (ddbi_fact)ddb_add_property (ddbc_facet.C_EXCLUDED_VAL, value, owner, trigger, jtype, isConfirmation);
	}


	/**
	 * Remove an ex-value
	 *
	 * @param value the value to be allowed
	 * @param owner who is requesting
	 */
	protected boolean ddbx_allow_val (cstic_value value, explc_owner owner)
	{
		return ddb_del_property (ddbc_facet.C_EXCLUDED_VAL, value, owner);
	}

	/**
	 * Checks whether the cstic_value is in the static dom. If it is present we return the complement.
	 *
	 * @param value the value which should be disallowed
	 */
	protected domain ddbx_get_complement_of_static_dom (cstic_value value)
	{
		if (! (value instanceof bdt_value))

			throw new exc_unimplemented ("value exclusion for " +
						"characteristic with abstract datatype");

		bdt_value bvalue = (bdt_value)value;

		/*
		 * Quick Check: is value in static domain
		 */
		 domain static_dom = m_inst.ddb_get_inst_type ().kb_get_domain (m_cstic);

	   // The complement is returned only for an enumerated static domain that contains the value,
	   // and it is taken from a copy, for example {A,B,C} minus B gives {A,C}; otherwise the
	   // result is null.
	   if (static_dom.util_atomic_sequence_p () && static_dom.util_member_p (bvalue))

		 	return static_dom.utilx_copy_domain ().util_delete (bvalue);

		return null;
	}

	/**
	 * Get the facts stored in m_default, i.e. attachments to facet
	 * :DEFAULT.
	 *
	 * @param facet a facet symbol
	 */
	protected ddbi_fact_container ddbx_get_default_facet_facts (ddbc_facet facet)
	{
		// This is an identity check; any facet other than DEFAULT signals an error and returns
		// null.
		if (facet == ddbc_facet.C_DEFAULT)

			return m_default;

		ddbx_signal_error ("ddbx_get_default_facet_facts", this, facet);

		return null;
	}

	/**
	 * Checks whether there are default facts present.
	 */
	protected boolean ddbx_has_default_facts ()
	{
		if (m_default == null) return false;

		return m_default.length () > 0;
	}


	/**
	 * If all value values are defaulted values, try to re-promote every
	 * default value as value (but do not demote them back to context-0).
	 *
	 * The first justification of each default fact serves as the value
	 * justification.
	 *
	 * Return None.
	 */
	protected void ddbx_re_promote_default_values ()
	{
		/* Step 1 - access the ddb instance.                                       */

		ddbc ddb = ddb_get_ddb ();

		/* Step 2 - Verify that all values are defaulted values.                   */

		ddbi_fact_container value_facts_container = ddbx_find_or_create_facet_facts (ddbc_facet.C_VAL);
		Enumeration value_facts = value_facts_container.elements ();
		while (value_facts.hasMoreElements ()) {
			ddbc_s_fact value_fact = (ddbc_s_fact)value_facts.nextElement ();

			// Step 2 aborts at the first value fact that is not a defaulted value, so re-promotion
			// runs only when every current value is defaulted; an empty value container passes
			// this check.
			if (! value_fact.ddbx_is_defaulted_value_fact ()) return; }

 		/* Step 3 - Cycle through the :DEFAULT facts and try to re-promote each.   */

		ddbi_fact_container default_facts_container = ddbx_find_or_create_facet_facts (ddbc_facet.C_DEFAULT);

		Enumeration default_facts = default_facts_container.elements ();

		while (default_facts.hasMoreElements ()) {
			ddbc_s_fact default_fact = (ddbc_s_fact)default_facts.nextElement ();
			Object default_fact_justifications = default_fact.tms_get_fact_justifications ();

			// This length test has an empty body, so re-promotion always uses the first
			// justification of the default fact, whether it has one or several.
			if (cons_cell_ImprovementUtil.length (default_fact_justifications) > 1) {}
	 		// Each default fact is re-promoted with the trigger and justification type of its
	 		// first justification; a failed re-promotion is ignored and the loop continues with
	 		// the next default fact.
	 		ddbx_re_promote_default_value (default_fact, ddb,
			      (tmsc_justification)cons_cell_ImprovementUtil.first (default_fact_justifications)); } }

	/**
	 * Attempt to re-promote a specific default value.
	 *
	 * @param default_fact the fact with the default value which should be re-promoted
	 * @param ddb the classic ddb instance with which this default fact is associated
	 * @param justification the justification of the fact
	 */
	protected boolean ddbx_re_promote_default_value (ddbc_s_fact default_fact,
																							ddbc ddb,
																							tmsc_justification justification )
	{
		explc_owner owner = ddb.ddbx_get_generic_default_owner ();

		// An external knowledge type of the default owner signals an external update before the
		// domain checks run, even if re-promotion then fails.
		if ( owner.expl_get_knowledge_type ().is_external () )
			ddb.ddbx_signal_ext_update ();

	  // The defaulted values may not match the domain of a cstic anymore!

	  if ( this instanceof ddbc_sr_c_variable &&
	   	   ! ((ddbc_sr_c_variable)this).ddb_get_dom () .util_member_p
					 ((sequence_domain_element)default_fact.ddb_get_binding ()) )

			return false;

	  if ( this instanceof ddbc_mr_c_variable &&
	  	   ! ((ddbc_mr_c_variable)this).ddb_get_dom () .util_member_p
						((sequence_domain_element)default_fact.ddb_get_binding ()) )

	    return false;

  	/* If values violate the dom filtered here fail the default check. */
	  boolean result = ddbx_handle_soft_conflicts (ddbc_facet.C_VAL,
																								 default_fact.m_binding,
																								 owner,
																								 justification.tms_get_jst_trigger (),
																								 justification.tms_get_jst_type (),
																								 false);
	  if ( ! result ) return false;

		ddbi_fact_container value_facts_container = ddbx_find_or_create_facet_facts (ddbc_facet.C_VAL);

		ddbi_fact existing_fact = value_facts_container.ddbx_find_by_binding (default_fact.ddb_get_binding ());

		if (existing_fact != null) {
			if (existing_fact != default_fact) {
				throw new exc_internal_error ("Attempting to add fact: " + default_fact.toString () +
				                                                   " to cstic: " + this.toString () +
				                                                   " which already has fact: " + existing_fact.toString () +
				                                                   " with the same binding"); }

			// The same fact object is already in the value container, so nothing is added again; a
			// different fact with an equal binding raises the internal error above.
			return existing_fact == default_fact; }

		// The fact object itself moves into the value container; its facet is then switched to VAL
		// so the container and the fact's own facet agree.
		value_facts_container.push (default_fact);

		/* We set the fact's facet to VAL because we have a three-link chain now.  */

		default_fact.m_facet = ddbc_facet.C_VAL;

	  default_fact.ddbx_trc_msg (ddb, 204, owner);

		// The value inferences, the change signal and the fact matching below run between the
		// interrupt and continue calls, so they are handled as one step.
		ddb.ddbx_tms_msg_interrupt ();

		ddbx_add_s_inferences (ddbc_facet.C_VAL, default_fact.m_binding, default_fact);

		ddbx_signal_variable_change (ddb, ddbc_facet.C_VAL, default_fact.m_binding, statc_pr_chgtype.C_NEW);

		default_fact.ddbx_match_fact (ddb);

		ddb.ddbx_tms_msg_continue ();

		return true;  }

	/**
	 * Demote a default value.  The TMS w/propagator does not handle
	 * demotion of defaults gracefully and with aplomb.  Sometimes
	 * deleting the fact from the value container is not possible,
	 * such as when outgoing justifications exist, if so, we would
	 * like to retract these justifications otherwise return false.
	 *
	 * Deleting a fact from its container is done with the same grace as
	 * a haymaker.
	 */
	protected boolean ddbx_demote_default_value (ddbc_s_fact value_fact, ddbc ddb)
	{
		/* preparation and preliminary checks. */

		value_fact.ddbx_unmatch_demoted_fact (ddb);

		ddbc_norm_c_variable variable = (ddbc_norm_c_variable)value_fact.m_var;

		ddbi_fact_container value_facts_container =
					variable.ddbx_find_or_create_facet_facts (ddbc_facet.C_VAL);

		/* Extract the desired fact.                                               */

		value_facts_container.delete (value_fact);

		value_fact.m_facet = ddbc_facet.C_DEFAULT;

		ddbx_signal_variable_change (ddb, ddbc_facet.C_VAL, value_fact.ddb_get_binding (), statc_pr_chgtype.C_DELETED);

		return true;  }

	/**
	 * Attempt to add justifications which retract all the outgoing justifications
	 * of a demoted fact.
	 */
	protected boolean ddbx_demoted_fact_retract_outgoing_justifications (ddbi_fact fact, ddbc ddb)
	{
	  if (! ((ddbc_s_fact)fact).ddbx_is_defaulted_value_fact ()) return false;

		Object justifications = fact.tms_get_fact_justifications ();

		// A defaulted fact with more than one justification is supported by something besides the
		// default, so nothing is retracted and false is returned.
		if (cons_cell_ImprovementUtil.length (justifications) > 1) return false;

		explc_owner owner = ddb.ddbx_get_generic_default_owner ();
		tmsc_justification justification = (tmsc_justification)cons_cell_ImprovementUtil.first (justifications);
		// This is an identity comparison: only a fact justified solely by the generic default
		// owner has its outgoing justifications retracted.
		if (justification.tms_get_jst_owner () != owner) return false;

    // trigger_users is not reset between triggers, so each retraction call also receives the
    // justifications gathered for earlier triggers.
    cons_cell trigger_users = cons_cell.C_NIL;
		Object m_users = fact.tms_get_fact_users ();

		if (m_users != null) {
			Enumeration fusers = cons_cell_ImprovementUtil.elements (m_users);
			while (fusers.hasMoreElements ()) {
				tmsc_trigger trigger = (tmsc_trigger)fusers.nextElement ();
				Enumeration tusers = cons_cell_ImprovementUtil.elements (trigger.tms_get_trigger_users ());
				while (tusers.hasMoreElements ()) {
					tmsc_justification j = (tmsc_justification)tusers.nextElement ();
					trigger_users = trigger_users.cons (j); }

				if (! trigger_users.nilp()) {
					tmsc tms = ddb.ddb_get_tms ();
					// We may get a exc_ambiguous_pop_context here.
					tms.tms_retract_justifications (trigger_users);}}}
		return true;   }

	/**
	 * Demote default values because we entered the context-1. 
	 */
	protected boolean ddbx_demote_default_values (cstic_value new_value, ddbc ddb)
	{
		explc_owner owner = ddb.ddbx_get_generic_default_owner ();
		ddbi_fact_container value_facts_container =
			 															this.ddbx_find_or_create_facet_facts (ddbc_facet.C_VAL);

		Enumeration value_facts = value_facts_container.elements ();

		cons_cell defaulted_facts = cons_cell.C_NIL;

		while (value_facts.hasMoreElements ()) {
			ddbc_s_fact value_fact = (ddbc_s_fact)value_facts.nextElement ();
			// All value facts must be pure defaults (defaulted, one justification, owned by the
			// generic default owner); otherwise the method returns false before any fact is
			// demoted.
			if (! value_fact.ddbx_is_defaulted_value_fact ()) return false;

			Object justifications = value_fact.tms_get_fact_justifications ();
			if (cons_cell_ImprovementUtil.length (justifications) > 1) return false;
			tmsc_justification justification = (tmsc_justification)cons_cell_ImprovementUtil.first (justifications);
			if (justification.tms_get_jst_owner () != owner) return false;

			defaulted_facts = defaulted_facts.cons (value_fact); }

		// Deletion runs in a second pass over a collected list, so the container is never modified
		// while value_facts is still enumerating it.
		while (defaulted_facts != cons_cell.C_NIL) {
			ddbc_s_fact defaulted_fact = (ddbc_s_fact)defaulted_facts.first ();

			value_facts_container.delete (defaulted_fact);

			defaulted_fact.ddbx_trc_msg (ddb, 210);

			defaulted_fact.ddbx_unmatch_fact (ddb, ddbc_status.C_DELETED);

			// The fact keeps its binding but now belongs to the DEFAULT facet, so
			// ddbx_re_promote_default_values can later move it back to VAL.
			defaulted_fact.m_facet = ddbc_facet.C_DEFAULT;

			defaulted_facts = defaulted_facts.rest (); }

		return true; }

}
