/*
 * Holds a profile together with the list of strings that names the removed items.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

import java.util.List;

public interface ISPCRemoveItems {

	public IPritProfile getPritProfile();

	public void setPritProfile(IPritProfile pritProfile);

	public List<String> getRemovedItems();

	public void setRemovedItems(List<String> removedItems);
}
