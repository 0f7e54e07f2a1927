/*
 * A plain holder for the figures of one condition's last price: its identifying keys, its amounts
 * and units, and their exchange rate, factors and timestamp. Setters store values as given, with
 * no checks or derived values. All setters except setRate are package-private, so only this
 * package fills a record. Other code reads it through ILastPrice and ILastPriceUserExit, and
 * through setRate it can replace only the rate.
 */
package com.sap.spe.pricing.transactiondata.impl;

import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IDimensionalValue;
import com.sap.spe.conversion.IExchangeRate;
import com.sap.spe.conversion.IPhysicalValue;
import com.sap.spe.pricing.transactiondata.ILastPrice;
import com.sap.spe.pricing.transactiondata.userexit.ILastPriceUserExit;
import com.sap.sxe.sys.SAPTimestamp;
import com.sap.sxe.util.math.Fraction;

import java.io.Serializable;
import java.math.BigDecimal;

public class LastPrice implements ILastPrice, ILastPriceUserExit, Serializable {
  private String          m_conditionTypeName;
  private String          m_varnumh;
  private int             m_stepNo;
  private int             m_counter;
  private IExchangeRate   m_exchangeRate;
  private BigDecimal      m_factor;
  private Fraction        m_fraction;
  private char            m_calculationRule;
  private IDimensionalValue m_quantity;
  private IDimensionalValue m_base;
  private IPhysicalValue  m_pricingUnit;
  private ICurrencyValue  m_rate;
  private ICurrencyValue  m_value;
  private char            m_control;
  private SAPTimestamp              m_timestamp;
  private BigDecimal      m_variantConditionFactor;

  /**
   * Package-private, so instances are made only in this package; every field stays null, zero or
   * the zero char until its setter runs.
   */
  LastPrice() {
  }
  
  void setConditionTypeName(String name) {
    m_conditionTypeName = name;
  }
  
  /**
   * Stored as given; getConditionRecordId returns this same string.
   */
  void setVarnumh(String varnumh) {
    m_varnumh = varnumh;
  }
  
  void setStepNo(int stepNo) {
    m_stepNo = stepNo;
  }

  void setCounter(int count) {
    m_counter = count;
  }

  void setExchangeRate(IExchangeRate exchangeRate) {
    m_exchangeRate = exchangeRate;
  }
  
  void setFraction(Fraction fraction) {
    m_fraction = fraction;
  }

  /**
   * Stored in m_calculationRule, which getCalculationType returns unchanged.
   */
  void setCalculationType(char calcRule) {
    m_calculationRule = calcRule;
  }

  void setQuantity(IDimensionalValue quantity) {
    m_quantity = quantity;
  }

  void setBase(IDimensionalValue base) {
    m_base = base;
  }

  void setPricingUnit(IPhysicalValue pricingUnit) {
    m_pricingUnit = pricingUnit;
  }

  /**
   * The only public setter here, so code outside the package can change the rate but no other
   * field.
   */
  public void setRate(ICurrencyValue rate) {
    m_rate = rate;
  }

  void setValue(ICurrencyValue value) {
    m_value = value;
  }

  void setFactor(BigDecimal factor) {
    m_factor = factor;
  }

  void setConditionControl(char control) {
    m_control = control;
  }

  void setTimestamp(SAPTimestamp timestamp) {
    m_timestamp = timestamp;
  }
  
  void setVariantConditionFactor(BigDecimal variantConditionFactor) {
    m_variantConditionFactor = variantConditionFactor;
  }

  public String getConditionTypeName() {
    return m_conditionTypeName;
  }

  public String getConditionRecordId() {
    return m_varnumh;
  }

  public int getStepNumber() {
    return m_stepNo;
  }

  public int getCounter() {
    return m_counter;
  }

  public IExchangeRate getExchangeRate() {
    return m_exchangeRate;
  }

  public Fraction getFraction() {
    return m_fraction;
  }

  /**
   * Returns the char given to setCalculationType, or the zero char if that setter was never
   * called.
   */
  public char getCalculationType() {
    return m_calculationRule;
  }

  public IDimensionalValue getQuantity() {
    return m_quantity;
  }

  public IDimensionalValue getBase() {
    return m_base;
  }

  public IPhysicalValue getPricingUnit() {
    return m_pricingUnit;
  }

  public ICurrencyValue getRate() {
    return m_rate;
  }

  public ICurrencyValue getValue() {
    return m_value;
  }

  public BigDecimal getFactor() {
    return m_factor;
  }

  public char getConditionControl() {
    return m_control;
  }

  public SAPTimestamp getTimestamp() {
    return m_timestamp;
  }

  public BigDecimal getVariantConditionFactor() {
    return m_variantConditionFactor;
  }

}
