/*
 * Models a restrictable characteristic variable. Its domain facet holds a set of domain facts
 * alongside the value and flag facets kept by the parent. When an existence fact is given, the
 * constructor seeds the domain facet with one unconstrained domain fact. Later restrictions add
 * domains through ddb_add_property, and allowing a value removes them through ddb_del_property. A
 * new value is checked against every domain fact held. Class queries are built from the set
 * values, or, when none are set, from the current domain property.
 */
package com.sap.sce.engine.ddb;

import com.sap.sce.engine.expl.explc_owner;
import com.sap.sce.kbrt.kb_class_query;
import com.sap.sce.kbrt.kb_class_query_seq;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sxe.sys.read_only_sequence;
import com.sap.sxe.tms.imp.tmsc_trigger;
import com.sap.sxe.util.bdt_type;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.cstic_type_descriptor;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.domain;
import com.sap.sxe.util.imp.bdt_type_imp;

import java.io.Serializable;
import java.util.Enumeration;

class ddbc_mr_c_variable
  extends ddbc_m_c_variable
  implements Serializable
{
  /**
   * The seven facets this variable answers for; ddb_get_variable_facets hands this one shared
   * instance to every object of the class.
   */
  private static final ddbc_facets C_FACETS;
  /**
   * Domain facts of the variable; it stays null when the constructor got no existence fact, until
   * ddbx_enter_po_facts installs a container.
   */
  protected ddbc_rd_facts m_dom;
  
  static
  {
    C_FACETS = new ddbc_facets(ddbc_facet.C_VAL, ddbc_facet.C_DOM, ddbc_facet.C_NIL_P, ddbc_facet.C_REQ_P, ddbc_facet.C_INV_P, ddbc_facet.C_NOINP_P, ddbc_facet.C_DEFAULT);
  }
  
  protected ddbc_mr_c_variable(ddbc_inst inst, kb_cstic cstic, ddbi_fact ex_fact)
  {
    super(inst, cstic, ex_fact);
    // Without an existence fact no domain facet is built, so m_dom stays null.
    // ddbx_find_or_create_facet_facts then signals an error for the domain facet unless
    // ddbx_enter_po_facts has supplied one first.
    if (ex_fact == null) {
      return;
    }
    ddbc ddb = inst.ddb_get_ddb();
    cstic_type_descriptor descriptor = cstic.kb_get_type_descriptor();
    if (!(descriptor instanceof bdt_type_imp)) {
      ddbx_signal_error("ddbc_sr_c_variable", " non bdt cstic: ", cstic);
    }
    // the domain facet starts with an unconstrained domain fact justified by the init owner
    domain init_dom = ((bdt_type_imp)descriptor).make_unconstrained_domain();
    ddbc_rd_fact fact = new ddbc_rd_fact(ddb, init_dom);
    this.m_dom = new ddbc_rd_facts(this, fact);
    explc_owner owner = ddb.ddbx_get_init_dom_owner();
    // The justification trigger is taken from the existence fact, which ties the initial domain to
    // that fact.
    tmsc_trigger trigger = ex_fact.tms_get_singleton_trigger(ddb.ddb_get_tms());
    fact.ddbx_trc_msg(ddb, 204, owner);
    fact.ddbx_justify(ddb, owner, trigger, 16);
    // The fact is traced and justified before it is made current, so it enters the current state
    // already carrying its owner and trigger.
    fact.ddbx_make_fact_current(ddb);
  }
  
  @Override
  protected boolean ddb_restrictable_p()
  {
    return true;
  }
  
  @Override
  protected ddbc_facets ddb_get_variable_facets()
  {
    return C_FACETS;
  }
  
  @Override
  public ddbi_fact_container ddbx_get_facet_facts(ddbc_facet facet)
  {
    if (facet.equals(ddbc_facet.C_VAL)) {
      return this.m_val;
    }
    if (facet.equals(ddbc_facet.C_DOM)) {
      return this.m_dom;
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
    if (facet == ddbc_facet.C_DEFAULT) {
      return this.m_default;
    }
    ddbx_signal_error("ddbx_get_facet_facts", this, facet);
    return null;
  }
  
  /**
   * Each non-domain facet container is created on first request and reused after that.
   */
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
    if (facet.equals(ddbc_facet.C_DOM))
    {
      // Unlike the other facets, the domain container is never created on demand. It comes only
      // from the constructor or ddbx_enter_po_facts, so a null here is reported as an error.
      if (this.m_dom == null) {
        ddbx_signal_error("ddbx_find_or_create_facet_facts", " domain facet for " + ddb_get_observable());
      }
      return this.m_dom;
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
    if (facet == ddbc_facet.C_DEFAULT)
    {
      if (this.m_default == null) {
        this.m_default = new ddbc_s_facts();
      }
      return this.m_default;
    }
    ddbx_signal_error("ddbx_find_or_create_facet_facts", facet, this);
    return null;
  }
  
  @Override
  protected void ddbx_enter_po_facts(ddbi_fact_container fs)
  {
    // Replaces the whole domain container; the cast requires the caller to pass a ddbc_rd_facts.
    this.m_dom = ((ddbc_rd_facts)fs);
  }
  
  @Override
  protected void ddbx_init_type_cstic_dom(domain dom, ddbi_fact fact, explc_owner owner, tmsc_trigger trigger, int jtype)
  {
    ddb_add_property(ddbc_facet.C_DOM, dom, owner, trigger, jtype);
  }
  
  /**
   * Checks the value against every domain fact instead of stopping at the first miss, so each
   * excluding domain records its own conflict. Example: with domain facts {1,2,3} and {2,3}, value
   * 1 is in the first but not the second, which gives one restricted-domain conflict and a false
   * result; value 2 passes both and returns true.
   */
  @Override
  protected boolean ddbx_verify_new_value_in_dom(bdt_value value, ddbi_fact fact)
  {
    boolean result = true;
    Enumeration e = this.m_dom.elements();
    while (e.hasMoreElements())
    {
      ddbi_fact dom_fact = (ddbi_fact)e.nextElement();
      domain dom = (domain)dom_fact.ddb_get_binding();
      if (!dom.util_member_p(value))
      {
        ddb_get_ddb().ddbx_add_conflict(ddbc_segment.C_RESTR_DOMAIN_CONFLICT, this.m_cstic, fact, dom_fact);
        
        result = false;
      }
    }
    return result;
  }
  
  /**
   * When the value facet holds values, one query item per value is prepended to cdr, so values a
   * then b over cdr give (b, (a, cdr)). The domain is used only when no value is set; with
   * neither, cdr comes back unchanged.
   */
  @Override
  protected kb_class_query_seq ddbx_add_class_query_items(kb_class_query_seq cdr)
  {
    read_only_sequence values = ddb_get_properties(ddbc_facet.C_VAL);
    if (values.length() > 0)
    {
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
    // No value is set, so the current domain property narrows the query instead.
    ddbi_fact fact = ddbx_get_property(ddbc_facet.C_DOM);
    if (fact == null) {
      return cdr;
    }
    return new kb_class_query_seq(new kb_class_query(this.m_cstic, fact.ddb_get_binding()), cdr);
  }
  
  @Override
  public domain ddb_get_dom()
  {
    return (domain)ddb_get_property(ddbc_facet.C_DOM);
  }
  
  @Override
  protected void ddbx_restrict_dom(domain dom, explc_owner owner, tmsc_trigger trigger, int jtype)
  {
    ddb_add_property(ddbc_facet.C_DOM, dom, owner, trigger, jtype);
  }
  
  @Override
  protected ddbi_fact ddbx_restrict_dom(domain dom, explc_owner owner, tmsc_trigger trigger, int jtype, boolean isConfirmation)
  {
    return (ddbi_fact)ddb_add_property(ddbc_facet.C_DOM, dom, owner, trigger, jtype, isConfirmation);
  }
  
  /**
   * Disallowing a value is expressed as a domain restriction: the complement of the value within
   * the static domain is added to the domain facet. A null complement means there is nothing to
   * restrict, so no fact is added and the confirmation variant returns null.
   */
  @Override
  protected void ddbx_disallow_val(cstic_value value, explc_owner owner, tmsc_trigger trigger, int jtype)
  {
    domain set_diff = ddbx_get_complement_of_static_dom(value);
    if (set_diff == null) {
      return;
    }
    ddb_add_property(ddbc_facet.C_DOM, set_diff, owner, trigger, jtype);
  }
  
  @Override
  protected ddbi_fact ddbx_disallow_val(cstic_value value, explc_owner owner, tmsc_trigger trigger, int jtype, boolean isConfirmation)
  {
    domain set_diff = ddbx_get_complement_of_static_dom(value);
    if (set_diff == null) {
      return null;
    }
    return (ddbi_fact)ddb_add_property(ddbc_facet.C_DOM, set_diff, owner, trigger, jtype, isConfirmation);
  }
  
  /**
   * Undoes ddbx_disallow_val by deleting the same complement domain for the given owner. With a
   * null complement nothing was ever added, so the value counts as allowed and true is returned.
   */
  @Override
  protected boolean ddbx_allow_val(cstic_value value, explc_owner owner)
  {
    domain set_diff = ddbx_get_complement_of_static_dom(value);
    if (set_diff == null) {
      return true;
    }
    return ddb_del_property(ddbc_facet.C_DOM, set_diff, owner);
  }
}
