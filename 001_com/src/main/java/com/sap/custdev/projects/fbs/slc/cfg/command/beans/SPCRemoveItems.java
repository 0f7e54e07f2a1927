/*
 * Pairs an IPritProfile with a list of removed item strings; the list is created on demand, so
 * getRemovedItems never returns null.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IPritProfile;
import com.sap.custdev.projects.fbs.slc.cfg.client.ISPCRemoveItems;

import java.util.ArrayList;
import java.util.List;

public class SPCRemoveItems implements ISPCRemoveItems {

	private IPritProfile pritProfile = null;
	private List<String> removedItems = null;
	
	@Override
	public IPritProfile getPritProfile() {
		return pritProfile;
	}

	@Override
	public List<String> getRemovedItems() {
		// Replaces null, including after setRemovedItems(null), with a new ArrayList kept in the
		// field, so items added to the returned list stay stored.
		if(null==this.removedItems){
			removedItems = new ArrayList<>();
		}
		return removedItems;
	}

	@Override
	public void setPritProfile(IPritProfile pritProfile) {
		this.pritProfile = pritProfile;
	}

	@Override
	public void setRemovedItems(List<String> removedItems) {
		this.removedItems = removedItems;
	}

}
