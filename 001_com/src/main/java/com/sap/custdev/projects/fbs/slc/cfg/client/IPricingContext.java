/*
 * Bundles a document context, an item context and a logical-system string, each replaceable
 * through its own setter.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface IPricingContext {
	public IDocument getDocumentContext();
	public IItemInfo getItemContext();
	public String getSystemLogSys();
	public void setDocumentContext(IDocument docContext);
	public void setItemContext(IItemInfo itemContext);
	public void setSystemLogSys(String systemLogSys);
}
