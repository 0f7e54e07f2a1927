/*
 * Keeps the Reclaimable resources of one activation, keyed by TypedName, in a shared closure named
 * by the activation's external id, with a shared lock of the same name. Impl takes the cached copy
 * of the closure's Data, changes it and writes it back; SyncedImpl runs the same steps inside that
 * lock. Data holds a reclaim state taken from the activation. While that state is negative,
 * resources can be read, added and removed. Once reclaiming starts, the state counts the resources
 * left; lookups and removals then return null and new resources are not stored.
 */
package com.sap.vmc.application.admin.impl;

import com.sap.vmc.application.admin.Resources;
import com.sap.vmc.classload.TypedName;
import com.sap.vmc.core.internal.Reclaimable;
import com.sap.vmc.core.internal.sharing.mutable.MutableInteger;
import com.sap.vmc.core.sharing.SharedLock;
import com.sap.vmc.logging.Location;

import java.io.Serializable;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ResourcesImpl {
    private static final Location msLoc = Location.getLocation(ResourcesImpl.class);

    private final ActivationImpl.Shared mActShared;
    private final SharedLock            mLock;
    private final Utility.CachedClosure mClosure;
    
    /**
     * Unlocked access; mSyncedImpl runs the same operations inside mLock.
     */
    final Impl                          mImpl;
    final Impl                          mSyncedImpl;

    
    ResourcesImpl(ActivationImpl.Shared shared) {
        mActShared = shared;
        mLock = ActivationImpl.DOMAIN.getSharedLock(shared.mData.mExtId);
        mClosure = new Utility.CachedClosure(ActivationImpl.DOMAIN, shared.mData.mExtId);
        mImpl = new Impl();
        mSyncedImpl = new SyncedImpl();
    }

    /**
     * Null is ignored and a failing reclaim is only traced, so one bad resource does not stop the
     * rest from being reclaimed.
     */
    private static void checkedReclaim(Reclaimable r) {
        if (r != null) {
            try {
                r.reclaim();
            } catch (Exception e) {
                msLoc.traceThrowableT(500, "Failed to reclaim a resource.", e);
            }
        }
    }

    private static class EntryImpl implements Resources.Entry {
        private final Map.Entry mEntry;
        
        EntryImpl(Map.Entry entry) {
            mEntry = entry;
        }

        public TypedName getKey() {
            return (TypedName)mEntry.getKey();
        }
        
        public Reclaimable getResource() {
            return (Reclaimable)mEntry.getValue();
        }
    }
    
    private static class Data implements Serializable {
        private final MutableInteger mReclaimState;
        private final LinkedHashMap mResources;
        
        Data(MutableInteger reclaimState) {
            mReclaimState = reclaimState;
            mResources = new LinkedHashMap(12);
        }
        
        boolean isValid() {
            return mReclaimState.get() < 0;
        }

        Reclaimable get(TypedName fqn) {
            return (Reclaimable)mResources.get(fqn);
        }
        
        /**
         * Removing first moves a re-added key to the end of the insertion order, which is the
         * order that reclaim walks backwards.
         */
        Reclaimable put(TypedName fqn, Reclaimable resource) {
            Reclaimable ret = (Reclaimable)mResources.remove(fqn);
            mResources.put(fqn, resource);
            return ret;
        }
        
        Reclaimable remove(TypedName fqn) {
            return (Reclaimable)mResources.remove(fqn);
        }
        
        /**
         * Walks the map of this Data object, not any later version of the closure.
         */
        Enumeration enumerate() {
            final Iterator it = mResources.entrySet().iterator();
            return new Enumeration() {
                public boolean hasMoreElements() {
                    return it.hasNext();
                }
                
                public Object nextElement() {
                    return new EntryImpl((Map.Entry)it.next());
                }
            };
        }
        
        void reclaim() {
            // A negative state means reclaiming has not started yet; otherwise it is
            // the number of resources still to be reclaimed, in reverse insertion order.
            int reclaimState = mReclaimState.get();
            if (reclaimState < 0) {
                mReclaimState.set(reclaimState = mResources.size());
            }
            if (reclaimState == 0) {
                return;
            }

            // Example: resources A, B and C give state 3, and the loop sets 2 and reclaims C, then
            // 1 and B, then 0 and A. The state drops before each reclaim and entries are never
            // removed, so a rerun that starts at state 2 takes the first two values and reclaims
            // only B and then A. A resource whose reclaim was cut short is not tried again.
            Reclaimable[] array = new Reclaimable[reclaimState];
            Iterator it = mResources.values().iterator();
            for (int i = 0; it.hasNext() && i < reclaimState; i++) {
                array[i] = (Reclaimable)it.next();
            }
            for (; reclaimState > 0; ) {
                mReclaimState.set(--reclaimState);
                checkedReclaim(array[reclaimState]);
            }
        }
    }

    
    class Impl implements Resources {
        public void reclaim() {
            // copy returns the cached Data, which reclaim works through before the closure is
            // deleted.
            Data data = (Data)mClosure.copy();
            if (data != null) {
                data.reclaim();
                mClosure.delete();
            }
        }
        
        public Reclaimable getResource(TypedName fqn) {
            Data data = (Data)mClosure.copy();
            if (data == null || !data.isValid()) {
                return null;
            }
            return data.get(fqn);
        }
        
        public Reclaimable getResource(String cls, String name) {
            return getResource(new TypedName(cls, name));
        }
        
        public void addResource(TypedName fqn, Reclaimable resource) {
            // A resource displaced from the same key is reclaimed, and the new one is kept.
            checkedReclaim(addNoReclaim(fqn, resource));
        }
        
        public void addResource(String cls, String name, Reclaimable resource) {
            addResource(new TypedName(cls, name), resource);
        }
        
        public Reclaimable removeResource(TypedName fqn) {
            Data data = (Data)mClosure.copy();
            if (data == null || !data.isValid()) {
                return null;
            }
            Reclaimable r = data.remove(fqn);
            // recreate publishes the cached object, which is the same Data changed here, so the
            // removal reaches the shared closure.
            mClosure.recreate();
            return r;
        }
        
        public Reclaimable removeResource(String cls, String name) {
            return removeResource(new TypedName(cls, name));
        }
        
        public void reclaimResource(TypedName fqn) {
            // The removed resource is reclaimed after removeResource returns; in SyncedImpl this
            // is after the lock is released.
            checkedReclaim(removeResource(fqn));
        }
        
        public void reclaimResource(String cls, String name) {
            reclaimResource(new TypedName(cls, name));
        }
    
        public Enumeration enumResourceEntries() {
            // The copy is taken under the lock even in this unlocked class, but the enumeration
            // runs later without it.
            Data data = (Data)mLock.executeLockedWithResult(
                new SharedLock.RunnableWithResult() { public Object run(Object[] p) {return mClosure.copy();} }
            );
            if (data == null || !data.isValid()) {
                return Collections.enumeration(Collections.EMPTY_SET);
            }
            return data.enumerate();
        }

        public SharedLock getLock() {
            return mLock;
        }

        Reclaimable addNoReclaim(TypedName fqn, Reclaimable resource) {
            Data data = (Data)mClosure.copy();
            if (data == null) {
                // With no existing data and no references left on the activation, nothing is
                // stored and null is returned.
                if (mActShared.getRefCount() <= 0) {
                    return null;
                }
                // New data takes the activation's reclaim-state counter, so a reclaim that starts
                // through that state also blocks this map.
                data = new Data(mActShared.mData.mResourcesReclaimState);
            }
            else {
                if (!data.isValid()) {
                    return null;
                }
            }
            resource = data.put(fqn, resource);
            // create publishes the changed Data and keeps it as the cached copy.
            mClosure.create(data);
            return resource;
        }
    }

    /**
     * Only the TypedName forms and addNoReclaim are overridden. The String overloads, addResource
     * and reclaimResource reach them through dynamic dispatch and so are locked too, while
     * reclaiming a displaced or removed resource happens after the lock is released.
     */
    class SyncedImpl extends Impl {
        public void reclaim() {
            mLock.executeLocked(new Runnable() { public void run() {SyncedImpl.super.reclaim();} });
        }

        public Reclaimable getResource(final TypedName fqn) {
            return (Reclaimable)mLock.executeLockedWithResult(
                new SharedLock.RunnableWithResult() {public Object run(Object[] p) {return SyncedImpl.super.getResource(fqn);}} 
            );
        }

        public Reclaimable removeResource(final TypedName fqn) {
            return (Reclaimable)mLock.executeLockedWithResult(
                new SharedLock.RunnableWithResult() {public Object run(Object[] p) {return SyncedImpl.super.removeResource(fqn);}} 
            );
        }
        
        Reclaimable addNoReclaim(final TypedName fqn, final Reclaimable resource) {
            return (Reclaimable)mLock.executeLockedWithResult(
                new SharedLock.RunnableWithResult() {public Object run(Object[] p) {return SyncedImpl.super.addNoReclaim(fqn, resource);}}
            );
        }
    }
}
