package com.sap.vmc.locking.impl;

import com.sap.vmc.locking.LockException;
import com.sap.vmc.locking.Locking;
import com.sap.vmc.locking.ResourceAccessor;
import com.sap.vmc.locking.TechnicalLockException;
import com.sap.vmc.locking.admin.AdministrativeLocking;
import com.sap.vmc.locking.admin.AdministrativeLockingFactory;
import com.sap.vmc.logging.Args;
import com.sap.vmc.logging.LocalizableCategory;
import com.sap.vmc.logging.Location;
import com.sap.vmc.session.admin.Session;
import com.sap.vmc.session.admin.SessionData;
import com.sap.vmc.session.admin.SessionManager;
import com.sap.vmc.session.admin.SessionManagerFactory;
import com.sap.vmc.session.event.SessionInvalidationReason;
import com.sap.vmc.session.event.SessionLifecycleAdapter;
import com.sap.vmc.session.event.SessionLifecycleEvent;

/**
 * Implementation of interface <code>Locking</code>.
 */
public class LockingImpl implements Locking
{
  //
  // ============================= PRIVATE ===========================================
  //

  private static LocalizableCategory cat = LocalizableCategory.getCategory("/System/Locking");
  private static Location loc = Location.getLocation(LockingImpl.class);

  /**
   * Set once in the static block; stays null if the admin factory failed, and then every
   * constructor call throws.
   */
  private static AdministrativeLocking adminLockInterface = null;
  private static TechnicalLockException initException = null;
  private static SessionManager sessionManager = null;
  private static ThreadLocal ownerStorage = null;

  private String namespace;


  //
  // ============================= STATIC =============================================
  //

  // Static initialization.
  static
  {
    // Initialize administrative lock interface.
    try
    {
      AdministrativeLockingFactory adminFactory = AdministrativeLockingFactory.createFactory();
      if (adminFactory != null)
        adminLockInterface = adminFactory.get();
    }
    catch (TechnicalLockException ex)
    {
      // Kept so the constructor can pass the root cause along with error 25.
      initException = ex;
    }

    // Add session lifecycle listener.
    sessionManager = SessionManagerFactory.getInstance();
    // Registered once per class load, not per instance, so session cleanup runs once for all
    // namespaces.
    sessionManager.addSessionLifecycleListener(new SessionListener());

    // Initialize the logging facility.
    loc.setResourceBundleName(ResourceAccessor.getResourceBundleName());  

    // Holds the owner ID for threads without a session; the ID stays with the thread until the
    // thread ends.
    ownerStorage = new ThreadLocal();
  }

  //
  // =============================== SESSION LIFECYCLE LISTENER =======================
  //
  
  private static class SessionListener extends SessionLifecycleAdapter
  {
    /**
     * Releases every lock of the session's owner across all namespaces, since the owner ID is
     * shared by them all.
     */
    public void sessionInvalidating(SessionLifecycleEvent evt, 
                                    Session session, 
                                    SessionInvalidationReason reason)
    {
      String ownerID = null;
      
      try
      {
        // Uses the same "enqu" data and "lock_owner" key that getOwner writes; both must stay in
        // step.
        SessionData sessionData = (SessionData) session.getSessionData("enqu");
        if (sessionData != null)
        {
          // Only release locks for owner objects created in session context.
          ownerID = (String) sessionData.getAttribute("lock_owner");
          if (ownerID != null)
          {
            // The lock owner was created in session. The session is going to be invalidated. 
            // So all locks belonging to this session owner have to be removed.
            adminLockInterface.unlockAll(ownerID,true);  // Unlock all asynchronously.
          }
        }
      }
      catch (TechnicalLockException ex)
      {
        // Failures are only logged so the session can still be invalidated.
        cat.logThrowable(400,loc,ResourceAccessor.getMessageClassName(),3,
                         "Cannot remove locks for owner \"&1\"",
                         Args.set(ownerID).getArray(),ex);
      }
    }
  }

  //
  // ============================= PUBLIC ============================================
  //

  /**
   * Creates the locking interface for the given namespace.
   */
  public LockingImpl(String namespace) throws TechnicalLockException
  {
    if (adminLockInterface == null)
      throw new TechnicalLockException(25,initException);

    // Check whether namespace is registered.
    if (!adminLockInterface.isRegisteredNamespace(namespace))
      throw new TechnicalLockException(29,new Object[] { namespace });

    // The trailing ':' separates namespace and lock name, e.g. "app" and "row" give "app:row";
    // getNamespace strips it again.
    this.namespace = namespace + ':';
  }

  /** See <code>Locking</code>. */
  public void lock(String name, String argument, char mode)
  throws LockException, TechnicalLockException
  {
    String ownerID = getOwner();
    adminLockInterface.lock(ownerID,namespace + name,argument,mode);
  }

  /** See <code>Locking</code>. */
  public void lock(String name, String argument, char mode, int timeout)
  throws LockException, TechnicalLockException
  {
    String ownerID = getOwner();
    adminLockInterface.lock(ownerID,namespace + name,argument,mode,timeout);
  }

  /** See <code>Locking</code>. */
  public void lock(String[] name, String[] argument, char[] mode)
  throws LockException, TechnicalLockException
  {
    String ownerID = getOwner();
    adminLockInterface.lock(ownerID,convertNames(name),argument,mode);
  }

  /** See <code>Locking</code>. */
  public void lock(String[] name, String[] argument, char[] mode, int timeout)
  throws LockException, TechnicalLockException
  {
    String ownerID = getOwner();
    adminLockInterface.lock(ownerID,convertNames(name),argument,mode,timeout);
  }

  /** See <code>Locking</code>. */
  public void unlock(String name, String argument, char mode, boolean asynchronous)
  throws TechnicalLockException
  {
    String ownerID = getOwner();
    adminLockInterface.unlock(ownerID,namespace + name,argument,mode,asynchronous);
  }

  /** See <code>Locking</code>. */
  public void unlock(String[] name, String[] argument, char[] mode, boolean asynchronous)
  throws TechnicalLockException
  {
    String ownerID = getOwner();
    adminLockInterface.unlock(ownerID,convertNames(name),argument,mode,asynchronous);
  }

  /** See <code>Locking</code>. */
  public void unlock(String name, String argument, char mode)
  throws TechnicalLockException
  {
    String ownerID = getOwner();
    // Without the flag, release is asynchronous by default.
    adminLockInterface.unlock(ownerID,namespace + name,argument,mode,true);
  }

  /** See <code>Locking</code>. */
  public void unlock(String[] name, String[] argument, char[] mode)
  throws TechnicalLockException
  {
    String ownerID = getOwner();
    adminLockInterface.unlock(ownerID,convertNames(name),argument,mode,true);
  }

  /** See <code>Locking</code>. */
  public void unlockAll(boolean asynchronous)
  throws TechnicalLockException
  {
    String ownerID = getOwner();
    adminLockInterface.unlockAll(ownerID,asynchronous);
  }

  /** See <code>Locking</code>. */
  public void unlockAll()
  throws TechnicalLockException
  {
    String ownerID = getOwner();
    adminLockInterface.unlockAll(ownerID,true);   // Unlock asynchronously as default.
  }

  /** See <code>Locking</code>. */
  public String getNamespace()
  {
    // Drops the ':' added in the constructor, e.g. "app:" gives "app".
    return namespace.substring(0,namespace.length() - 1);
  }

  /** See <code>Locking</code>. */
  public String getCurrentOwner()
  {
    String owner = null;
    try
    {
      // Can create and store a new owner as a side effect; on failure null is returned instead of
      // an exception.
      owner = getOwner();
    }
    catch (TechnicalLockException ex)
    {
      loc.traceThrowableT(100,"Cannot create lock owner.",ex);
    }
    return owner;
  }

  //
  // ================================== PRIVATE =======================================
  //

  /**
   * Prepends namespace to the lock names.
   */
  private String[] convertNames(String[] names)
  {
    String[] newNames = null;
    if (names != null)
    {
      newNames = new String[names.length];
      for (int i = 0; i < names.length; i++)
      {
        // Each name gets the same prefix as the single-name methods; a null array stays null.
        newNames[i] = namespace + names[i];
      }
    }
    return newNames;
  }

  /**
   * Gets the owner object.
   * If there is no session context for this thread, 
   * then find the thread local storage of this thread.
   * If the storage is empty, create an owner and put it in the storage.
   * If there is a session context available,
   * then get/add owner object in the session data of the session context.
   */
  private String getOwner()
  throws TechnicalLockException
  {
    // false: no session is created here, so threads without one fall back to thread-local storage.
    Session session = sessionManager.getSession(false);
    String ownerID = null;

    try
    {
      if (session == null)
      {
        ownerID = (String) ownerStorage.get();
        if (ownerID == null)
        {
          ownerID = adminLockInterface.createUniqueOwner();
          ownerStorage.set(ownerID);
        }
      }
      else
      {
        // true creates the session data if absent, so the owner survives across requests of that
        // session.
        SessionData sessionData = session.getSessionData("enqu",true);
        ownerID = (String) sessionData.getAttribute("lock_owner");
        if (ownerID == null)
        {
          ownerID = adminLockInterface.createUniqueOwner();
          sessionData.setAttribute("lock_owner",ownerID);
        }
      }
    }
    catch (TechnicalLockException ex)
    {
      cat.logThrowable(400,loc,ResourceAccessor.getMessageClassName(),
                       4,"Cannot create lock owner",ex);
      // The cause is logged above but not attached to the thrown exception.
      throw new TechnicalLockException(26);
    }
    return ownerID;
  }
}
