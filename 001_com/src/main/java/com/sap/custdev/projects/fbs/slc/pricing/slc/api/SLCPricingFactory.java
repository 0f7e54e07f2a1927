package com.sap.custdev.projects.fbs.slc.pricing.slc.api;

import com.sap.custdev.projects.fbs.slc.pricing.slc.impl.SLCPricingImpl;

/**
 * Pricing factory used to get the Pricing instance
 * 
 */
public class SLCPricingFactory {
	
	/**
	 * Factory method for getting a pricing interface
	 * 
	 * @param dataModel data model used to retrieve product data from the SPC lookup
	 * @return pricing instance
	 */
	public static SLCPricing newInstance(String dataModel) {
		// Each call builds a new pricing instance; nothing is cached or shared between calls.
		return new SLCPricingImpl(dataModel);
	}
}
