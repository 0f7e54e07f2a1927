/*
 * Holds the result of a document query: an array of document items and the profile that goes with
 * them.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface ISPCGetDocumentInfo {
	
	public IDocumentItems[] getDocumentInfo();
	
	public void setDocumentInfo(IDocumentItems[] documentInfo);
	
	public IPritProfile getPritProfile();
	
	public void setPritProfile(IPritProfile pritProfile);

}
