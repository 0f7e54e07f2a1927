/*
 * Holds the values of a pricing document header behind IPritHeadRet: a currency unit, net, gross
 * and tax values, freight, net value without freight and an array of IPritSubTotal entries. Each
 * accessor reads or writes its field directly, with no checks, derivation or defaults, so any
 * value may be null and none is computed from another.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IPritHeadRet;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPritSubTotal;

import java.io.Serializable;
import java.math.BigDecimal;

public class PricingDocumentHeaderData implements Serializable, IPritHeadRet {

	/**
	 * The array is stored and returned as the same reference, so a caller that changes its
	 * elements after setPritSubTotal changes what this header exposes.
	 */
	private IPritSubTotal pritSubTotal[];
	private String currencyUnit;
	/**
	 * netValue is set apart from freight and netValueWithoutFreight, and nothing here keeps the
	 * three consistent with each other.
	 */
	private BigDecimal netValue;
	private BigDecimal grossValue;
	private BigDecimal taxValue;
	private BigDecimal freight;
	private BigDecimal netValueWithoutFreight;

	@Override
	public String getCurrencyUnit() {
		return currencyUnit;
	}

	@Override
	public BigDecimal getFreight() {
		return freight;
	}

	@Override
	public BigDecimal getGrossValue() {
		return grossValue;
	}

	@Override
	public BigDecimal getNetValue() {
		return netValue;
	}

	@Override
	public BigDecimal getTaxValue() {
		return taxValue;
	}

	@Override
	public IPritSubTotal[] getPritSubTotal() {
		return pritSubTotal;
	}

	@Override
	public void setCurrencyUnit(String currencyUnit) {
		this.currencyUnit = currencyUnit;
	}

	@Override
	public void setFreight(BigDecimal freight) {
		this.freight = freight;
	}

	@Override
	public void setGrossValue(BigDecimal grossValue) {
		this.grossValue = grossValue;
	}

	@Override
	public void setNetValue(BigDecimal netValue) {
		this.netValue = netValue;
	}

	@Override
	public void setPritSubTotal(IPritSubTotal[] pritSubTotal) {
		this.pritSubTotal = pritSubTotal;
	}

	@Override
	public void setTaxValue(BigDecimal taxValue) {
		this.taxValue = taxValue;
	}

	@Override
	public BigDecimal getNetValueWithoutFreight() {
		return netValueWithoutFreight;
	}

	@Override
	public void setNetValueWithoutFreight(BigDecimal netValueWithoutFreight) {
		this.netValueWithoutFreight = netValueWithoutFreight;
	}

}
