package com.sap.vmc.cache.impl;

import com.sap.vmc.cache.admin.CacheAdminFactory;
import com.sap.vmc.cache.impl.admin.CacheRegionAdminImpl;
import com.sap.vmc.config.ConfigManager;
import com.sap.vmc.config.ConfigManagerFactory;
import com.sap.vmc.core.sharing.NotShareableException;
import com.sap.vmc.logging.Location;
import com.sap.vmc.runtime.RuntimeInformation;
import com.sap.vmc.util.collection.DListItem;

import java.util.Iterator;

/**
 * What the cache implementation shares within the VM: the request monitor, the shared monitor,
 * the queue of region monitors waiting to publish their counters, the client of the current
 * user and the config manager.
 */
public class CacheService {

    private static final Location loc = Location.getLocation(CacheService.class);

    private static final RequestMonitor requestMonitor = new RequestMonitor();

    private static final SharedMonitor sharedMonitor = new SharedMonitor();

    // head of the queue of region monitors to update
    private static final DListItem updateQueue = new DListItem();

    /**
     * @return the client of the current user
     */
    public static String getClient() {
        return RuntimeInformation.getInstance().getUserInfo().getClient();
    }

    public static ConfigManager getConfigManager() {
        return ConfigManagerFactory.getInstance();
    }

    public static RequestMonitor getRequestMonitor() {
        return requestMonitor;
    }

    public static SharedMonitor getSharedMonitor() {
        return sharedMonitor;
    }

    /**
     * Queues the region monitor for the next updateRegionMonitors.
     */
    public static void addSharedRegionMonitor(SharedRegionMonitor monitor) {
        // The check and the insert share the queue's lock, so a monitor is queued at most once
        // however often it is added.
        synchronized (updateQueue) {
            if (!monitor.isInUpdateQueue()) {
                // Inserting before the head links the monitor in as the last item of the ring.
                monitor.insertBefore(updateQueue);
            }
        }
    }

    /**
     * Publishes the counters of the queued region monitors and empties the queue.
     */
    public static void updateRegionMonitors() {
        synchronized (updateQueue) {
            // The head links back to itself when the queue is empty. Each pass takes the first
            // monitor until none is left.
            while (updateQueue.getNext() != updateQueue) {
                SharedRegionMonitor monitor = (SharedRegionMonitor) updateQueue.getNext();
                // The monitor is unlinked before its update, so a failing update cannot leave it
                // at the head and spin this loop. A later add queues it again.
                monitor.remove();
                try {
                    monitor.update();
                } catch (NotShareableException e) {
                    // The failure is traced, and the loop goes on with the remaining monitors.
                    loc.traceThrowableT(500, "Cannot update the monitor of region " + monitor.getRegion(), e);
                }
            }
        }
    }

    /**
     * Resets the request monitors of the regions of the application.
     */
    public static void resetRegionMonitors(String appContextId) {
        for (Iterator it = CacheAdminFactory.createFactory().get(appContextId).iterateRegions(); it.hasNext();) {
            RequestMonitor monitor = ((CacheRegionAdminImpl) it.next()).getRequestMonitor();
            // Regions without a request monitor are skipped.
            if (monitor != null) {
                monitor.reset();
            }
        }
    }
}
