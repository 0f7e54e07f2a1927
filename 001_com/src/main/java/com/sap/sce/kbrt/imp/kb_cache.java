/*
 * Caches knowledge bases and variant-table indexes, loading them through kb_loader on a miss.
 * kb_get_kb looks up the descriptor's cache key in the knowledgebase region. If the stored Build
 * attribute is lower than the requested fiber build, it reloads the KB and stores it again through
 * kb_push_kb; otherwise it returns the cached KB. kb_get_variant_table_content prefixes the table
 * key with the KB's data source and looks up the index. On a miss it loads the table, builds its
 * primary index, stores it, and records the key in vTabMap so removeVariantTables can later evict
 * every table of that data source. The static fields loadedFromCache and elapsedTimeToGetKb are
 * overwritten by each kb_get_kb call.
 */
package com.sap.sce.kbrt.imp;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.kbo.util.JCSCacheUtil;
import com.sap.custdev.projects.fbs.slc.monitor.IMonitor;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.ResourceUtil;
import com.sap.custdev.projects.fbs.slc.util.ServerUtil;
import com.sap.sce.kbrt.kb_descriptor;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.util.cache.CacheFacade;
import com.sap.util.cache.exception.CacheException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class kb_cache {
	

	/**
	 * Region name passed to cache_admin.kb_get_cache_facade for whole knowledge bases, both when
	 * reading in kb_get_kb and when storing in kb_push_kb.
	 */
	public static final String C_KNOWLEDGEBASES     = "/AP/CFG/Knowledgebases";

	/**
	 * Region holding variant-table primary indexes; it is used only when ServerUtil.isNWAS() is
	 * true, otherwise JCSCacheUtil stores them.
	 */
	public static final String C_VARIANTTABLES      = "/AP/CFG/VariantTables";

	/**
	 * Attribute key for the fiber build stored with a cached KB; kb_get_kb compares it with the
	 * requested build to decide whether to reload.
	 */
	public static final String C_KNOWLEDGEBASE_BUILD        = "Build";

	/**
	 * Attribute key for whether the KB's working set was fully loaded at the moment kb_push_kb
	 * stored it.
	 */
	public final static String C_KNOWLEDGEBASE_FULLY_LOADED = "FullyLoaded";
	
	private static final String jarmRequestName       = "AP:CFG:KB";
	/**
	 * Component names passed to IMonitor start and end calls around reading the cache and around
	 * loading from the database.
	 */
	private static final String jarmComponentKBCache  = "AP:CFG:KB:Cache";
	private static final String jarmComponentKBLoad   = "AP:CFG:KB:Load";
	
	private static final String jarmRequestVT      		= "AP:CFG:KB";
	/**
	 * These hold the same strings as the KB components, so variant-table work is reported under
	 * the same monitor names.
	 */
	private static final String jarmComponentVTCache  	= "AP:CFG:KB:Cache";
	private static final String jarmComponentVTLoad   	= "AP:CFG:KB:Load";
	
	/**
	 * Shared by all callers and reflects only the latest kb_get_kb call: true after a cache hit,
	 * false after a load.
	 */
	public static boolean loadedFromCache = false;
	
	/**
	 * Milliseconds spent in the latest kb_get_kb call; it is set in the finally block, so it is
	 * also set when loading fails.
	 */
	public static long elapsedTimeToGetKb = 0;

	private static final ILoggingHandle logging = LoggingServiceFactory.getLoggingHandle( kb_cache.class.getName() );
	
	/**
	 * Maps a data source name to the variant-table cache keys stored for it. It is created lazily,
	 * and keys stored for the default (blank) source are never recorded here.
	 */
	private static Hashtable<String, List<String>>  vTabMap = null;
	
	/**
	 * Returns the primary index of the table behind args, which must be a kb_table_access_imp,
	 * taking it from the cache or loading it. Returns null when args does not qualify or when
	 * loading throws, in which case the exception is logged.
	 */
	public static kbrtc_tab_index_base kb_get_variant_table_content(String key, Object args) {
		kbrtc_tab_index_base table_index = null;
		
		IMonitor monitor = ResourceUtil.getMonitoringResource( );

		if (args == null || !(args instanceof kb_table_access_imp)) {
			logging.errorT("No cache region: /AP/CFG/VariantTables available");
			return null;
		}
		kb_table_access_imp table_access = (kb_table_access_imp) args;
		kb_table_imp table_imp = (kb_table_imp) table_access.kbrtx_get_table();
		String dataSourceName = table_imp.kbrtx_get_kb().getKbSource();
		
		//Data source can be added to tab id to make the key unique and consistent with KB cache
		if (dataSourceName != null && !dataSourceName.trim().equals("")) {
			// Example: data source "DS1" with key "T42" gives "DS1:T42"; a null or blank source
			// leaves the key unchanged.
			key = dataSourceName + ":" + key;
		}

		// Try to get index from cache
		table_index = getVariantTableFromCache(key);
		
		// If not found in cache, load variant table from DB, build index and
		// put index into cache
		if (table_index == null) {
			// The load uses the table's own data source, or the default loader instance when that
			// source is blank; the primary index is built on table_access and then read back from
			// it.
			try {
				monitor.startMonitoring(jarmComponentVTLoad);
				if(dataSourceName != null && !dataSourceName.trim().equals("")){
					kb_loader.get_sce_instance(dataSourceName).kbrtx_load_table_data(table_access);
				}else{
					kb_loader.get_sce_instance().kbrtx_load_table_data(table_access);
				}
				table_access.kbrtx_build_primary_index();
				table_index = table_access.getM_index_base();
				monitor.endMonitoring(jarmComponentVTLoad);
				monitor.startMonitoring(jarmComponentVTCache);
				putVariantTableIntoCache(table_index, key);
				monitor.endMonitoring(jarmComponentVTCache);
				if (dataSourceName != null && !dataSourceName.trim().equals("")) {
					// The key is recorded only after the cache put returns, so removeVariantTables
					// can evict it later.
					addToVtableMap(dataSourceName, key);
				}
			} catch (Exception ce) {
				logging.traceThrowableT(logging.getSeverityError(),
						"Error while putting variant table index to cache", ce);
			}
			finally{
				// Ends both components on every exit, including when loading throws before the
				// explicit end calls are reached.
				monitor.endMonitoring(jarmComponentVTLoad);
				monitor.endMonitoring(jarmComponentVTCache);
			}
		}
		return table_index;
	}

	/**
	 * Appends the key to the list for the data source, creating the map and the list as needed;
	 * the list does not filter duplicates.
	 */
	private static void addToVtableMap(String dataSourceName, String key) {
		if(null == vTabMap){
			vTabMap = new Hashtable<String, List<String>>();
		}
		List<String> list = vTabMap.get(dataSourceName);
		if(null == list){
			list = new ArrayList<String>(); 
		}
		list.add(key);
		vTabMap.put(dataSourceName, list);
	}
	
	/**
	 * Evicts every recorded variant table of the data source and drops its vTabMap entry. Returns
	 * true only if a non-empty key list existed; a null name, an empty map or an unknown source
	 * returns false and removes nothing.
	 */
	public static boolean removeVariantTables(String dataSourceName){
		long startTime = System.currentTimeMillis();
		boolean status = false;
		
		if (logging.beDebug()) {
			logging.debugT("Start cleating local variant tables operation for data source [" + dataSourceName
					+ " ]. Start time " + startTime);
		}
		if(null != dataSourceName && null != vTabMap && !vTabMap.isEmpty()){
			if (logging.beDebug()) {
				logging.debugT("Removing variant tables loaded for dataSource " + dataSourceName);
			}
			List<String> vTableKeys = vTabMap.get(dataSourceName);
			if(null != vTableKeys && !vTableKeys.isEmpty()){
				Iterator<String> vTableItr = vTableKeys.iterator();
				String currTable = null;
				while (vTableItr.hasNext()) {
					currTable = vTableItr.next();
					if (logging.beDebug()) {
						logging.debugT("Start removing the variant table: " + currTable);
					}
					removeVariantTableFromCache(currTable);
					if (logging.beDebug()) {
						logging.debugT("Finished removing the variant table: " + currTable);
					}
				}
				vTabMap.remove(dataSourceName);
				status = true;
			}
		}
		if (logging.beDebug()) {
			logging.debugT("Either the cache is empty or data source name is incorrect");
		}
		long elapsedTime = System.currentTimeMillis() - startTime;
		if (logging.beDebug()) {
			logging.debugT("Finished clearing variant table cache. Totla time taken: "+ elapsedTime);
		}
		return status;
	}
	
	/**
	 * The caller treats a null result as a miss and loads the table.
	 */
	private static kbrtc_tab_index_base getVariantTableFromCache(String key){
		if (ServerUtil.isNWAS()) {			
			CacheFacade facade = cache_admin.kb_get_cache_facade(C_VARIANTTABLES);
			return  (kbrtc_tab_index_base) facade.get(key);
		}
		else{
			return JCSCacheUtil.getVariantTableFromCache(key); 
		}
	}
	
	/**
	 * On NWAS a CacheException is swallowed, so the caller continues as if the index had been
	 * stored.
	 */
	private static void putVariantTableIntoCache(kbrtc_tab_index_base index_table, String key){
		if(ServerUtil.isNWAS()){
			try{
				CacheFacade facade = cache_admin.kb_get_cache_facade(C_VARIANTTABLES);
				facade.put(key, index_table);
			} catch (CacheException fe){}
		}
		else{
			JCSCacheUtil.loadVariantTableToCache(key, index_table);			
		}		
	}

	private static void removeVariantTableFromCache(String key){
		if(ServerUtil.isNWAS()){
			CacheFacade facade = cache_admin.kb_get_cache_facade(C_VARIANTTABLES);
			facade.remove(key);
		}else{
			JCSCacheUtil.removeVariantTableFromCache(key);
		}
	}

	/**
	 * Synchronized on the class, so concurrent requests, including database loads, run one at a
	 * time. Any exception is logged at severity 500 and leaves the result null.
	 */
	public synchronized static kbrti_internal kb_get_kb(kb_descriptor descriptor) {
		long startTime = System.currentTimeMillis();
		kbrti_internal result = null;
		
		IMonitor monitor = ResourceUtil.getMonitoringResource( );
		
		String kb_DataSource = descriptor.kb_DataSource();
		if (logging.beDebug()) {
			logging.debugT("Start KB load operation. Start time " + startTime);
		}
		try {
			CacheFacade facade = cache_admin.kb_get_cache_facade(C_KNOWLEDGEBASES);
			// Try to get KB from cache
			
			if (facade != null && facade.containsKey(descriptor.kb_cache_key())) {
				// Check whether build of descriptor is greater or not and if yes,
				// check fully loaded attribute and set boolean for copy
				boolean copy = true;
				Map attributes = facade.getAttributes(descriptor.kb_cache_key());
				// A cached entry must carry both attributes; if either is missing, the thrown
				// exc_internal_error is caught below and null is returned.
				if (!attributes.containsKey(C_KNOWLEDGEBASE_BUILD)
						|| !attributes.containsKey(C_KNOWLEDGEBASE_FULLY_LOADED)) {
					throw new exc_internal_error("no attributes for cached KB available: " + descriptor);
				} else {
					Integer fiber_build = (Integer) attributes.get(C_KNOWLEDGEBASE_BUILD);
					Boolean fullyLoaded = (Boolean) attributes.get(C_KNOWLEDGEBASE_FULLY_LOADED);
					copy = !fullyLoaded;
				}
				// Example: requested build 5 against cached build 4 reloads the KB and overwrites
				// the entry; a requested build of 4 or 3 uses the cached KB.
				if (descriptor.kb_fiber_build().intValue() > ((Integer) attributes.get(C_KNOWLEDGEBASE_BUILD)).intValue()) {
						// cached KB is outdated: load KB from DB and put it
						// into cache
						monitor.startMonitoring(jarmComponentKBLoad);
						if (logging.beDebug()) {
							logging.debugT("Start Loading the KB : " + descriptor.kb_cache_key());
						}
						// A non-empty data source selects its own loader instance and stamps the
						// loaded KB with that source.
						if(kb_DataSource != null && !kb_DataSource.equals("")){
							if (logging.beDebug()) {
								logging.debugT("Loading KB from the data source: " + kb_DataSource);
							}
							result = kb_loader.get_sce_instance(kb_DataSource).load_kb(descriptor.kb_id());
							result.setKbSource(kb_DataSource);
						}else{
							if (logging.beDebug()) {
								logging.debugT("Loading KB from the default CRM data source.");
							}
							result = kb_loader.get_sce_instance().load_kb(descriptor.kb_id());
						}
						
						monitor.endMonitoring(jarmComponentKBLoad);
						if (logging.beDebug()) {
							logging.debugT("Finished Loading the KB : " + descriptor.kb_cache_key());
						}
						if (logging.beDebug()) {
							logging.debugT("Push KB [" + descriptor.kb_cache_key()+"] to the cache.");
						}
						monitor.startMonitoring(jarmComponentKBCache);						
						kb_push_kb(descriptor, result);
						loadedFromCache = false;
						monitor.endMonitoring(jarmComponentKBCache);
						if (logging.beDebug()) {
							logging.debugT("Finished caching of the KB [" + descriptor.kb_cache_key()+ "]");
						}
					} else {
						// On the cache path the second argument to facade.get is false whatever
						// FullyLoaded held.
						copy = false;
						if (logging.beDebug()) {
							logging.debugT("Load KB [" + descriptor.kb_cache_key()+ "] from cache.");
						}
					monitor.startMonitoring(jarmComponentKBCache);						
					// Use KB from cache
					result = (kbrti_internal) facade.get(descriptor.kb_cache_key(), copy);					
					loadedFromCache = true;
					monitor.endMonitoring(jarmComponentKBCache);
					if (logging.beDebug()) {
						logging.debugT("Finished loading KB [" + descriptor.kb_cache_key()+ "] from the cache.");
					}
				}
			}
			else{				
				// This path is taken when the key is absent or the facade is null; the KB is
				// loaded and then pushed to the cache.
				monitor.startMonitoring(jarmComponentKBLoad);
				monitor.startMonitoring(jarmComponentKBLoad);
				// KB not in cache: load KB from DB and put it into cache
				if(kb_DataSource != null && !kb_DataSource.equals("")){
					if (logging.beDebug()) {
						logging.debugT("Loading KB from the data source: " + kb_DataSource);
					}
					result = kb_loader.get_sce_instance(kb_DataSource).load_kb(descriptor.kb_id());
					result.setKbSource(kb_DataSource);
				}else{
					if (logging.beDebug()) {
						logging.debugT("Loading KB from the default CRM data source.");
					}
					result = kb_loader.get_sce_instance().load_kb(descriptor.kb_id());
				}
				
				monitor.endMonitoring(jarmComponentKBLoad);
				if (logging.beDebug()) {
					logging.debugT("Push KB ["+descriptor.kb_cache_key()+"] to the cache.");
				}
				monitor.startMonitoring(jarmComponentKBCache);
				kb_push_kb(descriptor, result);
				loadedFromCache = false;
				monitor.endMonitoring(jarmComponentKBCache);
				if (logging.beDebug()) {
					logging.debugT("Finished loading KB ["+descriptor.kb_cache_key()+"] from the cache.");
				}
			}
		} catch (Exception e)
		{
			logging.traceThrowableT(500, "Error while putting index to cache", e);
		} finally {
			// Both components are ended again on every exit, and the elapsed time is recorded even
			// after an exception.
			monitor.endMonitoring(jarmComponentKBLoad);
			monitor.endMonitoring(jarmComponentKBCache);
			elapsedTimeToGetKb = System.currentTimeMillis() - startTime;
			if (logging.beDebug()) {
				logging.debugT("Finished KB load operation. Start time " + elapsedTimeToGetKb);
			}
		}
		return result;
	}

	/**
	 * Stores the KB under the descriptor's cache key with Build and FullyLoaded attributes. If no
	 * region exists, it logs an error and stores nothing; a CacheException is logged, not
	 * rethrown.
	 */
	private static void kb_push_kb(kb_descriptor descriptor, kbrti_internal kb) {

		CacheFacade facade = cache_admin.kb_get_cache_facade(C_KNOWLEDGEBASES);

		if (facade == null) {
			logging.errorT("No cache region: /AP/CFG/Knowledgebases available");
			return;
		}

		try {
			Map attributes = new HashMap(1);
			attributes.put(C_KNOWLEDGEBASE_BUILD, descriptor.kb_fiber_build());
			// FullyLoaded is read from the KB's working set at push time.
			attributes.put(C_KNOWLEDGEBASE_FULLY_LOADED, kb.kb_get_working_set().kbrtx_get_fully_loaded());

			// put KB Index into cache
			if (facade != null) {
				facade.put(descriptor.kb_cache_key(), kb, attributes);
			}
		} catch (CacheException ce) {
			logging.traceThrowableT(500, "Error while putting index to cache", ce);
		}
	}
}
