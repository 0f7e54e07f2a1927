/*
 * Provides a cache storage plugin whose map is a SoftDataHashMap. The storage registers itself as
 * that map's key-removal listener. When the map reports a dropped key, the key is also removed
 * from the set recorded for it in the inherited keyToKeySet_map, and that entry is deleted.
 */
package com.sap.vmc.cache.impl.spi.storage;

import com.sap.vmc.cache.exception.PluginException;
import com.sap.vmc.cache.spi.Pluggable;
import com.sap.vmc.util.collection.KeyRemovedListener;
import com.sap.vmc.util.collection.SoftDataHashMap;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Storage realised with SoftDataHashMap
 * @see com.sap.vmc.util.collection.SoftDataHashMap
 */
public class SoftHashMapStorage extends AbstractMapStorage 
								implements KeyRemovedListener{

	/****************
	 * CONSTANTS
	 ***************/
	private static final String STORAGE_NAME = "SoftHashMapStorage";
	private static final String STORAGE_DESCRIPTION = "Storage plugin based on SoftDataHashMap";
	
	
	
	
	/**********************
	 * METHODS OF ABSTRACT PARENT CLASS
	 *********************/	
	// inherited from AbstractMapStorage
	Map createStorageMap() {
		SoftDataHashMap storage = new SoftDataHashMap();
		// The listener is registered before the map is returned, so every removal from this map is
		// reported to removedKey.
		storage.addKeyRemovedListener(this);
		return storage;
	}
	
	
	/****************
	 * METHODS OF INTERFACE - Pluggable
	 ***************/
	public Pluggable getInstance() throws PluginException {
		// Returns a new, separate storage instead of this one.
		return new SoftHashMapStorage();
	}
	
	public String getName() {		
		return STORAGE_NAME;
	}

	public String getDescription() {		
		return STORAGE_DESCRIPTION;
	}
	
	
	
	/****************
	 * METHODS OF INTERFACE - KeyRemovedListener
	 ***************/	
	public synchronized void removedKey(Object key) {		
		// A key with no recorded set is ignored. Otherwise the key leaves its set and its own
		// mapping is dropped, so a repeated notice for the same key does nothing.
		Set groupInfo = (Set)keyToKeySet_map.get(key);
		if(groupInfo != null) {
			groupInfo.remove(key);
			keyToKeySet_map.remove(key);
		}		
	}
	
	/**
	 * Each key goes through removedKey; both methods lock on this, and the lock is reentrant, so
	 * the whole batch runs under one lock.
	 */
	public synchronized void removedKeys(Collection keys) {		
		Iterator keysIt = keys.iterator();
		while(keysIt.hasNext()) {
			removedKey(keysIt.next());
		}		
	}	
}
