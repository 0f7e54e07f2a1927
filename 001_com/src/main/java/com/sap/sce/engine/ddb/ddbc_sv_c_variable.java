/*
 * Models a characteristic variable whose facts are kept per facet in fact containers that are
 * created on demand, adding an excluded-values facet to the inherited ones. ddbx_get_facet_facts
 * only reads a container and may give null, while ddbx_find_or_create_facet_facts builds and
 * stores one on first request. Value verification runs the inherited domain check first and then
 * rejects values that an excluded-values fact is bound to, recording a conflict.
 * ddbx_add_class_query_items turns the current value into a one-value class query.
 */
package com.sap.sce.engine.ddb;

import com.sap.sce.kbrt.kb_class_query;
import com.sap.sce.kbrt.kb_class_query_seq;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sxe.util.bdt_type;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.cstic_type_descriptor;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.imp.bdt_type_imp;

import java.io.Serializable;

class ddbc_sv_c_variable
       extends ddbc_s_c_variable
       implements Serializable  
{
    /**
     * Facts of the C_EXCLUDED_VAL facet; stays null until ddbx_find_or_create_facet_facts is asked
     * for that facet, so readers must expect null.
     */
    protected ddbc_s_facts m_excluded_val = null;
    
    protected ddbc_sv_c_variable(ddbc_inst inst, kb_cstic cstic, ddbi_fact ex_fact)
        { super(inst, cstic, ex_fact); }

    /**
     * Always false, so this variable is never treated as restrictable.
     */
    protected boolean ddb_restrictable_p() { return false; }

    /**
     * Seven facets; each one has a branch in both facet accessors below, so a facet added here
     * also needs branches there.
     */
    private static final ddbc_facets C_FACETS = new ddbc_facets(
        ddbc_facet.C_VAL, ddbc_facet.C_NIL_P, ddbc_facet.C_REQ_P, ddbc_facet.C_INV_P,
        ddbc_facet.C_NOINP_P, ddbc_facet.C_EXCLUDED_VAL, ddbc_facet.C_DEFAULT);
    protected ddbc_facets ddb_get_variable_facets() { return C_FACETS; }
   
    /**
     * Gives null both for a supported facet whose container is not yet created and for an unknown
     * facet; unlike the find-or-create variant it reports no error.
     */
    public ddbi_fact_container ddbx_get_facet_facts(ddbc_facet facet) {
        if (facet.equals(ddbc_facet.C_VAL)) return m_val;
        else if (facet.equals(ddbc_facet.C_NIL_P)) return m_nil_p;
        else if (facet.equals(ddbc_facet.C_REQ_P)) return m_req_p;
        else if (facet.equals(ddbc_facet.C_INV_P)) return m_inv_p;
        else if (facet.equals(ddbc_facet.C_NOINP_P)) return m_noinp_p;
        else if (facet.equals(ddbc_facet.C_EXCLUDED_VAL)) return m_excluded_val;
        else if (facet == ddbc_facet.C_DEFAULT) { return m_default; }
        else { return null; }
    }
    /**
     * The first request for a facet stores a new empty ddbc_s_facts in its field, so later calls
     * and ddbx_get_facet_facts see that same container; an unsupported facet is reported through
     * ddbx_signal_error and gives null.
     */
    protected ddbi_fact_container ddbx_find_or_create_facet_facts(ddbc_facet facet) {
        if (facet.equals(ddbc_facet.C_VAL)) {
            if (m_val == null) { m_val = new ddbc_s_facts(); }
            return m_val;
        } else if (facet.equals(ddbc_facet.C_NIL_P)) {
            if (m_nil_p == null) { m_nil_p = new ddbc_s_facts(); }
            return m_nil_p;
        } else if (facet.equals(ddbc_facet.C_REQ_P)) {
            if (m_req_p == null) { m_req_p = new ddbc_s_facts(); }
            return m_req_p;
        } else if (facet.equals(ddbc_facet.C_INV_P)) {
            if (m_inv_p == null) { m_inv_p = new ddbc_s_facts(); }
            return m_inv_p;
        } else if (facet.equals(ddbc_facet.C_NOINP_P)) {
            if (m_noinp_p == null) { m_noinp_p = new ddbc_s_facts(); }
            return m_noinp_p;
        } else if (facet.equals(ddbc_facet.C_EXCLUDED_VAL)) {
            if (m_excluded_val == null) { m_excluded_val = new ddbc_s_facts(); }
            return m_excluded_val;
        } else if (facet == ddbc_facet.C_DEFAULT) {
            if (m_default == null) { m_default = new ddbc_s_facts(); }
            return m_default;
        } else {
            ddbx_signal_error("ddbx_find_or_create_facet_facts", facet, this);
            return null;
        }
    }

    /**
     * With no value set, cdr comes back unchanged; otherwise a query pairing the cstic with a
     * domain holding only that value is put in front of cdr.
     */
    protected kb_class_query_seq ddbx_add_class_query_items(kb_class_query_seq cdr) {
        cstic_value value = (cstic_value)ddb_get_property(ddbc_facet.C_VAL);
        if (value == null) { return cdr; }
        cstic_type_descriptor descriptor = m_cstic.kb_get_type_descriptor();
        // descriptor better be bdt !!
        if (! (descriptor instanceof bdt_type))
            ddbx_signal_error("ddbx_add_class_query_items","called for adt cstic", m_cstic);
        // A fresh empty domain of the cstic's type receives just the current value.
        domain dom = ((bdt_type_imp)descriptor).make_empty_domain();
        dom.util_push((bdt_value)value);
        return new kb_class_query_seq(new kb_class_query(m_cstic, dom), cdr);
    }

    /**
     * A value the inherited check rejects gives false at once, without looking at exclusions. A
     * value that passes but has an excluded-values fact bound to it records a
     * C_EXCLUDED_VALUE_CONFLICT between the new fact and that excluding fact, and also gives
     * false.
     */
    protected boolean ddbx_verify_new_value_in_dom(bdt_value value, ddbi_fact fact) {
        boolean result = super.ddbx_verify_new_value_in_dom(value, fact);
        if (! result) { return result; }
        ddbi_fact_container excl_facts = ddbx_get_facet_facts(ddbc_facet.C_EXCLUDED_VAL);
        if (excl_facts != null) {
            ddbi_fact excl_fact = excl_facts.ddbx_find_by_binding(value);
            if (excl_fact != null) {
                ddbc ddb = ddb_get_ddb();
                ddb.ddbx_add_conflict(ddbc_segment.C_EXCLUDED_VALUE_CONFLICT,
                                      m_cstic, fact, excl_fact);
                result = false;
            }
        }
        return result;
    }
}
