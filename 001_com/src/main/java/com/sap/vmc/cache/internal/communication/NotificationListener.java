package com.sap.vmc.cache.internal.communication;

import com.sap.vmc.cache.core.InvalidationListener;

/** Receives invalidations sent through a Notification.
 */
public interface NotificationListener extends InvalidationListener {

    /**
     * Invalidation that carries only the type byte, not the object.
     */
    public abstract void invalidate(int regionId, String id, byte type);

    /** Local invalidate */
    public abstract void invalidate(int regionId, String id, Object object);
}
