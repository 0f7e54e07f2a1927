package com.sap.spe.condmgnt.finding.userexit;

import com.sap.spe.condmgnt.finding.IConditionFindingManagerCommon;

/**
 * CnF user exit interface. 
 **/
public interface IConditionFindingManagerUserExit extends IConditionFindingManagerCommon {
		
	/**
	 * Return a single value of an attribute.
	 * @param attributeName the name of the attribute 
	 * @return the attribute value
	 */
	String getAttributeValue(String attributeName);
	
	/**
	 * Return all values of a multi value attribute.
	 * @param attributeName the name of the attribute 
	 * @return all values of the multi value attribute
	 */
	String[] getAttributeValues(String attributeName);
}
