package com.sap.vmc.cache.impl.util;

import com.sap.vmc.cache.exception.CacheException;
import com.sap.vmc.core.sharing.SharedLock;
import com.sap.vmc.core.sharing.SharingDomain;

/**
 * This class is a SharedLock analog, it serves for integration
 * the locker into an upper API, which tries to organize immutability
 * semantics using Java synchronization. 
 * 
 * LockerHook has two main implementations: LocalLocker and InstanceLocker.
 */
abstract public class LockerHook {
		
	/**
	 * Static Factory method, which instantiates a LockerHook implementation,
	 * depending on local parameter
	 * 
	 * @param domain SharingDomain
	 * @param name String
	 * @param local boolean defines if this lock will be a local lock. A local lock is mapped to a local Java object.
	 *        A non-local lock is mapped to a SharedLock implementation.
	 * @return LockerHook 
	 */
	public static LockerHook getLockerHook(final SharingDomain domain,
			final String name, final boolean local) {
		
		if(local) {
			return LocalLocker.getLockerHook(domain, name); 
		} else {
			return InstanceLocker.getLockerHook(domain, name);
		}
		
	}
	
	
	/**
	 * Synchronizes runnable.run() method invocation using a lock
	 * whose identity is based on the <code>domain</code> and <code>name</code> parameters.
	 * 
	 * @param domain SharingDomain
	 * @param name String
	 * @param local boolean defines if this is a local lock. A local lock is mapped to a local Java object.
	 *        A non-local lock is mapped to a SharedLock implementation.
	 *        
	 * @param runnable Runnable
	 */
	public static void executeLocked(SharingDomain domain, String name,
			final boolean local, Runnable runnable) {
		
		if(local) {
			LocalLocker.getLockerHook(domain, name).executeLocked(runnable);
		} else {
			// The non-local path locks on the domain's shared lock directly and does not build an
			// InstanceLocker, so the null checks in InstanceLocker are not run here.
			domain.getSharedLock(name).executeLocked(runnable);
		}
		
	}
	
	
	/**
	 * Synchronizes runnable.run() method invocation using a lock
	 * whose identity is based on the <code>domain</code> and <code>name</code> parameters.
	 * After synchronized execution this method returns the result of the runnable.
	 * 
	 * @param domain SharingDomain
	 * @param name String
	 * @param local boolean defines if this is a local lock. A local lock is mapped to a local Java object.
	 *        A non-local lock is mapped to a SharedLock implementation.
	 * @param runnable RunnableWithException
	 * @exception CacheException if during <code>runnable.run()</code> execution was thrown CacheException
	 * 	  instance. If the <code>runnable.run()</code> caught the exception itself this method
	 * 	  does not let know about this for the invoker.
	 */
	public static Object executeLockedWithException(
			SharingDomain domain, String name, 
			final boolean local, final RunnableWithException runnable) throws CacheException {
		
		if(local) {
			return LocalLocker.getLockerHook(domain, name).executeLockedWithException(runnable);
		} else {
			// This runs the runnable through the plain executeLocked, so the captured exception
			// and result are read below, after the lock has been released.
			domain.getSharedLock(name).executeLocked(runnable);
		}
		
		// Throw Exception
		if(runnable.exception != null) {
			// A CacheException raised inside the lock is thrown to the caller only here. Unchecked
			// exceptions are not caught by run() and propagate out of the lock directly.
			throw runnable.exception;
		}
		
		// Return result
		return runnable.result;
		
	}
	
		
	/**
	 * Concrete locking strategy is defined in subclasses
	 * @param runnable Runnable
	 */
	abstract public void executeLocked(Runnable runnable);
		
	
	/**
	 * @param runnable RunnableWithException
	 * @return Object result of the runnable
	 * @exception CacheException if during <code>runnable.run()</code> execution was thrown CacheException
	 * 	  instance. If the <code>runnable.run()</code> caught the exception itself this method
	 * 	  does not let know about this for the invoker.
	 */
	public Object executeLockedWithException(final RunnableWithException runnable) throws CacheException {
		
		// run() records the result or the CacheException in fields and does not throw it. The
		// fields are checked after executeLocked returns.
		executeLocked(runnable);
		
		// Throw Exception
		if(runnable.exception != null) {
			throw runnable.exception;
		}
		
		// The result is null when run(Object[]) threw a CacheException or itself returned null.
		return runnable.result;
	}
	
	
	/**
	 * Runnable that can be used inside locks, taking arguments,
	 * returning a result and capturing a CacheException
	 */
	public static abstract class RunnableWithException implements Runnable {
				
		/**
		 * result and exception are kept on the instance and never cleared, so reusing one runnable
		 * can return values left over from an earlier run.
		 */
		private Object result;
		private Object[] arguments;
		private CacheException exception;
		
		
		/**
		 * Constructor without arguments
		 */
		public RunnableWithException() {
			// arguments may be null, and that null is passed on to run(Object[]) unchanged.
			this(null);
		}
		
		/**
		 * Constructor
		 * @param arguments Object[]
		 */
		public RunnableWithException(final Object[] arguments) {
			this.arguments = arguments;
		}
		
		/**
		 * Subclass should implement this method.
		 * The only possibility to return an object result -- to return by Java return
		 * statement.
		 * @param arguments Object[]
		 * @return Object
		 * @throws CacheException
		 */
		abstract public Object run(final Object[] arguments) throws CacheException;
		
		/**
		 * Invokes run method and catches CacheExceptions thrown
		 * during run() method execution
		 * 
		 */
		final public void run() {
			try {
				// Only CacheException is captured. Any other exception escapes run() and the
				// locker's executeLocked.
				result = run(arguments);
			} catch(CacheException e) {				
				exception = e;
			}		
		}		
	}
	
}
