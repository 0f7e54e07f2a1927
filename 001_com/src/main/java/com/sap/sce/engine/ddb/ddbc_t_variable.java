/*
 * Tracks which types an instance has been specialized to, holding one fact per type in the C_SPEC
 * container and a separate existence fact bound to the any type. Construction makes that existence
 * fact current and initializes the instance type from it. ddbx_specialize_type adds or
 * re-justifies the fact for a requested type, and ddbx_complete_spec then reconciles it with the
 * current fact: the narrower type stays or becomes current, the wider one is screened, and types
 * where neither contains the other give way to their intersection. ddbx_add_spec_inferences
 * follows up by adding screened facts for superclasses or recording an empty-type conflict.
 */
package com.sap.sce.engine.ddb;

import com.sap.sce.engine.ddb_facet;
import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.kbrt.kb_observable;
import com.sap.sce.kbrt.kb_type;
import com.sap.sce.kbrt.kb_type_observable;
import com.sap.sce.kbrt.oo_class;
import com.sap.sce.kbrt.oo_class_seq;
import com.sap.sxe.tms.imp.tmsc_trigger;

import java.util.Enumeration;

final class ddbc_t_variable extends ddbc_variable {
    /**
     * Existence fact bound to the any type, handed out by ddbx_get_exist_fact.
     */
    private ddbc_to_fact m_ex_fact;
    /**
     * C_SPEC facts, looked up by their bound type.
     */
    private ddbc_to_facts m_spec;

    /**
     * The fact and container are built and the instance points to this variable before the any
     * fact is made current and passed to ddbx_init_type.
     */
    protected ddbc_t_variable(ddbc_inst inst) {  // t_variable
        super(inst);
        ddbc ddb = inst.ddb_get_ddb();
        kb_type any = ddb.ddbx_get_sap_any_type();
        m_ex_fact = new ddbc_to_fact(ddb, any);
        m_spec = new ddbc_to_facts(this, m_ex_fact);
        inst.m_t_var = this;
        m_ex_fact.ddbx_make_fact_current(ddb);
        inst.ddbx_init_type(any, m_ex_fact);
    }

    /**
     * As the constructor above, but the existence fact is justified with owner, trigger and jtype
     * before it is made current.
     */
    protected ddbc_t_variable(ddbc_inst inst, explc_owner owner,
                              tmsc_trigger trigger, int jtype) { // t_variable
        super(inst);
        ddbc ddb = inst.ddb_get_ddb();
        kb_type any = ddb.ddbx_get_sap_any_type();
        m_ex_fact = new ddbc_to_fact(ddb, any);
        m_spec = new ddbc_to_facts(this, m_ex_fact);
        inst.m_t_var = this;
        m_ex_fact.ddbx_justify(ddb, owner, trigger, jtype);
        m_ex_fact.ddbx_make_fact_current(ddb);
        inst.ddbx_init_type(any, m_ex_fact);
    }

    /**
     * Leaves both fields null; ddbx_enter_po_facts and ddbx_set_exist_fact can fill them later.
     */
    protected ddbc_t_variable() {
    }

    public kb_observable ddb_get_observable() { // t_variable
        return kb_type_observable.C_TYPE;
    }

    protected ddbi_fact ddbx_get_exist_fact() { // t_variable
        return m_ex_fact;
    }

    protected void ddbx_set_exist_fact(ddbc_to_fact fact) {
        m_ex_fact = fact;
    }

    private static final ddbc_facets C_FACETS = new ddbc_facets(ddbc_facet.C_SPEC);
    protected ddbc_facets ddb_get_variable_facets() { return C_FACETS; }

    /**
     * C_SPEC is the only facet; every other facet is reported as an error and gives null.
     */
    public ddbi_fact_container ddbx_get_facet_facts(ddbc_facet facet) {   // t_variable
        if (facet.equals(ddbc_facet.C_SPEC))   { return m_spec; }
        else { ddbx_signal_error("ddbx_get_facet_facts", this, facet); return null; }
    }
    protected ddbi_fact_container ddbx_find_or_create_facet_facts(ddbc_facet facet) {
        // t_variable
        if (facet.equals(ddbc_facet.C_SPEC))  { return m_spec; }
        else {
            ddbx_signal_error("ddbx_find_or_create_facet_facts", this, facet);
            return null;
        }
    }

    /**
     * An existing fact for itype is only traced (205) and re-justified, with no reconciliation or
     * inferences. A new fact is pushed, traced (204), justified, reconciled, given inferences and,
     * when set_defaults is true, followed by static defaults.
     */
    protected ddbi_fact ddbx_specialize_type(kb_type itype, explc_owner owner,
                                             tmsc_trigger trigger, int jtype,
                                             boolean set_defaults) {
        // t_variable
        ddbc ddb = ddb_get_ddb();
        ddbc_to_fact fact = (ddbc_to_fact)m_spec.ddbx_find_by_binding(itype);
        if (fact != null) {
            fact.ddbx_trc_msg(ddb, 205, owner);
            fact.ddbx_justify(ddb, owner, trigger, jtype);
            return fact;
        }
        fact = new ddbc_to_fact(ddb, itype);
        m_spec.push(fact);
        fact.ddbx_trc_msg(ddb, 204, owner);
        fact.ddbx_justify(ddb, owner, trigger, jtype);
        ddbx_complete_spec(ddb, itype, fact);
        ddbx_add_spec_inferences(ddb, itype, fact);
        if (set_defaults) { m_inst.ddbx_set_static_defaults(); }
        return fact;
    }

    /**
     * Example: with current type B and itype A where A le B, B is screened and A becomes current;
     * if B le A instead, the new fact is screened and B stays current; with no current fact, the
     * new one simply becomes current.
     */
    protected void ddbx_complete_spec(ddbc ddb, kb_type itype, ddbc_to_fact fact) {
        // t_variable
        ddbc_to_fact curr_fact =
             (ddbc_to_fact)m_spec.ddbx_find_by_status(ddbc_status.C_CURRENT);
        if (curr_fact == null) { fact.ddbx_make_fact_current(ddb); return; }
        kb_type curr_type = (kb_type)curr_fact.ddb_get_binding();
        if (itype.le(curr_type)) { curr_fact.ddbx_make_fact_screened(ddb); 
                                   fact.ddbx_make_fact_current(ddb);
        } else if (curr_type.le(itype)) { fact.ddbx_make_fact_screened(ddb); 
        } else
            {
                // neither type contains the other: specialize to their intersection
                kb_type new_type = (kb_type)curr_type.intersection(itype);
                // An existing intersection fact is reused; only a freshly made one gets spec
                // inferences further down.
                ddbc_to_fact new_fact = (ddbc_to_fact)m_spec.ddbx_find_by_binding(new_type);
                boolean bound = new_fact != null;
                if (!bound) {
                    new_fact = new ddbc_to_fact(ddb, new_type);
                    m_spec.push(new_fact);
                }
                explc_owner owner = ddb.ddbx_get_po_int_owner();
                tmsc_trigger curr_trigger = curr_fact.tms_get_singleton_trigger(ddb.ddb_get_tms());
                // The intersection is justified by a trigger built from the new fact and the
                // current fact's singleton trigger, under the internal owner with jtype 16.
                tmsc_trigger trigger = ddb.ddbx_get_trigger(fact, curr_trigger);
                new_fact.ddbx_trc_msg(ddb, bound ? 205 : 204, owner);
                new_fact.ddbx_justify(ddb, owner, trigger, 16);
                
                // Both input facts are screened and only the intersection is left current.
                curr_fact.ddbx_make_fact_screened(ddb);
                fact.ddbx_make_fact_screened(ddb);       
                new_fact.ddbx_make_fact_current(ddb);
                if (!bound) { ddbx_add_spec_inferences(ddb, new_type, new_fact); }
            }
    }

    /**
     * An empty type records a conflict instead of inferences; otherwise superclasses are added,
     * and oo_class types also reinitialize the instance type.
     */
    protected void ddbx_add_spec_inferences(ddbc ddb, kb_type itype,
                                            ddbi_fact fact) {
        // t_variable
        if (itype.empty_p()) {
            ddb.ddbx_add_conflict(ddbc_segment.C_EMPTY_TYPE_CONFLICT,
                                  kb_type_observable.C_TYPE, fact);
        } else {
            ddbx_add_superclasses(ddb, itype, fact);
            if (itype instanceof oo_class) {
                ddb_get_inst().ddbx_init_type(itype, fact);
            }
        }
    }

    /**
     * Each superclass is specialized with the class owner, this fact's singleton trigger and jtype
     * 16; because that path calls ddbx_add_spec_inferences again, the whole superclass chain is
     * added.
     */
    protected void ddbx_add_superclasses(ddbc ddb, kb_type itype, ddbi_fact fact){
        // t_variable
        oo_class_seq sclasses =
             itype.kb_get_superclasses();
        if (sclasses.length() == 0) { return; }
        tmsc_trigger trigger = fact.tms_get_singleton_trigger(ddb.ddb_get_tms());
        Enumeration e = sclasses.elements();
        while (e.hasMoreElements()) {
            ddbx_specialize_superclass((oo_class)e.nextElement(),
                                       ddb.ddbx_get_class_owner(), trigger, 16);
        }
    }


    /**
     * Unlike ddbx_specialize_type, a new superclass fact is screened directly rather than
     * reconciled, so it never replaces the current fact and sets no defaults.
     */
    protected ddbi_fact ddbx_specialize_superclass(kb_type itype,
                                                   explc_owner owner, tmsc_trigger trigger, int  jtype
                                                   ) {  
        // t_variable
        ddbc ddb = ddb_get_ddb();
        ddbc_to_fact fact =(ddbc_to_fact)m_spec.ddbx_find_by_binding(itype);
        if (fact != null) {
            fact.ddbx_trc_msg(ddb, 205, owner);
            fact.ddbx_justify(ddb, owner, trigger, jtype);
            return fact;
        }
        fact = new ddbc_to_fact(ddb, itype);
        m_spec.push(fact);
        fact.ddbx_trc_msg(ddb, 204, owner);
        fact.ddbx_justify(ddb, owner, trigger, jtype);
        fact.ddbx_make_fact_screened(ddb);
        ddbx_add_spec_inferences(ddb, itype, fact);
        return fact;
    }

    protected void ddbx_reinstate_screened_facts(ddbc ddb, ddbc_facet facet) {
        // t_variable
        // makes the minimal in-facts of the spec facet current again
        ddbc_fact_seq mfacts =m_spec.ddbx_get_minimal_in_facts();
        if (mfacts.length() == 0) { return; }
        // A single minimal fact is made current directly; with several, each is reconciled through
        // ddbx_complete_spec in enumeration order, so incomparable ones end in their intersection.
        if (mfacts.length() == 1) { ((ddbc_to_fact)mfacts.first()).ddbx_make_fact_current(ddb); }
        else { Enumeration e = mfacts.elements();
               while (e.hasMoreElements()) {
                   ddbc_to_fact fact = (ddbc_to_fact)e.nextElement();
                   ddbx_complete_spec(ddb, (kb_type)fact.ddb_get_binding(), fact);
               } }
    }

    /**
     * Always 1, whatever the facet.
     */
    protected int ddbx_get_sp_type(ddb_facet facet) // t_variable
        { return 1; }
    /**
     * Replaces the spec container; the cast throws ClassCastException when fs is not a
     * ddbc_to_facts.
     */
    protected void ddbx_enter_po_facts(ddbi_fact_container fs) // t_variable
        { m_spec = (ddbc_to_facts)fs; }
}
