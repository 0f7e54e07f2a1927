package com.sap.vmc.cache.impl.util;

import com.sap.vmc.core.sharing.SharedLock;
import com.sap.vmc.core.sharing.SharingDomain;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * <br>Provides several locks at once but guarantees acquiring them in a specific ordering.
 * For example, Shared lock names "lockA" and "lockB":
 * 
 * <p>T1 locks "lockA" and "lockB" calling
 * MultiSharedLock.executeLocked(Runnable);
 * <p>T2 locks "lockB" and "lockA" calling executeLocked(Runnable);
 * <p>These locks are executed sequentially
 * <br>But this guarantees giving locks in this ordering: T1 - "lockA", "lockB"; T2 - "lockA", "lockB".
 * The same situation if we have collective locks. Assume [lockA, lockB] are collected together.
 * 
 * <p>T1 tries to lock "lockA", T2: "lockB"
 * <p>If it is not wanted to implement a deadlock detection mechanism, 
 * we can guarantee giving locks in same ordering
 * <br>Here we have a "time window": exclusions are between [T1:lockA, T1:lockB] and
 * T2:lockB.
 * <br>T2 makes a new exclusion: T2: lockB, lockA. So "Time Window" becomes 
 * [T1:lockA, T1:lockB, T2:lockB, T2:lockA], which is equivalent to two exclusions above and
 * not very desirable here.
 */
public class MultiSharedLock {
	
	/**
	 * The internal Data structure is sorted tree by String.compareTo(String) method
	 */
	private Set locks;
	private SharingDomain domain;
	
	/**
	 * This class is a factory itself. 
	 * @param domain SharingDomain
	 * @param locks ArrayList< String >
	 */
	public static MultiSharedLock get(final SharingDomain domain, final ArrayList locks) {
			
		return new MultiSharedLock(domain, locks);
	}

	
	/**
	 * This class is a factory itself. 
	 * @param domain SharingDomain
	 * @param locks Set< String >
	 * @throws NullPointerException if parameters are null, IllegalArgumentException
	 * 		if parameter locks is empty
	 */
	public static MultiSharedLock get(final SharingDomain domain, final Set locks) {
			
		return new MultiSharedLock(domain, locks);
	}
	
	
	public void executeLocked(final Runnable runnable) {
		// The constructors reject empty input, so the fallback without locking only covers a set
		// that has been emptied after construction.
		if(locks != null && !locks.isEmpty()) {
			// All SharedRunnables made for one call share this single iterator. Each one consumes
			// the next name, so one pass acquires the locks in order.
			new SharedRunnable(locks.iterator(), runnable).run();
		} else {
			runnable.run();
		}
	}
	
	
	/**
	 * Constructor
	 * 
	 * @param domain SharingDomain
	 * @param locks ArrayList< String >
	 * @throws NullPointerException if parameters are null, IllegalArgumentException
	 * 		if parameter locks is empty
	 */
	private MultiSharedLock(final SharingDomain domain, final ArrayList locks) {
		
		if(domain == null) {
			throw new NullPointerException("The parameter \"domain\" is null");
		}
		
		if(locks == null) {
			throw new NullPointerException("The parameter \"locks\" is null");
		}
		
		if(locks.isEmpty()) {
			throw new IllegalArgumentException("No lock names are specified");
		}
		
		this.domain = domain;
		// A TreeSet sorts names by natural String order and drops duplicates. So
		// ["lockB","lockA","lockB"] is acquired as lockA, then lockB. This same order for every
		// caller is what prevents two threads from each holding one lock while waiting for the
		// other. Null names are rejected by the TreeSet.
		this.locks = new TreeSet();
		final Iterator it = locks.iterator();
		while(it.hasNext()) {
			this.locks.add(it.next());
		}
	}
	
	
	/**
	 * Constructor
	 * 
	 * @param domain SharingDomain
	 * @param locks Set< String >
	 * @throws NullPointerException if parameters are null, IllegalArgumentException
	 * 		if parameter locks is empty
	 */
	private MultiSharedLock(final SharingDomain domain, final Set locks) {
		
		if(domain == null) {
			throw new NullPointerException("The parameter \"domain\" is null");
		}
		
		if(locks == null) {
			throw new NullPointerException("The parameter \"locks\" is null");
		}
		
		if(locks.isEmpty()) {
			throw new IllegalArgumentException("No lock names are specified");
		}
		
		this.domain = domain;
		// Same sorted copy as the ArrayList constructor. The caller's set order is ignored and
		// later changes to it do not affect this lock.
		this.locks = new TreeSet();
		final Iterator it = locks.iterator();
		while(it.hasNext()) {
			this.locks.add(it.next());
		}
	}
	
	
	/**
	 * Acquires the shared locks one after another in sorted order
	 * and runs the operation inside the innermost lock
	 */
	private class SharedRunnable implements Runnable {
		private String lockName;
		private Iterator it;
		private Runnable operation;
		
		
		public SharedRunnable(final Iterator it, final Runnable runnable) {
			// The name is taken when the runnable is built. The next one is built inside the
			// previous lock, so lock n+1 is only requested while locks 1..n are held.
			lockName = (String)it.next();
			operation = runnable;
			this.it = it;
		}
		
		public void run() {
			final SharedLock sc = domain.getSharedLock(lockName);
			if(it.hasNext()) {
				// Locks nest through recursion, one stack level per name. They are released in
				// reverse order as each executeLocked returns.
				sc.executeLocked(new SharedRunnable(it, operation));
			} else {
				// The operation runs only inside the last, innermost lock, with every named lock
				// held.
				sc.executeLocked(operation);
			}
		}
	}
	
}
