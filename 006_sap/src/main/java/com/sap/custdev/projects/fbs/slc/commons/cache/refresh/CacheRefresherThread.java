package com.sap.custdev.projects.fbs.slc.commons.cache.refresh;

import com.sap.custdev.projects.fbs.slc.hybris.util.HybrisConstants;
import com.sap.custdev.projects.fbs.slc.logging.ILoggingHandle;
import com.sap.custdev.projects.fbs.slc.logging.LoggingServiceFactory;
import com.sap.custdev.projects.fbs.slc.logging.ServerUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Thread to refresh a cache in a region.
 * The thread is used internally from the {@link CacheRefresher} class.
 *
 */
public class CacheRefresherThread extends Thread {
	/**
	 * Location handle for logging.
	 */
	private final static ILoggingHandle location = LoggingServiceFactory
			.getLoggingHandle(CacheRefresher.class);
	/**
	 * Name of the cache to be refreshed.
	 */
	private String region = null;

    /**
     * Hidden helper attribute to handle Hybris cache regions.
     * For hybris
     * region cache names starts with underscore
     */
    private String regionIndex = null;

	/**
	 * List of data to be refreshed.
	 */
	private List<CacheRefreshItem> data = null;

	/**
	 * List of keys to be removed
	 */
	private List<String> keys = null;

    /**
     * Hidden map for synchronize Hybris table.
     */
    private static Map <String,Object> syncObjects = null;

    /**
     * Creates a new {@code CacheRefresherThread} thread to refresh or remove cache.
     * 
     * @param region region the name of the region to be refreshed
     * @param data  a list of key-value pairs of the cached items to be refreshed.
     * @param keys keys to be removed from the cache
     */
    public CacheRefresherThread(String region, List<CacheRefreshItem> data,List<String> keys) {
        // On Hybris the region name is converted to Hybris format; elsewhere the name is kept as
        // given.
        if (ServerUtil.isHybris()){
            this.region = HybrisConstants.regionNameToHybrisFormat(region);
        } else {
            this.region = region;
        }
        // The lock key always uses the Hybris form, even off Hybris, so it matches the
        // underscore-prefixed names preloaded in syncObjects.
        this.regionIndex = HybrisConstants.regionNameToHybrisFormat(region);
		this.data = data;
		this.keys = keys;
		// Lazy static initialisation under the class lock, so threads constructed at once share one
		// map.
		initSyncObjects();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void run() {
		// Deletion runs before filling, so a thread carrying both keys and data clears those keys
		// first and then inserts the data.
		location.infoT("CacheRegion to be updated "+region);
		// get the sync object according to the cache region names and lock on it
		Object objectSync = getSyncObject(this.regionIndex);
		// getSyncObject never returns null, so this branch is always entered.
		if(objectSync != null) {
			synchronized ( objectSync ) {

				// Cleaning for refreshment
				if ( keys == null && data == null )
					CacheRefresherProcess.deleteFromCache(region,null);

				//Cleaning to remove keys
				if ( keys != null ) {
					location.debugT("cleaning region "+region );
					CacheRefresherProcess.deleteFromCache(region, keys);
				}

				//Filling
				if(data != null) {
					location.debugT("updating region "+region );
					CacheRefresherProcess.refreshCache(region, data);
				}
			}
		}
	}
    private Object getSyncObject (String regionName){
        // The map is a plain HashMap shared by all refresher threads, so access is guarded by the class lock.
        synchronized (CacheRefresherThread.class) {
            Object syncObject = syncObjects.get(regionName);
            if (syncObject == null){
                // A new String is used rather than regionName itself, so the lock is not a shared
                // interned literal; later threads reuse this same instance through the map.
                syncObject= new String(regionName);
                syncObjects.put(regionName,syncObject);
            }
            return (syncObject);
        }
    }

    private static synchronized void initSyncObjects(){
        if (syncObjects == null) {
            syncObjects = new HashMap <>();
            // The preloaded values are string literals, which are interned, so regions mapped to
            // the same class name share one lock and refresh one at a time.
            syncObjects.put("_AP_SPC_Product_ProductBaseData","com.sap.spc.product.impl.ProductBaseDataBuilder");
            syncObjects.put("_AP_CFG_VariantTables","com.sap.sce.kbrt.imp.kb_variant_table_reader");
            syncObjects.put("_AP_CFG_Knowledgebases","com.sap.sce.kbrt.imp.Knowledgebases");
            syncObjects.put("_AP_PRC_Conversion","com.sap.spe.base.cache.BuilderDispatcher");
            syncObjects.put("_AP_PRC_Conditions_Customizing","com.sap.spe.base.cache.BuilderDispatcher");
            syncObjects.put("_AP_PRC_Pricing_Customizing","com.sap.spe.base.cache.BuilderDispatcher");
            syncObjects.put("_AP_PRC_Pricing_Transactiondata","com.sap.spe.base.cache.BuilderDispatcher");
            syncObjects.put("_AP_PRC_Text","com.sap.spe.base.cache.BuilderDispatcher");
            syncObjects.put("_AP_SPC_Product_ConfigType","com.sap.spc.product.impl.ConfigTypeBuilder");
            // This is a duplicate of an earlier key and overwrites it with the same value.
            syncObjects.put("_AP_SPC_Product_ProductBaseData","com.sap.spc.product.impl.ProductBaseDataBuilder");
            syncObjects.put("_AP_SPC_Product_ProductCategoryAssignment","com.sap.spc.product.impl.ProductCategoryAssignmentBuilder");
            syncObjects.put("_AP_SPC_Product_ProductCategoryHierarchy","com.sap.spc.product.impl.ProductCategoryHierarchyBuilder");
            syncObjects.put("_AP_SPC_Product_ProductConfigurationData","com.sap.spc.product.impl.ProductConfigurationDataBuilder");
            syncObjects.put("_AP_SPC_Product_ProductDescription","com.sap.spc.product.impl.ProductDescriptionBuilder");
            syncObjects.put("_AP_SPC_Product_ProductMaterialData","com.sap.spc.product.impl.ProductMaterialDataBuilder");
            syncObjects.put("_AP_SPC_Product_ProductNumberingScheme","com.sap.spc.product.impl.ProductNumberingSchemeBuilder");
            syncObjects.put("_AP_SPC_Product_ProductSetType","com.sap.spc.product.impl.ProductSetTypeBuilder");
            syncObjects.put("_AP_SPC_Product_ProductSetTypeReference","com.sap.spc.product.impl.ProductSetTypeReferenceBuilder");
            syncObjects.put("_AP_SPC_Product_ProductUnits","com.sap.spc.product.impl.ProductUnitsBuilder");
            syncObjects.put("_AP_SPC_Product_LogicalSystem","com.sap.spc.product.impl.LogicalSystemBuilder");
            syncObjects.put("_AP_PRC_Conditions_ConditionRecords","com.sap.spe.base.cache.BuilderDispatcher");
        }
    }
}
