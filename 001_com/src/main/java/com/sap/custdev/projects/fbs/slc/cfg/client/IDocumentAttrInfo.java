/*
 * Groups an IPritProfile, an IDocument and an array of IItemInfo entries, each behind its own
 * getter and setter.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * Describes document attribute info.<p>
 */
public interface IDocumentAttrInfo {

	public abstract IPritProfile getPritProfile();
	
	public abstract void setPritProfile(IPritProfile pritProfile);
	
	public abstract void setPritDocument(IDocument pritDocument);
	
	public abstract IDocument getPritDocument();
	
	public abstract void setPricingItem(IItemInfo[] pricingItem);
	
	public abstract IItemInfo[] getPricingItem();
	
}
