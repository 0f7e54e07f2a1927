/*
 * Numeric assignment that differs from its parent only in the name it reports.
 */
package com.sap.sce.engine.evcl;

public class evcl_num_add_term extends evcl_num_assign_term
{
  public evcl_num_add_term()
  {
    super();
  }

  public String evalx_term_name()
  {
    return "num add value";
  }

}
