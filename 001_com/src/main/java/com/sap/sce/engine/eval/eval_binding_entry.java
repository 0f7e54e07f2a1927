package com.sap.sce.engine.eval;

import com.sap.sce.engine.ddb.ddb_fact;
import com.sap.sxe.tms.imp.tmsc_trigger_int;
import com.sap.sxe.util.symbol_value;

import java.io.Serializable;

public abstract class eval_binding_entry 
extends eval_gen_binding_entry
implements Serializable
{
  //
  // Position of the fact bound by this entry: 1 is the fact
  // given to evalx_get_fact(), higher positions are taken
  // from the trigger.
  //
  private int m_fact_index;

  /**
   * fact_index is 1-based; zero or negative values only fail later, in evalx_get_fact.
   */
  eval_binding_entry(symbol_value var_name, int fact_index)
  {
    m_var_name   = var_name;
    m_fact_index = fact_index;
  }

  // Returns the name of the variable that is bound by this entry
  public symbol_value eval_get_var_name()
  {
      return m_var_name;
  }

  // Returns the fact bound by this entry.
  ddb_fact evalx_get_fact(ddb_fact f, tmsc_trigger_int trigger)
  {
    int fact_index = m_fact_index;
    // With no fact given, every position moves up by one, so position 1 refers to the trigger's
    // first fact.
    if (f == null)
      ++fact_index;

    if (fact_index == 1)
      return f;
 
    if (fact_index < 1)  // this also traps zero!
      throw new IndexOutOfBoundsException();

    // otherwise: fact_index > 1

    --fact_index;
    tmsc_trigger_int l_trigger = trigger;
    while (--fact_index > 0)
      l_trigger = (tmsc_trigger_int)l_trigger.rest();

    return (ddb_fact)l_trigger.first();
  }

  protected int kbrtx_eval_binding_get_fact_col()
  {
    return m_fact_index;
  }
}
