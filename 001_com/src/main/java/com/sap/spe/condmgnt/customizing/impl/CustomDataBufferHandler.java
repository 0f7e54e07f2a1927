/*
 * Wraps one cache region as a process-wide key/value buffer for custom data. The single instance
 * is created on the first getInstance call. Its constructor applies the region's reader
 * configuration and then takes the region's cache facade, which every other method delegates to.
 * Write methods catch cache exceptions and only log them, so a failed write does not reach the
 * caller. Reads and removals pass straight through to the facade.
 */
package com.sap.spe.condmgnt.customizing.impl;

import com.sap.custdev.projects.fbs.slc.cml.ext.cacheregion.CacheException;
import com.sap.custdev.projects.fbs.slc.cml.util.CacheUtil;
import com.sap.spe.base.cache.Key;
import com.sap.spe.condmgnt.Configuration;
import com.sap.spe.condmgnt.customizing.ICustomDataBufferHandler;
import com.sap.util.cache.CacheFacade;
import com.sap.util.cache.CacheRegion;
import com.sap.vmc.logging.Location;

import java.util.Map;
import java.util.Set;

public class CustomDataBufferHandler implements ICustomDataBufferHandler {
	
	/**
	 * Application and logical names passed with the region below when the reader configuration is
	 * applied.
	 */
	private static final String CACHECFG_APPL_NAME = "AP_PRC_CON";
	private static final String CACHECFG_LOGICAL_NAME = "CACHE";
	private static final String CACHECFG_CACHE_REGION_NAME = "/AP/PRC/Conditions/CustomerData";
		  		  
	/**
	 * non static member variables
	 */
	private CacheFacade customDataBuffer;
	private final Location LOCATION = Location.getLocation(CustomDataBufferHandler.class);

	private static CustomDataBufferHandler INSTANCE = null;
	/**
	 * getInstance method of singleton CustomDataBufferHandler
	 */
	public static CustomDataBufferHandler getInstance() {
		// Lazy creation: the region is first touched when the handler is first requested.
		if (INSTANCE == null) 
		INSTANCE = new CustomDataBufferHandler();
		return INSTANCE;		
	}
	/**
	 * Hidden constructor of singleton CustomBufferDataBufferHandler
	 */
	private CustomDataBufferHandler() {
		CacheRegion region =  CacheUtil.getCacheRegion(CACHECFG_CACHE_REGION_NAME);
		// A configuration failure is logged with the region name and not rethrown, so the facade
		// below is still taken from the region.
		try {
			CacheUtil.initCacheReader(region,CACHECFG_APPL_NAME,CACHECFG_LOGICAL_NAME);
		} 
		catch (CacheException e) {
			Object args[] = new String[] {CACHECFG_CACHE_REGION_NAME};
			Configuration.CATEGORY.logThrowable(
				600,
				LOCATION,
				"/SAPCND/DET",
				201,
				"Unable to apply cache config for region \"&1\" ",
				args,
				e);
					
		}		
		customDataBuffer = region.getCacheFacade();		
	}

	/* (non-Javadoc)
	 * @see com.sap.spe.condmgnt.customizing.ICustomDataBufferHandler#putEntry(java.lang.String, java.lang.Object)
	 */
	public void putEntry(String key, Object entry) {
		try {
			// A write failure is only logged; the caller gets no signal that the entry may be
			// absent.
			customDataBuffer.put(key, entry);
		} 
		catch (com.sap.util.cache.exception.CacheException ex)
		{
			Configuration.CATEGORY.logThrowable(500, LOCATION,"/SAPCND/DET",0,"Exception occured", ex);				
		}
		
	}

	/* (non-Javadoc)
	 * @see com.sap.spe.condmgnt.customizing.ICustomDataBufferHandler#putEntries(java.util.Map)
	 */
	
	public void putEntries(Map keyToObject) {
		try {
			// Stores all entries in one bundle call; on failure only the log records it.
			customDataBuffer.putBundle(keyToObject);
		} 
		catch (com.sap.util.cache.exception.CacheException ex)
		{
			Configuration.CATEGORY.logThrowable(500,LOCATION,"/SAPCND/DET",0,"Exception occured", ex);				
		}		
	}

	/* (non-Javadoc)
	 * @see com.sap.spe.condmgnt.customizing.ICustomDataBufferHandler#getEntry(java.lang.String)
	 */
	public Object getEntry(String entryKey) {
		return customDataBuffer.get(entryKey);
	}

	/* (non-Javadoc)
	 * @see com.sap.spe.condmgnt.customizing.ICustomDataBufferHandler#getEntries(java.util.Set)
	 */
	public Map getEntries(Set entryKeys) {
		return customDataBuffer.getBundle(entryKeys);
	}

	/* (non-Javadoc)
	 * @see com.sap.spe.condmgnt.customizing.ICustomDataBufferHandler#removeEntry(java.lang.String)
	 */
	public void removeEntry(String entryKey) {
		customDataBuffer.remove(entryKey);
	}

	/* (non-Javadoc)
	 * @see com.sap.spe.condmgnt.customizing.ICustomDataBufferHandler#removeEntries(java.util.Set)
	 */
	public void removeEntries(Set entryKeys) {
		customDataBuffer.removeBundle(entryKeys);
	}

	/* (non-Javadoc)
	 * @see com.sap.spe.condmgnt.customizing.ICustomDataBufferHandler#removeAllEntries()
	 */
	public void removeAllEntries() {
		customDataBuffer.clear();
	}

	/* (non-Javadoc)
	 * @see com.sap.spe.condmgnt.customizing.ICustomDataBufferHandler#isEmpty()
	 */
	public boolean isEmpty() {
		return customDataBuffer.isEmpty();
	}

	/* (non-Javadoc)
	 * @see com.sap.spe.condmgnt.customizing.ICustomDataBufferHandler#containsKey(java.lang.String)
	 */
	public boolean containsKey(String entryKey) {
		return customDataBuffer.containsKey(entryKey);
	}

	/* (non-Javadoc)
	 * @see com.sap.spe.condmgnt.customizing.ICustomDataBufferHandler#generateBufferEntryKey(java.lang.String[])
	 */
	public String generateBufferEntryKey(String[] keyComponents) {
		// Uses the same Key.create as the object managers, so buffer keys are built from component
		// arrays the same way cache keys are.
		return Key.create(keyComponents);
	}
	
	
	
}
