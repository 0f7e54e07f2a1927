/*
 * Pairs an array of IDocumentItems with an IPritProfile. Both are stored by reference and returned
 * unchanged, and unlike the pricing beans the class does not implement Serializable.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IDocumentItems;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPritProfile;
import com.sap.custdev.projects.fbs.slc.cfg.client.ISPCGetDocumentInfo;

public class SPCGetDocumentInfo implements ISPCGetDocumentInfo {
	/**
	 * Stays null until setDocumentInfo is called, because the getter does not create an empty
	 * array.
	 */
	private IDocumentItems[] documentInfo;
	private IPritProfile pritProfile;

	@Override
	public IDocumentItems[] getDocumentInfo() {
		return documentInfo;
	}

	@Override
	public IPritProfile getPritProfile() {
		return pritProfile;
	}

	@Override
	public void setDocumentInfo(IDocumentItems[] documentInfo) {
		this.documentInfo = documentInfo;
	}

	@Override
	public void setPritProfile(IPritProfile pritProfile) {
		this.pritProfile=pritProfile;

	}

}
