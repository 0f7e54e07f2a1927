package com.sap.vmc.sat.db.impl;

import com.sap.vmc.core.internal.sharing.mutable.MutableBoolean;
import com.sap.vmc.core.sharing.MappableSharedClosure;
import com.sap.vmc.core.sharing.NotShareableException;
import com.sap.vmc.core.sharing.SharedLock;
import com.sap.vmc.core.sharing.SharingDomain;
import com.sap.vmc.locking.LockException;
import com.sap.vmc.locking.TechnicalLockException;
import com.sap.vmc.locking.admin.AdministrativeLocking;
import com.sap.vmc.locking.admin.AdministrativeLockingFactory;
import com.sap.vmc.logging.Location;

/**
 * Manager class which provide synchronization between database transactions
 */
public class DbLockManager {
	
	private static final Location LOG = Location.getLocation(DbLockManager.class);
	
	/**
	 * Five minutes: 5*60*1000 = 300000 ms, used when the caller gives no timeout.
	 */
	private static final long DEF_LOCK_TIMEOUT = 5*60*1000; //lock until lock gets free or timeout reached
	/**
	 * Pause between enqueue attempts, so a 300000 ms timeout allows about 30 attempts.
	 */
	private static final long LOCK_CHECK_PERIOD = 10000; // 10 seconds
	
	private AdministrativeLocking enqueueLock;
	
	private static final DbLockManager locker = new DbLockManager();
	private DbLockManager() {}
	
	private static final SharingDomain CPT_DOMAIN = SharingDomain.getSharingDomainByFullName("/vmc/sat/cpt");
	private static final SharedLock CPT_SC_LOCK = CPT_DOMAIN.getSharedLock("CPT_IMPORT_LOCK");
	private static final MutableBoolean LOCAL_IMPORT_LOCK;
	
	static {
		// The closure is shared by all VMs in the domain, so the first VM to load this class
		// creates the flag and later ones only map it.
		final MappableSharedClosure mscLock = CPT_DOMAIN.getMappableSharedClosure("LocalImportLock");		
		// Creation runs under the shared lock so that two VMs starting together do not both create
		// the flag; the caught NotShareableException leaves the flag uncreated and the map below
		// then yields null.
		if(mscLock.map() == null)
		{
			CPT_SC_LOCK.executeLocked(new Runnable(){
				public void run()
				{
					try {
						mscLock.create(new MutableBoolean(false));
					} catch (NotShareableException e) {
					}
				}	
			});						
		}
		// Every VM maps the same shared flag, which marks that one VM holds the import lock.
		LOCAL_IMPORT_LOCK = (MutableBoolean)mscLock.map();
	}
		
	/**
	 * Execute code block with synchronization on a database using default timeout
	 * @param action to be executed
	 * @throws DbLockingTimeoutException thrown if timeout reached
	 * @throws DbAlreadyLockedException thrown if there is a lock obtained from VM where is code executed
	 * @throws DbLockingEnqueueException thrown if there are a problems with enqueue lock
	 */
	public static void executeDbSybchronized(
			DbSynchronizedAction action) 
	throws DbLockingTimeoutException, DbAlreadyLockedException, DbLockingEnqueueException, Exception
	{
		// Delegates with the five-minute default.
		executeDbSybchronized(action, DEF_LOCK_TIMEOUT);
	}
	
	/**
	 * Execute code block with synchronization on a database
	 * @param action to be executed
	 * @param timeout milliseconds before this operation will be stopped
	 * @throws DbLockingTimeoutException thrown if timeout reached
	 * @throws DbAlreadyLockedException thrown if there is a lock obtained from VM where is code executed
	 * @throws DbLockingEnqueueException thrown if there are a problems with enqueue lock
	 */
	public static synchronized void executeDbSybchronized(
			DbSynchronizedAction action, long timeout) 
	throws DbLockingTimeoutException, DbAlreadyLockedException, DbLockingEnqueueException, Exception
	{
		// Only one thread of this VM runs here at a time because the method is static
		// synchronized; the enqueue handle is fetched anew for every call and stored on the
		// singleton.
		try{
			locker.enqueueLock = AdministrativeLockingFactory.createFactory().get();
		}catch(TechnicalLockException e){
			throw new DbLockingEnqueueException(e.getMessage());
		}
		
		// If obtaining fails, the action is not run and the finally below is not reached, so
		// obtainDbLock must undo its own local lock.
		locker.obtainDbLock(timeout);
		try{
			action.run();
		}
		finally{ locker.releaseDbLock(); }
	}

	/**
	 * Takes the local flag first, then polls the enqueue server until it grants the lock or the
	 * timeout runs out. The local flag is always cleared on any failure path.
	 */
	private void obtainDbLock(long timeout) 
	throws DbAlreadyLockedException, DbLockingTimeoutException, DbLockingEnqueueException
	{
		final boolean beLogged = LOG.bePath();
		final String subLoc = "DB Locking";
		if(beLogged)
			LOG.pathT(subLoc, "Obtaining the import DB lock.");
		
		// Throws DbAlreadyLockedException at once, without waiting, if another VM already set the
		// flag.
		lockLocalInstance();
		
		try{
			long accTime = 0;
			// A timeout of zero or less skips polling and ends in a timeout at once.
			while(accTime < timeout)
			{						
				long timeStamp = System.currentTimeMillis();
				if(beLogged)
					LOG.pathT(subLoc, new StringBuffer()
							.append("Try to get the DB Lock. Elapsed time: ")
							.append(accTime/1000).append("sec.").toString());
				if(isEnqueueAvailable())
				{
					if(beLogged)
						LOG.pathT(subLoc, "Database successfully locked.");
					return;
				}
				
				try {
					// An interrupt only shortens this pause; the elapsed time below still counts
					// the real time spent.
					Thread.sleep(LOCK_CHECK_PERIOD);
				} catch (InterruptedException e) {
					//Sleep got interrupted, nothing to do
				}
				
				// Measures wall time including the lock call, so a slow enqueue server also uses
				// up the timeout.
				accTime += System.currentTimeMillis() - timeStamp;
			}
		}catch(DbLockingEnqueueException e){
			// An enqueue server failure aborts polling; the local flag is cleared so other VMs can
			// try again.
			releaseLocalInstance();
			throw e;
		}
		
		if(beLogged)
			LOG.pathT(subLoc, "Timeout expired by trying to get the import lock.");
		releaseLocalInstance();
		throw new DbLockingTimeoutException(
				"Timeout expired by trying to get the import lock.");		
	}

	private void releaseDbLock()
	{
		final String subLoc = "DB ReleaseLock";
		if(LOG.bePath())
			LOG.pathT(subLoc, "Releasing the DB Lock.");
		try {
			// Must use the same arguments as the lock call in isEnqueueAvailable, or a different
			// entry is released.
			enqueueLock.unlock("CPT_IMPORT", "CPT_LOCK", "GET_LOCK", 'X', true);
		} catch (TechnicalLockException e) {
			LOG.errorT(subLoc, 
					"Enqueue server operation fails by releasing the CPT-DB Lock.");
			LOG.catching(subLoc, e);
		}finally{
			// The local flag is cleared even when unlocking at the enqueue server fails.
			releaseLocalInstance();
		}
	}
	
	/**
	 * Returns false when another holder owns the enqueue lock, so the caller keeps polling; a
	 * technical failure is thrown instead.
	 */
	private boolean isEnqueueAvailable()	 throws DbLockingEnqueueException
	{
		final String subLoc = "DB GetLock";
		try {
			LOG.pathT(subLoc, "Obtaining the enqueue.");
			enqueueLock.lock("CPT_IMPORT", "CPT_LOCK", "GET_LOCK", 'X');
			return true;
		} catch (LockException e) {
			LOG.pathT(subLoc, "Enqueue already locked.");
			return false;
		} catch (TechnicalLockException e) {
			LOG.errorT(subLoc, 
					"Enqueue server operation fails by acquiring the CPT-DB Lock.");
			throw new DbLockingEnqueueException(e.getMessage());
		}
	}
	
	private void lockLocalInstance()
	throws DbAlreadyLockedException
	{
		final boolean beLogged = LOG.bePath();
		final String subLoc = "Inst. Locking";
		if(beLogged)
			LOG.pathT(subLoc, "Obtaining the local instance lock.");
		try{
			// Test and set run under one shared lock, so two VMs cannot both see false and both
			// set the flag.
			CPT_SC_LOCK.executeLockedWithException(
					new SharedLock.RunnableWithException() {
						public Object run(Object[] arguments) throws Exception {
							if(LOCAL_IMPORT_LOCK.get())
							{
								if(beLogged)
									LOG.pathT(subLoc, "DB is already locked by another VM!");
								throw new Exception("DB is already locked by another VM!");
							}
							else
							{
								LOCAL_IMPORT_LOCK.set(true);
								if(beLogged)
									LOG.pathT(subLoc, "Local server instance successfully locked.");
								
							}
							return null;
						}					
					});
		}catch(Exception e){
			// Any exception from the test, including the "already locked" one, surfaces as
			// DbAlreadyLockedException.
			throw new DbAlreadyLockedException(e.getMessage()); 
		}
	}

	private void releaseLocalInstance()
	{
		LOG.pathT("Inst. ReleaseLock", "Release local instance lock.");
		CPT_SC_LOCK.executeLocked(new Runnable(){
			public void run()
			{
				LOCAL_IMPORT_LOCK.set(false);
			}	
		});						

	}	
}
