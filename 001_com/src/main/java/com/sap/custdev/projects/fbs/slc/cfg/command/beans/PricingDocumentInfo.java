/*
 * Groups three parts into one object: a profile, a header result and an array of item results.
 * Each is held as a reference that is set and then read back unchanged.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IPricingDocumentInfo;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPritHeadRet;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPritItemRet;
import com.sap.custdev.projects.fbs.slc.cfg.client.IPritProfile;

import java.io.Serializable;

public class PricingDocumentInfo implements Serializable,
		IPricingDocumentInfo {

	private IPritProfile pritProfile;
	private IPritHeadRet pritHeadRet;
	/**
	 * setPritItemRet does not copy the array, and getPritItemRet returns that same instance.
	 */
	private IPritItemRet[] pritItemRet;

	@Override
	public IPritHeadRet getPritHeadRet() {
		return pritHeadRet;
	}

	@Override
	public IPritItemRet[] getPritItemRet() {
		return pritItemRet;
	}

	@Override
	public IPritProfile getPritProfile() {
		return pritProfile;
	}

	@Override
	public void setPritHeadRet(IPritHeadRet pritHeadRet) {
		this.pritHeadRet = pritHeadRet;

	}

	@Override
	public void setPritItemRet(IPritItemRet[] pritItemRet) {
		this.pritItemRet = pritItemRet;
	}

	@Override
	public void setPritProfile(IPritProfile pritProfile) {
		this.pritProfile = pritProfile;
	}

}
