package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigurationStructure;
import com.sap.custdev.projects.fbs.slc.logging.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.logging.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Basic implementation of the IConfigurationStructure interface. 
 * The Configuration structure is represented internally as a list of nodes and a map of relationships. The child is the key of the
 * relationship and the parent is the value of the relationship.
 * 
 * @param <T> is the type of the item.
 */
public class ConfigurationStructureData<T> implements IConfigurationStructure<T>, Serializable {

	/**
	 * Fixed serial version keeps instances written by an earlier build of this class readable
	 * after compatible field changes.
	 */
	private static final long serialVersionUID = -6250064138343926840L;

	private static final ILoggingHandle logging = LoggingServiceFactory
			.getLoggingHandle(ConfigurationStructureData.class.getName());

	/** relationMap. */
	protected Map<T, T> relationMap;

	/** nodes. */
	protected List<T> nodes;

	/** message. */
	protected String message = null;
	

	/**
	 * Check if item is contained in the structure.
	 * @param item needs to be found in the structure.
	 * @return true if item is represented by the configuration nodes.
	 */
	@Override
	public boolean contains(final T item) {
		if (null != nodes) {
			return nodes.contains(item);
		}
		return false;
	}

	/**
	 * Get all items that are part of the structure.
	 * @return the list of items of the structure
	 */
	@Override
	public List<T> getAllItems() {
		return nodes;
	}
	
	/**
	 * Returns the children of a specific node.
	 * @param item - the item whose children are requested.
	 *
	 * @return the list of children, or null if the item is not part of the structure.
	 */
	@Override
	public List<T> getChildren(final T item) {
		// Returns null, not an empty list, when the item is null, absent, or the structure has no
		// nodes or no relation map; callers must tell the two cases apart.
		if (null != item && !DataUtil.isNullorEmpty(nodes)
				&& relationMap != null && contains(item)) {
			List<T> children = new ArrayList<T>();
			// Iterating nodes rather than the map keeps children in the order of the nodes list,
			// which getAllItemsSorted relies on when no comparator is given.
			for (T child : nodes) {
				if (item.equals(relationMap.get(child))) {
					children.add(child);
				}
			}
			return children;
		}
		return null;
	}
	
	/**
	 * return the parent node of a specific node.
	 * @param item item for which the parent has to be found.
	 * @return the parent item or null.
	 */
	@Override
	public T getParentItem(final T item) {
		if (contains(item) && null != relationMap) {
			return relationMap.get(item);
		}
		return null;
	}

	/**
	 * get / return the Root item.
	 * @return the first item without a parent, or null.
	 *
	 */
	@Override
	public T getRootItem() {
		// An incomplete structure never yields a root, even if some node lacks a parent.
		if (isComplete() && null != nodes) {
			Collection<T> children = null;
			if (null != relationMap) {
				children = relationMap.keySet();
			}
			for (T node : nodes) {
				// A node is a root when it is not a key of relationMap; with a null map every node
				// qualifies, so the first node is returned.
				if (children != null && children.contains(node)) {
					continue;
				} else {
					return node;
				}
			}
		}
		return null;
	}
	
	/**
	 * Determine whether the sales structure is consistent or not.
	 * A structure is consistent when it is complete and has at most one item without a parent.
	 * In a large structure in which there is a break in the parent-child relationship chain, the number of root nodes will be more than 1.  
	 * @return true if the sales structure is consistent else false.
	 */
	@Override
	public boolean isConsistent() {
		// An empty or null nodes list with a complete count leaves this list empty and the
		// structure counts as consistent.
		List<T> parent = new ArrayList<T>();
		if (isComplete()) {
			if (null != nodes) {
				Collection<T> children = null;
				if (null != relationMap) {
					children = relationMap.keySet();
				}
				for (T node : nodes) {
					if (children != null && children.contains(node)) {
						continue;
					} else {
						parent.add(node);
					}
				}
			}
			
			// Zero roots also passes, for example a cycle where every node has a parent while the
			// count still matches.
			if(parent.size() > 1) {
				return false;
			} else {
				return true;
			}
		}else {
			return false;
		}
		
	}

	/**
	 * Check whether the item is a leaf or not.
	 * @param item - the item to check.
	 * @return true if the item is a leaf else false.
	 */
	@Override
	public boolean isLeaf(final T item) {
		List<T> children = getChildren(item);
		if (DataUtil.isNullorEmpty(children)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Indicates whether the returned result is complete.
	 * @return true if there are no nodes or the number of relationships is one less than the number of nodes
	 * 		   else false.
	 */
	@Override
	public boolean isComplete() {
		int numNodes = 0;
		if (null != nodes) {
			numNodes = nodes.size();
		}
		// With no nodes the structure is complete regardless of the relation map.
		if (numNodes == 0) {
			return true;
		}
		int numRelationships = 0;
		if (null != relationMap) {
			numRelationships = relationMap.size();
		}
		// Only counts are compared: 4 nodes need exactly 3 entries, but those entries are not
		// checked to point at listed nodes.
		if (numRelationships == numNodes - 1) {
			return true;
		} else {
			return false;
		}
	}

	/** 
	 * Returns a boolean specifying whether the map is empty or not.
	 * @return true if empty else false.
	 */
	@Override
	public boolean isEmpty() {
		// Emptiness looks only at the relation map, so a single node with no relations reports
		// empty.
		return DataUtil.isNullorEmpty(relationMap);
	}
	
	/**
	 * Returns all the nodes which donot have any parent nodes.
	 * @return List of items or null. 
	 */
	@Override
	public List<T> getIndependentItems() {
		// Stays null rather than empty when no node lacks a parent.
		List<T> nodeList = null;
		if (null != nodes) {
			Collection<T> children = null;
			if (null != relationMap) {
				children = relationMap.keySet();
			}
			for (T node : nodes) {
				if (children != null && children.contains(node)) {
					continue;
				} else {
					if (nodeList == null) {
						nodeList = new ArrayList<T>();
					}
					nodeList.add(node);
				}
			}
		}
		return nodeList;
	}
	
	/**
	 * Returns all the items in the configuration structure with parents (if any) first and then the children of parents (if any).
	 * This list is obtained by doing a breadth first traversal of the tree starting from the items without a parent.
	 * If the traversal does not reach all items, the unsorted list of items is returned.
	 * @return The entire structure flattened in a single list.
	 */
	@Override
	public List<T> getAllItemsSorted(){
		return getAllItemsSorted(null);
	}
	
	/**
	 * Returns all the items in the configuration structure with parents (if any) first and then the children of parents (if any),
	 * the children of each parent sorted by the comparator.
	 * This list is obtained by doing a breadth first traversal of the tree starting from the items without a parent.
	 * If the traversal does not reach all items, the unsorted list of items is returned.
	 *  @param comparator - comparator used to sort the children of each parent. 
	 *                      If it is null, the children keep the order of the nodes list.
	 * @return The entire structure flattened in a single list.
	 */
	@Override
	public List<T> getAllItemsSorted(Comparator<T> comparator) {
		List<T> independentItems = getIndependentItems();
		if(!DataUtil.isNullorEmpty(independentItems)){
			List<T> allNodesList = new ArrayList<T>();
			for(T node : independentItems){
				// Null nodes are skipped, so a null in the list makes the size check below fail
				// and the unsorted list is returned.
				if(node != null){
					allNodesList.add(node);
					ArrayList<T> paretnList = new ArrayList<T>();
					paretnList.add(node);
					addChildren(paretnList, allNodesList, comparator);
				}
			}
			// A size mismatch means the traversal missed or repeated items, for example a cycle or
			// a child whose parent is not in the list; the original list is returned instead.
			if(allNodesList.size() == nodes.size()){
				return allNodesList;
			} else {
				logging.warningT("Sorting of sales structure items didn't happen properly. Will continue with un-sorted list.");
				return nodes;
			}
		} else {
			return nodes;
		}
	}
	
	/**
	 * Recursive call to add the children of the parents
	 * @param parentNodes
	 * @param allNodelist
	 * @param comparator
	 */
	private void addChildren(List<T> parentNodes, List<T> allNodelist, Comparator<T> comparator){
		if(!DataUtil.isNullorEmpty(parentNodes)){
			List<T> childNodes = new ArrayList<T>();
			for(T node : parentNodes){
				List<T> children = getChildren(node);
				if(!DataUtil.isNullorEmpty(children)){
					if(comparator != null){
						// Sorts the fresh list built by getChildren, so the nodes list itself is
						// never reordered.
						Collections.sort(children, comparator);
					}
					allNodelist.addAll(children);
					childNodes.addAll(children);
				}
			}
			// Recursion ends once a level yields no children; depth equals tree height, so very
			// deep structures grow the call stack.
			addChildren(childNodes,allNodelist,comparator);
		}
	}
	/**
	* Retrieves the message Contents exists in the Configuration Structure Object.
	* @return String
	*/
	@Override
	public String getMessage() {
		return message;
	}
	
	/** 
	* Sets the message of the configuration structure.
    * @param message
	*/
	@Override
	public void setMessage(String message) {
		this.message = message;
	}

}
