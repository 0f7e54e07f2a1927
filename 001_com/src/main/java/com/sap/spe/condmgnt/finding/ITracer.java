package com.sap.spe.condmgnt.finding;

import java.util.Iterator;

/**
 * Tracer for Condition Finding.
 * For every evaluation by the method <i>pricingEngine.evaluateMaterial()</i> or <i>pricingEngine.evaluateHCR()</i> there 
 * will be an instance of this class. 
 */
public interface ITracer
{
  /**
   * Return the ConditionFindingManagerTracer that this Fil belongs to.
   * @return The ConditionFindingManagerTracer that this Fil belongs to.
   */
  public IConditionFindingTracer getConditionFindingTracer();
  
  /**
   * @return the counter of this tracer.
   */
  public int getCounter();

  /**
   * @return The time this matrix was created. The period behind the seconds are not included in this time.
   */
  public String getTime();  
  
  
  /**
   * The file contains a list of Trace_Steps. There will be one Trace_Step for every step of 
   * the determined ProcedureFacade of the EvaluationParameterObject.
   * There will as well be created Trace_Steps with the public method <i>finishTracerStep(<stepNumber>)</i>.
   * These Trace_Steps are not shown in the traces of the manager nor are they part of the 
   * procedures customizing, but only used by the CondMgnt V1 and V2 facades to get informations
   * of some accesses.
   * getStepsIterator() provides an iterator over all these steps.
   * @return an Iterator over all steps that were passed in condition finding (step - level).
   */
  public Iterator getStepsIterator();

  /**
   * Returns the Trace_Step currently under creation. This is the Hansel and Gretel method to insert
   * elements at the right place in the tree of tracing objects.
   * @return the Trace_Step currently under creation.
   */
  public ITracerStep getCurrentTracerStep();
}
