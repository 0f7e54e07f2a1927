package com.sap.vmc.locking.impl.internal;

import com.sap.vmc.locking.TechnicalLockException;
import com.sap.vmc.locking.internal.InternalLocking;
import com.sap.vmc.locking.internal.InternalLockingFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * This is the implementation of the factory for internal locking interfaces,
 * one per namespace.
 *
 */
public class InternalLockingFactoryImpl extends InternalLockingFactory
{
    /**
     * Stores the internal locking interface instances that have been created.
     */
    private static Map instances = new HashMap();


    // Method inherited from InternalLockingFactory
    public synchronized InternalLocking get(String namespace)
    throws TechnicalLockException
    {
        // The map key is the namespace, so a null namespace is rejected before lookup.
        if (namespace == null)
            throw new NullPointerException("Parameter \"namespace\" is null");

        InternalLocking lockInterface =
            (InternalLocking) instances.get(namespace);

        // One instance per namespace is cached and reused; the method is synchronized so two
        // threads cannot create two instances for the same namespace.
        if (lockInterface == null)
        {
            lockInterface = new InternalLockingImpl(namespace);
            instances.put(namespace, lockInterface);
        }

        return lockInterface;
    }
}
