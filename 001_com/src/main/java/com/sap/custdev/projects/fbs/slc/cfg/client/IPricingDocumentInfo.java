/*
 * Groups one profile, one header return and an array of item returns, each read and replaced
 * through a getter and setter pair.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface IPricingDocumentInfo {
	public IPritProfile getPritProfile();
	public void setPritProfile(IPritProfile pritProfile);
	public IPritHeadRet getPritHeadRet();
	public void setPritHeadRet(IPritHeadRet pritHeadRet);
	public IPritItemRet[] getPritItemRet();
	public void setPritItemRet(IPritItemRet[] pritItemRet);
}
