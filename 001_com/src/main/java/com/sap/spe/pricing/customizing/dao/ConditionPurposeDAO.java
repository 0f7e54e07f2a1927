package com.sap.spe.pricing.customizing.dao;

import java.util.List;

/**
 * Reads condition purposes for the current client from storage.
 */
public interface ConditionPurposeDAO {

  /**
   * Retrieves and returns all condition purpose instances that are maintained for a given application 
   * (together they form the complete set of condition purposes of the application).
   * 
   * @param application
   * @return
   */
  List getConditionPurposes(String application);
  
}
