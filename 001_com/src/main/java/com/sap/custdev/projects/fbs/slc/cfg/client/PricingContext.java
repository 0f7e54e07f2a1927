/*
 * Groups a document context, an item context and a system string into one serializable object
 * behind IPricingContext. Each part is set and read independently, and none of them is checked or
 * copied. Serializing it also writes the referenced IDocument and IItemInfo objects.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

import java.io.Serializable;

public class PricingContext implements IPricingContext, Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Both contexts are held by reference and stay null until their setters run, so changes made
	 * to those objects later show through the getters.
	 */
	private IDocument docContext;
	private IItemInfo itemContext;
	private String systemLogSys;

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IPricingContext#getDocumentContext()
	 */
	@Override
	public IDocument getDocumentContext() {
		return docContext;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IPricingContext#getItemContext()
	 */
	@Override
	public IItemInfo getItemContext() {
		return itemContext;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IPricingContext#getSystemLogSys()
	 */
	@Override
	public String getSystemLogSys() {
		return systemLogSys;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IPricingContext#setDocumentContext(com.sap.custdev.projects.fbs.slc.cfg.client.IDocument)
	 */
	@Override
	public void setDocumentContext(IDocument docContext) {
		this.docContext = docContext;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IPricingContext#setItemContext(com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo)
	 */
	@Override
	public void setItemContext(IItemInfo itemContext) {
		this.itemContext = itemContext;
	}

	/**
	 * @see com.sap.custdev.projects.fbs.slc.cfg.client.IPricingContext#setSystemLogSys(java.lang.String)
	 */
	@Override
	public void setSystemLogSys(String systemLogSys) {
		this.systemLogSys = systemLogSys;
	}
}
