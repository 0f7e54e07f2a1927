package com.sap.custdev.projects.fbs.slc.prc.cache;

import com.sap.custdev.projects.fbs.slc.prc.util.IPrcInteractiveConstants;
import com.sap.custdev.projects.fbs.slc.prc.util.PricingCachingException;
import com.sap.tc.logging.Location;
import com.sap.util.cache.InvalidationListener;

import java.util.ArrayList;

/**
 * Cache invalidation listener: when a query key is invalidated, the matching condition-table entry
 * is removed.
 */
public class PricingQuery implements InvalidationListener, IPrcInteractiveConstants {

    /**
     * IDs of the condition table rows linked to this query
     */
    private ArrayList arrConditionTabRowIDs;

    private static final Location loc = Location.getLocation(PricingEngine.class);

    public PricingQuery() {

    }

   /**
    * Removes the cached entry for the invalidated key
    */
    @Override
    public void invalidate(String key, byte event) {

        try {
            ConditionTable_cache objConditionTable_cache = ConditionTable_cache
                    .getConditionTable_cache();

            // Invalidating all the cache object with this queryKey
            objConditionTable_cache.deleteCache(key);
        } catch (PricingCachingException pce) {
            // Failures are logged rather than rethrown, so one failed invalidation does not break
            // the caller that triggered it.
            cat.errorT(loc, "unable to invalidate query object" + pce.getMessage());
        }

    }

    /**
     * Object-based invalidation events are ignored; only the byte-event variant deletes cache
     * entries.
     */
    @Override
    public void invalidate(String arg0, Object arg1) {

    }

    /**
     * @return Returns the arrConditionTabRowIDs.
     */
    public ArrayList getArrConditionTabRowIDs() {
        return arrConditionTabRowIDs;
    }

    /**
     * @param arrConditionTabRowIDs The arrConditionTabRowIDs to set.
     */
    public void setArrConditionTabRowIDs(ArrayList arrConditionTabRowIDs) {
        this.arrConditionTabRowIDs = arrConditionTabRowIDs;
    }

}
