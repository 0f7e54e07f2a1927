package com.sap.vmc.cache.impl.util;

import com.sap.vmc.core.sharing.SharingDomain;
import com.sap.vmc.util.collection.WeakDataHashMap;

import java.util.Map;

/**
 * Class is a Java-based locker that synchronizes on a local Java object.
 * Works in the VM only.
 */
public class LocalLocker extends LockerHook {
	
	/***************
     * ATTRIBUTES
     **************/
	
	private static Map lockTable = new WeakDataHashMap();  // Map< domainFullName + "/" + name, LocalLocker >

	
	/***************
     * FACTORY METHOD
     **************/
	
	/**
	 * Creates or returns an already created local locker.
	 * 
	 * @param domain SharingDomain, one domain/name pair has one LockerHook instance
	 * @param name String, one domain/name pair has one LockerHook instance
	 * @return LockerHook
	 */
	public static synchronized LockerHook getLockerHook(final SharingDomain domain,
			final String name) {
		
		if(domain == null) {
			throw new NullPointerException("The \"domain\" parameter is null");
		}
		
		if(name == null) {
			throw new NullPointerException("The \"name\" parameter is null");
		}
		
		// Locks are keyed by domain full name plus name, so the same name in two domains gives two
		// different locks.
		final String fullName = domain.getFullName() + '/' + name;
		LockerHook  lockImpl = (LockerHook)lockTable.get(fullName);
		// This check and the put run inside the static synchronized method, so concurrent callers
		// for one key get the same locker.
		if(lockImpl == null) {
			lockImpl = new LocalLocker();
			lockTable.put(fullName, lockImpl);
		}
		return lockImpl;
	}
	

	/**
	 * Synchronize on the Java object instance. 
	 */
	public void executeLocked(Runnable runnable) {
		
		if(runnable == null) {
			throw new NullPointerException("The runnable parameter is null");
		}
		
		// Mutual exclusion holds only inside this VM, and only between callers that got this
		// locker from getLockerHook.
		synchronized (this) {
			runnable.run();
		}
	}
	


	
}
