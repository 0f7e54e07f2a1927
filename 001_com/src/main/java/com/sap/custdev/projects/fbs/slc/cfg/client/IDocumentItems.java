/*
 * Pairs a document id with a List of IItemInfo entries; the list is set and returned as a whole.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

import java.util.List;

/**
 * Describes document items.<p>
 */
public interface IDocumentItems {
	
	public abstract String getDocumentID();
	
	public abstract List<IItemInfo> getItemInfoList();
	
	public abstract void setDocumentID(String documentID);
	
	public abstract void setItemInfoList(List<IItemInfo> itemInfoList);
	
}
