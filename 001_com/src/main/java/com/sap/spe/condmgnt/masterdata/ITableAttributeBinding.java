package com.sap.spe.condmgnt.masterdata;

import com.sap.spe.condmgnt.customizing.ITableField;

/**
 * Interface for table attribute bind object
 */
public interface ITableAttributeBinding {

	/**
	 * @return the name of the bound attribute
	 */
	public abstract String getName();

	/**
	 * @return the table field of the bound attribute
	 */
	public abstract ITableField getTableAttributeClass();

	/**
	 * @return the bound value
	 */
	public abstract String getValue();

	/**
	 *
	 * @return TRUE -> given object is a TableHeaderAttributeValueBinding
	 *         FALSE -> given object is TableDataAttributeValueBind
	 */
	public abstract boolean isHeaderAttributeBinding();

	/**
	 *
	 * @return true -> values is array
	 */
	public abstract boolean isMultipleAttributeValue();

	/** 
	 * @return Array of strings
	*/
	public abstract String[] getValues();

	/**
	 * Indicates if the bind has to react on not influenceable variable key fields during the master data retrieval
	 * or not.
	 * @return flag if bind does not influence master data
	 */
	public abstract boolean isKeyFieldNotUsed();

	/**
	 * Sets the flag whether the bind does not influence the result of the master data retrieval.
	 * @param v Flag if bind does not influence master data
	 */
	public abstract void setKeyFieldNotUsed(boolean v);
}
