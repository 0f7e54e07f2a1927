package com.sap.custdev.projects.fbs.slc.pricing.slc.impl;

import com.sap.custdev.projects.fbs.slc.kbo.KBOManager;
import com.sap.custdev.projects.fbs.slc.pricing.slc.api.ISLCDocument;
import com.sap.custdev.projects.fbs.slc.pricing.slc.api.ISLCItem;
import com.sap.custdev.projects.fbs.slc.pricing.slc.api.SLCPricing;
import com.sap.custdev.projects.fbs.slc.pricing.slc.bean.SLCDocumentDataBean;
import com.sap.custdev.projects.fbs.slc.pricing.slc.bean.SLCItemDataBean;
import com.sap.custdev.projects.fbs.slc.pricing.spc.api.SPCPricingException;
import com.sap.custdev.projects.fbs.slc.pricing.spc.impl.SPCPricingImpl;
import com.sap.custdev.projects.fbs.slc.pricing.util.PricingUtil;
import com.sap.spc.product.ISPCProduct;
import com.sap.spe.conversion.exc.ConversionIllegalArgumentException;

/**
 * 
 * Pricing framework - Implementation
 * 
 */
public class SLCPricingImpl extends SPCPricingImpl implements SLCPricing {
	
	
	/**
	 * Constructor with data model as only parameter
	 * 
	 * @param dataModel the data model used to retrieve product data from the SPC lookup
	 */
	public SLCPricingImpl(String dataModel) {
		super(dataModel);
	}

	/**
	 * Creates a pricing specific SLC document object
	 * 
	 * @param data Pricing document data bean
	 * @return pricing document
	 * @throws SPCPricingException The exception indicates that no pricing 
	 * 							   document could be created
	 */
	public ISLCDocument createSLCDocument(SLCDocumentDataBean data) throws SPCPricingException {
		
		PricingUtil.checkNullParameter(data);
		ISLCDocument doc = null;
		
		try{
			doc = new SLCDocument(data.getApplication(), data.getUsage(), data.getDocumentCurrencyUnit());
		} catch (ConversionIllegalArgumentException e) {
			// The helper is expected to throw; the return keeps the compiler satisfied.
			PricingUtil.throwPricingException("Could not create the pricing document.", e);
			return null;
		}
		// create/initialize all generic pricing parts of document
		return (ISLCDocument) createSPCDocument(doc, data);
	}
	
	/**
	 * Method to return pricing document for a given pricing document Id
	 * 
	 * @param documentId the document Id
	 * @return pricing document
	 * @throws SPCPricingException document could not be found
	 */
	public ISLCDocument getSLCDocument(String documentId) throws SPCPricingException {
		return (ISLCDocument) getSPCDocument(documentId);
	}
	
	/**
	 * Method to add and return a new ISLCItem to be used with a pricing document
	 * 
	 * @param data item related data
	 * @return ISLCItem
	 * @throws SPCPricingException item could not be created, i.e. because the data is inconsistent
	 */
	public ISLCItem addSLCItem(SLCItemDataBean data, KBOManager kboManager) throws SPCPricingException{
		
		PricingUtil.checkNullParameter(data);
		if (!data.checkConsistency()) 
			PricingUtil.throwPricingException("Passed object is not consistent.");

		ISLCDocument doc = getSLCDocument(data.getDocumentId());
		
		// if item already exist then delete it at first
		if (doc.getSPCItem(data.getItemId()) != null) {
			doc.removeItem(data.getItemId());
		}
		
		// using the data model to create a product object
		ISPCProduct product = getProduct(data);
		// The product comes from the data model lookup; the document may return null if the
		// product is not valid.
		ISLCItem item = doc.addSLCItem(product);
		
		// if no item could be created, we need to throw an exception
		if (item == null) {
			PricingUtil.throwPricingException("SPC item could not be created.");
		}

		// Sets the type of item - standard / slc
		item.setSLCProduct(data.isSlcProduct());

		// rest of set value for this item are done in generic part
		return (ISLCItem) addSPCItem(doc, product, item, data, kboManager);
	}
	
	/**
	 * Method to return a ISLCItem given a valid documentIds as input.
	 * 
	 * @param documentId the document Id
	 * @param itemId the Item Id
	 * @return pricing item
	 * @throws SPCPricingException item could not be found
	 */
	public ISLCItem getSLCItem(String documentId, String itemId) throws SPCPricingException {
		return (ISLCItem) getSPCItem(documentId,itemId);
	}
	
	/**
	 * Method to change the pricing related data
	 * 
	 * @param data item related data
	 * @return reference to changed ISLCItem
	 * @throws SPCPricingException item could not be created, i.e. because the data is inconsistent
	 */
	public ISLCItem changeItem(SLCItemDataBean data, KBOManager kboManager) throws SPCPricingException {
		// The generic change resets nothing about the SLC flag, so it is copied again from the
		// bean after each change.
		ISLCItem item = (ISLCItem) super.changeItem(data, kboManager);
		item.setSLCProduct(data.isSlcProduct());
		
		return item;
	}
}
