/*
 * Holds one cached condition record: its id, client, table name, an ordered map of field values
 * and the query keys that reference it. When the cache region signals event 0 for this record,
 * invalidate drops each linked query key from the record and deletes that query from the query
 * cache through the shared ConditionTable_cache instance.
 */
package com.sap.custdev.projects.fbs.slc.prc.cache;

import com.sap.custdev.projects.fbs.slc.prc.util.IPrcInteractiveConstants;
import com.sap.tc.logging.Location;
import com.sap.util.cache.InvalidationListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ConditionTabRow implements InvalidationListener,IPrcInteractiveConstants {
    
    private static final Location loc =  Location.getLocation(ConditionTabRow.class);
    private String tableName; 
    private String client;
    private String id;
    /**
     * The LinkedHashMap keeps insertion order, so toString lists fields in the order they were
     * set; setFieldValueMap replaces this map with the caller's own map.
     */
    private Map fieldValuePair = new LinkedHashMap();
    /**
     * setQueryKey keeps this list free of duplicates, but setLinkedQueryKeys can swap in any list,
     * including null, which invalidate checks for.
     */
    private ArrayList linkedQueryKeys = new ArrayList();
    private String updationType = null;
    private String modificationDate = null;
    
    public Map getFieldValuePair() {
        return fieldValuePair;
    }
    public void setFieldValuePair(String field, String value) {
        this.fieldValuePair.put(field, value);
    }
    public void setFieldValueMap(String id , Map map) {
        this.id = id;
        // The map is stored as given, so later changes the caller makes to it show up in this row.
        this.fieldValuePair = map;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id ;
    }
    public String getModificationDate() {
        return modificationDate;
    }
    public void setModificationDate(String modificationDate) {
        this.modificationDate = modificationDate;
    }
    public ArrayList getLinkedQueryKeys() {
        return linkedQueryKeys;
    }
    public void setQueryKey(String queryKey) {
        // contains compares with equals, so a key already linked is skipped and each key appears
        // at most once.
        if(!linkedQueryKeys.contains(queryKey)){
            this.linkedQueryKeys.add(queryKey);            
        }
    }
    public void removeQueryKey(String queryKey) {
        // ArrayList.remove drops only the first equal entry; an absent key leaves the list
        // unchanged.
        this.linkedQueryKeys.remove(queryKey);
    }
    public String getUpdationType() {
        return updationType;
    }
    
    public String toString(){
        StringBuffer stringBuff = new StringBuffer();
        // This local name hides the field but refers to the same map.
        Map fieldValuePair = getFieldValuePair();
        Set keySet = fieldValuePair.keySet();
        stringBuff.append("[Client ="+client+"]");
        stringBuff.append("[UpdationType ="+updationType+"]");
        stringBuff.append("[id ="+id+"]");
        stringBuff.append("[ModificationDate ="+modificationDate+"]");
        for(Iterator iter = keySet.iterator(); iter.hasNext();) {
            String key = (String)iter.next();
            stringBuff.append("["+key+" = "+fieldValuePair.get(key)+"]");
        }
        return stringBuff.toString();
    }

	/**
	 * On event 0 deletes every query linked to this condition record
	 * from the pricing query cache.
	 */
	public void invalidate(String regionName, byte event) {
			if (event == 0) {
				ConditionTable_cache objConditionTable_cache = ConditionTable_cache.getConditionTable_cache();
				if(linkedQueryKeys != null) {
					// iterate over a copy, removeQueryKey shrinks the linked list
					ArrayList queryKeys = new ArrayList(linkedQueryKeys);
					// The size is read from the copy, so shrinking the real list inside the loop
					// cannot skip entries.
					int size = queryKeys.size();
					for ( int i = 0; i < size; i++ ) {
						try{
							String queryKey = (String)queryKeys.get(i);						
							if (queryKey != null) {
							    removeQueryKey(queryKey);
							    // The key is unlinked before the query is deleted; a failure on
							    // one key is logged and the loop goes on with the next.
							    objConditionTable_cache.deleteCache(queryKey);
							 }
						}catch(Exception e){
								loc.throwing(e);
						}
					}
				}
			}
			// All the other events are not handled.
			else if (event == 1) {
				loc.debugT("event is 1 for "+id);
			}
	}
	
	/**
	 * Invalidation by object key has no effect on this row.
	 */
	public void invalidate(String regionName, Object key) {
	}
    public void setLinkedQueryKeys(ArrayList arrQueryKeys) {
        this.linkedQueryKeys = arrQueryKeys ;
    }
    public void setUpdationType(String updateType) {
        this.updationType = updateType; 
    }
    
    /**
     * Returns the part of the id before its first colon, so "K1:X9" gives "K1" and an id without a
     * colon comes back unchanged; the id must be set first.
     */
    public String getIDWOModificationDate(){
        String id = getId();
        if (id.indexOf(":",0) != -1) {
            return id.substring( 0, id.indexOf(":",0));
        }
        return id;        
    }
    
	/**
	 * @return Returns the client.
	 */
	public String getClient() {
		return client;
	}
	
	/**
	 * @return Returns the tableName.
	 */
	public String getTableName() {
		return tableName;
	}
	
	/**
	 * @param client The client to set.
	 */
	public void setClient(String client) {
		this.client = client;
	}
	
	/**
	 * @param tableName The tableName to set.
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

}
