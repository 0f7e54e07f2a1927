package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.ISalesStructure;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Sales structure input parameter.
 * In FBS we digest that as a directed graph of objects. This class is used to
 * capture the data returned by FBS in this regard.
 */
public class SalesStructureData<T> implements ISalesStructure<T>, Serializable{

	protected Map<T,T> relationMap; //maps each child to its parent
	/**
	 * Parallel to relationMap: a node's position here decides which root getRootItem returns and
	 * the order of getChildren results.
	 */
	protected List<T> nodes;
	
	/**
	 * Returns true if the sales structure contains the item. It is very likely
	 * that objects would override equals in which case they should also
	 * override hashcode.
	 */
	public boolean contains(T item) {
		if (null != nodes){
			return nodes.contains(item);			
		}else{
			return false;
		}
	}

    public List<T> getAllItems(){
    	return nodes;
    }
	/**
	 * Retrieves the children of an item, if any, else returns an empty list.
	 * 
	 * @param parent
	 *            The item for which children need to be retrieved.
	 *            Could be null in which case we return null as well.
	 * @return Children of the item
	 */
	public List<T> getChildren(T parent) {
		// Null is returned, not an empty list, for a null parent, an unknown parent, or missing
		// nodes or relations; only a known parent with no children yields an empty list.
		if (null != parent && !DataUtil.isNullorEmpty(nodes) && relationMap!= null && contains(parent)){
			List<T> children = new ArrayList<T>();
			for(Iterator<T> nodeIterator = nodes.iterator(); nodeIterator.hasNext(); ){
				T node = nodeIterator.next();
				// Calling equals on the parent keeps a node with no entry in relationMap (a null
				// parent) from matching.
				if (parent.equals(relationMap.get(node))){
					children.add(node);
				}
			}
			return children;
		}else{
			return null;
		}
	}

	/**
	 * Gets the parent item for an item in the structure. 
	 * 
	 * @param child
	 *            The item whose parent is to be retrieved.
	 * @return The parent or null if there isn't one.
	 */
	public T getParentItem(T child) {
		// A child absent from nodes gets null even when relationMap holds an entry for it.
		if (contains(child) && null != relationMap){
			return relationMap.get(child);
		}else{
			return null;
		}
	}

	/**
	 * Gets a root item from the structure. In sales structures there will be
	 * only one item that doesn't have a parent.
	 * 
	 *
	 * @return Root of the structure or null if there isn't one.
	 */
	public T getRootItem() {
		// Only a structure with exactly nodes minus one relations has a root; with three nodes and
		// two relations the first node that is not a key in relationMap is returned.
		if (isComplete() && null != nodes){
			Collection<T> children = null;
			if (null != relationMap){
				children = relationMap.keySet();
			}
			for(Iterator<T> nodeIterator = nodes.iterator(); nodeIterator.hasNext(); ){
				T node = nodeIterator.next();
				if (children != null && children.contains(node)){
					continue;
				}else{
					return node;
				}
			}
		}
		return null;
	}

	/**
	 * Returns true if the item is a leaf in the structure.
	 */
	public boolean isLeaf(T item) {
		List<T> children = getChildren(item);
		// A null result from getChildren counts as a leaf, so items outside the structure are
		// reported as leaves too.
		if (DataUtil.isNullorEmpty(children)){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Returns true if the number of relationships is exactly one less than the
	 * number of nodes.
	 */
	public boolean isComplete() {
		int numNodes = 0;
		if (null != nodes){
			numNodes = nodes.size();
		}
		int numRelationships = 0;
		if ( null != relationMap){
			numRelationships = relationMap.size();
		}
		//the following constraint is checked as there is only one root
		if(numRelationships == numNodes - 1){
			return true;
		}else{
			return false;
		}
	}

	public boolean isEmpty() {
		// Tests only the relations, so a structure with one node and no relations is empty here
		// though it is complete.
		return DataUtil.isNullorEmpty(relationMap);
	}

}
