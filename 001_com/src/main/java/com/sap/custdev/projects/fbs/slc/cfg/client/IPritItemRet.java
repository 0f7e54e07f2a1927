/*
 * Holds the return values for one item, keyed by a string id. These are net, tax, gross and
 * freight amounts, a net price given per unit, cash discount basis and value, subtotals, condition
 * functions and dynamic name and value attributes. Every getter has a matching setter, so an
 * implementation is filled field by field. Nothing here makes one value depend on another, so a
 * change to one amount leaves the others as they were.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

import java.math.BigDecimal;

public interface  IPritItemRet{
	public String getId();
	public BigDecimal getNetValue() ;
	public BigDecimal getNetValueWithoutFreight();
	public BigDecimal getTaxValue();
	public BigDecimal getGrossValue();
	/**
	 * Extra attributes come as an array of name and value objects rather than as fixed fields.
	 */
	public IPrctAttrNameValue[] getDynamicReturn();
	public String getDocumentCurrencyUnit();
	public BigDecimal getNetPrice();
	/**
	 * The net price unit is split into a numeric value and a unit name, like the price itself
	 * beside them.
	 */
	public BigDecimal getNetPricePRUnitValue();
	public String getNetPricePRUnitName();
	/**
	 * It is kept apart from getGrossValue. The interface ties neither value to the other, so
	 * callers must pick the one they mean.
	 */
	public BigDecimal getGrossValueFromSubTotal();
	public BigDecimal getFreight();
	public BigDecimal getCashDiscountBasis();
	public BigDecimal getCashDiscountValue();
	public IPritSubTotal[] getPritSubTotal();
	public IPrctCondFunction[] getCondFunction();
	public void setId(String id);
	public void setNetValue(BigDecimal netValue);
	public void setNetValueWithoutFreight(BigDecimal netValueWithoutFreight);
	public void setTaxValue(BigDecimal taxValue);
	public void setGrossValue(BigDecimal grossValue);
	public void setDynamicReturn(IPrctAttrNameValue[] dynamicReturn);
	public void setDocumentCurrencyUnit(String documentCurrencyUnit);
	public void setNetPrice(BigDecimal netPrice);
	public void setNetPricePRUnitValue(BigDecimal netPricePRUnitValue);
	public void setNetPricePRUnitName(String netPricePRUnitName);
	public void setGrossValueFromSubTotal(BigDecimal grossValueFromSubTotal);
	public void setFreight(BigDecimal freight);
	public void setCashDiscountBasis(BigDecimal cashDiscountBasis);
	public void setCashDiscountValue(BigDecimal cashDiscountValue);
	public void setPritSubTotal(IPritSubTotal[] pritSubTotal);
	public void setCondFunction(IPrctCondFunction[] condFunction);	
	
	/**
	 * This second set of totals has its own setters below and is held apart from the plain net,
	 * gross and tax values.
	 */
	public BigDecimal getTotalNetValue();
	public BigDecimal getTotalGrossValue();
	public BigDecimal getTotalTaxValue() ;
	
	public void setTotalNetValue(BigDecimal totalNetValue);
	public void setTotalGrossValue(BigDecimal totalGrossValue);
	public void setTotalTaxValue(BigDecimal totalTaxValue);
}
