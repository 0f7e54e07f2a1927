/*
 * Builds the pricing manager behind its interface, so callers never name
 * InteractivePricingMgrImpl.
 */
package com.sap.custdev.projects.fbs.slc.pricing.ip.api;

import com.sap.custdev.projects.fbs.slc.pricing.ip.impl.InteractivePricingMgrImpl;
import com.sap.custdev.projects.fbs.slc.pricing.slc.api.ISLCItem;
import com.sap.custdev.projects.fbs.slc.pricing.slc.api.SLCPricing;
import com.sap.custdev.projects.fbs.slc.pricing.spc.api.SPCPricingException;

public class InteractivePricingMgrFactory {

	/**
	 * Each call creates a new manager for the given root item and pricing object.
	 */
	public static InteractivePricingMgr newInstance(ISLCItem rootItem, SLCPricing pricing)
			throws SPCPricingException {
		return new InteractivePricingMgrImpl(rootItem, pricing);
	}

}
