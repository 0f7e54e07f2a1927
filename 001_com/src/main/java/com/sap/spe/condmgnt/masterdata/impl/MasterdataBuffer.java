/*
 * Base for the condition record buffers, wrapping one cache region and the builders used to fill
 * it. The constructor attaches to a region with a fixed name and starts its reader; if that fails
 * it logs and throws ConditionCacheException 201, so no buffer exists without its cache.
 * Subclasses write through buffer, which turns cache errors into ConditionCacheException 202, and
 * obtain record ("CR") or scale ("SC") builders per usage from BuilderManager.
 */
package com.sap.spe.condmgnt.masterdata.impl;

import com.sap.custdev.projects.fbs.slc.cml.ext.cacheregion.CacheException;
import com.sap.custdev.projects.fbs.slc.cml.util.CacheUtil;
import com.sap.spe.base.cache.BuilderManager;
import com.sap.spe.condmgnt.Configuration;
import com.sap.spe.condmgnt.exception.ConditionCacheException;
import com.sap.util.cache.CacheFacade;
import com.sap.util.cache.CacheRegion;
import com.sap.vmc.logging.Location;

import java.util.Iterator;
import java.util.Set;

/**
 * This class serves as a base class for the condition record buffers.
 */
public abstract class MasterdataBuffer {

    private final Location loc = Location.getLocation(ConditionMasterDataEngine.class);
    
    private static final String CACHECFG_APP_NAME = "AP_PRC_CON";
    private static final String CACHECFG_LOGICAL_NAME = "CACHE";
    
    /**
     *  Reference to the cache holding the buffered entries.
     */
    protected CacheFacade condRecordBuffer;

    /**
     * Marker to indicate a cache miss.
     */
    protected static final Boolean CACHE_MISS = Boolean.FALSE;

    /**
     * Initializes the cache region used for buffering.
     */
    protected MasterdataBuffer() {
        // Every subclass uses this same region name.
        CacheRegion region = CacheUtil.getCacheRegion("/AP/PRC/Conditions/ConditionRecords");
        try {
            CacheUtil.initCacheReader(region, CACHECFG_APP_NAME, CACHECFG_LOGICAL_NAME);
        } catch (CacheException e) {
            Object[] args = new String[]{CACHECFG_APP_NAME, CACHECFG_LOGICAL_NAME};
        	
            Configuration.CATEGORY.logThrowable(
                 600,
                 loc,
                 "/SAPCND/DET",
                 201,
                 "",
                 args,
                 e);
             throw new ConditionCacheException(201, args, e);
        }
        condRecordBuffer = region.getCacheFacade();
    }

    protected ConditionRecordBuilder getBuilder(String usage) {
        return (ConditionRecordBuilder) BuilderManager.getInstance().getConditionBuilder(
            usage,
            "CR");
    }

    protected ScaleBuilder getScaleBuilder(String usage) {
        return (ScaleBuilder) BuilderManager.getInstance().getConditionBuilder(usage, "SC");
    }

    protected void buffer(String key, Object obj) {
        try {
            condRecordBuffer.put(key, obj);
        } catch (com.sap.util.cache.exception.CacheException e) {
            throw new ConditionCacheException(202, new Object[] { key }, e);
        }
    }

    /**
     * With a set, only those keys are removed; with null, the whole cache facade is cleared.
     */
    public void updateBuffer(Set elements) {
        if (elements != null) {
            Iterator iter = elements.iterator();
            while (iter.hasNext()) {
                String key = (String) iter.next();
                try {
                    // An IllegalArgumentException for one key is ignored so the remaining keys are
                    // still removed.
                    condRecordBuffer.remove(key);
                } catch (IllegalArgumentException e) {
                    // do nothing
                }
            }
        } else {
            condRecordBuffer.clear();
        }
    }
}
