package com.sap.custdev.projects.fbs.slc.pricing.slc.api;

import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.pricing.slc.bean.SLCDocumentDataBean;
import com.sap.custdev.projects.fbs.slc.pricing.slc.bean.SLCItemDataBean;
import com.sap.custdev.projects.fbs.slc.pricing.spc.api.SPCPricing;
import com.sap.custdev.projects.fbs.slc.pricing.spc.api.SPCPricingException;

/**
 * 
 * Pricing interface for SLC Application
 * 
 */
public interface SLCPricing extends SPCPricing {
	/**
	 * Method to create a pricing document based on the given SLC pricing document data
	 * 
	 * @param data the pricing document data
	 * @return pricing document
	 * @throws SPCPricingException document could not be created, i.e. because data is inconsistent
	 */
	public ISLCDocument createSLCDocument(SLCDocumentDataBean data) 
		throws SPCPricingException;
	
	/**
	 * Method to return pricing document for a given pricing document Id
	 * 
	 * @param docId the document Id
	 * @return pricing document
	 * @throws SPCPricingException could not get the document
	 */
	public ISLCDocument getSLCDocument(String docId) 
		throws SPCPricingException;
	
	/**
	 * Method to add and return a new ISLCItem to be used with a pricing document
	 * 
	 * @param data item related data
	 * @return a new ISLCItem
	 * @throws SPCPricingException item could not be created, i.e. because the data is inconsistent
	 */
	public ISLCItem addSLCItem(SLCItemDataBean data, KBOManager kboManager) 
		throws SPCPricingException;
	
	/**
	 * Method to change the pricing related data
	 * 
	 * @param data item related data
	 * @return reference to changed ISLCItem
	 * @throws SPCPricingException item could not be created, i.e. because the data is inconsistent
	 */
	public ISLCItem changeItem(SLCItemDataBean data, KBOManager kboManager) 
		throws SPCPricingException;
		
	/**
	 * Method to return a ISLCItem given a valid documentIds as input.
	 * 
	 * @param docId the document Id
	 * @param itemId the Item Id
	 * @return pricing item or <code>null</code> if item could not be found.
	 * @throws SPCPricingException item could not be found
	 */
	public ISLCItem getSLCItem(String docId, String itemId) 
		throws SPCPricingException;
	
	/**
	 * Returns the data model
	 * 
	 * @return data model for the Pricing service
	 */
	public String getDataModel();
}
