/*
 * Hands out one AdministrativeLocking instance, built on the first call to get and returned again
 * on every later call. The reference sits in a static field, so it is shared by all instances of
 * this factory.
 */
package com.sap.vmc.locking.impl.admin;

import com.sap.vmc.locking.TechnicalLockException;
import com.sap.vmc.locking.admin.AdministrativeLocking;
import com.sap.vmc.locking.admin.AdministrativeLockingFactory;

public class AdministrativeLockingFactoryImpl extends AdministrativeLockingFactory
{
  //
  // ============================= PRIVATE ===========================================
  //
  private static AdministrativeLocking lockInterface = null;

  //
  // ============================= PUBLIC ============================================
  //

  /**
   * Returns the singleton reference of interface <code>AdministrativeLocking</code>.
   *
   * @see com.sap.vmc.locking.admin.AdministrativeLocking
   */
  public synchronized AdministrativeLocking get() throws TechnicalLockException
  {
    // If the constructor throws, the field stays null and the next call to get tries to build the
    // instance again.
    if (lockInterface == null)
      lockInterface = new AdministrativeLockingImpl();
    return lockInterface;
  }

}
