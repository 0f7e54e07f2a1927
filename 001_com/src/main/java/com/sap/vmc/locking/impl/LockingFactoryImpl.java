package com.sap.vmc.locking.impl;

import com.sap.vmc.locking.Locking;
import com.sap.vmc.locking.LockingFactory;
import com.sap.vmc.locking.TechnicalLockException;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton implementation of interface <code>Locking</code>.
 */
public class LockingFactoryImpl extends LockingFactory
{
  //
  // ============================= PRIVATE ===========================================
  //
  private static Map instances = new HashMap();  // <namespace>  --> <LockingImpl>

  //
  // ============================= PUBLIC ============================================
  //

  /**
   * Returns the singleton reference of interface <code>Locking</code> for the specified 
   * namespace. 
   *
   * @param namespace  the namespace for all locks requested with this interface
   * @see com.sap.vmc.locking.Locking
   */
  public synchronized Locking get(String namespace) throws TechnicalLockException
  {
    // A null key is refused before the map lookup, so the map never holds a null key.
    if (namespace == null)
      throw new NullPointerException("Parameter \"namespace\" is null");

    // One LockingImpl is cached per namespace, so every caller asking for the same namespace
    // shares the same instance and its ":"-prefixed name.
    Locking lockInterface = (Locking) instances.get(namespace);
    if (lockInterface == null)
    {
      // If the constructor throws, nothing is cached and the next call tries again.
      lockInterface = new LockingImpl(namespace);
      instances.put(namespace,lockInterface);
    }
    return lockInterface;
  }

}
