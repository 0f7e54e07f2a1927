/*
 * Serves a multi-valued, non-restrictable characteristic variable that holds several values plus a
 * set of excluded values. Facet containers are looked up by facet and created on first request,
 * with the excluded-value facet added to the parent's flag facets. A new value passes only if the
 * parent's check accepts it and no excluded-value fact has the same binding; a match is recorded
 * as a conflict. Class queries are built from all set values.
 */
package com.sap.sce.engine.ddb;

import com.sap.sce.kbrt.kb_class_query;
import com.sap.sce.kbrt.kb_class_query_seq;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.util.bdt_type;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.cstic_type_descriptor;

import java.io.Serializable;
import java.util.Enumeration;

class ddbc_mv_c_variable
  extends ddbc_m_c_variable
  implements Serializable
{
  /**
   * Facts naming values excluded for this variable; null until the excluded-value facet is first
   * requested through ddbx_find_or_create_facet_facts.
   */
  protected ddbc_s_facts m_excluded_val;
  private static final ddbc_facets C_FACETS;
  
  static
  {
    C_FACETS = new ddbc_facets(ddbc_facet.C_VAL, ddbc_facet.C_NIL_P, ddbc_facet.C_REQ_P, ddbc_facet.C_INV_P, ddbc_facet.C_NOINP_P, ddbc_facet.C_EXCLUDED_VAL, ddbc_facet.C_DEFAULT);
  }
  
  protected ddbc_mv_c_variable(ddbc_inst inst, kb_cstic cstic, ddbi_fact ex_fact)
  {
    super(inst, cstic, ex_fact);
    this.m_excluded_val = null;
  }
  
  @Override
  protected boolean ddb_restrictable_p()
  {
    return false;
  }
  
  @Override
  protected ddbc_facets ddb_get_variable_facets()
  {
    return C_FACETS;
  }
  
  /**
   * Lookup never creates a container, so a facet not yet requested returns null, as does any facet
   * outside this class's set.
   */
  @Override
  public ddbi_fact_container ddbx_get_facet_facts(ddbc_facet facet)
  {
    if (facet.equals(ddbc_facet.C_VAL)) {
      return this.m_val;
    }
    if (facet.equals(ddbc_facet.C_NIL_P)) {
      return this.m_nil_p;
    }
    if (facet.equals(ddbc_facet.C_REQ_P)) {
      return this.m_req_p;
    }
    if (facet.equals(ddbc_facet.C_INV_P)) {
      return this.m_inv_p;
    }
    if (facet.equals(ddbc_facet.C_NOINP_P)) {
      return this.m_noinp_p;
    }
    if (facet.equals(ddbc_facet.C_EXCLUDED_VAL)) {
      return this.m_excluded_val;
    }
    if (facet == ddbc_facet.C_DEFAULT) {
      return this.m_default;
    }
    return null;
  }
  
  @Override
  protected ddbi_fact_container ddbx_find_or_create_facet_facts(ddbc_facet facet)
  {
    if (facet.equals(ddbc_facet.C_VAL))
    {
      if (this.m_val == null) {
        this.m_val = new ddbc_s_facts();
      }
      return this.m_val;
    }
    if (facet.equals(ddbc_facet.C_NIL_P))
    {
      if (this.m_nil_p == null) {
        this.m_nil_p = new ddbc_s_facts();
      }
      return this.m_nil_p;
    }
    if (facet.equals(ddbc_facet.C_REQ_P))
    {
      if (this.m_req_p == null) {
        this.m_req_p = new ddbc_s_facts();
      }
      return this.m_req_p;
    }
    if (facet.equals(ddbc_facet.C_INV_P))
    {
      if (this.m_inv_p == null) {
        this.m_inv_p = new ddbc_s_facts();
      }
      return this.m_inv_p;
    }
    if (facet.equals(ddbc_facet.C_NOINP_P))
    {
      if (this.m_noinp_p == null) {
        this.m_noinp_p = new ddbc_s_facts();
      }
      return this.m_noinp_p;
    }
    if (facet.equals(ddbc_facet.C_EXCLUDED_VAL))
    {
      if (this.m_excluded_val == null) {
        this.m_excluded_val = new ddbc_s_facts();
      }
      return this.m_excluded_val;
    }
    if (facet == ddbc_facet.C_DEFAULT)
    {
      if (this.m_default == null) {
        this.m_default = new ddbc_s_facts();
      }
      return this.m_default;
    }
    // Any facet outside the seven listed in C_FACETS is reported as an error.
    ddbx_signal_error("ddbx_find_or_create_facet_facts", facet, this);
    return null;
  }
  
  /**
   * With no values set, cdr is returned unchanged. Otherwise each value is prepended, so values a
   * then b over cdr give (b, (a, cdr)).
   */
  @Override
  protected kb_class_query_seq ddbx_add_class_query_items(kb_class_query_seq cdr)
  {
    read_only_sequence values = ddb_get_properties(ddbc_facet.C_VAL);
    if (values.length() == 0) {
      return cdr;
    }
    cstic_type_descriptor descriptor = this.m_cstic.kb_get_type_descriptor();
    if (!(descriptor instanceof bdt_type)) {
      ddbx_signal_error("ddbx_add_class_query_items", "called for adt cstic", this.m_cstic);
    }
    kb_class_query_seq result = cdr;
    Enumeration e = values.elements();
    while (e.hasMoreElements())
    {
      bdt_value value = (bdt_value)e.nextElement();
      result = new kb_class_query_seq(new kb_class_query(this.m_cstic, value), result);
    }
    return result;
  }
  
  @Override
  protected boolean ddbx_verify_new_value_in_dom(bdt_value value, ddbi_fact fact)
  {
    // The parent's check runs first; if it already rejects the value, the excluded-value lookup is
    // skipped and no second conflict is recorded.
    boolean result = super.ddbx_verify_new_value_in_dom(value, fact);
    if (!result) {
      return result;
    }
    ddbi_fact_container excl_facts = ddbx_get_facet_facts(ddbc_facet.C_EXCLUDED_VAL);
    // A null container means no value was ever excluded, so the value passes.
    if (excl_facts != null)
    {
      // Matching is by binding: with 5 excluded, a new value 5 finds the excluded fact and records
      // an excluded-value conflict.
      ddbi_fact excl_fact = excl_facts.ddbx_find_by_binding(value);
      if (excl_fact != null)
      {
        ddb_get_ddb().ddbx_add_conflict(ddbc_segment.C_EXCLUDED_VALUE_CONFLICT, this.m_cstic, fact, excl_fact);
        
        result = false;
      }
    }
    return result;
  }
}
