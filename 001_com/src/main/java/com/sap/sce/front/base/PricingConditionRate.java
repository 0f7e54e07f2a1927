package com.sap.sce.front.base;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Access to all underlying pricing information for single and multi values
 * belonging to either single valued fact value or multi-value fact
 * value
 */
public interface PricingConditionRate extends Serializable {
  public String getConditionRateValueAsString();
  public BigDecimal getConditionRateValue();
  public String getConditionRateUnitName();
  public String getPricingUnitValueAsString();
  public BigDecimal getPricingUnitValue();
  public String getPricingUnitName();
  /**
   * The meaning of the returned character is up to the implementation.
   */
  public char getCalculationType();
}
