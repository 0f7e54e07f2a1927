package com.sap.vmc.cache.impl.util;

import com.sap.vmc.core.sharing.SharedLock;
import com.sap.vmc.core.sharing.SharingDomain;

/**
 * Used to lock on the instance level. Works on top of SharedLock implementation
 */
public class InstanceLocker extends LockerHook {
	
    /***************
     * ATTRIBUTES
     **************/
    
	private SharedLock lock;
	
	
	
	/***************
	 * FACTORY METHODS
	 **************/
	
	/**
	 * Creates an InstanceLocker backed by the shared lock
	 * with the given name in the given SharingDomain.
	 * 
	 * @param domain SharingDomain, on which synchronization invoked
	 * @param name String
	 * @return LockerHook
	 */
	public static LockerHook getLockerHook(final SharingDomain domain,
			final String name) {
		
		// Unlike LocalLocker, every call returns a new locker. Locking still depends only on the
		// shared lock returned for the name.
		return new InstanceLocker(domain, name);
	}
	
	
	/**
	 * Invokes Shared Lock API to lock on the instance level
	 * 
	 * @param runnable
	 */
	public void executeLocked(Runnable runnable) {	
		
		lock.executeLocked(runnable);		
	}
	
	
	/***************
	 * TO PREVENT CREATION
	 **************/
	
	/**
	 * Constructor
	 * @param domain SharingDomain
	 * @param name String
	 */
	private InstanceLocker(final SharingDomain domain, final String name) {
		
		if(domain == null) {
			throw new NullPointerException("The parameter \"domain\" is null");
		}
		
		if(name == null) {
			throw new NullPointerException("The parameter \"name\" is null");
		}
		
		// The shared lock is looked up once here and reused for every executeLocked call on this
		// locker.
		lock = domain.getSharedLock(name);	
	}
	
}
