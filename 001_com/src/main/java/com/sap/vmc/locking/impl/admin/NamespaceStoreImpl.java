/*
 * Keeps the registered lock namespaces in a shared closure named "Namespaces" in the
 * "/vmc/locking" sharing domain. The closure maps each namespace to a String array of description
 * and owner. Reads use the closure's mapped view directly. Each change runs under the domain's
 * shared lock "NamespacesLock": it copies the map, edits the copy and recreates the closure from
 * it. Exceptions raised inside the locked Runnable are stored in a one-element array and rethrown
 * after executeLocked returns.
 */
package com.sap.vmc.locking.impl.admin;

import com.sap.vmc.core.sharing.MappableSharedClosure;
import com.sap.vmc.core.sharing.NotShareableException;
import com.sap.vmc.core.sharing.SharedLock;
import com.sap.vmc.core.sharing.SharingDomain;
import com.sap.vmc.locking.TechnicalLockException;
import com.sap.vmc.logging.Location;

import java.util.HashMap;
import java.util.Map;

public class NamespaceStoreImpl implements NamespaceStore
{
  private static final Location location =
    Location.getLocation(NamespaceStoreImpl.class);

  private static final SharingDomain domain =
    SharingDomain.getSharingDomainByFullName("/vmc/locking");

  private static final String SC_NAME = "Namespaces";

  private static String LOCK_NAME = "NamespacesLock";


  public NamespaceStoreImpl()
  {
  }


  public Map getNamespaces()
  {
    MappableSharedClosure sc =
      domain.getMappableSharedClosure(SC_NAME);

    // When nothing has been stored yet, this returns null rather than an empty map, so callers
    // must handle null.
    if (sc == null || sc.map() == null)
      return null;

    return (Map) sc.map();
  }


  /**
   * Store a namespace with its associated {@code description} and {@code owner}.
   *
   * If {@code namespace} already exists, then description associated to it must match.
   * If {@code namespace} does not exist, then {@code namespace} with its description and owner is stored.
   */
  public void reserveNamespace(final String namespace, final String description, 
                               final String owner)
    throws TechnicalLockException
  {
    // A null namespace is ignored without any error.
    if (namespace == null)
      return;

    final TechnicalLockException[] exception = new TechnicalLockException[] { null };

    SharedLock lock = domain.getSharedLock(LOCK_NAME);
    lock.executeLocked(new Runnable() {
      public void run() 
      {
        MappableSharedClosure sc =
          domain.getMappableSharedClosure(SC_NAME);

        Map data = (sc != null) ? (Map) sc.map() : null;

        if (data != null) 
        {

          // Index 0 holds the description and index 1 the owner.
          String[] value = (String []) data.get(namespace);

          // A namespace already stored with the same description is left as it is, so its first
          // owner is kept even if a different owner is passed now.
          if (value != null && !value[0].equals(description)) 
          {
            exception[0] =
              new TechnicalLockException(22, new Object[] { namespace, description, value });
            return;
          } 
          else if (value != null) 
          {
            return;  // All is fine. The namespace with same description is already stored.
          }
        }
        // Reached when there is no map yet or the namespace is new. Working on a copy keeps the
        // shared map unchanged until create replaces it whole.
        data = (Map) sc.copy();
        
        if (data == null)
          data = new HashMap();

        data.put(namespace,new String[] {description, owner});

        try 
        {
          // Data that cannot be shared raises NotShareableException, which is turned into a
          // TechnicalLockException and thrown once the lock call has returned.
          sc.create(data);
        } 
        catch (NotShareableException ex) 
        {
          location.catching(ex);
          exception[0] =
            new TechnicalLockException(24, new Object[] { namespace });
        }
      }
    });

    if (exception[0] != null)
      throw exception[0];
  }


  public void deleteNamespace() 
  {
    SharedLock lock = domain.getSharedLock(LOCK_NAME);
    lock.executeLocked(new Runnable() {
      public void run()
      {
        MappableSharedClosure sc =
          domain.getMappableSharedClosure(SC_NAME);
        // Deletes the whole closure, so every namespace goes at once.
        sc.delete();
      }
    });
  }


  public void deleteNamespace(final String namespace)
    throws TechnicalLockException
  {
    final TechnicalLockException[] exception = new TechnicalLockException[] { null };

    SharedLock lock = domain.getSharedLock(LOCK_NAME);
    lock.executeLocked(new Runnable() {
      public void run()
      {
        MappableSharedClosure sc =
          domain.getMappableSharedClosure(SC_NAME);

        Map data = (Map) sc.copy();
        if (data == null)
          return; // No namespaces stored yet.

        // When the namespace is unknown, remove returns null and the closure is left untouched,
        // without raising an error.
        Object value = data.remove(namespace);
        if (value==null)
          return; // Non existent namespace.

        try
        {
          sc.create(data);
        }
        catch (NotShareableException ex)
        {
          location.catching(ex);
          exception[0] =
            new TechnicalLockException(28, new Object[] {namespace});
        }
      }
    });

    if (exception[0] != null)
      throw exception[0];
  }
}
