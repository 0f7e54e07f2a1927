package com.sap.custdev.projects.fbs.slc.pricing.spc.bean;

import java.math.BigDecimal;

/**
 * <p>Java class for SPCPritExtDataSource complex type.
 *
 */
public class SPCPritExtDataSource {
  
  public String getCondType() {
    return condType;
  }
  public void setCondType(String condType) {
    this.condType = condType;
  }
  public char getCalcType() {
    return calcType;
  }
  public void setCalcType(char calcType) {
    this.calcType = calcType;
  }
  /**
   * Returns the rate exactly as set; nothing here rounds it or changes its scale.
   */
  public BigDecimal getCondRate() {
    return condRate;
  }
  public void setCondRate(BigDecimal condRate) {
    this.condRate = condRate;
  }
  public String getCurrency() {
    return currency;
  }
  public void setCurrency(String currency) {
    this.currency = currency;
  }
  public BigDecimal getCondUnitValue() {
    return condUnitValue;
  }
  public void setCondUnitValue(BigDecimal condUnitValue) {
    this.condUnitValue = condUnitValue;
  }
  public String getCondUnit() {
    return condUnit;
  }
  public void setCondUnit(String condUnit) {
    this.condUnit = condUnit;
  }
  public boolean isRemoveExtCond() {
    return removeExtCond;
  }
  public void setRemoveExtCond(boolean removeExtCond) {
    this.removeExtCond = removeExtCond;
  }
  /**
   * Reports only the flag; whether condBase actually holds a value is not checked against it.
   */
  public boolean isxCondBase() {
    return xCondBase;
  }
  public void setxCondBase(boolean xCondBase) {
    this.xCondBase = xCondBase;
  }
  /**
   * Set on its own; storing a base value does not raise the xCondBase flag, so callers must set
   * both to keep them consistent.
   */
  public BigDecimal getCondBase() {
    return condBase;
  }
  public void setCondBase(BigDecimal condBase) {
    this.condBase = condBase;
  }
  public String getCondBaseUnit() {
    return condBaseUnit;
  }
  public void setCondBaseUnit(String condBaseUnit) {
    this.condBaseUnit = condBaseUnit;
  }


  private String condType; // Condition type
  private char calcType; // Calculation type
  private BigDecimal condRate; 
  private String currency; // Currency
  private BigDecimal condUnitValue; // Condition Pricing Unit
  private String condUnit; // Condition unit
  private boolean removeExtCond; // Inactive
  private boolean xCondBase; // X indicates that condition base value has been passed in the missing external condition item
  private BigDecimal condBase;
  private String condBaseUnit;


}
