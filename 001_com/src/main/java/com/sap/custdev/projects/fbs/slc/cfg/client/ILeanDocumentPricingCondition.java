package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * Interface to Pricing Data that can be used within lean document pricing
 *
 * 
 */
public interface ILeanDocumentPricingCondition extends IPricingCondition {
	/**
	 * Adds only the instance ID, as a String, to what IPricingCondition declares.
	 */
	public String getInstanceId();
}
