/*
 * Declares a holder for a class's master data as six arrays: basic attributes, class descriptions,
 * cstic domains, value descriptions, values and default value descriptions. Each array is set and
 * read whole.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * IClassMasterDataContainer
 * Container for master data (class and its characteristics)
 */
public interface IClassMasterDataContainer {

	IBasicAttribute[] getBasicAttribute();

	IClassDescriptions[] getClassDescriptions();

	ICsticDomains[] getCsticDomains();

	ICsticValueDescriptions[] getCsticValueDescriptions();

	ICsticValues[] getCsticValues();

	void setBasicAttribute(IBasicAttribute[] pArBasicAttribute);

	void setClassDescriptions(IClassDescriptions[] pArClassDescriptions);

	void setCsticDomains(ICsticDomains[] pArCsticDomains);

	void setCsticValueDescriptions(ICsticValueDescriptions[] pArCsticValueDescriptions);

	void setCsticValues(ICsticValues[] pArCsticValues);

	/**
	 * Shares its element type with getCsticValueDescriptions but is a separate array, so default
	 * descriptions are read apart from the ordinary ones.
	 */
	ICsticValueDescriptions[] getCsticDefaultValueDescriptions();

	void setCsticDefaultValueDescriptions(ICsticValueDescriptions[] pArCsticDefaultValueDescriptions);	
	

}
