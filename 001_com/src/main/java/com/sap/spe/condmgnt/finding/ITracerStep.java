package com.sap.spe.condmgnt.finding;

import com.sap.spe.condmgnt.customizing.IConditionType;
import com.sap.sxe.sys.SAPTimestamp;

import java.util.Iterator;

/** 
 * The SAP_CondMgnt_Support.Tracer_Step is used by the CondMgnt V2 engine to collect 
 * information to trace from the acesses under evaluation.
 */

public interface ITracerStep
{
  /**
   * @return The file this Step-File belongs to.
   */
  public ITracer getTracer();
  
  
  /**
   * @return The description text of the condition type at this step level.
   */
  public String getStepDescription();
 
  
  /**
   * @return The step level, with the counter it defines a unique key per Step-File.
   */
  public int getStepNo();
  
  
  /**
   * @return The counter of this step.
   */
  public int getCounter();


  /**
   * @return The condition type at this step level.
   */
  public IConditionType getConditionType();


  /**
   * @return The Timestamp for this Step.
   */
  public SAPTimestamp getConditionFindingTimestamp();

  
  /**
   * @return The reason for the pricing requirement or the first successful access of this step.
   */
  public String getText();

  
  /**
   * Flag to indicate if the Step-File was evaluated and the access found a condition.
   * @return Flag to indicate if the Step-File was evaluated and an access successfully found a condition.
   */
  public boolean getStepWasSuccessful();


  /**
   * @return an Iterator on all accesses which conductTracing method was called.
   * The elements of the Iterator are objects of the class Trace_Access.
   */
  public Iterator getAccessesIterator();
  
  
  /**
   * Returns the Trace_Access currently under creation.
   * @return the Trace_Access currently under creation.
   */
  public ITracerAccess getCurrentTracerAccess();


  /**
   * Requirement of this instance, or -1 for no requirements.
   * @return  Requirement of this step, or -1 for no requirements.
   */
  public int getRequirementNo();

  
  /**
   * The corresponding short message number will be displayed in the Trace Tool.
   * @return The corresponding short message number, or return -1 if no message corrsponds with this condition type.
   */
  public int getMessageNo();

} /*E.O.I. Tracer.Trace_Step*/
