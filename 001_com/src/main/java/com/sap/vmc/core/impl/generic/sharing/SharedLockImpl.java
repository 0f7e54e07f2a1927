package com.sap.vmc.core.impl.generic.sharing;

import com.sap.vmc.core.sharing.SharedLock;
import com.sap.vmc.util.collection.WeakDataHashMap;

import java.util.Map;

/**
 * Implements the locks on the basis of the domain's fullName and the publicly given lock name.
 * These lock objects are used as intrinsic locks and are kept in a WeakDataHashMap, so a lock
 * that is no longer referenced may be recreated on the next access to the same name.
 */
public class SharedLockImpl extends SharedLock {
    
    /**
     * Entries can be dropped once a lock is no longer referenced, so a later call with the same
     * name may return a different object.
     */
    private static Map lockTable = new WeakDataHashMap();
    
    private SharedLockImpl(SharingDomainImpl domainImpl, String name) {
        super(domainImpl, name);
    }
    
    /**
     * Returns a SharedLock Object for the domains locks, creating it if necessary.
     */
    static synchronized SharedLockImpl getSharedLock(SharingDomainImpl domainImpl, String name) {
        // Key is the domain full name, a slash, then the prefix X_ and the lock name; for example,
        // domain "a" and name "b" give "a/X_b".
        String n = domainImpl.getFullName() + '/' + "X_" + name;
        SharedLockImpl result = (SharedLockImpl)lockTable.get(n);
        if (result != null) {
            return result;
        }
        result = new SharedLockImpl(domainImpl, name);
        lockTable.put(n, result);
        return result;
    }
    
    /**
     * Run the given task while holding this lock. 
     */
    public void executeLocked(Runnable task) {
        // A null task is ignored without taking the lock.
        if (task == null) return;
        
        synchronized (this) {
            task.run();
        }
    }
}
