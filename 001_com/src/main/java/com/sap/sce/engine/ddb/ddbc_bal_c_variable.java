package com.sap.sce.engine.ddb;

import com.sap.sce.engine.ddb_facet;
import com.sap.sce.engine.expl.explc_aggr_rule_instance;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.engine.expl_owner;
import com.sap.sce.kbrt.kb_class_query_seq;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sxe.sys.exc.exc_access_error;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.sys.exc.exc_not_found;
import com.sap.sxe.sys.seq.hashtable;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.float_value;
import com.sap.sxe.util.imp.float_value_imp;

import java.util.Enumeration;

/**
 * <code>ddbc_bal_c_variable</code> represents runtime variables for concrete (sap) balance 
 * cstics.
 * <p> 
 * The aggregated balance is kept in the facets ALL_OFF (offers) and ALL_REQ (requires).
 * The current value of each facet is stored as a <code>float_value</code> property
 * of the variable, the contributing rules are kept per owner and trigger.
 *  
 * @see ddbi_fact_container
 */
class ddbc_bal_c_variable extends ddbc_agg_c_variable  {


    ///////////////////////////////////////////////////////////////////////////////////
    //ConstantStart
    
    private static final ddbc_facets    C_FACETS;

    static {
        // A balance variable carries only the two aggregation facets: ALL_OFF for offers and
        // ALL_REQ for requires.
        C_FACETS = new ddbc_facets(ddbc_facet.C_ALL_OFF, ddbc_facet.C_ALL_REQ);
        }

    //ConstantEnd
    ///////////////////////////////////////////////////////////////////////////////////

    //=== Facts of the ALL_OFF and ALL_REQ facets
    
    protected ddbc_s_facts            m_all_off;
    /**
     * Both stay null until ddbx_find_or_create_facet_facts first asks for them, so callers of
     * ddbx_get_facet_facts must be ready for null.
     */
    protected ddbc_s_facts            m_all_req;

    
    //=== Here, we keep the incrementing assertions - the owners map
    //=== to hashtables that map triggers to aggregator rule instances, which in
    //=== turn contain the quantities of the corresponding incremental
    //=== assertions.
    
    protected hashtable               m_offers_rules;
    /**
     * Each table maps an owner to an inner hashtable of trigger to explc_aggr_rule_instance. An
     * owner's entry is removed once its inner table is empty.
     */
    protected hashtable               m_requires_rules;

    
    ///////////////////////////////////////////////////////////////////////////////////
    // Constructors 
    
    protected ddbc_bal_c_variable(ddbc_inst     inst,
                                  kb_cstic   cstic,
                                  ddbi_fact     ex_fact) {
        super(inst, cstic, ex_fact);
        m_all_off           = null;
        m_all_req           = null;
        m_offers_rules      = new hashtable();
        m_requires_rules    = new hashtable();
        }

    ///////////////////////////////////////////////////////////////////////////////////
    // protected functions
    
    protected ddbc_facets ddb_get_variable_facets() {
        return C_FACETS;
        }

    public ddbi_fact_container ddbx_get_facet_facts(ddbc_facet    facet) {
        if (facet.equals(ddbc_facet.C_ALL_OFF))
            return m_all_off;
        if (facet.equals(ddbc_facet.C_ALL_REQ))
            return m_all_req;
        // Any facet other than ALL_OFF or ALL_REQ is signalled as an error; the null return is
        // reached only if the signal comes back.
        ddbx_signal_error("ddbx_get_facet_facts", this, facet);
        return null; // to keep the compiler happy ...
        }

    
    protected ddbi_fact_container ddbx_find_or_create_facet_facts(ddbc_facet    facet) {
        if (facet.equals(ddbc_facet.C_ALL_OFF)) {
            if (m_all_off == null)
                m_all_off = new ddbc_s_facts();
            return m_all_off;
            }
        if (facet.equals(ddbc_facet.C_ALL_REQ)) {
            if (m_all_req == null)
                m_all_req = new ddbc_s_facts();
            return m_all_req;
            }
        ddbx_signal_error("ddbx_find_or_create_facet_facts", facet, this);
        return null; // to keep the compiler happy ...
        }


    // get special property dependency support type for this c_variable:
    // here, we define the balance offer/requires support types.
    
    protected int ddbx_get_sp_type(ddb_facet facet) {
        // If the facet is invalid, 0 is returned after the error is signalled.
        int sp_type = 0;    // some INVALID sp type which is outside 10 - 12 
        if (facet.equals(ddbc_facet.C_ALL_OFF)) {
            sp_type = 10;
            }
        else if (facet.equals(ddbc_facet.C_ALL_REQ)) {
            sp_type = 11;
            }
        else {
            ddbx_signal_error("ddbx_get_sp_type", "invalid facet " + facet);
            }
        return sp_type;
        }

    // The next functions take care of aggregating facts - the aggregated value of a
    // facet is kept as a float_value property.
    
    protected void ddbx_init_aggregator() {
        }
    
    protected void ddbx_incr_aggregate(ddbc_facet      facet,
                                    double            incr,
                                    explc_owner          owner,
                                    tmsc_trigger          trigger,
                                    boolean              withdrawn_p) {
        // An invalid facet is signalled, but execution still continues into the aggregation below.
        if ((!facet.equals(ddbc_facet.C_ALL_OFF)) && (!facet.equals(ddbc_facet.C_ALL_REQ))) {
            ddbx_signal_error("ddbx_incr_aggregate", m_cstic, facet);
           }
        ddbc ddb = ddb_get_ddb();
        // TMS messages are held back from here until the matching continue at the end, so the old
        // property is removed and the new one added as a single step.
        ddb.ddbx_tms_msg_interrupt();

        // if no fact is found, old val is by definition 0.0 - otherwise, it is the
        // value of the stored PROPERTY.
        
        double old_val_raw = 0.0;

        // get fact (property) to remove, if it exists
        
        ddbi_fact old_fact = ddbx_get_property(facet);
        // The old sum is read from the existing property before that property is deleted. For
        // example, an old value of 3.0 with an increment of -1.0 gives a new property value of
        // 2.0.
        if (old_fact != null) {
            float_value old_val_fv_raw = (float_value)old_fact.ddb_get_binding();
            old_val_raw = old_val_fv_raw.get_value();
            old_fact.ddbx_del_fact_uncond(ddb);
            }
                
        // OK, we have the old value as (raw) double - now calculate new value and create
        // a corresponding bdt_value as a property

        float_value new_val = float_value_imp.get_float_value(old_val_raw + incr); 
        // The new sum is justified by the true trigger, so it holds unconditionally. The
        // contributing trigger is tracked separately in the rule tables.
        ddb_fact new_fact = ddb_add_property(facet,
                                             new_val, 
                                             owner,
                                             ddb.ddb_get_tms().tms_get_true_trigger(),
                                             32);
        // make the property's data 'current' unconditionally
        ((ddbi_fact)new_fact).ddbx_make_fact_current(ddb);

        // Finally, we maintain the trigger, quantity and the owner for the dependency
        // in the aggregator structure.

        if (!withdrawn_p)
            ddbx_add_aggr_rule(facet, owner, trigger, incr);
        else
            ddbx_del_aggr_rule(facet, owner, trigger, incr);
            
        // Any exception thrown before this point skips the continue call.
        ddb.ddbx_tms_msg_continue();
        } // ddbx_incr_aggregate


    // This function adds a rule dependency with owner/trigger and the given quantity.
    // The rule instance is stored under the trigger in the owner's table of the facet.
    
    protected void ddbx_add_aggr_rule(ddbc_facet      facet,
                                   explc_owner          owner,
                                   tmsc_trigger          trigger,
                                   double            quantity) {

        explc_aggr_rule_instance new_rule_inst = new explc_aggr_rule_instance(trigger, quantity); 
        hashtable rule_instance_hash;
        if (facet.equals(ddbc_facet.C_ALL_OFF)) {
            // get returns null when the owner has no entry yet; that case is handled by creating a
            // new inner table.
            rule_instance_hash = (hashtable)m_offers_rules.get(owner);
            }
        else if (facet.equals(ddbc_facet.C_ALL_REQ)) {
            rule_instance_hash = (hashtable)m_requires_rules.get(owner);
            }
        else
            throw new exc_internal_error("ddbx_add_aggr_rule - wrong facet: " + facet);

        if (rule_instance_hash == null) {
            // no dependencies of the given facet and owner so far - create and put entry into the
            // appropriate rule instance hash table
            rule_instance_hash = new hashtable();
            if (facet.equals(ddbc_facet.C_ALL_OFF))
                m_offers_rules.push(owner, rule_instance_hash);
            else
                m_requires_rules.push(owner, rule_instance_hash);
            }
        // Pushing an existing trigger again for the same owner presumably replaces the earlier
        // rule instance, so the quantity is not added up.
        rule_instance_hash.push(trigger, new_rule_inst);
        }
    
    // This function deletes the given dependency from the aggregation support structures.
    // For that, we try to find the given trigger in the correct facet slot of rule instances
    // by the corresponding owner.
    
    protected void ddbx_del_aggr_rule(ddbc_facet          facet,
                                explc_owner          owner,
                                tmsc_trigger          trigger,
                                double            quantity) {
        hashtable rule_instance_hash;
        if (facet.equals(ddbc_facet.C_ALL_OFF)) {
            rule_instance_hash = (hashtable)m_offers_rules.get(owner);
            }
        else if (facet.equals(ddbc_facet.C_ALL_REQ)) {
            rule_instance_hash = (hashtable)m_requires_rules.get(owner);
            }
        else
            throw new exc_internal_error("ddbx_del_aggr_rule - wrong facet: " + facet);
            
        // If the owner has no rules for this facet, there is nothing to remove and this is not
        // treated as an error.
        if (rule_instance_hash == null) {
            return;
            }

        // OK, let's delete the entry by trigger, potentially removing the whole entry
        // (mapping owner to trigger/rule hash tables). 

        boolean del_p = rule_instance_hash.delete(trigger);
        // An unknown trigger is ignored in the same way.
        if (!del_p)
            return; // entry not found for given trigger
        
        // The owner's entry is kept while it still has other triggers, and dropped only when the
        // last one is gone.
        if (rule_instance_hash.size() != 0)
            return;

        // hash table is empty - we can remove the entry from the owner table

        if (facet.equals(ddbc_facet.C_ALL_OFF)) {
            m_offers_rules.delete(owner);
            }
        else {
            m_requires_rules.delete(owner);
            }
        }

    protected kb_class_query_seq ddbx_add_class_query_items(kb_class_query_seq cdr) {
        // Balance cstics add no items to a class query.
        return cdr;
        }
    
    //=== Aggregation statistic functions below
    
    public Enumeration expl_get_aggr_rule_owners(ddb_facet facet) {
        if (facet.equals(ddbc_facet.C_ALL_OFF))
            return m_offers_rules.keys();
        if (facet.equals(ddbc_facet.C_ALL_REQ))
            return m_requires_rules.keys();
        // Only the two balance facets are accepted; any other facet throws.
        throw new exc_access_error("expl_get_aggr_rule_owners - wrong facet for balance cstic: " + facet);
        }

    public Enumeration expl_get_rule_instances(ddb_facet      facet,
                                         expl_owner          owner) 
           throws exc_not_found {
        hashtable rule_instance_hash;
        if (facet.equals(ddbc_facet.C_ALL_OFF))
            rule_instance_hash = (hashtable)m_offers_rules.find((explc_owner)owner);
        else if (facet.equals(ddbc_facet.C_ALL_REQ))
            rule_instance_hash = (hashtable)m_requires_rules.find((explc_owner)owner);
        else
            throw new exc_access_error("expl_get_rule_instances - wrong facet for balance cstic: " + facet);
        // An owner without rules for this facet causes exc_not_found rather than an empty
        // enumeration.
        if (rule_instance_hash == null) {
            throw new exc_not_found("expl_get_rule_instances - no entries for facet/owner: " + facet + " / " + owner);
            }
        return rule_instance_hash.elements();
        }

    // The domain is not well defined for balance cstics, so we throw an exception here.
    
    public domain ddb_get_dom() {
        // Balance cstics have no domain, so this always throws.
        throw new exc_access_error("ddb_get_dom: not well defined for balance cstics");
        }

    

    }
