/*
 * Holds the data for one value: ten scalar fields (name, Lname, price strings, author, condition,
 * selectable and three Boolean flags), a formatted value, arrays of mime objects and text
 * descriptions, and two IPriceData references. The three flags valueIsDomainValue, valueDefault
 * and valueAssigned start as false, while every other field starts as null. equals compares every
 * field except deltaPrice and detailedPrice through DataUtil.areEqual, and hashCode and toString
 * pass the whole object to DataUtil.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.ICsticValueData;
import com.sap.custdev.projects.fbs.slc.cfg.client.IMimeObjects;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPriceData;
import com.sap.custdev.projects.fbs.slc.cfg.client.ITextDescription;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

import java.io.Serializable;

public class CsticValueData implements Serializable, ICsticValueData {
	private String valueName;
	private String valueLname;
	/**
	 * These three flags start at false, not null, so a fresh object's getters return FALSE for
	 * them; a setter can still store null, after which unboxing the getter's result throws
	 * NullPointerException.
	 */
	private Boolean valueIsDomainValue = false;
	private Boolean valueDefault = false;
	private String valueSelectable;
	private Boolean valueAssigned = false;
	private String valueAuthor;
	private String valuePrice;
	private String valueLprice;
	private String valueCondition;
	
	private String formatValue;
    /**
     * Both arrays are stored and returned by reference by their setters and getters, so a caller
     * that later changes an array's elements changes what this object holds.
     */
    private IMimeObjects[] csticMimes;    
	private ITextDescription [] csticTextDescription;
	/**
	 * deltaPrice and detailedPrice are set and read like the other fields, but equals never
	 * compares them, so two objects that differ only in these prices are equal when every compared
	 * pair passes.
	 */
	private IPriceData deltaPrice;
	private IPriceData detailedPrice;
       
	public Boolean getValueAssigned() {
		return valueAssigned;
	}
	public String getValueAuthor() {
		return valueAuthor;
	}
	public String getValueCondition() {
		return valueCondition;
	}
	public Boolean getValueDefault() {
		return valueDefault;
	}
	public Boolean getValueIsDomainValue() {
		return valueIsDomainValue;
	}
	public String getValueLname() {
		return valueLname;
	}
	public String getValueLprice() {
		return valueLprice;
	}
	public String getValueName() {
		return valueName;
	}
	public String getValuePrice() {
		return valuePrice;
	}
	public String getValueSelectable() {
		return valueSelectable;
	}
	public void setValueAssigned(Boolean valueAssigned) {
		this.valueAssigned = valueAssigned;
	}
	public void setValueAuthor(String valueAuthor) {
		this.valueAuthor = valueAuthor;
	}
	public void setValueCondition(String valueCondition) {
		this.valueCondition = valueCondition;
	}
	public void setValueDefault(Boolean valueDefault) {
		this.valueDefault = valueDefault;
	}
	public void setValueIsDomainValue(Boolean valueIsDomainValue) {
		this.valueIsDomainValue = valueIsDomainValue;
	}
	public void setValueLname(String valueLname) {
		this.valueLname = valueLname;
	}
	public void setValueLprice(String valueLprice) {
		this.valueLprice = valueLprice;
	}
	public void setValueName(String valueName) {
		this.valueName = valueName;
	}
	public void setValuePrice(String valuePrice) {
		this.valuePrice = valuePrice;
	}
	public void setValueSelectable(String valueSelectable) {
		this.valueSelectable = valueSelectable;
	}
	
    @Override
    public IMimeObjects[] getCsticMimes() {
        return csticMimes;
    }
  
    
    
    
    public ITextDescription[] getCsticTextDescription() {
		return csticTextDescription;
	}
	public void setCsticTextDescription(ITextDescription[] textDescription){	
		csticTextDescription = textDescription;
	}
	
    @Override
    public void setCsticMimes(IMimeObjects[] csticMimes) {
        this.csticMimes = csticMimes;

    }

    @Override
	public boolean equals(Object obj) {
		if(this == obj) {
			return true;
		}
		
		// Rejects null and objects of any other class, including other ICsticValueData
		// implementations.
		if( !(obj instanceof CsticValueData) ) {
			return false;
		}
		
		CsticValueData that = (CsticValueData)obj;
		// The chain checks formatValue first, then the strings and flags in alphabetical order,
		// then the two arrays, and it stops at the first rejected pair. The array comparisons
		// therefore run only when every scalar field matches; whether arrays are compared by
		// reference or by content is up to DataUtil.areEqual.
		return DataUtil.areEqual(formatValue, that.formatValue)&&
				DataUtil.areEqual(valueAssigned, that.valueAssigned)&&
				DataUtil.areEqual(valueAuthor, that.valueAuthor) &&
				DataUtil.areEqual(valueCondition, that.valueCondition) && 
				DataUtil.areEqual(valueDefault, that.valueDefault) && 
				DataUtil.areEqual(valueIsDomainValue, that.valueIsDomainValue) && 
				DataUtil.areEqual(valueLname, that.valueLname) && 
				DataUtil.areEqual(valueLprice, that.valueLprice) && 
				DataUtil.areEqual(valueName, that.valueName) && 
				DataUtil.areEqual(valuePrice, that.valuePrice) && 
				DataUtil.areEqual(valueSelectable, that.valueSelectable)&& 
				DataUtil.areEqual(csticMimes, that.csticMimes) && 
				DataUtil.areEqual(csticTextDescription, that.csticTextDescription);
	}
    
	/**
	 * The hash comes from DataUtil applied to the whole object rather than from the 13 fields
	 * equals compares.
	 */
	@Override
	public int hashCode() {				
		return DataUtil.calculateHashCode(this);
	}
	@Override
	public String toString(){
		return  DataUtil.toStringFor(this);
		
	}
   
	/**
	 * Although its accessors sit here at the end, formatValue is the first field equals compares.
	 */
	public String getFormatValue() {
		return formatValue;
	}
	public void setFormatValue(String formatValue) {
		this.formatValue = formatValue;
	}
	public IPriceData getDeltaPrice() {
		return deltaPrice;
	}
	public void setDeltaPrice(IPriceData deltaPrice) {
		this.deltaPrice = deltaPrice;
	}
	public IPriceData getDetailedPrice() {
		return detailedPrice;
	}
	public void setDetailedPrice(IPriceData detailedPrice) {
		this.detailedPrice = detailedPrice;
	} 
	
}
