package com.sap.vmc.locking.impl.internal.core;

import com.sap.bc.krn.enqu.EnquException;
import com.sap.vmc.locking.internal.core.CoreLockException;
import com.sap.vmc.locking.internal.core.CoreLocking;
import com.sap.vmc.locking.internal.core.CoreLockingFactory;

/**
 * This is the implementation of the factory for client connections to the
 SAP high-level locking service. 
 *
 */
public class CoreLockingFactoryImpl extends CoreLockingFactory
{
    /**
     * A reference to one instance of the core locking service.
     * This is retrieved and returned by get method.
     */
    private static CoreLocking lockInterface = null;

    /**
     * Public no-argument constructor so the factory can be instantiated reflectively by the base
     * class.
     */
    public CoreLockingFactoryImpl()
    {
    }

    public synchronized CoreLocking get()
    throws CoreLockException
    {
        // The native client is created lazily once and shared by all callers; a failed attempt
        // leaves it null so the next call retries.
        if (lockInterface == null)
        {
            try
            {
				lockInterface = new NativeLockingClientImpl();
			}
			catch (EnquException ex)
			{
				// The library exception is wrapped as the cause of the core locking exception.
				throw new CoreLockException(ex);
            }
        }

		return lockInterface;
	}
}
