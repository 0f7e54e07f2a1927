package com.sap.spe.condmgnt.finding;

import java.util.Iterator;

/**
 * Tracer for a Condition Access.
 * The class Trace_Access is used by the Condition Finding to collect information to trace from the accesses
 * under evaluation by the method <i>pricingEngine.evaluateMaterial()</i> or <i>pricingEngine.evaluateHCR()</i> 
 * and therefore the there will be only a need for accessors.
 * Thereby a Trace_Access can measure the time used to build the key and execute the access, as well as know
 * the attribute classes used and contents with the method <i>selector.getAttributeValue(<attribute class>)</i> .
 * 
 */
public interface ITracerAccess
{
/**
 * 
 * @return The Trace_Step this Trace_Accesses belongs to
 */
  public ITracerStep getTracerStep();
 
  
/**
 * 
 * @return Position Trace_Access in between Trace_Accesses (of this step)
 */
  public int getCounter();


/**
 * 
 * @return Name of the table of this access.
 */
  public String getConditionTableName();

  
/**
 * 
 * @return Short description of the table of this access.
 */
  public String getConditionTableDescription();
  
  
/**
 * Error Description returned from Access. There should then be a call to <i>finishTracerAccess()</i>.
 * @return Error Description returned from Access.
 */
  public String getText();
  
  /**
   * Accessors.getStatus() == 1
   * @return true if the access found a condition. 
   */
  public boolean wasSuccessful();

  /**
   * See getAttributeClassIterator() and getAttributeMapIterator().
   * @return an Iterator for the attributes used this access.
   */
  public Iterator getAccessAttributeIterator();
  
  /**
   * Requirement of this instance, or -1 for no requirements; requires the extension modul.
   * @return Requirement of this instance, or -1 for no requirements; requires the extension modul.
   */
  public int getRequirementNumber();

  
} /*E.O.I. Tracer.TraceAccess*/
