package com.sap.sce.front.base;

import java.io.Serializable;
import java.util.Vector;

/**
 * Pricing link for variant conditions; callers check isAvailable before using the other methods.
 */
public interface PricingConnectable extends Serializable {

  /**
   * returns whether pricing is actually available or not
   * @return true if pricing is available
   */
  public boolean isAvailable();
  
  /**
   * initializes bacc handle for pricing usage
   * @param configuration Config object
   * @param vCond Vector vector containing BaccEntryVariantCondition objects for current logical system
   */
  public void initVariantConditions(Object configuration, Vector vCond);
  
  /**
   * Returns the pricing value for a variant condition belonging to a fact or config belonging to a cstic
   * @param vcondName variant condition name
   */
  public String getPriceValue(String vcondName);
  
  /**
   * Returns the pricing value as a double for a variant condition belonging to a fact or config belonging to a cstic
   * @param vcondName variant condition name
   */
  public double getPriceValueAsDouble(String vcondName);
  
  /**
   * Returns the currency for a variant condition belonging to a fact or config belonging to a cstic
   * @param vcondName variant condition name
   */
  public String getPriceCurrency(String vcondName);
  
  /**
   * Returns the pricing unit value for a variant condition belonging to a fact or config belonging to a cstic
   * @param vcondName variant condition name
   */
  public String getPriceUnitValue(String vcondName);
  
  /**
   * Returns the pricing unit value as a double for a variant condition belonging to a fact or config belonging to a cstic
   * @param vcondName variant condition name
   */
  public double getPriceUnitValueAsDouble(String vcondName);
  /**
   * Returns the pricing unit for a variant condition belonging to a fact or config belonging to a cstic
   * @param vcondName variant condition name
   */
  public String getPriceUnitName(String vcondName);
  
  
  /**
   * Returns an array of PricingConditionRate objects for a fact value or  value belonging to a cstic
   * @param unit unit for which the pricing condition rate is retrieved
   */
  public PricingConditionRate[] getPricingConditionRate(String[] unit);
}
