package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * This data object stores information about a single fact that is
 * relevant for the conflict handling. This information is a lightweight
 * representation of pricing conditions.
 *
 */
interface IDomainBinding {

  /**
   * @return the intervalType
   */
  public String getIntervalType();
  /**
   * @param intervalType the intervalType to set
   */
  public void setIntervalType(String intervalType);

  /**
   * @return the lowerValue
   */
  public String getLowerValue();
  /**
   * @param lowerValue the lowerValue to set
   */
  public void setLowerValue(String lowerValue);

  /**
   * @return the upperValue
   */
  public String getUpperValue();
  /**
   * @param upperValue the upperValue to set
   */
  public void setUpperValue(String upperValue);

}
