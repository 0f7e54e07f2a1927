package com.sap.sce.engine;

import com.sap.sxe.sys.exc.exc_not_found;

import java.util.Enumeration;

/**
 * A simple aggregation component for IDMS documents. This component may
 * exist for documents that implement facet_expl. For every modification of
 * the document it has to ensure that every (property of a) facet of the
 * document has a correct aggregate score.
 *
 * @see expl_owner
 */
public interface aggregation
{
  //~ Methods ---------------------------------------------------------------------------------------------------------

  /**
   * Returns the set of all owners that derived their aggregate score under
   * the facet <param>non_bool_facet</param> from at least one
   * tms_aggregate_fact_instance.
   * 
   * @param non_bool_facet 
   * @return set of owners of (non boolean) tms_aggregate_fact_instance's
   */
  Enumeration expl_get_aggr_rule_owners(ddb_facet non_bool_facet);

  /**
   * Returns the set of aggregate rule instances by which the set of owner's
   * <param>owner</param> agreggate score under facet <param>facet</param>
   * was derived. 
   *
   * @param facet 
   * @param owner 
   * @throws exc_not_found if owner is not associated with aggregated facet
   */
  Enumeration expl_get_rule_instances(ddb_facet facet, expl_owner owner) throws exc_not_found;
}
