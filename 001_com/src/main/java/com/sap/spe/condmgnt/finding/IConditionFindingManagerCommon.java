package com.sap.spe.condmgnt.finding;

/** This interface specifies Methods for the classes
 * IConditionFindingManager and ICondMgntDesigntimeManager.
 * In this context these classes are called PricingManagers.
 */
public interface IConditionFindingManagerCommon
{

/**
 * Get the Name of the application this PricingManager is for.
 * @return  Name of the applikation.
 */
  public String getApplication();
  
  
/**
 * Get the Name of the usage this PricingManager is for.
 * @return  Name of the usage.
 */
  public String getUsage();
  
} /*E.O.I. ConditionFindingManagerCommon */
