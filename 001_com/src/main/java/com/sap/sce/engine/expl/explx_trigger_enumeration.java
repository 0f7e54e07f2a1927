package com.sap.sce.engine.expl;

import com.sap.sxe.tms.imp.tmsc_trigger_int;
import com.sap.sxe.tms.imp.tmsi_fact;

import java.io.Serializable;
import java.util.Enumeration;

/**
 * This class is an enumeration of fact objects that
 * are responsible for trigerring an aggregation rule instance
 */
class explx_trigger_enumeration implements java.util.Enumeration, java.io.Serializable
{
  private tmsc_trigger_int m_trigger;

  /**
   * Constructor for a aggregation_trigger_enumeration
   * @param trigger trigger to enumerate over
   */
  explx_trigger_enumeration(tmsc_trigger_int trigger)
  {
    m_trigger = trigger;
  }

  /**
   * Returns true if more facts of the trigger are to be enumerated over.
   */
  public boolean hasMoreElements()
  {
    // The trigger is a list that ends in nil; nextElement consumes its head.
    return (!m_trigger.nilp());
  }

  /**
   * Returns the next fact object in the enumeration.
   */
  public Object nextElement()
  {
    // A new fact_imp is created on each call, so callers must compare with equals, not ==.
    Object result = fact_imp.expl_get_fact((tmsi_fact)(m_trigger.first()));
    // The enumeration walks the list itself instead of copying it.
    m_trigger = (tmsc_trigger_int)m_trigger.rest();
    return result;
  }
}
