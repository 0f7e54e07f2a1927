package com.sap.sce.engine.expl;

import com.sap.sce.engine.aggr_rule_instance;
import com.sap.sxe.tms.imp.tmsc_trigger;

import java.util.Enumeration;

/**
 * An immutable pair of triggering facts and the price delta of one aggregation rule application.
 */
public class explc_aggr_rule_instance 
  implements aggr_rule_instance
{
  protected tmsc_trigger m_trigger;
  protected double m_delta;
  
  /**
   * Constructor for an aggregation rule instance.
   * @param trigger The list of facts responsible for doing this price calculation
   * @param delta The price difference induced by consecutive application of this rule and previous ones
   * of the same aggregation set.
   */
  public explc_aggr_rule_instance(tmsc_trigger trigger, double delta)
  {
    m_trigger = trigger;
    m_delta = delta;
  }

  /**
   * Returns an enumeration containing all facts responsible for doing this price calculation
   * @return Enumeration containing type of fact
   */
  public Enumeration expl_get_triggering_facts()
  {
    // Each call returns a fresh enumeration, so the facts can be walked more than once.
    return new explx_trigger_enumeration(m_trigger);
  }
  
  /**
   * Returns the price difference induced by consecutive application of this rule and previous ones
   * of the same aggregation set.
   * @return Price difference induced in aggregation set
   */
  public double expl_get_delta()
  {
    return m_delta;
  }
}
