package com.sap.sce.engine.ddb;

import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.engine.statc_pr_chgtype;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.cstic_value;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * <code>ddbc_cstic_value_facet</code> represents the facet for a c_variables'
 * values.
 * <p>
 * The purpose of this class is to implement the ddbx_add_binding function
 * necessary for adding value facts to the facet, and the promotion of default
 * value facts to this facet.
 * 
 * @see ddbc_facet
 */

class ddbc_cstic_value_facet extends ddbc_facet implements Serializable {


    ddbc_cstic_value_facet(String name,  
                           int facet_index,
                           int serialization_id) {
        super(name, facet_index, serialization_id);
        }

    protected ddbi_fact ddbx_add_binding(ddbc_variable variable,
                                        binding    binding,
                                        explc_owner    owner, 
                                        tmsc_trigger    trigger, 
                                        int             jtype) {

        return ddbx_add_binding(variable, binding, owner, trigger, jtype, false); 
        }

    protected ddbi_fact ddbx_add_binding(ddbc_variable variable,
                                        binding    binding,
                                        explc_owner    owner, 
                                        tmsc_trigger    trigger, 
                                        int             jtype,
                                        boolean         isReplaceVal) {

        ddbc ddb = variable.ddb_get_ddb();

        cstic_value value = (cstic_value)binding;
        // look for this new value in the fact container - maybe, the value is already there
        ddbi_fact fact = variable.ddbx_find_fact(this, value);
        // A value that already exists only gains a justification, and no new inferences are added.
        if (fact != null) {   // value exists
            fact.ddbx_trc_msg(ddb,  205, owner);
            fact.ddbx_justify(ddb, owner, trigger, jtype);     // justified again by new owner
            return fact;
            } // if fact != null 

        // if we are a multi variable, we may have to demote a conflicting default value
        if (variable instanceof ddbc_m_c_variable) {
            ((ddbc_norm_c_variable)variable).ddbx_demote_default_values(value, ddb);
            }
        
        // let's create a new value fact
        fact = new ddbc_s_fact(ddb, variable, this, value);
        ddbi_fact_container facts = 
                                        variable.ddbx_find_or_create_facet_facts(this);
        facts.push(fact);
        fact.ddbx_trc_msg(ddb,  204, owner); 
        ddb.ddbx_tms_msg_interrupt();
        fact.ddbx_justify(ddb, owner, trigger, jtype); 
        // isReplaceVal is passed on only when a new fact is created.
        variable.ddbx_add_s_inferences(this, value, fact, isReplaceVal);
        ddb.ddbx_tms_msg_continue(); 
        

        return fact;


        }

    // This function restores a "demoted" default value fact to facet VALUES.
    // Promotion is necessary in case default values have been demoted due to conflict
    // with given assumed values.
    
    protected void ddbx_add_binding_by_promoting_default_value(ddbc_variable variable,
                                                     ddbc_s_fact default_fact,
                                                     tmsc_trigger    trigger, 
                                                     int             jtype) {
        ddbc ddb = variable.ddb_get_ddb();
        explc_owner owner = ddb.ddbx_get_generic_default_owner();
        // External default owners must signal an external update.
        if (owner.expl_get_knowledge_type().is_external())
            ddb.ddbx_signal_ext_update();

        // A constant true trigger is replaced by the precondition trigger, so the promoted value
        // still depends on the variable existing.
        if (trigger.tms_true_trigger_p(ddb.ddb_get_tms())) {
            // caller has given a constant true trigger - use the variable's precondition trigger
            trigger = variable.ddbx_get_precond_trigger(default_fact.m_binding);
            }
        

        // handle soft conflicts of the default value
        boolean result = variable.ddbx_handle_soft_conflicts(this, default_fact.m_binding, owner, trigger, jtype, false); 
        // If a soft conflict cannot be handled, nothing is promoted.
        if (!result)
            return; // error case

        // Check the existing value facts - if the default fact is already a value, or
        // an explicit (not defaulted) value exists, nothing is promoted.
            
        ddbi_fact_container value_facts_container = 
            variable.ddbx_find_or_create_facet_facts(ddbc_facet.C_VAL);
        Enumeration    value_facts = value_facts_container.elements();
        while (value_facts.hasMoreElements()) {
            ddbc_s_fact value_fact = (ddbc_s_fact)value_facts.nextElement();
            // Promotion goes ahead only when every existing value is a defaulted value other than
            // this fact.
            if (value_fact == default_fact)
                return;   
            if (!value_fact.ddbx_is_defaulted_value_fact()) // an explicit value exists
                return;   
            } // while
            
        // we can promote the given default fact to facet VALUES .....

        value_facts_container.push(default_fact);
        // explicitly set current facet instance variable to VALUES
        default_fact.m_facet = C_VAL; 
        // The fact is moved to the VAL facet before it is justified and before inferences are
        // added, so they see the new facet.
        default_fact.ddbx_trc_msg(ddb, 204, owner);
        ddb.ddbx_tms_msg_interrupt();
        default_fact.ddbx_justify(ddb, owner, trigger, jtype);
        variable.ddbx_add_s_inferences(C_VAL, default_fact.m_binding, default_fact);
        variable.ddbx_signal_variable_change(ddb, C_VAL, 
                                 default_fact.m_binding, statc_pr_chgtype.C_NEW);

        // the calling function does the error handling of a detected conflict
        default_fact.ddbx_match_fact(ddb);

        // The conflict check in ddbx_match_fact runs while messages are still interrupted; the
        // caller handles any conflict it finds.
        ddb.ddbx_tms_msg_continue();
        }
    
    }
