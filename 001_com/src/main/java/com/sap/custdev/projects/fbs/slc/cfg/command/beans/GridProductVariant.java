/*
 * Carries one grid product variant as serializable strings: parent, product and spread value, plus
 * an ordered list of cstic names and a separate name-to-value map that different methods fill
 * independently.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IGridProductVariant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class GridProductVariant implements Serializable, IGridProductVariant{
	
	private String parentId;
	
	private String productId;
	
	private String spreadValue;	
	
	private ArrayList csticsName = new ArrayList();   // store cstic name only
	
	private HashMap cstics = new HashMap();

	public GridProductVariant() {
	}
	
	public String getParentId() {
		return parentId;
	}

	public String getProductId() {
		return productId;
	}

	public String getSpreadValue() {
		return spreadValue;
	}

	public String getCsticsName(int index) {
		return (String)csticsName.get(index);
	}

	public String getCsticsValue(String name) {
		return (String)cstics.get(name);
	}
	
	public int getCsticsNameSize(){
		return csticsName.size();
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setProductId(String productId) {
		this.productId  = productId;
	}

	public void setSpreadValue(String spreadValue) {
		this.spreadValue = spreadValue;
	}
	
	/**
	 * Appends rather than replaces, so calling it twice with one name stores that name twice.
	 */
	public void setCsticsName(String csticName) {
		csticsName.add(csticName);
	}

	/**
	 * A repeated name overwrites its earlier value, and getCsticsValue returns null for a name
	 * never added.
	 */
	public void addCsticPair(String csticName, String csticValue) {
		cstics.put(csticName, csticValue);
	}
}
