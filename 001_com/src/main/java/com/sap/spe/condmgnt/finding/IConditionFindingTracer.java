package com.sap.spe.condmgnt.finding;

import java.util.Iterator;

/**
 * Tracer for Condition Finding.
 */

public interface IConditionFindingTracer
{
  /**
   * Provides the usage the trace was taken for.
   * @return the usage the trace was taken for.  
   */
  public String getUsage();
  
  /**
   * Provides the application the trace was taken for.
   * @return the application the trace was taken for.  
   */
  public String getApplication();
      
  /**
   * Provides an iterator on all the ITracers which conductTracing method was called.
   * @return an iterator on all the ITracers which conductTracing method was called.  
   */
  public Iterator getTracesIterator();
  
  /**
   * Provides the ITracer just used by condition finding.
   * @return the ITracer just used by condition finding.
   */
  public ITracer getCurrentTracer();

  /**
   * Provides the name of the procedure whose traces belong to this IConditionFindingTracer.
   * @return the name of the procedure whose traces belong to this IConditionFindingTracer.
   */
  public String getProcedureName();
  
  /**
   * Provides a description of the procedure teh traces belong to.
   * @return a description of the procedure the traces belong to.
   */
  public String getProcedureDescription();

  
}
