package com.sap.custdev.projects.fbs.slc.pricing.ip.userexit.api;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Class for passing external data sources to the condition finding process
 */
public class InteractivePricingUserExitExtDataSource implements Serializable {
  /**
   * Fixed version because this object is serialized as part of the item context; changing fields
   * without care breaks deserialization of stored instances.
   */
  private static final long serialVersionUID = 1L;
  private String condType;
  /**
   * A char field defaults to the NUL character, so an unset calculation type is not
   * distinguishable from a deliberately blank one.
   */
  private char calcType;
  /**
   * Rate, unit value and base are all nullable BigDecimals; nothing here checks that a rate comes
   * with a currency or a unit value with a unit.
   */
  private BigDecimal condRate;
  private String currency;
  private BigDecimal condUnitValue;
  private String condUnit;
  /**
   * Defaults to false, so a data source keeps its external condition unless this is set
   * explicitly.
   */
  private boolean removeExtCond;
  /**
   * Only a flag; it does not check that condBase and condBaseUnit are set when it is true.
   */
  private boolean xCondBase;
  private BigDecimal condBase;
  private String condBaseUnit;
  
  /**
   * Returns the name of the condition type
   * @return the name of the condition type
   */
  public String getCondType() {
    return condType;
  }
  /**
   * Sets the name of the condition type
   * @param condType the name of the condition type
   */
  public void setCondType(String condType) {
    this.condType = condType;
  }
  /**
   * Returns the Calculation type
   * @return the Calculation type
   */
  public char getCalcType() {
    return calcType;
  }
  /**
   * Sets the Calculation type
   * @param calcType the Calculation type
   */
  public void setCalcType(char calcType) {
    this.calcType = calcType;
  }
  /**
   * Returns the condition rate
   * @return the condition rate
   */
  public BigDecimal getCondRate() {
    return condRate;
  }
  /**
   * Sets the condition rate
   * @param condRate the condition rate
   */
  public void setCondRate(BigDecimal condRate) {
    this.condRate = condRate;
  }
  /**
   * Returns the currency of the condition
   * @return the currency of the condition
   */
  public String getCurrency() {
    return currency;
  }
  /**
   * Sets the currency of the condition
   * @param currency the currency of the condition
   */
  public void setCurrency(String currency) {
    this.currency = currency;
  }
  /**
   * Returns the condition unit value
   * @return the condition unit value
   */
  public BigDecimal getCondUnitValue() {
    return condUnitValue;
  }
  /**
   * Sets the condition unit value
   * @param condUnitValue the condition unit value
   */
  public void setCondUnitValue(BigDecimal condUnitValue) {
    this.condUnitValue = condUnitValue;
  }
  /**
   * Returns the condition unit
   * @return the condition unit
   */
  public String getCondUnit() {
    return condUnit;
  }
  /**
   * Sets the condition unit
   * @param condUnit the condition unit
   */
  public void setCondUnit(String condUnit) {
    this.condUnit = condUnit;
  }
  /**
   * Checks if the external condition record must be removed
   * @return <code>true</code>, if the external condition record must be removed<br>
   */ 
  public boolean isRemoveExtCond() {
    return this.removeExtCond;
  }
  /**
   * Sets the indicator if the external condition record must be removed
   * @param removeExtCond the remove indicator
   */ 
  public void setRemoveExtCond(boolean removeExtCond) {
    this.removeExtCond = removeExtCond;
  }
  /**
   * Returns the condition base flag
   * @return the condition base flag
   */
  public boolean isxCondBase() {
    return this.xCondBase;
  }
  /**
   * Sets the condition base flag
   * @param xCondBase the condition base flag
   */
  public void setxCondBase(boolean xCondBase) {
    this.xCondBase = xCondBase;
  }
  /**
   * Return the condition base value
   * @return the condition base value
   */
  public BigDecimal getCondBase() {
    return this.condBase;
  }
  /**
   * Sets the condition base value
   * @param condBase the condition base value
   */
  public void setCondBase(BigDecimal condBase) {
    this.condBase = condBase;
  }
  /**
   * Return the condition base unit
   * @return the condition base unit
   */
  public String getCondBaseUnit() {
    return this.condBaseUnit;
  }
  /**
   * Sets the condition base unit
   * @param condBaseUnit the condition base unit
   */
  public void setCondBaseUnit(String condBaseUnit) {
    this.condBaseUnit = condBaseUnit;
  }
}
