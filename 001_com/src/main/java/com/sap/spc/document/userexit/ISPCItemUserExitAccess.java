package com.sap.spc.document.userexit;

import com.sap.sce.front.base.Config;
import com.sap.spe.document.userexit.IItemUserExitAccess;

/**
 * Item access for user exits that also exposes the item's configuration and its pricing relevance.
 */
public interface ISPCItemUserExitAccess extends IItemUserExitAccess {

	/**
	* Returns configuration that the product item contains.
	*
	* @return configuration
	*/
	Config getConfig();
	
	/**
	 * Determines whether item is relevant for pricing.
	 * @return <code>true</code> if relevant for pricing.
	 */
	boolean isRelevantForPricing();

}
