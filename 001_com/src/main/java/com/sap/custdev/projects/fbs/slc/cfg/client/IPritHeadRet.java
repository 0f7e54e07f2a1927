/*
 * Holds header-level values tied to a single currency unit: net, gross, tax, freight and net
 * without freight, plus an array of subtotals. Every value has a setter, and the interface itself
 * does not link the values to one another.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

import java.math.BigDecimal;

public interface  IPritHeadRet {
	public IPritSubTotal[] getPritSubTotal();
	public void setPritSubTotal(IPritSubTotal[] pritSubTotal);
	public String getCurrencyUnit();
	public void setCurrencyUnit(String currencyUnit);
	public BigDecimal getNetValue();
	public void setNetValue(BigDecimal netValue);
	public BigDecimal getGrossValue();
	public void setGrossValue(BigDecimal grossValue);
	public BigDecimal getTaxValue() ;
	public void setTaxValue(BigDecimal taxValue);
	public BigDecimal getFreight();
	public void setFreight(BigDecimal freight);
	public BigDecimal getNetValueWithoutFreight();
	public void setNetValueWithoutFreight(BigDecimal netValueWithoutFreight);
	
	
	
}
