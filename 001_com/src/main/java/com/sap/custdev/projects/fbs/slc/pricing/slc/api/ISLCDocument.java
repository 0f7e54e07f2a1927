package com.sap.custdev.projects.fbs.slc.pricing.slc.api;

import com.sap.spc.document.ISPCDocument;
import com.sap.spc.product.ISPCProduct;

/**
 * 
 * Pricing interface for the document request
 * 
 */
public interface ISLCDocument extends ISPCDocument {
	
    /**
     * Method to be used to add an item to an SLC document 
     * 
     * @param product associated product
     * @return a new document item with product or null if the product is not valid
     */
	public ISLCItem addSLCItem(ISPCProduct product);
	
	/**
	 * Returns the collection of all items in the pricing document
	 * 
	 * @return Pointer to an array of document items
	 */
	public ISLCItem[] getSLCItems();
}
