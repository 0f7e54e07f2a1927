package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * The Boolean flags below may be null as well as true or false.
 */
public interface ICsticTypeData {

	/**
	 * @return Display name of characteristic type
	 */
	public abstract String getCsticTypeName();
	
	/**
	 * Sets display name of characteristic type
	 * @param csticTypeName
	 */
	public abstract void setCsticTypeName(String csticTypeName);
	
	/**
	 * @return Data type of characteristic domain values
	 */
	public abstract String getValueType();
	
	/**
	 * Sets data type of characteristic domain values
	 * @param valueType
	 */
	public abstract void setValueType(String valueType);
	
	/**
	 * @return check if characteristic type is balanced
	 */
	public abstract Boolean getIsBalanced();
	
	/**
	 * Sets the flag read by getIsBalanced.
	 */
	public abstract void setIsBalanced(Boolean isBalanced);
	
	/**
	 * @return flag indicating if characteristic type Data is aggregating
	 */
	public abstract Boolean getIsAggregating();
	
	public abstract void setIsAggregating(Boolean isAggregating);
	
	/**
	 * @return Is case sensitive
	 */
	public abstract Boolean getIsCaseSensitive();
	
	public abstract void setIsCaseSensitive(Boolean isCaseSensitive);
	
	/**
	 * @return Determines whether the characteristic is ADT based or not
	 */
	public abstract Boolean getIsADT();
	
	/**
	 * Sets the flag read by getIsADT.
	 */
	public abstract void setIsADT(Boolean isADT);
	
	
	
}
