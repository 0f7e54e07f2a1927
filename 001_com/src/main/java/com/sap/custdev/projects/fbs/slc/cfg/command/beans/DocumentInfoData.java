/*
 * Pairs a document id with the list of item infos that belong to it. Both setters keep the
 * reference given, so the returned list is the caller's own list, and both fields are null until
 * set.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IDocumentItems;
import com.sap.custdev.projects.fbs.slc.cfg.client.IItemInfo;

import java.util.List;

public class DocumentInfoData implements IDocumentItems {

	private String documentID;
	private List<IItemInfo> itemInfoList;

	@Override
	public String getDocumentID() {
		return documentID;
	}

	@Override
	public List<IItemInfo> getItemInfoList() {
		return itemInfoList;
	}

	@Override
	public void setDocumentID(String documentID) {
		this.documentID = documentID;
	}

	@Override
	public void setItemInfoList(List<IItemInfo> itemInfoList) {
		this.itemInfoList = itemInfoList;
	}

}
