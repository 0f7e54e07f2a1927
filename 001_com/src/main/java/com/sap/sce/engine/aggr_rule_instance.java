package com.sap.sce.engine;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * Interface for aggregation rule instances.
 *
 * @see aggregation
 */
public interface aggr_rule_instance extends Serializable
{
  //~ Methods ---------------------------------------------------------------------------------------------------------
  /**
   * Returns a set of facts that triggered this aggregation rule
   */
  Enumeration expl_get_triggering_facts();

  /**
   * Returns 0.0 for boolean aggregates.
   */
  double expl_get_delta();
}
