/*
 * Adds changes to a sales structure: items can be added alone or under a root item, and items or
 * relations can be removed.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

import com.sap.custdev.projects.fbs.slc.cfg.exception.InvalidSalesItem;

public interface ISalesRelationship<T> extends ISalesStructure<T>{

	/**
	 * Only this method declares InvalidSalesItem; the others report their outcome only through a
	 * boolean or nothing.
	 */
	public T addItemRelation(T item, T rootItem) throws InvalidSalesItem;
	public boolean addItem(T item);
	public boolean removeItemRelation(T parentItem, T childItem);
	public boolean removeItem(T item);
	public void removeAllItems();
}
