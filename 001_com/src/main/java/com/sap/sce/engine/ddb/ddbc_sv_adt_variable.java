/*
 * Models a variable for abstract-data-type characteristics whose domain is not stored as a facet.
 * Instead, an adt filter derives it from excluded-value, allowed-value and allowed-type facets.
 * Changes to those three facets update the filter first and are then signalled as an update of the
 * domain facet. The class adds no class query items, never verifies new values against a domain,
 * and draws no inferences from the filter facets.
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

final class ddbc_sv_adt_variable
    extends ddbc_sv_c_variable
    implements ddbi_adt_variable, Serializable {

  /**
   * Owns the three filter fact containers and the domain derived from them.
   */
  protected ddbc_adt_filter m_adt_filter = new ddbc_adt_filter( this );

  // Facets:
  private static final ddbc_facets C_FACETS = new ddbc_facets(
      ddbc_facet.C_VAL,
      ddbc_facet.C_NIL_P,
      ddbc_facet.C_REQ_P,
      ddbc_facet.C_INV_P,
      ddbc_facet.C_NOINP_P,
      ddbc_facet.C_EXCLUDED_VAL,
      ddbc_facet.C_ALLOWED_VAL,
      ddbc_facet.C_ALLOWED_TYPE
       );



  // Factories:
  protected ddbc_sv_adt_variable(
    ddbc_inst inst, 
    kb_cstic cstic, 
    ddbi_fact ex_fact ) {
    super( inst, cstic, ex_fact );
  }



  protected ddbc_facets ddb_get_variable_facets() {
    return C_FACETS;
  }

  /**
   * Filter facets are read from m_adt_filter; C_DOM and C_DEFAULT are not handled and return null.
   */
  public ddbi_fact_container ddbx_get_facet_facts( ddbc_facet facet ) {
    if( facet.equals( ddbc_facet.C_VAL ) )
      return m_val;
    if( facet.equals( ddbc_facet.C_NIL_P ) )
      return m_nil_p;
    if( facet.equals( ddbc_facet.C_REQ_P ) )
      return m_req_p;
    if( facet.equals( ddbc_facet.C_INV_P ) )
      return m_inv_p;
    if( facet.equals( ddbc_facet.C_NOINP_P ) )
      return m_noinp_p;
    if ( facet.equals( ddbc_facet.C_EXCLUDED_VAL ) )
      return m_adt_filter.ddbx_get_excluded_val_facts();
    if ( facet.equals( ddbc_facet.C_ALLOWED_VAL ) )
      return m_adt_filter.ddbx_get_allowed_val_facts();
    if ( facet.equals( ddbc_facet.C_ALLOWED_TYPE ) )
      return m_adt_filter.ddbx_get_allowed_type_facts();
    return null;
  }


  /**
   * Filter facets are created inside m_adt_filter; all others fall back to the parent's lazy
   * creation.
   */
  protected ddbi_fact_container ddbx_find_or_create_facet_facts( ddbc_facet facet ) {
    if ( facet.equals( ddbc_facet.C_EXCLUDED_VAL ) )
      return m_adt_filter.ddbx_find_or_create_excluded_val_facts();
    if ( facet.equals( ddbc_facet.C_ALLOWED_VAL ) )
      return m_adt_filter.ddbx_find_or_create_allowed_val_facts();
    if ( facet.equals( ddbc_facet.C_ALLOWED_TYPE ) )
      return m_adt_filter.ddbx_find_or_create_allowed_type_facts();
    return super.ddbx_find_or_create_facet_facts( facet );
  }


  protected kb_class_query_seq ddbx_add_class_query_items( kb_class_query_seq cdr ) {
    // No query items to add; the input is returned unchanged:
    return cdr;
  }

  /**
   * Always false, so no singleton domain restriction is added for a new value.
   */
  protected boolean ddbx_verify_new_value_in_dom( bdt_value value, ddbi_fact fact ) {
    return false;
  }
  


    /**
     * Only non-filter facets reach the parent's inference logic.
     */
    protected void ddbx_add_s_inferences( ddbc_facet facet, cstic_value value, ddbi_fact fact ) {
    if( facet.equals( ddbc_facet.C_EXCLUDED_VAL ) ||
        facet.equals( ddbc_facet.C_ALLOWED_VAL ) ||
        facet.equals( ddbc_facet.C_ALLOWED_TYPE ) ) {
      // Filter facets add no inferences here.
    } else {
      super.ddbx_add_s_inferences( facet, value, fact );
    }
  }


  protected void ddbx_signal_variable_change(
     ddbc ddb,
     ddbc_facet facet,
     binding binding,
     statc_pr_chgtype chgtype ) {

    // The filter is updated first, so the domain signalled as C_DOM reflects the change. The
    // original chgtype goes only to the filter, while the domain change is always reported as
    // C_UPDATED.
    if( facet == ddbc_facet.C_EXCLUDED_VAL
        || facet == ddbc_facet.C_ALLOWED_VAL
        || facet == ddbc_facet.C_ALLOWED_TYPE
      ) {
      // Change domain with respect to m_adt_filter:
      m_adt_filter.ddbx_update_domain( facet, binding, chgtype );
      // Signal change of domain via DDBC:
      super.ddbx_signal_variable_change(
        ddb, 
        ddbc_facet.C_DOM, 
        m_adt_filter.ddbx_get_domain(),
        statc_pr_chgtype.C_UPDATED );
    } else {
      super.ddbx_signal_variable_change( ddb, facet, binding, chgtype );
    }
  }

  // The domain is maintained by the adt filter.
  public domain ddb_get_dom() {
    // Reads the domain derived by the filter instead of a stored domain property.
    return m_adt_filter.ddbx_get_domain();
  }

  /***
   * Provide access to the adt filter.
   */
  public com.sap.sce.engine.ddb.ddbc_adt_filter ddb_get_adt_filter() {
    return m_adt_filter;
  }


}
