/*
 * Holds the priced result for one document item behind IPritItemRet. It keeps the item id; net,
 * gross, tax and freight values; a net price with its unit value and name; cash-discount figures;
 * per-item totals; and three arrays of subtotals, condition functions and attribute name/value
 * pairs. Each getter returns its field and each setter overwrites it, with no validation, rounding
 * or derivation between fields. Because the class is Serializable, the arrays of interface types
 * serialize only if the objects placed in them are serializable too.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IPrctAttrNameValue;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPrctCondFunction;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPritItemRet;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPritSubTotal;

import java.io.Serializable;
import java.math.BigDecimal;

public class PritItemRet implements Serializable, IPritItemRet {

	/**
	 * setId takes the id as final, which only stops the parameter from being reassigned inside the
	 * setter.
	 */
	private String id;
	private BigDecimal netValue;
	private BigDecimal netValueWithoutFreight;
	private BigDecimal taxValue;
	private BigDecimal grossValue;
	/**
	 * dynamicReturn, pritSubTotal and condFunction are stored by reference, so the caller's array
	 * becomes this object's state.
	 */
	private IPrctAttrNameValue dynamicReturn[];
	private String documentCurrencyUnit;
	private BigDecimal netPrice;
	/**
	 * The unit value and unit name are stored separately, and nothing here ties netPrice to them.
	 */
	private BigDecimal netPricePRUnitValue;
	private String netPricePRUnitName;
	/**
	 * grossValueFromSubTotal is a field of its own beside grossValue, and neither one is computed
	 * from pritSubTotal here.
	 */
	private BigDecimal grossValueFromSubTotal;
	private BigDecimal freight;
	/**
	 * The cash discount basis and value are stored as given; the value is not computed from the
	 * basis.
	 */
	private BigDecimal cashDiscountBasis;
	private BigDecimal cashDiscountValue;
	private IPritSubTotal pritSubTotal[];
	private IPrctCondFunction condFunction[];
	/**
	 * The total fields sit beside netValue, grossValue and taxValue with their own accessors, so
	 * setting one group never changes the other.
	 */
	private BigDecimal totalNetValue;
	private BigDecimal totalGrossValue;
	private BigDecimal totalTaxValue;

	@Override
	public BigDecimal getCashDiscountBasis() {
		return cashDiscountBasis;
	}

	@Override
	public BigDecimal getCashDiscountValue() {
		return cashDiscountValue;
	}

	@Override
	public IPrctCondFunction[] getCondFunction() {
		return condFunction;
	}

	@Override
	public String getDocumentCurrencyUnit() {
		return documentCurrencyUnit;
	}

	@Override
	public IPrctAttrNameValue[] getDynamicReturn() {
		return dynamicReturn;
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
	public BigDecimal getGrossValueFromSubTotal() {
		return grossValueFromSubTotal;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public BigDecimal getNetPrice() {
		return netPrice;
	}

	@Override
	public String getNetPricePRUnitName() {
		return netPricePRUnitName;
	}

	@Override
	public BigDecimal getNetPricePRUnitValue() {
		return netPricePRUnitValue;
	}

	@Override
	public BigDecimal getNetValue() {
		return netValue;
	}

	@Override
	public BigDecimal getNetValueWithoutFreight() {
		return netValueWithoutFreight;
	}

	@Override
	public IPritSubTotal[] getPritSubTotal() {
		return pritSubTotal;
	}

	@Override
	public BigDecimal getTaxValue() {
		return taxValue;
	}

	@Override
	public void setCashDiscountBasis(BigDecimal cashDiscountBasis) {
		this.cashDiscountBasis = cashDiscountBasis;
	}

	@Override
	public void setCashDiscountValue(BigDecimal cashDiscountValue) {
		this.cashDiscountValue = cashDiscountValue;
	}

	@Override
	public void setCondFunction(IPrctCondFunction[] condFunction) {
		this.condFunction = condFunction;
	}

	@Override
	public void setDocumentCurrencyUnit(String documentCurrencyUnit) {
		this.documentCurrencyUnit = documentCurrencyUnit;
	}

	@Override
	public void setDynamicReturn(IPrctAttrNameValue[] dynamicReturn) {
		this.dynamicReturn = dynamicReturn;
	}

	@Override
	public void setFreight(BigDecimal freight) {
		this.freight = freight;
	}

	@Override
	public void setGrossValue(BigDecimal grossValue) {
		this.grossValue = grossValue;
	}

	/**
	 * The parameter is spelled grossValueFromSubtotal, with a lower-case t unlike the field, but
	 * the assignment through this still targets the field.
	 */
	@Override
	public void setGrossValueFromSubTotal(BigDecimal grossValueFromSubtotal) {
		this.grossValueFromSubTotal = grossValueFromSubtotal;
	}

	@Override
	public void setId(final String id) {
		this.id = id;
	}

	@Override
	public void setNetPrice(BigDecimal netPrice) {
		this.netPrice = netPrice;
	}

	@Override
	public void setNetPricePRUnitName(String netPricePRUnitName) {
		this.netPricePRUnitName = netPricePRUnitName;
	}

	@Override
	public void setNetPricePRUnitValue(BigDecimal netPricePRUnitValue) {
		this.netPricePRUnitValue = netPricePRUnitValue;
	}

	@Override
	public void setNetValue(BigDecimal netValue) {
		this.netValue = netValue;
	}

	@Override
	public void setNetValueWithoutFreight(BigDecimal netValueWithoutFreight) {
		this.netValueWithoutFreight = netValueWithoutFreight;
	}

	@Override
	public void setPritSubTotal(IPritSubTotal[] subTotal) {
		this.pritSubTotal = subTotal;
	}

	@Override
	public void setTaxValue(BigDecimal taxValue) {
		this.taxValue = taxValue;
	}

	@Override
	public BigDecimal getTotalGrossValue() {
		return totalGrossValue;
	}

	@Override
	public BigDecimal getTotalNetValue() {
		return totalNetValue;
	}

	@Override
	public BigDecimal getTotalTaxValue() {
		return totalTaxValue;
	}

	@Override
	public void setTotalNetValue(BigDecimal totalNetValue) {
		this.totalNetValue = totalNetValue;
	}

	@Override
	public void setTotalGrossValue(BigDecimal totalGrossValue) {
		this.totalGrossValue = totalGrossValue;
	}

	@Override
	public void setTotalTaxValue(BigDecimal totalTaxValue) {
		this.totalTaxValue = totalTaxValue;
	}
}
