package com.sap.vmc.cache.internal.communication;

import com.sap.vmc.cache.CacheRegion;
import com.sap.vmc.cache.spi.storage.StoragePlugin;

/**
 * Distributes invalidation notifications to registered listeners.
 */
public interface Notification {

    /** registers a listener to receive notifications */
    public abstract void registerListener(NotificationListener station);

    /** removes a previously registered listener */
    public abstract void unregisterListener(NotificationListener  station);

    /** sends a notification for the given key and type */
    public abstract void notify(CacheRegion region,
                                       StoragePlugin target,
                                       String key,
                                       byte type,
                                       Object messageArgument);

    /** starts gathering notifications for the given region */
    public abstract void beginEventBlock(int regionId);

    /** releases the notifications gathered since beginEventBlock */
    public abstract void endEventBlock(int regionId, boolean forceSlur);

    /**
     * Same as notify above, with maybeRemote telling whether the notification may go beyond this
     * node.
     */
    public abstract void notify(CacheRegion region,
                                StoragePlugin target,
                                String key,
                                byte type, Object messageArgument, boolean maybeRemote);

    /**
     * Ends the block; maybeRemote has the same meaning as in notify.
     */
    public abstract void endEventBlock(int regionId,
                                       boolean forceSlur,
                                       boolean maybeRemote);
}
