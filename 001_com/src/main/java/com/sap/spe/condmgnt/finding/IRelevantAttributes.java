package com.sap.spe.condmgnt.finding;

import java.io.Serializable;

/**
 * Map interface used to get information on attributes that are relevant in a certain context.
 * This interface provides as well information about a envoronment from which this attributes
 * are henerated.
 */
public interface IRelevantAttributes extends Serializable
{

  /**
   * Provides all attributes that are relevant according to customizing of
   * a certain context.
   * @return all attributes that are relevant according to customizing of
   * certain context.
   */
  public String[] getRelevantAttributes();
  
  /**
   * Provides all condition access timestamps names that are relevant according to customizing of
   * a certain context.
   * @return all condition access timestamps names that are relevant according to customizing of
   * certain context.
   */
  public String[] getConditionAccessTimestampNames();

}
