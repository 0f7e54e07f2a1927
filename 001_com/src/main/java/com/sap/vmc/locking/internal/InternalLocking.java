/*
 * Declares a locking contract bound to a namespace. Locks are requested and released by name,
 * owner and a one-character scope, either one at a time or as three arrays, with an optional
 * timeout on requests, and all held locks can be released at once. Acquisition may throw
 * LockException or TechnicalLockException; release throws only TechnicalLockException.
 */
package com.sap.vmc.locking.internal;

import com.sap.vmc.locking.LockException;
import com.sap.vmc.locking.LockingConstants;
import com.sap.vmc.locking.TechnicalLockException;

/**
 * Extending LockingConstants puts its constants in scope for every implementer and caller of this
 * type.
 */
public interface InternalLocking
   extends LockingConstants {
  



  public void lock(String name, String owner, char scope)
      throws LockException, TechnicalLockException;

  public void lock(String name, String owner, char scope, int timeout)
      throws LockException, TechnicalLockException;

  public void lock(String[] names, String[] owners, char[] scopes)
      throws LockException, TechnicalLockException;

  public void lock(String[] names,String[] owners, char[] scopes,int timeout)
      throws LockException, TechnicalLockException;



  public void unlock(String name, String owner, char scope, boolean doUpdate)
      throws TechnicalLockException;

  public void unlock(String[] names, String[] owners, char[] scopes, boolean doUpdate)
      throws TechnicalLockException;

  public void unlock(String name, String owner, char scope)
      throws TechnicalLockException;

  public void unlock(String[] names, String[] owners, char[] scopes)
      throws TechnicalLockException;

  public void unlockAll(boolean doUpdate)
      throws TechnicalLockException;

  public void unlockAll()
      throws TechnicalLockException;



  public String getNamespace();

  public String getCurrentOwner();

}
