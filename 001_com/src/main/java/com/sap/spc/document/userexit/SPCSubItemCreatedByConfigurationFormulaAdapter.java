/*
 * Default pricing-relevance formula for configuration sub items that simply defers to the main
 * item.
 */
package com.sap.spc.document.userexit;

import com.sap.sce.front.base.Instance;

public class SPCSubItemCreatedByConfigurationFormulaAdapter implements ISPCSubItemCreatedByConfigurationFormula {

	public boolean isRelevantForPricing(ISPCItemUserExitAccess mainItem, Instance subItemInstance) {
		
		// The configuration instance is ignored, so a sub item is priced exactly when its main
		// item is.
		return mainItem.isRelevantForPricing();
	}
}
