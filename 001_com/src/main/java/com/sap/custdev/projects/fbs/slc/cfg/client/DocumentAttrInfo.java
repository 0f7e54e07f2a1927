/*
 * Holds a document, an array of pricing items and a prit profile as plain mutable fields for
 * IDocumentAttrInfo. Each getter returns the stored reference, and each setter replaces it.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public class DocumentAttrInfo implements IDocumentAttrInfo {

	private IDocument pritDocument;
	private IItemInfo[] pricingItem;
	private IPritProfile pritProfile = null;

	@Override
	public IItemInfo[] getPricingItem() {
		// Returns the array as stored, so element changes made through it are seen by every
		// holder.
		return pricingItem;
	}

	@Override
	public void setPricingItem(IItemInfo[] pricingItem) {
		this.pricingItem = pricingItem;
	}

	@Override
	public void setPritDocument(IDocument
			pritDocument) {
		this.pritDocument = pritDocument;
	}

	@Override
	public IDocument getPritDocument() {
		return pritDocument;
	}

	@Override
	public IPritProfile getPritProfile() {
		return pritProfile;
	}

	@Override
	public void setPritProfile(IPritProfile pritProfile) {
		this.pritProfile = pritProfile;
	}
	
}
