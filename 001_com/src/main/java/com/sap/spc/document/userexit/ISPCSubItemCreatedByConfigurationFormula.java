package com.sap.spc.document.userexit;

import com.sap.sce.front.base.Instance;
import com.sap.spe.condmgnt.customizing.userexit.IFormula;

/**
 * Internal interface for formulas that determine whether subitem is relevant for pricing.
 */
public interface ISPCSubItemCreatedByConfigurationFormula extends IFormula {

	/** Formula type name. **/
	String TYPE_NAME = "CFG";

	/**
	 * Checks, if sub item is relevant for pricing.
	 * @param mainItem Product main item in document
	 * @param subItemInstance Instance representing subItem in the configuration
	 * @return <code>true</code> if relevant for pricing
	 */
	boolean isRelevantForPricing(ISPCItemUserExitAccess mainItem, Instance subItemInstance);
	
}
