package com.sap.sce.engine.ddb;

import com.sap.sce.engine.expl.explc_owner;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.cstic_value;

/* 
 * <code>ddbc_cstic_default_facet</code> represents the default value for a cstic
 * 
 * @see ddbc_facet
 */

class ddbc_cstic_default_facet extends ddbc_facet {


    ddbc_cstic_default_facet(String name,  
                          int facet_index,
                          int serialization_id) {
        super(name, facet_index, serialization_id);
        }

    
    protected ddbi_fact ddbx_add_binding(ddbc_variable variable,
                                        binding    binding,
                                        explc_owner    owner, 
                                        tmsc_trigger    trigger, 
                                        int             jtype) {
        ddbc ddb = variable.ddb_get_ddb();
        
        // Look for existing default fact with the same value

        cstic_value value = (cstic_value)binding;
        // If the value is already a default, the existing fact only gains another justification,
        // which keeps facts free of duplicates.
        ddbi_fact fact = variable.ddbx_find_fact(this, value);
        if (fact != null) {
            // fact already exists - just add the new justification
            fact.ddbx_trc_msg(ddb,  205, owner);
            fact.ddbx_justify(ddb, owner, trigger, jtype);
            return fact;
            }

        // Now look for a fact asserted in VAL facet
        
        fact = variable.ddbx_find_fact(ddbc_facet.C_VAL, value);
        // An existing VAL fact is shared with the default facet instead of being copied.
        // m_default_facet records that link.
        if (fact != null) {
            // let's add the value fact to the default facet as well
            ddbi_fact_container facts = 
                                            variable.ddbx_find_or_create_facet_facts(this);
            facts.push(fact);
            // the value fact remembers this default facet
            ((ddbc_s_fact)fact).m_default_facet = this;
            // The interrupt and continue pair brackets the justification so that TMS messages are
            // delayed until the fact is consistent.
            ddb.ddbx_tms_msg_interrupt();
            fact.ddbx_trc_msg(ddb,  205, owner); 
            fact.ddbx_justify(ddb, owner, trigger, jtype); 
            ddb.ddbx_tms_msg_continue();
            return fact;
            }
        
        // Create a new fact, justify as default, and push to the facet facts.

        fact = new ddbc_s_fact(ddb, variable, this, value);
        ddbi_fact_container facts = 
                                        variable.ddbx_find_or_create_facet_facts(this);
        facts.push(fact);
        ((ddbc_s_fact)fact).m_default_facet = this;
        fact.ddbx_trc_msg(ddb,  204, owner);
        ddb.ddbx_tms_msg_interrupt();
        fact.ddbx_justify(ddb, owner, trigger, jtype); 
        // Inferences are added only for a newly created fact; a reused fact already has them.
        variable.ddbx_add_s_inferences(this, value, fact);
        ddb.ddbx_tms_msg_continue(); 
        

        return fact;
        }

    // the replace flag is ignored for default values
    protected ddbi_fact ddbx_add_binding(ddbc_variable   variable,
                                               binding    binding,
                                               explc_owner    owner, 
                                               tmsc_trigger    trigger, 
                                               int             jtype,
                                               boolean         isReplaceVal) {
        
        // isReplaceVal is dropped here.
        return ddbx_add_binding(variable, binding, owner, trigger, jtype);
        }
    
    }
