/*
 * Keeps items in the inherited nodes list and one child-to-parent link per item in the inherited
 * relationMap, creating both on demand. Because the map is keyed by the child, each item has at
 * most one parent, and linking it again replaces the old parent.
 */
package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.ISalesRelationship;
import com.sap.custdev.projects.fbs.slc.cfg.exception.InvalidSalesItem;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SalesRelationShip<T> extends SalesStructureData<T>
		implements ISalesRelationship<T> {
	
	
	@Override
	public T addItemRelation(T newItem, T parentItem)
			throws InvalidSalesItem {
		if(newItem==null||parentItem==null){
			return null;
		}else{
			if(null==relationMap){
				relationMap = new HashMap<>();				
			}
			if(null==nodes){
				nodes = new ArrayList<>();
			}
			// Both items join nodes before the link is made, each at most once, even when the link
			// already exists.
			if(!this.nodes.contains(newItem)){
				this.nodes.add(newItem);
			}
			if(!this.nodes.contains(parentItem)){
				nodes.add(parentItem);
			}
			// An identical existing link returns null; otherwise put returns the replaced parent.
			// For example, with a linked to p1, addItemRelation(a, p2) returns p1, and repeating
			// the same call returns null.
			if (!existRelationship(newItem, parentItem)) {
				return relationMap.put(newItem, parentItem);
			}
			return null;
		}
	}

	@Override
	public boolean addItem(T item) {	
		if(null==item){
			return false;
		}
		if(null==nodes){
			nodes = new ArrayList<>();
		}
		// contains compares by equals, so an item equal to one already in nodes is rejected with
		// false, the same result as for null.
		if(nodes.contains(item)){
			return false;
		}else{
			return nodes.add(item);
		}
	}
	
	private boolean existRelationship(T newItem, T parentItem) {
		//true when the item is already mapped to this parent
		T temp = null==relationMap ? null : relationMap.get(newItem);
		if(null!=temp && temp.equals(parentItem)){
			return true;
		}
		return false;
	}

	@Override
	public void removeAllItems() {
		if(null!=relationMap){
			this.relationMap.clear();
		}
		if(null!=nodes){
			nodes.clear();
		}
		
	}

	@Override
	public boolean removeItem(T item) {
		boolean rtnFlag = contains(item);
		if(rtnFlag){
			List<T> childInstances = getChildren(item);
			if(DataUtil.isNullorEmpty(childInstances)){
				//Do nothing
			}else{
				//detach all children from this item
				for(T child : childInstances){
					this.removeItemRelation(child, item);
				}
			}
			// After the children are detached, the item leaves nodes and its own link to its
			// parent is dropped; the children stay in nodes with no parent.
			if(null!=nodes){
				nodes.remove(item);
			}
			if(null!=relationMap){
				relationMap.remove(item);
			}
		}
		
		return rtnFlag;
	}

	@Override
	public boolean removeItemRelation(T item, T parentItem) {
		if(existRelationship(item, parentItem)){
			relationMap.remove(item);
		}
		return false;
	}	

}
