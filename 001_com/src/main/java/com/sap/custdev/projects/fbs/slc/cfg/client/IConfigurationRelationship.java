package com.sap.custdev.projects.fbs.slc.cfg.client;

import com.sap.custdev.projects.fbs.slc.cfg.exception.InvalidSalesItem;

/**
 * Interface that enhances <code>IConfigurationStructure</code> to support the modifications
 * for this structure 
 * 
 */
public interface IConfigurationRelationship<T> extends IConfigurationStructure<T> {

	/**
	 * Adds a relationship between 2 items in the structure. If the structure 
	 * is not empty and the 2 items are not part of the structure an exception is raised. 
	 * If 2 items are the same will create cycle so that is also not allowed.
	 * @param parentItem
	 * @param item
	 * @return the added item
	 */
	public T addItemRelation(T parentItem, T item)  throws InvalidSalesItem;

	/**
	 * Adds an item as a root of another sub-tree to the structure.
	 * @param item - item to be added
	 * @return true if added successfully
	 */
	public boolean addItem(T item);
    
    /**
     * Remove relationship for two items
     * @param parentItem
     * @param item
     * @return true if removed successfully
     */
	public boolean removeItemRelation(T parentItem, T item);
    
	/**
	 * Remove item which in the structure is a root of the sub-tree
	 * @param item
	 * @return true if removed successfully
	 */
    public boolean removeItem(T item);

	/**
    * Removes all items in this structure.
    */
    public void removeAllItems();
    
}
