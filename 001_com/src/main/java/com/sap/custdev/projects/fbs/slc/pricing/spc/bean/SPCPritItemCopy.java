/*
 * Gathers the inputs for copying pricing from a source document item: an import flag, a pricing
 * type char, a copy type, original and new net values, source quantity and unit, source document
 * and item ids, and an array of SPCPricingCondition. All members are plain accessors with no
 * logic. Nothing links the net values or quantities to one another or to the conditions.
 */
package com.sap.custdev.projects.fbs.slc.pricing.spc.bean;

import java.math.BigDecimal;

/**
 * <p>
 * Java class for SPCPritItemCopy complex type.
 */
public class SPCPritItemCopy {

  public boolean isImportConditions() {
    return importConditions;
  }

  public void setImportConditions(boolean importConditions) {
    this.importConditions = importConditions;
  }

  public char getPricingType() {
    return pricingType;
  }

  public void setPricingType(char pricingType) {
    this.pricingType = pricingType;
  }

  public String getCopyType() {
    return copyType;
  }

  public void setCopyType(String copyType) {
    this.copyType = copyType;
  }

  /**
   * The original and new net values are stored separately; neither one is computed from the other
   * or from the conditions.
   */
  public BigDecimal getNetValueOriginal() {
    return netValueOriginal;
  }

  public void setNetValueOriginal(BigDecimal netValueOriginal) {
    this.netValueOriginal = netValueOriginal;
  }

  public BigDecimal getNetvalueNew() {
    return netvalueNew;
  }

  public void setNetvalueNew(BigDecimal netvalueNew) {
    this.netvalueNew = netvalueNew;
  }

  /**
   * The quantity and its unit are independent fields, so a unit change does not convert the
   * quantity.
   */
  public BigDecimal getSourceQuantity() {
    return sourceQuantity;
  }

  public void setSourceQuantity(BigDecimal sourceQuantity) {
    this.sourceQuantity = sourceQuantity;
  }

  public String getSourceQuantityUnit() {
    return sourceQuantityUnit;
  }

  public void setSourceQuantityUnit(String sourceQuantityUnit) {
    this.sourceQuantityUnit = sourceQuantityUnit;
  }

  public String getSourceDocumentId() {
    return sourceDocumentId;
  }

  public void setSourceDocumentId(String sourceDocumentId) {
    this.sourceDocumentId = sourceDocumentId;
  }

  public String getSourceItemId() {
    return sourceItemId;
  }

  public void setSourceItemId(String sourceItemId) {
    this.sourceItemId = sourceItemId;
  }

  /**
   * Stores the array reference it is given, so later changes by the caller to its elements are
   * seen here.
   */
  public void setConditions(SPCPricingCondition[] conditions) {
    this.conditions = conditions;
  }

  /**
   * Returns null until setConditions is called, and the returned array is the stored one, not a
   * copy.
   */
  public SPCPricingCondition[] getConditions() {
    return conditions;
  }

  private boolean          importConditions;
  private char             pricingType;
  private String           copyType;
  private BigDecimal       netValueOriginal;
  private BigDecimal       netvalueNew;
  private BigDecimal       sourceQuantity;
  private String           sourceQuantityUnit;
  private String           sourceDocumentId;
  private String           sourceItemId;
  private SPCPricingCondition[]  conditions;
}
