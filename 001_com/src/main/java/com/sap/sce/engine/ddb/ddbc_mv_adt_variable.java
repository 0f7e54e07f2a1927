/*
 * Serves a multi-valued characteristic whose domain is not a stored fact set; a ddbc_adt_filter
 * derives it from excluded-value, allowed-value and allowed-type facets. The containers for those
 * three facets live in the filter and are reached through it, while the other facets fall back to
 * the multi-valued parent. A change to a filter facet first updates the filter and is then
 * reported to the parent as an update of the domain facet. Class queries and the domain check of
 * new values contribute nothing for this variable.
 */
package com.sap.sce.engine.ddb;

import com.sap.sce.engine.statc_pr_chgtype;
import com.sap.sce.kbrt.kb_class_query_seq;
import com.sap.sce.kbrt.kb_cstic;
import com.sap.sxe.util.bdt_value;
import com.sap.sxe.util.binding;
import com.sap.sxe.util.cstic_value;
import com.sap.sxe.util.domain;

import java.io.Serializable;

class ddbc_mv_adt_variable
  extends ddbc_mv_c_variable
  implements ddbi_adt_variable, Serializable
{
  /**
   * Created in the constructor after super returns, so it is not yet set while the parent
   * constructor runs.
   */
  protected ddbc_adt_filter m_adt_filter;
  private static final ddbc_facets C_FACETS;
  
  static
  {
    C_FACETS = new ddbc_facets(ddbc_facet.C_VAL, ddbc_facet.C_NIL_P, ddbc_facet.C_REQ_P, ddbc_facet.C_INV_P, ddbc_facet.C_NOINP_P, ddbc_facet.C_EXCLUDED_VAL, ddbc_facet.C_ALLOWED_VAL, ddbc_facet.C_ALLOWED_TYPE);
  }
  
  protected ddbc_mv_adt_variable(ddbc_inst inst, kb_cstic cstic, ddbi_fact ex_fact)
  {
    super(inst, cstic, ex_fact);
    this.m_adt_filter = new ddbc_adt_filter(this);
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
   * Unknown facets yield null here instead of signalling an error.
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
    if (facet.equals(ddbc_facet.C_DEFAULT)) {
      return this.m_default;
    }
    if (facet.equals(ddbc_facet.C_EXCLUDED_VAL)) {
      return this.m_adt_filter.ddbx_get_excluded_val_facts();
    }
    if (facet.equals(ddbc_facet.C_ALLOWED_VAL)) {
      return this.m_adt_filter.ddbx_get_allowed_val_facts();
    }
    if (facet.equals(ddbc_facet.C_ALLOWED_TYPE)) {
      return this.m_adt_filter.ddbx_get_allowed_type_facts();
    }
    return null;
  }
  
  /**
   * Only the three filter facets are created through the filter; every other facet, including an
   * unknown one, is handled by ddbc_mv_c_variable.
   */
  @Override
  protected ddbi_fact_container ddbx_find_or_create_facet_facts(ddbc_facet facet)
  {
    if (facet.equals(ddbc_facet.C_EXCLUDED_VAL)) {
      return this.m_adt_filter.ddbx_find_or_create_excluded_val_facts();
    }
    if (facet.equals(ddbc_facet.C_ALLOWED_VAL)) {
      return this.m_adt_filter.ddbx_find_or_create_allowed_val_facts();
    }
    if (facet.equals(ddbc_facet.C_ALLOWED_TYPE)) {
      return this.m_adt_filter.ddbx_find_or_create_allowed_type_facts();
    }
    return super.ddbx_find_or_create_facet_facts(facet);
  }
  
  @Override
  protected kb_class_query_seq ddbx_add_class_query_items(kb_class_query_seq cdr)
  {
    return cdr;
  }
  
  @Override
  protected void ddbx_add_s_inferences(ddbc_facet facet, cstic_value value, ddbi_fact fact)
  {
    // Filter facets produce no single-value inferences; the parent's inferences apply only to the
    // other facets.
    if ((!facet.equals(ddbc_facet.C_EXCLUDED_VAL)) && (!facet.equals(ddbc_facet.C_ALLOWED_VAL)) && (!facet.equals(ddbc_facet.C_ALLOWED_TYPE))) {
      super.ddbx_add_s_inferences(facet, value, fact);
    }
  }
  
  @Override
  protected void ddbx_signal_variable_change(ddbc ddb, ddbc_facet facet, binding binding, statc_pr_chgtype chgtype)
  {
    if ((facet == ddbc_facet.C_EXCLUDED_VAL) || (facet == ddbc_facet.C_ALLOWED_VAL) || (facet == ddbc_facet.C_ALLOWED_TYPE))
    {
      // filter facets are reported as a change of the derived domain
      this.m_adt_filter.ddbx_update_domain(facet, binding, chgtype);
      
      // The filter is updated before its domain is read, so the reported domain already reflects
      // this change.
      super.ddbx_signal_variable_change(ddb, ddbc_facet.C_DOM, this.m_adt_filter.ddbx_get_domain(), statc_pr_chgtype.C_UPDATED);
    }
    else
    {
      super.ddbx_signal_variable_change(ddb, facet, binding, chgtype);
    }
  }
  
  /**
   * Returns false for any value without consulting the filter or recording a conflict.
   */
  @Override
  protected boolean ddbx_verify_new_value_in_dom(bdt_value value, ddbi_fact fact)
  {
    return false;
  }
  
  @Override
  public domain ddb_get_dom()
  {
    return this.m_adt_filter.ddbx_get_domain();
  }
  
  @Override
  public ddbc_adt_filter ddb_get_adt_filter()
  {
    return this.m_adt_filter;
  }
}
