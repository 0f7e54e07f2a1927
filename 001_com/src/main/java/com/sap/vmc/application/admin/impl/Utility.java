/*
 * Shared helpers for application management. They hold the sharing domain used for locks and
 * closures, look up VM-local values behind shared handles, keep a reference count in a shared
 * mutable integer, and wrap a mappable shared closure with a cached local copy. The domain is
 * chosen once, when the class loads, and the other classes here get their locks and closures
 * through it.
 */
package com.sap.vmc.application.admin.impl;

import com.sap.vmc.core.SystemInfo;
import com.sap.vmc.core.internal.VmLocal;
import com.sap.vmc.core.internal.sharing.misc.ClosureUtils;
import com.sap.vmc.core.internal.sharing.misc.NotSharingDomain;
import com.sap.vmc.core.internal.sharing.mutable.MutableInteger;
import com.sap.vmc.core.sharing.MappableSharedClosure;
import com.sap.vmc.core.sharing.SharedLock;
import com.sap.vmc.core.sharing.SharingDomain;

import java.io.Serializable;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

public class Utility {
    /**
     * Set in the static initializer: a sharing domain when SystemInfo.isCVM is true, otherwise a
     * NotSharingDomain, with the same full name in both cases.
     */
    public static SharingDomain DOMAIN;
    static {
        if (SystemInfo.isCVM()) {
            DOMAIN = SharingDomain.getSharingDomainByFullName("/vmc/appmgmt");
        }
        else {
            DOMAIN = NotSharingDomain.getSharingDomainByFullName("/vmc/appmgmt");
        }
    }

    public static final Object getLocal(VmLocal.Shared shared) {
        return (shared == null) ? null : shared.getLocal();
    }
    
    /**
     * A missing key gives null, since the single-argument getLocal maps a null handle to null.
     */
    public static final Object getLocal(Map map, Object key) {
        return getLocal((VmLocal.Shared)map.get(key));
    }
    
    /**
     * Skips handles whose local value is null, including null entries, so only present values are
     * returned.
     */
    public static final Enumeration enumLocal(Collection c) {
        final Iterator it = c.iterator();
        return new Enumeration() {
            private Object mCurr;

            public boolean hasMoreElements() {
                // Advances to the first non-null local value and keeps it in mCurr, so repeated
                // calls to hasMoreElements consume nothing.
                for (; mCurr == null && it.hasNext(); mCurr = Utility.getLocal((VmLocal.Shared)it.next()));
                return mCurr != null;
            }

            public Object nextElement() {
                if (!hasMoreElements()) {
                    throw new NoSuchElementException();
                }
                // Clearing mCurr makes the next hasMoreElements search further.
                Object ret = mCurr; mCurr = null;
                return ret;
            }
        };
    }
    
    /**
     * The count starts at one. Example: addRef makes it 2, a release makes it 1 and returns false,
     * another makes it 0 and returns true, and any addRef or release after that throws. The plain
     * methods read and then set in separate steps, so concurrent callers need the overloads that
     * take the lock.
     */
    public static abstract class RefCounter implements Serializable {
        protected final MutableInteger mRefs = new MutableInteger(1);
        
        public final void addRef() {
            int refs = mRefs.get();
            // A count at or below zero can be neither raised nor lowered.
            if (refs <= 0) {
                throw new RuntimeException("Reference counting in class " + getClass() + " is corrupted.");
            }
            mRefs.set(refs + 1);
        }
        
        public final boolean release() {
            int refs = mRefs.get();
            if (refs <= 0) {
                throw new RuntimeException("Reference counting in class " + getClass() + " is corrupted.");
            }
            mRefs.set(--refs);
            if (refs != 0) {
                return false;
            }
            
            return true;
        }
        
        public final void addRef(SharedLock lock) {
            lock.executeLocked(new Runnable() {
                public void run() {
                    addRef();
                }
            });
        }

        public final boolean release(SharedLock lock) {
            // release runs inside the lock, and its result is boxed so it can pass back through
            // executeLockedWithResult.
            Boolean ret = (Boolean)lock.executeLockedWithResult(
                new SharedLock.RunnableWithResult() {
                    public Object run(Object[] param) {
                        return (release() ? Boolean.TRUE : Boolean.FALSE);
                    }
                }
            );
            return ret.booleanValue();
        }
        
        public int getRefCount() {
            return mRefs.get();
        }
    }
    
    

    /**
     * Keeps the last copy of a mappable shared closure, so copy returns the same object while the
     * closure stays current. Callers change that object and publish it with create or recreate.
     */
    public final static class CachedClosure {
        private final MappableSharedClosure mClosure;
        private Object mData;
        
        public CachedClosure(MappableSharedClosure closure) {
            mClosure = closure;
        }
        
        public CachedClosure(SharingDomain domain, String name) {
            this(domain.getMappableSharedClosure(name));
        }
        
        public Object map() {
            // A closure that is no longer current is deleted and the cached copy dropped before
            // mapping.
            if (!mClosure.isCurrent()) {
                mClosure.delete();
                mData = null;
            }
            return mClosure.map();
        }
        
        public Object copy() {
            // When the closure is no longer current, it is deleted and the cache is filled again
            // from a new copy.
            if (!mClosure.isCurrent()) {
                mClosure.delete();
                mData = mClosure.copy();
            }
            else if (mData == null) {
                mData = mClosure.copy();
            }
            return mData;
        }
        
        public void create(Object data) {
            ClosureUtils.checkedCreate(mClosure, data);
            mData = data;
        }
        
        public void recreate() {
            // Publishes whatever object copy or create last cached, so it belongs after one of
            // them.
            ClosureUtils.checkedCreate(mClosure, mData);
        }
        
        public void delete() {
            // Unpins before deleting, and clears the cache so the next copy reads afresh.
            mClosure.unpin();
            mClosure.delete();
            mData = null;
        }
    }
}
