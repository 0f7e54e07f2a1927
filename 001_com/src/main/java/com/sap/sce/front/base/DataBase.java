package com.sap.sce.front.base;

import com.sap.custdev.projects.fbs.slc.ejb.service.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.kbo.util.JCSCacheUtil;
import com.sap.custdev.projects.fbs.slc.monitor.IMonitor;
import com.sap.custdev.projects.fbs.slc.service.factory.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.util.ResourceUtil;
import com.sap.custdev.projects.fbs.slc.util.ServerUtil;
import com.sap.sce.kbrt.ext_configuration;
import com.sap.sce.kbrt.imp.cache_admin;
import com.sap.sce.kbrt.imp.kb_cache;
import com.sap.sce.kbrt.imp.kb_descriptor_seq_imp;
import com.sap.sce.kbrt.imp.kb_finder;
import com.sap.sce.kbrt.imp.kb_loader;
import com.sap.sce.kbrt.imp.kbrti_internal;
import com.sap.sce.kbrt.kb_descriptor;
import com.sap.sce.kbrt.kb_descriptor_seq;
import com.sap.sce.kbrt.object_type;
import com.sap.sxe.sys.SAPDate;
import com.sap.sxe.sys.exc.exc_internal_error;
import com.sap.sxe.util.product.NumericIdConverter;
import com.sap.sxe.util.util_api;
import com.sap.sxe.util.util_conversion_engine;
import com.sap.util.cache.CacheFacade;
import com.sap.util.cache.exception.CacheException;

import java.io.CharArrayWriter;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

public class DataBase implements SceConstants {

	/**
	 * Keys for monitoring.
	 */
	private final static String jarmRequestName = "AP:CFG:KB";

	private static final String jarmComponentKBCache = "AP:CFG:KB:Cache";

	private static final String jarmComponentKBLoad = "AP:CFG:KB:Load";

	/**
	 * This public mutable static is written only by the load path.
	 */
	public static boolean loadedFromCache = false;

	public static long elapsedTimeToGetKb = 0L;

	public static final String C_KNOWLEDGEBASE_BUILD = "Build";

	public static final String C_KNOWLEDGEBASE_FULLY_LOADED = "FullyLoaded";

	private static final ILoggingHandle logs = LoggingServiceFactory.getLoggingHandle(DataBase.class.getName());

	// single instance
	private static DataBase _db = null;

	/**
	 * The singleton is created lazily under the class lock, so concurrent first calls share one
	 * instance.
	 */
	public static DataBase getDataBase() {

		synchronized (DataBase.class) {
			if (_db == null) {
				_db = new DataBase();
			}
			return _db;
		}

	}

	/**
	 * This method searches the cache if the knowledgeBase already exists.
	 * If yes then it looks if it is the current version and if yes then return
	 * the kb from the cache. If the kb exists in the cache but its fibre build
	 * is outdated, then remove the kb from the cache and reload it.
	 * 
	 * If the KB is not yet in the cache load it, cache it and return the value
	 * 
	 * @param requestedKBDescription
	 *            the description of the knowledgeBase to lookup
	 * @return the knowledgeBase or null if not found
	 * 
	 */
	private synchronized KnowledgeBase _getKnowledgeBaseFromCache(kb_descriptor requestedKBDescription) {
		// The default loads a rich KB.
		return _getKnowledgeBaseFromCache(requestedKBDescription, Boolean.TRUE);
	}

	/**
	 * This method searches the cache if the knowledgeBase already exists.
	 * If yes then it looks if it is the current version and if yes then return
	 * the kb from the cache. If the kb exists in the cache but its fibre build
	 * is outdated, then remove the kb from the cache and reload it.
	 * 
	 * If the KB is not yet in the cache load it, cache it and return the value
	 * 
	 * @param requestedKBDescription
	 *            the description of the knowledgeBase to lookup
	 * @return the knowledgeBase or null if not found
	 * 
	 */
	private synchronized KnowledgeBase _getKnowledgeBaseFromCache(kb_descriptor requestedKBDescription, Boolean richKB) {
		return _getKnowledgeBaseFromCacheIMCPatch(requestedKBDescription, richKB);
	}

	/**
	 * This method is not synchronized itself. Loads are serialized only because both
	 * _getKnowledgeBaseFromCache overloads hold the instance lock, so new callers should go
	 * through them.
	 */
	private KnowledgeBase _getKnowledgeBaseFromCacheIMCPatch(kb_descriptor requestedKBDescription, Boolean richKB) {

		long startTime = System.currentTimeMillis();

		KnowledgeBase requestedKBInstance = null;
		kbrti_internal kbrti_result = null;

		IMonitor monitor = ResourceUtil.getMonitoringResource();

		String kb_DataSource = null;
		boolean isKbInCahe = false;

		if (requestedKBDescription != null) {
			kb_DataSource = requestedKBDescription.kb_DataSource();
			isKbInCahe = true;
		}

		if (logs.beDebug()) {
			logs.debugT("Start KB load operation. Start time " + startTime);
		}

		try {

			// Only a non-null descriptor can take the cache path. A null descriptor falls into the
			// else branch, where kb_id() throws. The catch below logs that and the method returns
			// null.
			if (isKbInCahe && _isKBLoadedInCache(requestedKBDescription)) {
				// On NWAS a cached entry must carry its build attribute, because the reload decision
				// below depends on it. The exception is caught by this method's own catch, so the caller
				// gets null rather than a possibly stale KB.
				if (ServerUtil.isNWAS() && !_isFibreBuildAttrInCache(requestedKBDescription)) {
					//no attributes there for the key, exception!
					throw new exc_internal_error("no attributes for cached KB available: " + requestedKBDescription);
				}
				// reload the KB if the requested fibre build is newer than the cached one
				if (_handleFibreBuildScenario(requestedKBDescription)) {
					// The old entry is dropped before the reload so that the later push stores the
					// new instance together with its newer build attribute.
					_removeKbFromCache(requestedKBDescription);
					monitor.startMonitoring(jarmComponentKBLoad);
					if (kb_DataSource != null && !kb_DataSource.equals("")) {
						if (logs.beDebug()) {
							logs.debugT("Loading KB from the data source: " + kb_DataSource);
						}
						kbrti_result = kb_loader.get_sce_instance(kb_DataSource).load_kb(
								requestedKBDescription.kb_id());
						kbrti_result.setKbSource(kb_DataSource);
					} else {
						if (logs.beDebug()) {
							logs.debugT("Loading KB from the default CRM data source.");
						}
						kbrti_result = kb_loader.get_sce_instance(richKB).load_kb(requestedKBDescription.kb_id());
					}
					requestedKBInstance = new KnowledgeBase(kbrti_result);
					monitor.endMonitoring(jarmComponentKBLoad);

					if (logs.beDebug()) {
						logs.debugT("Finished Loading the KB : " + requestedKBDescription.kb_cache_key());
					}

					if (logs.beDebug()) {
						logs.debugT("Push KB [" + requestedKBDescription.kb_cache_key() + "] to the cache.");
					}
					monitor.startMonitoring(jarmComponentKBCache);

					_pushKbToCache(requestedKBDescription, requestedKBInstance);
					// This static flag records only whether the latest load came from the cache.
					// It is overwritten by every call in every thread.
					loadedFromCache = false;
					monitor.endMonitoring(jarmComponentKBCache);

					if (logs.beDebug()) {
						logs.debugT("Finished caching of the KB [" + requestedKBDescription.kb_cache_key() + "]");
					}
				}else { //cached KB is current, retrieve it from the cache
					if (logs.beDebug()) {
						logs.debugT("Load KB [" + requestedKBDescription.kb_cache_key() + "] from cache.");
					}
					monitor.startMonitoring(jarmComponentKBCache);
					requestedKBInstance = _retrievKBFromCache(requestedKBDescription);
					loadedFromCache = true;
					monitor.endMonitoring(jarmComponentKBCache);
					if (logs.beDebug()) {
						logs.debugT("Finished loading KB [" + requestedKBDescription.kb_cache_key() + "] from the cache.");
					}
				}
			} else {
				monitor.startMonitoring(jarmComponentKBLoad);

				monitor.startMonitoring(jarmComponentKBLoad);
				if (kb_DataSource != null && !kb_DataSource.equals("")) {
					if (logs.beDebug()) {
						logs.debugT("Loading KB from the data source: " + kb_DataSource);
					}
					kbrti_result = kb_loader.get_sce_instance(kb_DataSource).load_kb(requestedKBDescription.kb_id());
					kbrti_result.setKbSource(kb_DataSource);
				} else {
					if (logs.beDebug()) {
						logs.debugT("Loading KB from the default CRM data source.");
					}
					kbrti_result = kb_loader.get_sce_instance(richKB).load_kb(requestedKBDescription.kb_id());
				}

				requestedKBInstance = new KnowledgeBase(kbrti_result);
				monitor.endMonitoring(jarmComponentKBLoad);
				if (logs.beDebug()) {
					logs.debugT("Push KB [" + requestedKBDescription.kb_cache_key() + "] to the cache.");
				}
				monitor.startMonitoring(jarmComponentKBCache);

				_pushKbToCache(requestedKBDescription, requestedKBInstance);
				loadedFromCache = false;
				monitor.endMonitoring(jarmComponentKBCache);
				if (logs.beDebug()) {
					logs.debugT("Finished loading KB [" + requestedKBDescription.kb_cache_key() + "] from the cache.");
				}

			}
		} catch (Exception e) {
			CharArrayWriter outs = new CharArrayWriter();
			PrintWriter out = new PrintWriter(outs);
			e.printStackTrace(out);
			logs.errorT("unable to load KB " + e + "\n" + outs.toString());
		} finally {
			// Both monitors are ended again here so that an exception thrown between a start and
			// an end still closes the measurement. On the normal path this is a second end call.
			monitor.endMonitoring(jarmComponentKBLoad);
			monitor.endMonitoring(jarmComponentKBCache);
			
			// The timing is written on every call, including failures. Like loadedFromCache, it is
			// a static field shared by all threads, so it reflects only the most recent call.
			elapsedTimeToGetKb = System.currentTimeMillis() - startTime;
			if (logs.beDebug()) {
				logs.debugT("Finished KB load operation. Start time " + elapsedTimeToGetKb);
			}
		}
		return requestedKBInstance;
	}	
	
	/**
	 * This method returns if the KB should be loaded again or taken from the cache.
	 * 
	 * @param 	requestedKBDescription contains Fibre Version
	 * @return	true if the requested fibre build is newer than the cached one, false otherwise.
	 */
	private boolean _handleFibreBuildScenario(kb_descriptor requestedKBDescription) {
		boolean retValue = false;
		// Outside NWAS this method always returns false, so a KB found in the JCS cache is never
		// reloaded because of its build.
		if (ServerUtil.isNWAS()) {
			CacheFacade cf = cache_admin.kb_get_cache_facade("/AP/CFG/Knowledgebases");
			if (cf != null && cf.containsKey(requestedKBDescription.kb_cache_key())) {
				Map attributes = cf.getAttributes(requestedKBDescription.kb_cache_key());
				if (attributes.containsKey(C_KNOWLEDGEBASE_BUILD)) {
					Integer fiber_build = (Integer) attributes.get(C_KNOWLEDGEBASE_BUILD);
					// The KB is reloaded only for a strictly newer build. For example, cached 5
					// and requested 7 reloads, while a request for 5 or 3 reuses the cached KB.
					if (requestedKBDescription.kb_fiber_build().intValue() > fiber_build.intValue()) {
						retValue = true;
					}
				}
			}
		}
		return retValue;
	}

	/**
	 * This method checks if the FibreBuild of the KB is stored in the cache and returning the result.
	 * 
	 * @param	KB descriptor
	 * @return 	Boolean value if a build attribute for the KB is available in the cache
	 */
	private boolean _isFibreBuildAttrInCache(kb_descriptor requestedKBDescription) {
		boolean retValue = false;
		// Outside NWAS this always returns false.
		if (ServerUtil.isNWAS()) {
			CacheFacade cf = cache_admin.kb_get_cache_facade("/AP/CFG/Knowledgebases");
			if (cf != null && cf.containsKey(requestedKBDescription.kb_cache_key())) {
				Map attributes = cf.getAttributes(requestedKBDescription.kb_cache_key());
				if (attributes != null && attributes.containsKey(C_KNOWLEDGEBASE_BUILD)) {
					retValue = true;
				}
			}
		}
		return retValue;
	}

	/**
	 * This method checks if a KB is stored in the cache and returning the result.
	 * 
	 * @param	KB descriptor
	 * @return 	Boolean value if KB is available in the cache
	 */
	private boolean _isKBLoadedInCache(kb_descriptor requestedKBDescription) {
		boolean retValue = false;

		if (ServerUtil.isNWAS()) {
			CacheFacade cf = cache_admin.kb_get_cache_facade("/AP/CFG/Knowledgebases");
			if (cf != null && cf.containsKey(requestedKBDescription.kb_cache_key())) { //check if requested KB is in cache
				retValue = true;
			}
		} else {
			// Outside NWAS the presence check is delegated to the JCS cache using the descriptor.
			retValue = JCSCacheUtil.isKBInCache(requestedKBDescription);
		}

		return retValue;
	}

	/**
	 * This method stores KB in the NW or JCS cache
	 * @param	KB descriptor
	 * @param	KB object
	 */
	private void _pushKbToCache(kb_descriptor requestedKBDescription, KnowledgeBase requestedKBInstance) {
		if (ServerUtil.isNWAS()) {
			_pushKbToNWCache(requestedKBDescription, requestedKBInstance);
		} else {
			JCSCacheUtil.loadKBToCache(requestedKBDescription, requestedKBInstance);
		}
	}

	/**
	 * This method stores KB in the NW cache together with its fibre build
	 * @param	KB descriptor
	 * @param	Requested KB instance
	 */
	private synchronized void _pushKbToNWCache(kb_descriptor requestedKBDescription,
			KnowledgeBase requestedKBInstance) {
		CacheFacade cf = cache_admin.kb_get_cache_facade("/AP/CFG/Knowledgebases");
		// Without the cache region the KB is not cached, but the caller still returns the freshly
		// loaded instance.
		if (cf == null) {
			logs.errorT("No cache region: /AP/CFG/Knowledgebases available");
			return;
		}

		try {
			Map attributes = new HashMap(1);
			// The fibre build is stored as an attribute next to the KB. _handleFibreBuildScenario
			// later compares it with requested builds.
			attributes.put(C_KNOWLEDGEBASE_BUILD, requestedKBDescription.kb_fiber_build());
			if (cf != null) {
				cf.put(requestedKBDescription.kb_cache_key(), requestedKBInstance, attributes);
			}

		} catch (CacheException ce) {
			// Cache write failures are only logged. The loaded KB is still handed back to the
			// caller.
			logs.traceThrowableT(logs.getSeverityError(), "Error while putting index to cache", ce);
		}
	}

	/**
	 * This method removes KB from NW or JCS cache.
	 *
	 * @param	KB descriptor
	 */
	private void _removeKbFromCache(kb_descriptor requestedKBDescription) {
		if (ServerUtil.isNWAS()) {
			_removeKbFromNWCache(requestedKBDescription);
		} else {
			JCSCacheUtil.removeKBFromCache(requestedKBDescription);
		}
	}

	/**
	 * This method removes KB from the NW cache.
	 *
	 * @param	KB descriptor
	 */
	private synchronized void _removeKbFromNWCache(kb_descriptor requestedKBDescription) {
		CacheFacade cf = cache_admin.kb_get_cache_facade("/AP/CFG/Knowledgebases");

		if (logs.beDebug()) {
			logs.debugT("Start removing the kb: " + requestedKBDescription.kb_cache_key());
		}
		cf.remove(requestedKBDescription.kb_cache_key());
		if (logs.beDebug()) {
			logs.debugT("Finished removing the kb: " + requestedKBDescription.kb_cache_key());
		}
	}

	/**
	 * This method returns KB from the NW or JCS cache.
	 *
	 * @param	KB descriptor
	 * @return	Knowledge Base object
	 */	
	private KnowledgeBase _retrievKBFromCache(kb_descriptor requestedKBDescription) {
		KnowledgeBase theKB = null;

		if (!ServerUtil.isNWAS()) {
			theKB = JCSCacheUtil.getKBFromCache(requestedKBDescription);
		} else {
			CacheFacade cf = cache_admin.kb_get_cache_facade("/AP/CFG/Knowledgebases");
			theKB = (KnowledgeBase) cf.get(requestedKBDescription.kb_cache_key(), false);
		}

		return theKB;
	}

	public KnowledgeBase createKnowledgeBase(Integer kbId) {
		return createKnowledgeBase(kbId, null, null, null, null, null, null, null, null);
	}

	public KnowledgeBase createKnowledgeBase(Integer kbId, String kbLogsysExt, String kbNameExt, String kbVersionExt,
			String productIdExt, String productTypeExt, SAPDate date, ext_configuration extConfig) {

		return createKnowledgeBase(kbId, kbLogsysExt, kbNameExt, kbVersionExt, productIdExt, productTypeExt, date,
				extConfig, null);
	}

	public KnowledgeBase createKnowledgeBase(Integer kbId, String kbLogsysExt, String kbNameExt, String kbVersionExt,
			String productIdExt, String productTypeExt, SAPDate date, ext_configuration extConfig, Integer status) {

		// log all input parameters into string buffer if needed
		StringBuffer logging = new StringBuffer();
		if (logs.beInfo()) {
			logging.append("\n    CreateKnowlegeBase with the following create parameters:");
			logging.append("\n        kbid           = ");
			logging.append(kbId);
			logging.append("\n        kbLogsys       = ");
			logging.append(kbLogsysExt);
			logging.append("\n        kbName         = ");
			logging.append(kbNameExt);
			logging.append("\n        kbVersion      = ");
			logging.append(kbVersionExt);
			logging.append("\n        productId      = ");
			logging.append(productIdExt);
			logging.append("\n        productType    = ");
			logging.append(productTypeExt);
			logging.append("\n        extConfig      = ");
			if (extConfig != null) {
				StringBuffer header = new StringBuffer("External configuration header: ");
				header.append("kbName=");
				header.append(extConfig.get_kb_name());
				header.append("kbVersion=");
				header.append(extConfig.get_kb_version());
				header.append("kbBuild=");
				header.append(extConfig.get_kb_build());
				header.append("complete=");
				header.append(extConfig.is_complete_p());
				header.append("consistent=");
				header.append(extConfig.is_consistent_p());
				logging.append(header);
			} else {
				logging.append("null");
			}
			logging.append("\n        date           = ");
			logging.append(date);
			logging.append("\n        status         = ");
			logging.append(status);
		}

		KnowledgeBase kb = null;

		/*
		 * Determine the final attributes to search for the requested KB: values from the
		 * external configuration are overridden by the non-empty explicit parameters.
		 */
		String kbName = null;
		String kbVersion = null;
		String kbLogsys = null;
		String productId = null;
		String productType = null;
		if (extConfig != null) {
			kbName = extConfig.get_kb_name();
			// Blank names and versions become null, so whitespace alone never satisfies the
			// name/version lookup step.
			if (kbName != null && kbName.trim().equals("")) {
				kbName = null;
			}
			kbVersion = extConfig.get_kb_version();
			if (kbVersion != null && kbVersion.trim().equals("")) {
				kbVersion = null;
			}
			// The logical system never comes from the external configuration. Only a non-blank
			// kbLogsysExt sets it.
			kbLogsys = null;
			productId = extConfig.get_inst(extConfig.get_root_id()).get_obj_key();
			productType = extConfig.get_inst(extConfig.get_root_id()).get_obj_type();
		}

		// Non-blank explicit parameters override the values taken from the external configuration.
		if (kbLogsysExt != null && !kbLogsysExt.trim().equals("")) {
			kbLogsys = kbLogsysExt;
		}

		if (kbNameExt != null && !kbNameExt.trim().equals("")) {
			kbName = kbNameExt;
		}
		if (kbVersionExt != null && !kbVersionExt.trim().equals("")) {
			kbVersion = kbVersionExt;
		}

		if (productIdExt != null && !productIdExt.trim().equals("")) {
			// Type "MARA" is used when the external configuration gave no product type.
			if (productType == null || productType.trim().equals("")) {
				productType = "MARA"; //default
			}
			object_type internalProductType = object_type.kbrtx_get_object_type(productType);
			// An explicit product ID is converted to its internal form using kbLogsys, which may
			// still be null here.
			String productNameInternal = NumericIdConverter.getInternalID(kbLogsys, productIdExt, internalProductType);
			productId = productNameInternal;
		}

		// Lookups run in priority order: ID, then name and version, then product. Each later step
		// runs only if the earlier ones found nothing. A kbId of 0 counts as absent.
		if (kbId != null && kbId.intValue() != 0) {
			// 1st step: KB-ID is available
			kb_descriptor desc = kb_finder.kb_get_loadable_kb(kbId);
			kb = _getKnowledgeBaseFromCache(desc);
		}

		if (kb == null && kbName != null && kbVersion != null) {
			// 2nd step: KB-NAME and KB-Version is available
			if (kbLogsys != null) {
				// With a logical system the name/version search is narrowed to it. Without one,
				// the two-argument finder is used.
				kb_descriptor desc = kb_finder.kb_get_loadable_kb(kbLogsys, kbName, kbVersion);
				kb = _getKnowledgeBaseFromCache(desc);
			} else {
				kb_descriptor desc = kb_finder.kb_get_loadable_kb(kbName, kbVersion);
				kb = _getKnowledgeBaseFromCache(desc);
			}
		}

		// The product lookup needs all three of logsys, product ID and product type, and also
		// passes the date and status.
		if (kb == null && kbLogsys != null && productId != null && productType != null) {
			// 3rd step: logsys, productNameInternal and
			// productType is available
			kb_descriptor desc = kb_finder.kb_get_loadable_kb(kbLogsys, productType, productId, null, null, null, date,
					status);
			kb = _getKnowledgeBaseFromCache(desc);
		}

		if (logs.beInfo()) {
			logging.append("\n    and the following returned Knowledgebases:\n        ");
			logging.append(kb);
			logging.append("\n");

			// These timing and source values are read from kb_cache's static fields.
			if (kb_cache.loadedFromCache == true) {
				logging.append("Knowledgebase got from cache in ");
				logging.append(kb_cache.elapsedTimeToGetKb);
				logging.append(" milliseconds.");
			} else {
				logging.append("Knowledgebase loaded from DB in ");
				logging.append(kb_cache.elapsedTimeToGetKb);
				logging.append(" milliseconds.");
			}
		}

		if (kb == null) {
			// Only the presence of extConfig is logged, not its content.
			logs.errorT("No KB found for arguments: kbId={0} kbLogsysExt={1} kbNameExt={2} kbVersionExt={3} productIdExt={4} productTypeExt={5} date={6} extConfig={7} status={8}", new Object[] {  kbId,  kbLogsysExt,  kbNameExt,  kbVersionExt,  productIdExt,  productTypeExt,  date,  extConfig == null ? "no extConfig provided" : "extConfig provided",  status});
		}
		return kb;
	}

	public KnowledgeBase createKnowledgeBase(String kbName, String kbVersion) {
		return createKnowledgeBase(null, null, kbName, kbVersion, null, null, null, null, null);
	}

	public KnowledgeBase createKnowledgeBase(String kbLogsys, String kbName, String kbVersion) {
		return createKnowledgeBase(null, kbLogsys, kbName, kbVersion, null, null, null, null, null);
	}

	public KnowledgeBase createKnowledgeBase(String productLogsys, String productType, String productName,
			SAPDate validDate) {
		// A missing date is only warned about. The lookup still runs with a null date.
		if (validDate == null) {
			logs.warningT("kbDate is missing!"); //$JL-I18N$
		}
		return createKnowledgeBase(null, productLogsys, null, null, productName, productType, validDate, null, null);
	}

	public kb_descriptor_seq findKnowledgeBases() {
		// delegates directly to the basis API
		return kb_finder.kb_get_loadable_kbs();
	}

	public kb_descriptor_seq findKnowledgeBases(String dataSourceName) {
		// delegates directly to the basis API
		return kb_finder.kb_get_loadable_kbs(dataSourceName);
	}

	public kb_descriptor_seq findKnowledgeBases(String logsys, String productType, String productName,
			SAPDate validDate, Integer usage, String orgType, String orgid, Integer status) {

		// log all input parameters into string buffer if needed
		StringBuffer logging = new StringBuffer();
		if (logs.beInfo()) {
			logging.append("\n    FindKnowlegeBases with the following search parameters:");
			logging.append("\n        logsys       = ");
			logging.append(logsys);
			logging.append("\n        productId      = ");
			logging.append(productName);
			logging.append("\n        productType    = ");
			logging.append(productType);
			logging.append("\n        date           = ");
			logging.append(validDate);
			logging.append("\n        usage          = ");
			logging.append(usage);
			logging.append("\n        orgType        = ");
			logging.append(orgType);
			logging.append("\n        orgid          = ");
			logging.append(orgid);
			logging.append("\n        status         = ");
			logging.append(status);
		}

		object_type internalProductType = null;
		// A null product type leaves the internal type null for the ID conversion.
		if (productType != null) {
			internalProductType = object_type.kbrtx_get_object_type(productType);
		}

		String productNameInternal = NumericIdConverter.getInternalID(logsys, productName, internalProductType);
		
		// Both trailing flags are always passed as TRUE from here.
		kb_descriptor_seq seq = kb_finder.kb_get_loadable_kbs(logsys, productType, productNameInternal, usage, orgType,
				orgid, validDate, status, Boolean.TRUE, Boolean.TRUE);

		if (logs.beInfo()) {
			logging.append("    with the following found KnowledgeBases:\n");
			// A null result is logged as an empty list. The caller still receives null.
			Enumeration kbs = seq != null ? seq.elements() : kb_descriptor_seq_imp.C_EMPTY.elements();
			StringBuffer buffer = new StringBuffer();
			while (kbs.hasMoreElements()) {
				buffer.append("        ").append("KnowledgeBase: ");
				kb_descriptor descriptor = (kb_descriptor) kbs.nextElement();
				buffer.append(descriptor.kb_logsys()).append("/").append(descriptor.kb_name()).append("/").append(
						descriptor.kb_version()).append("/").append(descriptor.kb_build()).append("\n");
			}

			logging.append(buffer);
		}
		return seq;
	}

	public util_conversion_engine getConversionEngine() {
		return util_api.util_create_conversion_engine();
	}

	public KnowledgeBase getKnowledgeBaseFromCache(kb_descriptor kb_desc) {
		return getKnowledgeBaseFromCache(kb_desc, Boolean.TRUE);

	}

	/**
	 * isRich selects which loader instance is used when the KB is not taken from the cache.
	 */
	public KnowledgeBase getKnowledgeBaseFromCache(kb_descriptor kb_desc, Boolean isRich) {
		return _getKnowledgeBaseFromCache(kb_desc, isRich);

	}

	 public void removeKnowledgeBasesFromCache(kb_descriptor kb_desc)
	 {
	 // Removal happens only for a non-null descriptor that reports a data source. Otherwise the
	 // call does nothing.
	 if(kb_desc != null && kb_desc.kb_DataSource() != null)
	 {
	 _removeKbFromCache(kb_desc);
	 }
	 }
}
