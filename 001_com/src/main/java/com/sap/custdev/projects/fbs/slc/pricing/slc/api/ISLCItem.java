package com.sap.custdev.projects.fbs.slc.pricing.slc.api;

import com.sap.spc.document.ISPCItem;

/**
 * 
 * Pricing interface for the document position
 *
 */
public interface ISLCItem extends ISPCItem {
	
	/**
	 *  Marks whether the item has an SLC correlated product
	 * 
	 * @param flag <code>true</code> if the item has SLC correlated product
	 */
	public void setSLCProduct(boolean flag);
	
	/**
	 * Returns whether the item has an SLC correlated product
	 * 
	 * @return <code>true</code> if the item has SLC correlated product
	 */
	public boolean isSLCProduct();
	
	/**
	 * Returns the pricing SLC document to which the item belongs
	 * 
	 * @return pricing document, or null if the item is not associated with a document
	 */
	public ISLCDocument getSLCDocument();
	
	/**
	 * Provides a collection of child items of a document item
	 * 
	 * @return Pointer to an array of all child items
	 */
	public ISLCItem[] getSLCSubItems();
}
