/*
 * Per-facet store of facts. ddbc_variable enumerates it, pushes into it, deletes from it and
 * searches it by binding, or by status with C_CURRENT for single-valued reads.
 */
package com.sap.sce.engine.ddb;

import com.sap.sxe.util.binding;

import java.util.Enumeration;

public interface             ddbi_fact_container {

  public Enumeration          elements();

  public void                 push
                              (ddbi_fact fact);

  public boolean              delete
                              (ddbi_fact   fact);

  public ddbi_fact ddbx_find_by_binding
                              (binding   binding);

  public ddbi_fact ddbx_find_by_status
                              (ddbc_status status);

}
