package com.sap.vmc.cache.impl.spi;

import com.sap.vmc.application.Activation;
import com.sap.vmc.application.admin.AppManager;
import com.sap.vmc.application.admin.AppManagerFactory;
import com.sap.vmc.cache.admin.CacheAdmin;
import com.sap.vmc.cache.admin.CacheAdminFactory;
import com.sap.vmc.cache.admin.CacheRegionAdmin;
import com.sap.vmc.core.SystemInfo;
import com.sap.vmc.core.internal.sharing.mutable.MutableLong;
import com.sap.vmc.core.monitor.vm.VmInfo;
import com.sap.vmc.core.monitor.vm.VmMemoryInfo;
import com.sap.vmc.core.sharing.MappableSharedClosure;
import com.sap.vmc.core.sharing.NotShareableException;
import com.sap.vmc.core.sharing.SharedLock;
import com.sap.vmc.core.sharing.SharingDomain;
import com.sap.vmc.logging.Location;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * A GlobalPriorityEvictionPolicy is the entry point to the eviction
 * routines on the cache. The main goal of a GlobalPriorityEvictionPolicy
 * is to provide an eviction routine that works globally, in a VM and
 * across VM's of the same kind.
 * 35% of the shared pool size (or the per-centage given by the
 * vmc.cachesize property) is the upper cache limit; 90% and 95% of it
 * are used to determin the
 * - (getStartOfEvictionCacheLimit), the start of eviction threshold for the
 * cache to start eviction
 * - (getCriticalCacheLimit), the critical threshold for the cache to start
 * eviction with priority.
 *
 */
public class GlobalPriorityEvictionPolicy implements GlobalEvictionPolicy {
    private static final Location location = Location.getLocation(GlobalPriorityEvictionPolicy.class);

    /**
     * The vmc.cachesize property, as a whole percent, replaces this default.
     */
    private static final float upperLimitPerCentage = 0.35f; // default per-centage of the shared pool size used for the cache
    private static final float criticalLimitPerCentage = 0.95f; // hardcoded per-centage of the upper limit.
    private static final float startOfEvictionLimitPerCentage = 0.9f; // hardcoded per-centage of the upper limit.

    private static final SharingDomain domain;

    private static final String SC_NAME = "Size"; // name of the SC which is aware of the overall size
    private static final String SIZE_LOCK_NAME = "SizeLock"; // name of the lock which guards the overall size
    private static final String CONF_LOCK_NAME = "ConfLock"; // name of the lock which guards the configuration

    private static final AppManager appManager;

    private final long sharedPoolSize;
    private long upperLimit;
    private long criticalLimit;
    private long startOfEvictionLimit;
    private MutableLong size;

    private final MappableSharedClosure sizeSc;
    private final SharedLock lock;
    private final SharedLock globalConfLock;

    static {
        // Every instance maps the same named objects in this domain, so the size and locks are
        // shared across VMs of the same kind.
        domain = SharingDomain.getRootSharingDomain().getSharingDomain("vmc").getSharingDomain("cache"); // NOI18N

        // Only engine types 1 and 2 get an AppManager; elsewhere getRegionForEviction finds
        // nothing to evict.
        if (SystemInfo.getEngineType() == SystemInfo.TYPE_DW ||
                SystemInfo.getEngineType() == SystemInfo.TYPE_DWJ) {
            appManager = AppManagerFactory.getInstance();
        } else {
            appManager = null;
        }
    }

    public GlobalPriorityEvictionPolicy() {
        VmMemoryInfo memoryInfo = VmInfo.getMemoryInfo();

        sharedPoolSize = memoryInfo.getSharedPoolSize();

        String cacheSizeStr = System.getProperty("vmc.cachesize");
        // The property must be an integer, so "40" gives 0.40; a value like "40.5" makes parseInt
        // throw and the constructor fails.
        float perCentage = (cacheSizeStr != null) ? Integer.parseInt(cacheSizeStr) / 100.0f :
                upperLimitPerCentage;

        // calculate the upper-limit and the crticial-limit for the cache
        upperLimit = (long)(sharedPoolSize * perCentage);
        // Both limits derive from the upper limit; with a pool of 1,000,000 bytes they come to
        // about 350,000, 332,500 and 315,000.
        criticalLimit = (long)(upperLimit * criticalLimitPerCentage);
        startOfEvictionLimit = (long)(upperLimit * startOfEvictionLimitPerCentage);

        // initializing the overall SCs
        sizeSc = domain.getMappableSharedClosure(SC_NAME);

        lock = domain.getSharedLock(SIZE_LOCK_NAME);
        globalConfLock = domain.getSharedLock(CONF_LOCK_NAME);

        // Mapping and creation happen under the size lock, so only the first VM creates the shared
        // size object.
        lock.executeLocked(new Runnable() {
            public void run() {
                // A non-null mapping means another VM or instance already created the size.
                size = (MutableLong) sizeSc.map();
                if (size != null) {
                    return; // there is already a size object
                }

                // create and initialize the size SC
                size = new MutableLong(0);
                try {
                    sizeSc.create(size);
                    size = (MutableLong) sizeSc.map();
                    // The counter starts at the closure's own size, so the size object counts
                    // itself.
                    size.set(sizeSc.getSize());
                } catch (NotShareableException ex) {
                    location.traceThrowableT(500, "The overall size shared closure is not shareable.", ex);
                }
            } // run
        }); // executeLocked

        // initialize the current size object
        size = (MutableLong) sizeSc.map();
    }

    /**
     * The read-modify-write runs under the shared size lock so concurrent updates from several VMs
     * are not lost.
     */
    public void increment(final int incrSize) {
        lock.executeLocked(new Runnable() {
            public void run() {
                size.set(size.get() + incrSize);
            }
        });
    }

    /**
     * Foreground check: eviction only starts once the critical limit is reached.
     */
    public void checkEviction() {
       checkEviction(criticalLimit);
    }

    public void checkEviction(boolean background) {
        if (!background) {
            checkEviction();
        }

        boolean beDebug = location.beDebug();
        if (beDebug) {
            location.debugT("Checking overall cache size."); // NOI18N
        }
        checkEviction(startOfEvictionLimit);

        if (beDebug) {
            location.debugT("Finished checking overall cache size."); // NOI18N
        }        
    }

    public long getCurrentCacheSize() {
        return size.get();
    }

    public long getUpperCacheLimit() {
        return upperLimit;
    }

    public long getCriticalCacheLimit() {
        return criticalLimit;
    }

    public long getStartOfEvictionCacheLimit() {
        return startOfEvictionLimit;
    }

    /**
     * Evicts from the regions with the lowest priority until the overall
     * size drops below the start of eviction limit or nothing is left to evict.
     */
    private void performEviction() {
        // Eviction continues down to the lower start-of-eviction limit, not just below the limit
        // that triggered it, leaving headroom before the next check.
        while (size.get() >= startOfEvictionLimit) {
            CacheRegionAdmin region = getRegionForEviction();

            if (region == null) {
                return; // no region to evict from
            }
            
            // Drains the chosen region until it reports nothing more to evict or the size falls
            // below the limit; then a new region is picked.
            while (region.evict() && size.get() >= startOfEvictionLimit) {
                    // evict
            }
        }
    }

    /**
     * routine that starts an eviction if the currentsize of the overall
     * shared pool >= limit.
     *
     * @param limit the size at which eviction is started
     */
    private void checkEviction(final long limit) {
        // Unlocked fast path; most calls stay below the limit and never take the configuration
        // lock.
        long currentSize = size.get();

        if (currentSize >= limit) {
            globalConfLock.executeLocked(new Runnable() {
                public void run() {
                    // Rechecked under the lock because another thread or VM may already have
                    // evicted while this one waited.
                    if (size.get() >= limit) {
                        performEviction();
                    }
                }
            });
        }
    }

    private CacheRegionAdmin getRegionForEviction() {
        CacheRegionAdmin retValue = null;
        // Meaningful only once retValue is set; the first non-empty region always replaces it.
        long priority = -1;

        if (appManager == null) {
            return null; // no applications known in this engine type
        }

        for (Enumeration e = appManager.enumActivations(true); e.hasMoreElements(); ) {
            Activation activation = (Activation) e.nextElement();

            CacheAdmin cacheAdmin = CacheAdminFactory.createFactory().get(activation.getId());

            for (Iterator it = cacheAdmin.iterateRegions(true); it.hasNext(); ) {
                CacheRegionAdmin next = (CacheRegionAdmin) it.next();

                // Empty regions are skipped, so null is returned when every region is empty.
                if (next.isEmpty()) {
                    continue; // do not evict from empty regions
                }

                if (retValue == null) {
                    retValue = next;
                    priority = next.getPriority();
                } else {
                    long nextPriority = next.getPriority();

                    // Strictly lower priority wins, so on ties the region met first is kept.
                    if (nextPriority < priority) {
                        priority = nextPriority;
                        retValue = next;
                    }
                }
            }

        }
        return retValue;
    }

}
