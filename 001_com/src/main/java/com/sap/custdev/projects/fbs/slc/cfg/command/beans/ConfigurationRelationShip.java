package com.sap.custdev.projects.fbs.slc.cfg.command.beans;

import com.sap.custdev.projects.fbs.slc.cfg.client.IConfigurationRelationship;
import com.sap.custdev.projects.fbs.slc.cfg.exception.InvalidSalesItem;
import com.sap.custdev.projects.fbs.slc.logging.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.logging.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.DataUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps every known item in nodes and each child-to-parent link in relationMap keyed by child, so
 * a child has at most one parent.
 */
public class ConfigurationRelationShip<T> extends ConfigurationStructureData<T> 
	implements IConfigurationRelationship<T> {

  private static final long serialVersionUID = -1772409488575184309L;
  private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle( ConfigurationRelationShip.class.getName() );

	@Override
  public T addItemRelation(T item, T parentItem) throws InvalidSalesItem {
	  
		// Null items are ignored without error; callers cannot tell this apart from a new
		// relation.
		if (item == null || parentItem == null) {
			return null;
		} 
	
    // If map and list doesn't exists then create them
		if (null == relationMap) {
			relationMap = new HashMap<T, T>();
		}
		if (null == nodes) {
			nodes = new ArrayList<T>();
		}
		
		// Add item and parentItem in the nodes list of ConfigurationRelationShip.
		if ( !nodes.contains( item ) ) {
      logging.debugT( "Added in configurationRelationShip parentItem : "+ parentItem+	" Child Item : " + item );
      nodes.add( item );
    }
		
    if ( !nodes.contains( parentItem ) ) {
      logging.debugT( "Added in configurationRelationShip parentItem : " + parentItem + " Child Item : " + item );
      nodes.add( parentItem );
    }
		
		// Add item and parentItem in the relationShip map of ConfigurationRelationShip.
		if (!this.existRelationship(item, parentItem)) {
		  if ( logging.beDebug() )
		  {
		    logging.debugT(  "Added in configurationRelationShip parentItem : " +parentItem + " Child Item : " + item);
		  }
			// Replaces any earlier parent of the item and returns the old one, or null when there
			// was none.
			return relationMap.put(item, parentItem);
		} else {
			return null;
		}
  }

	@Override
  public boolean addItem(T item) {
		
		if ( null == item )
			return false;
		// If nodes list doesn't exists then create it
		if (null == nodes) {
			nodes = new ArrayList<T>();
		}

		// if nodes list of ConfigurationRelationship contains item then it is already
		// added.
		if (nodes.contains(item)) {
			// Duplicates are detected with equals, so T must implement it consistently.
			return false;
		}
		
		// Add item in nodes list of ConfigurationRelationship.
		if ( logging.beDebug() )
    {
		  logging.debugT( "Added in configurationRelationShip Item : " + item );
    }
		return nodes.add(item);
  }

  /**
   * Needs relationMap already created; called before it exists it throws NullPointerException.
   */
  private boolean existRelationship(T item, T parentItem) {
		T temp = relationMap.get(item);
		if (null != temp && temp.equals(parentItem)) {
			return true;
		}
		return false;
  }

	@Override
  public void removeAllItems() {
		if (null != relationMap) {
			relationMap.clear();
		}
		if (null != nodes) {
			nodes.clear();
		}
  }

	@Override
  public boolean removeItem(T item) {
		// Removes child links first, then the parent link, then the item itself, so no relation is
		// left pointing at it.
		boolean rtnFlag = false;

		rtnFlag = this.contains(item);
		if (rtnFlag) {
			// Get Children of the item and remove them
			List<T> childInstances = this.getChildren(item);
			if (!DataUtil.isNullorEmpty(childInstances)) {
				for (T child : childInstances) {
					this.removeItemRelation(child, item);
				}
			}
			// Get Parent Item for the item and remove item relationship
			T parentItem = this.getParentItem(item);
			if (null != parentItem) {
				this.removeItemRelation(item, parentItem);
			}
			// Handle case when if item does not have a relationship in the map
			// and it is a stand alone item.
			if (null != nodes) {
				nodes.remove(item);
			}
			if(null != relationMap){
				relationMap.remove(item);
			}
		}
		return rtnFlag;
  }

	@Override
  public boolean removeItemRelation(T item, T parentItem) {
		
		// Dereferences relationMap and nodes, so both must exist before this is called.
		if(this.existRelationship(item, parentItem)){
			relationMap.remove(item);
		}
		// Drops the item from nodes only when no child still points at it as parent.
		if(!relationMap.containsValue(item)){
			nodes.remove(item);
		}
		// A parent left with no relations either way is dropped from nodes as well.
		if(!relationMap.containsKey(parentItem) &&
				!relationMap.containsValue(parentItem)){
			nodes.remove(parentItem);
		}
		// Always returns false, whatever was removed.
		return false;
  }

	@Override
	public String toString() {
		return "Nodes :" + DataUtil.getListToSingleString(nodes) + 
			" and Relations : " + DataUtil.getMapToString(relationMap);
	}
	
}
