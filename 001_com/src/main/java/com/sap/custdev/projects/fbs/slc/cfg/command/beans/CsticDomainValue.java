package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticDomainvalue;
import com.sap.custdev.projects.fbs.slc.cfg.client.IDimensionalUnit;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * A model class representing the ICsticDomainvalue related data.
 * Following information is available through this model class:
 * csticName, assignable, vconditionKey, intervalType, lowerValue, upperValue,
 * decimals, value, description, unitName, unit and name.
 */
public class CsticDomainValue implements ICsticDomainvalue,Serializable {

	/**
	 * Public fields are written by the setters too, so direct assignment and setters behave the
	 * same.
	 */
	public String csticName;
	public String assignable;
	public String vconditionKey;
	public String intervalType;
	public String lowerValue;
	public String upperValue;
	/**
	 * Defaults to 0 when never assigned; no setter exists for it, so only direct field access
	 * changes it.
	 */
	public int decimals;
	
	/**
	 * These private fields have no setters here, so the matching getters return null unless set
	 * some other way.
	 */
	private BigDecimal unitValue;
	private String unitName;
	private IDimensionalUnit currencyUnit;
	private String currencyName;
	private String description;
	
	@Override
	public String getAssignable() {
		return assignable;
	}

	@Override
	public String getCsticName() {
		return csticName;
	}

	@Override
	public String getVconditionKey() {
		return vconditionKey;
	}

	@Override
	public void setAssignable(String assignable) {
		this.assignable = assignable;
	}

	@Override
	public void setCsticName(String csticName) {
		this.csticName = csticName;		
	}

	@Override
	public void setVconditionKey(String vconditionKey) {
		this.vconditionKey = vconditionKey;		
	}

	/**
	 * returns the IntervalType of this CsticDomainValue
	 */
	@Override
	public String getIntervalType() {
		return intervalType;
	}

	
	/**
	 * returns the lower value of this CsticDomainValue
	 */
	@Override
	public String getLowerValue() {
		return lowerValue;
	}

	
	/**
	 * returns the upper value of this CsticDomainValue
	 */
	@Override
	public String getUpperValue() {
		return upperValue;
	}


	/**
	 * sets the IntervalType of this CsticDomainValue
	 */
	@Override
	public void setIntervalType(String intervalType) {
		this.intervalType = intervalType;
		
	}

	
	/**
	 * sets the lower value of this CsticDomainValue
	 */
	@Override
	public void setLowerValue(String lowerValue) {
		this.lowerValue = lowerValue;
		
	}

	/**
	 * sets the upper value of this CsticDomainValue
	 */
	@Override
	public void setUpperValue(String upperValue) {
		this.upperValue = upperValue;		
	}

	/**
	 * returns the number of decimals
	 */
	@Override
	public int getDecimals() {
		return decimals;
	}

	/**
	 * returns the description
	 */
	@Override
	public String getDescription() {
		return description;
	}
	
	/**
	 * returns the name of this, if the value is of type currency
	 */
	@Override
	public String getName() {
		// Returns the currency name field, not the characteristic name.
		return currencyName;
	}

	/**
	 * returns the dimension unit object, if the value is of type currency
	 */
	@Override
	public IDimensionalUnit getUnit() {
		return currencyUnit;
	}

	/**
	 * returns the unit name
	 */
	@Override
	public String getUnitName() {
		return unitName;
	}

	/**
	 * returns the value
	 */
	@Override
	public BigDecimal getValue() {
		return unitValue;
	}

	/**
	 * returns the value as string
	 */
	@Override
	public String getValueAsString() {
		// String.valueOf yields the text "null" rather than null when no value is set.
		return String.valueOf(unitValue);
	}


}
