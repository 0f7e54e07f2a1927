/*
 * Gives a read-only view of a generic tree of items, with one root, parent and child lookup, leaf
 * and membership tests, and checks for empty and complete.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

import java.util.List;

public interface ISalesStructure<T> {
	
	public T getRootItem();
	public List<T> getAllItems();
	public boolean isLeaf(T item);
	public List<T> getChildren(T item);
	public T getParentItem(T item);
	public boolean contains(T item);
	public boolean isEmpty();
	public boolean isComplete();
	
}
