/*
 * Records domain bindings on a variable as facts and derives what follows from them.
 * ddbx_add_binding reuses an existing fact for an equal domain and only adds a justification to
 * it; otherwise it creates a new fact, places it among the variable's domain facts with
 * ddbx_complete_domain_po, and then runs ddbx_add_domain_inferences. Both of those steps run
 * between a message interrupt and a continue on the ddb. The ordering keeps one current fact per
 * container: a narrower domain replaces the current one, a wider one is screened, and two
 * overlapping domains produce a new intersection fact that becomes current. Inferences depend on
 * which shared facet constant this object is: C_DOM handles empty domains, value facts outside the
 * domain and single-value domains, while C_QTY_DOM handles empty domains, quantity bounds and the
 * singleton one.
 */
package com.sap.sce.engine.ddb;

import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.kbrt.kb_class_query_seq;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.numeric_value;
import com.sap.sxe.util.xnumeric_interval;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * backend dependent facet family.
 */
class ddbc_domain_facet
    extends ddbc_facet
    implements Serializable
{
    ddbc_domain_facet ( String name,
                        int t100_index,
                        int serialization_id )
    {
        super ( name, t100_index, serialization_id );
    }

    /**
     * Returns the fact that holds the domain, whether new or found. A second binding of an equal
     * domain yields the same fact with one more justification, and no ordering or inferences run
     * for it.
     */
    protected ddbi_fact ddbx_add_binding ( ddbc_variable variable,
                                           binding binding,
                                           explc_owner owner,
                                           tmsc_trigger trigger,
                                           int jtype )
    {
        ddbc     ddb      = variable.ddb_get_ddb ();
        domain   dom      = (domain)binding;

        // The first binding for this facet creates the container, so the container is never null
        // here. The cast assumes domain facets keep their facts in a ddbc_rd_facts.
        ddbc_rd_facts    facts   = (ddbc_rd_facts)variable.ddbx_find_or_create_facet_facts ( this );
        ddbc_rd_fact     fact    = (ddbc_rd_fact)facts.ddbx_find_by_binding ( dom );
        if ( fact != null )
        {
            // Duplicate domain: trace message 205 is written instead of the 204 used for a new
            // fact, and the new owner and trigger are added as one more justification.
            fact.ddbx_trc_msg ( ddb, 205, owner );
            fact.ddbx_justify ( ddb, owner, trigger, jtype );
            return fact;
        }

        fact = new ddbc_rd_fact ( ddb, dom );
        // The fact is pushed before ordering, so ddbx_complete_domain_po and any later lookup in
        // the container already see it.
        facts.push ( fact );
        fact.ddbx_trc_msg ( ddb, 204, owner );
        // Ordering and inferences run between this interrupt and the continue two steps below;
        // returning or throwing in between would skip the continue.
        ddb.ddbx_tms_msg_interrupt ();
        fact.ddbx_justify ( ddb, owner, trigger, jtype );
        // Ordering runs before the inferences, so the new fact already has its current or screened
        // status when they run. When the domains overlap, it also runs inferences for the
        // intersection fact.
        ddbx_complete_domain_po ( ddb, variable, facts, dom, fact );
        ddbx_add_domain_inferences ( ddb, variable, dom, fact );
        ddb.ddbx_tms_msg_continue ();

        return fact;
    }

    /**
     * Only C_DOM and C_QTY_DOM have branches here, chosen by equals on the facet id; any other
     * facet adds nothing. The domain fact is passed on as the support for each conflict or derived
     * property.
     */
    protected void ddbx_add_domain_inferences ( ddbc ddb,
                                                ddbc_variable variable,
                                                domain dom,
                                                ddbi_fact fact )
    {
        if ( equals ( C_DOM ) )
        {
            if ( dom.empty_p () )
                ddbx_make_empty_dom_inference ( ddb, variable, fact );
            // Existing value facts are checked against the new domain only for ddbc_mr_c_variable
            // variables.
            if (variable instanceof ddbc_mr_c_variable) {
            	 ddbx_verify_ex_values_in_restr_dom(ddb, variable, dom, fact);
            }
            // A non-null result is the domain's single element, cast to cstic_value. A value is
            // then derived from it.
            cstic_value value = (cstic_value) dom.utilx_singleton_p();
            if ( value != null )
                ddbx_infer_val_from_singleton ( ddb, variable, value, fact );
        }
        else
            if ( equals ( C_QTY_DOM ) )
            {
                // On the quantity facet an empty domain is always a conflict. On C_DOM it can
                // instead make the variable nil.
                if ( dom.empty_p () )
                    ddb.ddbx_add_conflict ( ddbc_segment.C_EMPTY_POS_DOMAIN_CONFLICT,
                                            variable.ddb_get_observable(), fact );
                else
                    if ( dom instanceof xnumeric_interval )
                    {
                        xnumeric_interval num_dom = (xnumeric_interval)dom;
                        ddbx_verify_qty_le_upper_bnd ( ddb, variable, num_dom,
                                                       fact );
                        // A quantity domain equal to ddbc.C_SINGLETON_ONE queues a required-part
                        // agenda entry through ddbx_infer_req_part.
                        if ( num_dom.equals ( ddbc.C_SINGLETON_ONE ) )
                            ddbx_infer_req_part ( ddb, variable, fact );
                    }
            }
    }

    /**
     * An empty domain is a conflict when the ddb has an evcl service or the fact's instance has a
     * classical shared instance. In every other case the variable gets NIL_P set to true and no
     * conflict is raised.
     */
    protected void ddbx_make_empty_dom_inference ( ddbc ddb,
                                                   ddbc_variable variable,
                                                   ddbi_fact fact )
    {
        if ( ddb.ddb_get_evcl_service () != null || hasClassicalSharedInstances(fact)) {
            ddb.ddbx_add_conflict ( ddbc_segment.C_RESTR_DOMAIN_CONFLICT,
                                    variable.ddb_get_observable(), fact );
            return;
        }
        
        ddbx_set_nil ( ddb, variable, fact );
    }

    protected void ddbx_set_nil ( ddbc ddb,
                                  ddbc_variable variable,
                                  ddbi_fact fact )
    {
        // The owner is looked up or created under the C_EMPTY_DOMAIN segment, so repeated calls
        // share one owner. Only the trigger comes from the empty-domain fact.
        explc_owner owner = (explc_owner)ddb.ddb_get_tms ().tms_find_or_create_owner ( ddbc_kntype.C_DDB, ddbc_segment.C_EMPTY_DOMAIN,
                                                                                       null, explc_owner.C_FACTORY );
        tmsc_trigger trigger = fact.tms_get_singleton_trigger ( ddb.ddb_get_tms () );
        variable.ddb_add_property ( C_NIL_P, ddbc.C_TRUE, owner,
                                    trigger, 16 );
    }

    protected void ddbx_verify_ex_values_in_restr_dom ( ddbc ddb,
                                                        ddbc_variable variable,
                                                        domain dom,
                                                        ddbi_fact dom_fact )
    {
        // A variable with no value facts has no container, and then there is nothing to check.
        ddbi_fact_container facts = variable.ddbx_get_facet_facts ( C_VAL  );
        if ( facts != null )
         ddbxx_verify_ex_values_in_restr_dom ( ddb, variable, facts, dom, dom_fact );
    }

    protected void ddbxx_verify_ex_values_in_restr_dom ( ddbc ddb,
                                                         ddbc_variable variable,
                                                         ddbi_fact_container facts,
                                                         domain dom,
                                                         ddbi_fact dom_fact )
    {
        Enumeration e = facts.elements ();
        while ( e.hasMoreElements () )
        {
            ddbi_fact fact = (ddbi_fact)e.nextElement ();
            bdt_value value = (bdt_value)fact.ddb_get_binding ();
            // Each value fact outside the domain raises its own conflict, supported by both the
            // value fact and the domain fact.
            if ( !dom.util_member_p ( value ) )
                  ddb.ddbx_add_conflict ( ddbc_segment.C_RESTR_DOMAIN_CONFLICT,
                                          variable.ddb_get_observable(), fact, dom_fact );
        }
    }

    /**
     * Adds the singleton value as a VAL property. Without an evcl service and without shared
     * instances, the value is derived only when the variable already has REQ_P true. In that case
     * the trigger joins the domain fact with the requirement fact, and when REQ_P is missing the
     * method returns null. Otherwise the domain fact alone triggers it.
     */
    protected ddb_fact ddbx_infer_val_from_singleton ( ddbc ddb,
                                                 ddbc_variable variable,
                                                 cstic_value value,
                                                 ddbi_fact dom_fact )
    {
        tmsc_trigger trigger = null;
        if ( ddb.ddb_get_evcl_service () == null && !hasClassicalSharedInstances(dom_fact)) {
            ddbi_fact rfact = variable.ddbx_find_fact ( C_REQ_P, ddbc.C_TRUE );
            if ( rfact == null )
                return null;
            trigger = ddb.ddbx_get_trigger ( dom_fact, rfact.tms_get_singleton_trigger ( ddb.ddb_get_tms () ) );
        }
        else
            trigger = dom_fact.tms_get_singleton_trigger ( ddb.ddb_get_tms () );

        explc_owner owner = (explc_owner)ddb.ddb_get_tms ().tms_find_or_create_owner ( ddbc_kntype.C_DDB, ddbc_segment.C_SINGLETON_DOMAIN,
                                                                                       null, explc_owner.C_FACTORY );
        return variable.ddb_add_property ( C_VAL, value, owner, trigger,
                                           16 );
    }
    
    /**
     * Returns false when the fact, its instance, the instance's ddb or the KBO manager is null.
     * Only when all four are present does it ask the manager.
     */
    private boolean hasClassicalSharedInstances(ddbi_fact fact) {
    	if (null != fact) {
    		ddbc_inst inst = (ddbc_inst)fact.ddb_get_inst();
    		if (null != inst && null != inst.m_ddb) {
    			KBOManager kboManager = inst.m_ddb.getKBOManagerRef();
    			if (null != kboManager) {
    				return kboManager.hasClassicalSharedInstance(inst);
    			}
    		}
    	}
    	
    	return false;
    }

    /**
     * Expects the variable to already have a QTY fact container, because the lookup result is
     * enumerated without a null test. Each quantity fact for which the domain's lt test holds
     * raises a positive-domain conflict citing both facts.
     */
    protected void ddbx_verify_qty_le_upper_bnd ( ddbc ddb,
                                                  ddbc_variable variable,
                                                  xnumeric_interval dom,
                                                  ddbi_fact dfact )
    {
        ddbi_fact_container facts = variable.ddbx_get_facet_facts ( C_QTY );
        Enumeration e = facts.elements ();
        while ( e.hasMoreElements () )
        {
            ddbi_fact fact = (ddbi_fact)e.nextElement ();
            numeric_value value = (numeric_value)fact.ddb_get_binding ();
            if ( dom.lt ( value ) )
                ddb.ddbx_add_conflict ( ddbc_segment.C_POS_DOMAIN_CONFLICT,
                                        variable.ddb_get_observable(), fact, dfact );
        }
    }

    /**
     * For a variable that is not a ddbc_p_variable, an error is signalled before the entry is
     * built. The entry is of kind 1, and its arguments are the instance, the observable and an
     * empty class query sequence. It is pushed onto the fix-part agenda rather than run at once.
     */
    protected void ddbx_infer_req_part ( ddbc ddb,
                                         ddbc_variable variable,
                                         ddbi_fact dom_fact )
    {
        if ( !( variable instanceof ddbc_p_variable ) )
            ddb.ddbx_signal_error ( "ddbx_infer_req_part", "non p_variable" );
        explc_owner owner = (explc_owner)ddb.ddb_get_tms ().tms_find_or_create_owner ( ddbc_kntype.C_DDB, ddbc_segment.C_SINGLETON_DOMAIN,
                                                                                       null, explc_owner.C_FACTORY );
        tmsc_trigger trigger = dom_fact.tms_get_singleton_trigger ( ddb.ddb_get_tms () );
        Object [] args = new Object[3];
        args[0] = variable.ddb_get_inst ();
        args[1] = variable.ddb_get_observable ();
        args[2] = kb_class_query_seq.C_EMPTY;
        ddbc_agenda_entry entry = new ddbc_agenda_entry ( 1,
                                                          args, owner, trigger, 16 );
        ddb.ddbx_push_fix_part_agenda_entry ( entry );
    }

    /**
     * Keeps one current fact per container. For example, with {a,b,c} current: a new {a,b} makes
     * the old fact screened and itself current; a new {a,b,c,d} is screened; a new {b,c,d} leads
     * to a third fact {b,c} that becomes current while both others are screened.
     */
    protected void ddbx_complete_domain_po ( ddbc ddb,
                                             ddbc_variable variable,
                                             ddbc_rd_facts facts,
                                             domain dom,
                                             ddbc_rd_fact fact )
    {
        ddbc_rd_fact curr_fact = (ddbc_rd_fact)facts.ddbx_find_by_status ( ddbc_status.C_CURRENT );
        // No current fact yet, for example for the first binding: the new fact becomes current
        // without any comparison.
        if ( curr_fact == null )
        {
            fact.ddbx_make_fact_current ( ddb );
            return;
        }

        domain curr_dom = (domain)curr_fact.ddb_get_binding ();
        if ( dom.le ( curr_dom ) )
        {
            curr_fact.ddbx_make_fact_screened ( ddb );
            fact.ddbx_make_fact_current ( ddb );
            return;
        }

        if ( curr_dom.le ( dom ) )
        {
            fact.ddbx_make_fact_screened ( ddb );
            return;
        }

        // neither domain contains the other: the intersection becomes the current fact
        domain new_dom = (domain)curr_dom.intersection ( dom );
        facts.ddbx_find_by_binding ( new_dom );
        ddbc_rd_fact new_fact = new ddbc_rd_fact ( ddb, new_dom );
        facts.push ( new_fact );
        explc_owner owner = ddb.ddbx_get_po_int_owner ();
        tmsc_trigger trigger_1 = curr_fact.tms_get_singleton_trigger ( ddb.ddb_get_tms () );
        // The intersection's trigger joins the new fact with the current fact's trigger, so it
        // depends on both domains that produced it.
        tmsc_trigger trigger = ddb.ddbx_get_trigger ( fact, trigger_1 );
        new_fact.ddbx_trc_msg ( ddb, 204, owner );
        new_fact.ddbx_justify ( ddb, owner, trigger, 16 );
        // Both source facts are screened before the intersection is made current, so only one fact
        // in the container is current when inferences run on the narrower domain.
        curr_fact.ddbx_make_fact_screened ( ddb );
        fact.ddbx_make_fact_screened ( ddb );
        new_fact.ddbx_make_fact_current ( ddb );
        ddbx_add_domain_inferences ( ddb, variable, new_dom, new_fact );
    }

    /**
     * Restores a current fact from the minimal facts the container reports. Zero facts leave
     * nothing current. One fact becomes current directly. With several facts, each goes through
     * ddbx_complete_domain_po in turn: the first has no current fact to compare with and becomes
     * current, and each later one is compared with, or intersected with, whatever is current by
     * then.
     */
    protected void ddbx_reinstate_screened_facts ( ddbc ddb,
                                                   ddbc_variable variable,
                                                   ddbc_rd_facts facts )
    {
        ddbc_fact_seq mfacts = facts.ddbx_get_minimal_in_facts ();
        if ( mfacts.length() == 0 )
            return;

        if ( mfacts.length() == 1 )
        {
            ((ddbc_rd_fact)mfacts.first ()).ddbx_make_fact_current ( ddb );
            return;
        }

        Enumeration e = mfacts.elements ();
        while ( e.hasMoreElements () )
            {
                ddbc_rd_fact fact = (ddbc_rd_fact)e.nextElement ();
                ddbx_complete_domain_po ( ddb, variable, facts, (domain)fact.ddb_get_binding (), fact );
            }
    }
    /**
     * The isReplaceVal flag has no effect for domain facets; the call goes to the five-argument
     * version.
     */
    protected ddbi_fact ddbx_add_binding(ddbc_variable variable,
    									 binding binding,
    									 explc_owner owner,
    									 tmsc_trigger trigger,
    									 int jtype,
    									 boolean isReplaceVal) {
    	return ddbx_add_binding( variable, binding, owner, trigger, jtype);
    }
}
