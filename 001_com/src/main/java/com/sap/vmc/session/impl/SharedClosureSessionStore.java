/*
 * Stores web sessions and their meta data as copy-only shared closures in one sharing domain: each
 * session goes in a closure named by the subclass's getClosureName, and its meta data goes in a
 * second closure with the same name plus "-metadata". On store, a session is detached from its
 * meta data and passivated, then written under a size limit held in a mapped shared object; if the
 * session is not shareable, it is serialized to bytes with a class loader table and stored in that
 * form. On load, the stored form is copied back, deserialized if needed, given its meta data again
 * and activated. Sessions over the limit, and the recording of storing errors, are handed to
 * subclass hooks.
 */
package com.sap.vmc.session.impl;

import com.sap.vmc.core.internal.sharing.mutable.MutableInteger;
import com.sap.vmc.core.sharing.CopyOnlySharedClosure;
import com.sap.vmc.core.sharing.MappableSharedClosure;
import com.sap.vmc.core.sharing.NotShareableException;
import com.sap.vmc.core.sharing.SharingDomain;
import com.sap.vmc.logging.Category;
import com.sap.vmc.logging.LocalizableCategory;
import com.sap.vmc.logging.Location;
import com.sap.vmc.session.admin.Session;
import com.sap.vmc.session.admin.SessionManager;
import com.sap.vmc.session.admin.SessionMetaData;
import com.sap.vmc.session.persistence.SessionStorageException;
import com.sap.vmc.session.persistence.SessionStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implementation of the <code>SessionStore</code> interface based on shared closure technology. Both sessions and
 * session associated meta data are stored within a single shared closure each. The naming of all shared closures is
 * based on the closure name returned by an abstract method, suffixed by the meta data specific suffix (either empty or
 * '-metadata').
 * 
 * Please note:
 * 
 * A session which exceeds the maximum session size is treated as a big session; the handling of big sessions is left
 * to the subclasses.
 */
public abstract class SharedClosureSessionStore implements SessionStore, LoggingConstants {
  /**
   * Suffix appended to the closure name of a session to name its meta data closure.
   */
  protected final static String META_DATA_SUFFIX = "-metadata";

  /**
   * Location used for tracing.
   */
  protected static final Location location = Location.getLocation(SessionStore.class);

  /**
   * Category of this class.
   */
  protected static final LocalizableCategory category = LocalizableCategory.getCategory(Category.SYS_SERVER, "SessionManagement");

  /**
   * Name of the session management specific shared domain
   */
  protected final static String SHARING_DOMANIN_NAME = "vmc/sessionmgmt";

  /**
   * The session management sharing domain
   */
  private static SharingDomain sharingDomain = SharingDomain.getRootSharingDomain().getSharingDomain(SHARING_DOMANIN_NAME);

  /**
   * Instance of the maximum session size.
   */
  private static MaxSessionSize maxSessionSize;

  static {
    // create max session size shared object
    MappableSharedClosure clMaxSize = sharingDomain.getMappableSharedClosure("maxSessionSize");

    // A null result means no instance has been created in the domain yet, so this static block
    // creates one with the default size and maps it again.
    maxSessionSize = (MaxSessionSize) clMaxSize.map();
    if (maxSessionSize == null) {
      try {
        clMaxSize.create(new MaxSessionSize());
        maxSessionSize = (MaxSessionSize) clMaxSize.map();
      } catch (NotShareableException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * {@inheritDoc}
   */
  public Session load(String sessionId, SessionManager manager) throws SessionStorageException {

    // Both closure names come from the session id, so these always match the names that
    // store(Session, SessionManager) writes for the same id.
    String closureName = getClosureName(sessionId);
    String metaDataName = closureName + META_DATA_SUFFIX;

    return loadInternal(sessionId, closureName, metaDataName);
  }

  /**
   * Internal loading method.
   * 
   * @param sessionId
   *          the session id of the session to be retrieved
   * @param closureName
   *          the shared closure name of the session to be retrieved
   * @param metaDataName
   *          the shared closure name of the meta data to be retrieved
   * @return the loaded session
   * @throws SessionStorageException
   * 
   */
  protected Session loadInternal(String sessionId, String closureName, String metaDataName) throws SessionStorageException {
    // The trace check is read once so that every debug call below depends on the same setting.
    final boolean path = location.bePath();
    // get session according to specified session id from shared closure
    CopyOnlySharedClosure scData = sharingDomain.getCopyOnlySharedClosure(closureName);
    CopyOnlySharedClosure scMetaData = sharingDomain.getCopyOnlySharedClosure(metaDataName);

    if (path) {
      location.debugT("loadInternal", "Method called with sessionId=<{0}>, closure=<{1}>, metadata=<{2}>", new Object[] {
          sessionId, scData, scMetaData });
    }

    // Each copy() returns a fresh copy or null; a null copy of the session data means nothing is
    // stored under this name, and the method then returns null.
    Object data = scData.copy();
    SessionMetaData metaData = (SessionMetaData) scMetaData.copy();

    Object sessionData = null;

    // debug tracing
    if (path && data == null) {
      location.debugT("loadInternal",
          "Trying to load session from shared closure with sessionId=<{0}>, closureName=<{1}> but no data found.",
          new Object[] { sessionId, closureName });
    } else if (path && data != null) {
      location.debugT("loadInternal", "Loaded session from shared closure with sessionId=<{0}>, closureName=<{1}> data found.",
          new Object[] { sessionId, closureName });
    }

    if (data == null) {
      return null;
    } else if (data instanceof SerializedSession) {
      if (path) {
        location.debugT("loadInternal", "Session contains serialized data, sessionId=<{0}>, closureName=<{1}>.", new Object[] {
            sessionId, closureName });
      }

      // SerializedSession is present only when store fell back to byte serialization; it is
      // rebuilt here with the class loader table recorded when the bytes were written.
      try {
        sessionData = ((SerializedSession) data).getDeserializedSesssion();
      } catch (IOException ex) {
        category.logThrowable(500, location, "SVMCRT_SESSION_MGM", 16,
            "Cannot deserialize the session data for session <{0}>.", sessionId, ex);

        SessionStorageException sse = new SessionStorageException(ex.getMessage());
        location.throwing(sse);

        throw sse;
      } catch (ClassNotFoundException ex) {
        category.logThrowable(500, location, "SVMCRT_SESSION_MGM", 17,
            "Cannot load classes for the session <{0}>.", sessionId, ex);

        SessionStorageException sse = new SessionStorageException(ex.getMessage());
        location.throwing(sse);

        throw sse;
      }
    } else if (data instanceof Session) {
      // A shareable session was stored as is, so its copy is already a usable Session.
      sessionData = data;
    } else {
      // should not happen
      location.errorT("Data in shared closure was not created by this class. Session ID [{0}]", new Object[] { sessionId });
      throw new SessionStorageException("Shared Closure contains invalid data.");
    }

    // The meta data was cut off before storing and is kept in its own closure, so it must be set
    // on the copy again before activate() runs; it may be null if no meta data closure exists.
    SessionController sessionController = (SessionController) sessionData;
    sessionController.setMetaData(metaData);
    sessionController.activate();

    if (path) {
      location.debugT("loadInternal", "Loading of session finished, session=<{0}>.", new Object[] { sessionController });
    }

    return (Session) sessionData;
  }

  /**
   * {@inheritDoc}
   */
  public void store(Session session, SessionManager manager) throws SessionStorageException {
    // Only the session closure is size-limited and may be replaced by big-session handling; the
    // meta data closure is written at the end of every call on a valid session.
    final boolean path = location.bePath();
    String sessionId = session.getId();
    String closureName = getClosureName(sessionId);
    String metaDataName = closureName + META_DATA_SUFFIX;

    // An invalid session is never written; both of its closures are deleted through remove and the
    // method returns.
    if (!session.isValid()) {
      if (path) {
        location.debugT("store", "Session is invalid, removing it instead of storing it, sessionId=<{0}>.",
            new Object[] { sessionId });
      }

      remove(sessionId, manager);

      return;
    }

    SessionController sessionController = (SessionController) session;

    SessionMetaData metaData = session.getMetaData();
    // The persistence info records the closure name, which getSize, load(SessionMetaData, ...) and
    // remove(SessionMetaData, ...) read later instead of computing it again from the id.
    metaData.setPersistenceInfo(closureName);
    metaData.setIsSerialized(false); // Try the normal way first
    // Detaching the meta data keeps it out of the session's closure, because it is written
    // separately at the end of this method.
    sessionController.setMetaData(null);

    // Read before the flag is cleared below, so it holds whether the previous store treated this
    // session as big.
    boolean bigSession = session.isBigSession();

    // A clean, not new session that was not big keeps its existing session closure; only the meta
    // data is rewritten.
    if (session.isDirty() || metaData.getNewSession() || bigSession) {
      if (path) {
        location.debugT("store", "Saving session <{0}>.", new Object[] { session });
      }

      sessionController.passivate();

      SerializedSession serSession;
      CopyOnlySharedClosure scData = sharingDomain.getCopyOnlySharedClosure(closureName);

      try {
        try {
          // The flag is cleared first so that after this block it tells only whether the current
          // attempt exceeded the limit.
          sessionController.setBigSession(false);

          // A false result is treated as the session not fitting within getMaxSessionSize() bytes:
          // the subclass takes over, any old copy under this name is deleted and the session is
          // marked big.
          if (!scData.createLimited(session, getMaxSessionSize(), false)) {
            treatBigSession(session, metaData, manager);
            
            scData.delete();

            sessionController.setBigSession(true);
          } else {
            // A session that was big before but now fits is passed to cleanUpBigSession, so the
            // subclass can drop whatever treatBigSession kept for it.
            if (bigSession) {
              cleanUpBigSession(session, metaData, manager);
            }
          }

          // The version is raised on both outcomes, whether the session was stored in the closure
          // or handed over as big.
          metaData.incrementVersionNumber(); // Apply session change
        } catch (NotShareableException ex) {
          // fallback to serialization
          try {
            category.warning(location, "SVMCRT_SESSION_MGM", 13,
                "Session <{0}> is not shareable, fallback to serialization. Message is: <{1}>.", sessionId, ex.getMessage());

            // The fallback stores a byte array plus a loader table instead of the live object
            // graph, which is what failed to be shared.
            serSession = new SerializedSession(session);

            serSession.serializeSession();

            if (!scData.createLimited(serSession, getMaxSessionSize(), false)) {
              treatBigSession(session, metaData, manager);
              
              scData.delete();

              sessionController.setBigSession(true);
            } else {
              if (bigSession) {
                cleanUpBigSession(session, metaData, manager);
              }
  
              // The flag tells readers of the meta data that the closure holds a
              // SerializedSession; it stays false when the serialized form went to big-session
              // handling.
              metaData.setIsSerialized(true);
            }

            metaData.incrementVersionNumber(); // Apply session change
          } catch (NotShareableException ex2) {
            // When serialization also fails, a session that was big before is still handed to
            // treatBigSession, and its closure is deleted before the error is thrown.
            if (bigSession) {
              treatBigSession(session, metaData, manager);
              
              scData.delete();
  
              sessionController.setBigSession(true);
            } else {
              setCurrentSession(null);
            }
  
            category.logThrowable(500, location, "SVMCRT_SESSION_MGM", 14,
                "Caught exception during storage of plain byte data for session <{0}>.", sessionId, ex2);
  
            SessionStorageException sse = new SessionStorageException(ex2.getMessage());
            location.throwing(sse);
  
            // The subclass records the error before the exception leaves this method; the meta
            // data closure is not written on this path.
            dumpSessionStoringError(metaData, "The java session could not be stored. ERROR: " + ex2.getMessage());
  
            throw sse;
          } catch (IOException ex2) {
            if (bigSession) {
              treatBigSession(session, metaData, manager);

              scData.delete();
  
              sessionController.setBigSession(true);
            } else {
              setCurrentSession(null);
            }
  
            category.logThrowable(500, location, "SVMCRT_SESSION_MGM", 15,
                "Cannot serialize the session data for session <{0}>.", sessionId, ex2);
  
            SessionStorageException sse = new SessionStorageException(ex2.getMessage());
            location.throwing(sse);
  
            dumpSessionStoringError(metaData, "The java session could not be stored. ERROR: " + ex2.getMessage());
  
            throw sse;
          }
        }
      } catch (OutOfMemoryError error) {
        // An OutOfMemoryError from either attempt is turned into a SessionStorageException after
        // the error is recorded through the subclass.
        SessionStorageException sse = new SessionStorageException(error.getMessage());
        location.throwing(sse);
        
        dumpSessionStoringError(metaData, "Because of memory problems the java session could not be stored ERROR: " + error.getMessage());
  
        throw sse;
      }    
    }

    // setCurrentSession(null) is skipped only when the session ended up marked big.
    if (!session.isBigSession()) {
      setCurrentSession(null);
    }

    // The meta data is stored separately from the session data, not atomically with it
    CopyOnlySharedClosure scMetaData = sharingDomain.getCopyOnlySharedClosure(metaDataName);

    // create replaces the meta data for this name on every path that reaches here, including clean
    // sessions that skipped the session write.
    try {
      scMetaData.create(metaData);
    } catch (NotShareableException ex) {
      // should not happen
      throw new SessionStorageException("Meta data is not shareable. Message: " + ex);
    }
  }

  /**
   * Called on each failed store with the meta data and a message, just before the
   * SessionStorageException is thrown.
   */
  protected abstract void dumpSessionStoringError(SessionMetaData metaData, String errorMessage);

  /**
   * Called when the session does not fit within the size limit, or when storing fails for a
   * session that was already big; the session closure is deleted right after it returns.
   */
  protected abstract void treatBigSession(Session session, SessionMetaData metaData, SessionManager manager) throws SessionStorageException;

  /**
   * Called when a session marked big in the previous store now fits into its closure.
   */
  protected abstract void cleanUpBigSession(Session session, SessionMetaData metaData, SessionManager manager) throws SessionStorageException;

  /**
   * {@inheritDoc}
   */
  public void updateSession(Session session, SessionManager manager) throws SessionStorageException {
    // Rewrites only the session closure, with no size limit and no big-session handling; the meta
    // data closure, its version and its serialized flag are left as they are.
    SessionController sessionController = (SessionController) session;

    String sessionId = session.getId();
    String closureName = getClosureName(sessionId);

    // The meta data is detached again so it is not copied into the session closure.
    sessionController.setMetaData(null);

    sessionController.passivate();

    // now store it in the shared Closure
    CopyOnlySharedClosure scData = sharingDomain.getCopyOnlySharedClosure(closureName);

    try {
      scData.create(session);
    } catch (NotShareableException e) {
      try {
        // Same fallback as in store: the session is serialized to bytes when it cannot be shared
        // directly.
        SerializedSession serSession = new SerializedSession(session);

        serSession.serializeSession();

        scData.create(serSession);
      } catch (IOException exp) {
        category.logThrowable(500, location, "SVMCRT_SESSION_MGM", 15,
            "Cannot serialize the session data for session <{0}>.", sessionId, exp);

        SessionStorageException sse = new SessionStorageException(exp.getMessage());
        location.throwing(sse);

        throw sse;
      } catch (NotShareableException exp2) {
        category.logThrowable(500, location, "SVMCRT_SESSION_MGM", 14,
            "Caught exception during storage of plain byte data for session <{0}>.", sessionId, exp2);

        SessionStorageException sse = new SessionStorageException(exp2.getMessage());
        location.throwing(sse);

        throw sse;
      }
    }
  }

  /**
   * Returns the size of the shared closure holding the session described by the given meta data.
   * 
   * @return the size of the session's shared closure
   */
  public long getSize(SessionMetaData metaData) {
    // The name comes from the persistence info set by store, so metadata that has never passed
    // through store gives no usable name here.
    String closureName = metaData.getPersistenceInfo();
    CopyOnlySharedClosure sc = sharingDomain.getCopyOnlySharedClosure(closureName);
    return sc.getSize();
  }

  /**
   * Removes the session and its meta data for the given session id.
   */
  public void remove(String sessionId, SessionManager manager) throws SessionStorageException {
    if (location.bePath()) {
      location.debugT("remove", "Removing session with sessionId=<{0}>.", new Object[] { sessionId });
    }

    // Closure names are computed from the id, as in load(String, ...).
    String closureName = getClosureName(sessionId);
    String metaDataName = closureName + META_DATA_SUFFIX;

    removeInternal(closureName, metaDataName);
  }

  /**
   * Internal remove method.
   * 
   * @param closureName
   *          the shared closure name of the session to be removed
   * @param metaDataName
   *          the shared closure name of the meta data to be removed
   * 
   */
  private void removeInternal(String closureName, String metaDataName) {
    // Both closures are deleted by name, the session first and then its meta data.
    CopyOnlySharedClosure scData = sharingDomain.getCopyOnlySharedClosure(closureName);
    CopyOnlySharedClosure scMetaData = sharingDomain.getCopyOnlySharedClosure(metaDataName);

    scData.delete();
    scMetaData.delete();
  }

  /**
   * {@inheritDoc}
   */
  public SessionMetaData[] getAllSessionMetaData() throws SessionStorageException {
    List result = new ArrayList();

    // Meta data closures are found only by their name suffix, so any closure in this domain whose
    // name ends in "-metadata" is counted.
    for (Iterator closures = sharingDomain.copyOnlySharedClosures().iterator(); closures.hasNext();) {
      CopyOnlySharedClosure closure = (CopyOnlySharedClosure) closures.next();

      if (closure.getName().endsWith(META_DATA_SUFFIX)) {
        Object data = closure.copy();

        // A closure whose copy is null is skipped, so the array holds only meta data that exist at
        // the moment of copying.
        if (data != null) {
          result.add(data);
        }
      }
    }

    return (SessionMetaData[]) result.toArray(new SessionMetaData[result.size()]);
  }

  /**
   * {@inheritDoc}
   */
  public SessionMetaData getSessionMetaData(String sessionId) throws SessionStorageException {
    Session currentSession = getCurrentSession();

    // If the id matches the session set as current, its live meta data is returned rather than a
    // copy from the closure, so changes not yet stored are visible.
    if (currentSession != null && sessionId.equals(currentSession.getId())) {
      return currentSession.getMetaData();
    } else {
      // Returns null when no meta data closure holds data for this id.
      String closureName = getClosureName(sessionId) + META_DATA_SUFFIX;
      CopyOnlySharedClosure scMetaData = sharingDomain.getCopyOnlySharedClosure(closureName);
      return (SessionMetaData) scMetaData.copy();
    }
  }

  /**
   * Returns the closure name based on the given session id.
   * 
   * @param sessionId
   *          the session id
   * @return the closure name
   */
  protected abstract String getClosureName(String sessionId);

  /**
   * {@inheritDoc}
   */
  public Session load(SessionMetaData metaData, SessionManager manager) throws SessionStorageException {
    // The persistence info is used as the closure name, so this finds sessions whose closure names
    // were recorded by store.
    String closureName = metaData.getPersistenceInfo();
    String metaDataName = closureName + META_DATA_SUFFIX;
    String sessionId = metaData.getSessionId();

    return loadInternal(sessionId, closureName, metaDataName);
  }

  /**
   * {@inheritDoc}
   */
  public void remove(SessionMetaData metaData, SessionManager manager) {
    if (location.bePath()) {
      location.debugT("remove", "Removing session with sessionId=<{0}>.", new Object[] { metaData.getSessionId() });
    }

    // As in load(SessionMetaData, ...), the recorded persistence info gives both names.
    String closureName = metaData.getPersistenceInfo();
    String metaDataName = closureName + META_DATA_SUFFIX;

    removeInternal(closureName, metaDataName);
  }

  /**
   * Redefines the current maximum session size to the given value.
   * 
   * @param size
   *          the new maximum session size.
   */
  public void defineMaxSessionSize(int size) {
    // The value is written into the object mapped from the shared "maxSessionSize" closure, the
    // same object that getMaxSessionSize reads.
    maxSessionSize.setSize(size);

    category.info(location, "SVMCRT_SESSION_MGM", 27, "The maximum session size has been changed (&1 bytes).", size);
  }

  /**
   * Returns the current maximum session size.
   * 
   * @return the maximum session size
   */
  public int getMaxSessionSize() {
    // Read from the mapped object on each call, so a size set by defineMaxSessionSize takes effect
    // on the next store.
    return maxSessionSize.getSize();
  }

  /**
   * Class which is used to store the maximum session size in a mappable shared closure.
   */
  private static class MaxSessionSize implements Serializable {

    /**
     * Default maximum session size: 20 megabytes, overridable by the system property SESSION.MAX.SIZE.
     */
    private static int DEF_MAX_SIZE = 20 * 1024 * 1024;

    /**
     * Max session size.
     */
    private MutableInteger maxSessionSize = new MutableInteger(DEF_MAX_SIZE);

    static {
      // This block runs once when the class is initialized, before any instance exists, so the
      // field initializer above uses the value from the system property.
      try {
        String session_size = System.getProperty("SESSION.MAX.SIZE");

        if (null != session_size) {
          session_size = session_size.trim();

          // A trailing "k" or "m" (in either case) multiplies by 1024 or 1024*1024: "512k" gives
          // 524288 bytes and "5m" gives 5242880; a bare "1000" is taken as 1000 bytes.
          if (session_size.toLowerCase().endsWith("k")) {
            session_size = session_size.substring(0, session_size.length() - 1);
            DEF_MAX_SIZE = 1024 * Integer.parseInt(session_size);
          } else if (session_size.toLowerCase().endsWith("m")) {
            session_size = session_size.substring(0, session_size.length() - 1);
            DEF_MAX_SIZE = 1024 * 1024 * Integer.parseInt(session_size);
          } else {
            DEF_MAX_SIZE = Integer.parseInt(session_size);
          }
        }
      } catch (Throwable th) {
        // A property that cannot be parsed leaves DEF_MAX_SIZE at 20*1024*1024 = 20971520.
        location.infoT("MaxSessionSize init", "Using the default max session max size (20MB).");
      }
    }

    /**
     * Sets the new session size.
     * 
     * @param value
     */
    public void setSize(int value) {
      // Changes the size held in the MutableInteger field of this instance.
      maxSessionSize.set(value);
    }

    /**
     * Returns the current session size.
     * 
     * @return the session size
     */
    public int getSize() {
      return maxSessionSize.get();
    }
  }

  /**
   * Reads the stream written by SessionObjectOutputStream, which puts an int after each class
   * descriptor: -1 for an application class, or an index into the loader array saved with the
   * bytes.
   */
  private static class SessionObjectInputStream extends ObjectInputStream {
    private ClassLoader[] loaders;

    /**
     * The loaders array must be the one returned by getLoaders() of the stream that wrote the
     * bytes, so that each index points to the loader it stood for when written.
     */
    public SessionObjectInputStream(InputStream in, ClassLoader[] loaders) throws IOException, StreamCorruptedException {
      super(in);

      this.loaders = loaders;
    }

    protected Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
      // This int must be read in the same order annotateClass wrote it, or every later read in the
      // stream falls out of step.
      int loaderIdx = readInt();

      try {
        if (loaderIdx == -1) { // an application level class -> use current
                               // context class loader
          return Class.forName(desc.getName(), false, Thread.currentThread().getContextClassLoader());
        } else { // a shared class
          // A non-negative index selects the shared class loader recorded while writing.
          return Class.forName(desc.getName(), false, loaders[loaderIdx]);
        }
      } catch (ClassNotFoundException ex) {
        // If the chosen loader cannot find the class, resolution falls back to the default
        // ObjectInputStream lookup.
        return super.resolveClass(desc);
      }
    }

    protected Class resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
      // annotateProxyClass writes the proxy class name and then the loader int, so both are read
      // here in that order.
      String className = readUTF();
      int loaderIdx = readInt();

      if (loaderIdx == -1) { // an application level class
                             // -> use current context class loader
        return Class.forName(className, false, Thread.currentThread().getContextClassLoader());
      } else { // a shared class
        return Class.forName(className, false, loaders[loaderIdx]);
      }
    }
  }

  /**
   * Adds a loader marker after each class descriptor and gives each distinct shared class loader a
   * number starting at 0.
   */
  private static class SessionObjectOutputStream extends ObjectOutputStream {
    /**
     * Keyed by identity, so two loaders are told apart even if they are equal by equals().
     */
    private Map loadersTable = new IdentityHashMap();
    private int nextLoaderIdx = 0;

    public SessionObjectOutputStream(OutputStream out) throws IOException {
      super(out);
    }

    /**
     * A class whose loader has no shared class loader descriptor in the sharing domain is written
     * as -1; the others get an index.
     */
    protected void annotateClass(Class cl) throws IOException {
      if (SharingDomain.getSharedClassLoaderDescriptor(cl.getClassLoader()) == null) { // an
                                                                                       // application
                                                                                       // level
                                                                                       // class
        writeInt(-1);
      } else { // a shared class
        Integer loaderIdx = (Integer) loadersTable.get(cl.getClassLoader());

        // The first class seen from a loader assigns the next free index, so the first shared
        // loader gets 0, the second 1, and so on; later classes from it reuse the index.
        if (loaderIdx == null) {
          loaderIdx = new Integer(nextLoaderIdx++);

          loadersTable.put(cl.getClassLoader(), loaderIdx);
        }

        writeInt(loaderIdx.intValue());
      }
    }

    /**
     * The proxy's own class name is written before the loader marker so the reader can load that
     * class by name.
     */
    protected void annotateProxyClass(Class cl) throws IOException {
      writeUTF(cl.getName());

      annotateClass(cl);
    }

    /**
     * Turns the table into an array where each loader sits at its assigned index, for example
     * loader A with index 0 and loader B with index 1 give [A, B]; call it only after all writing
     * is done.
     */
    public ClassLoader[] getLoaders() {
      Iterator iter = loadersTable.entrySet().iterator();
      ClassLoader[] loaders = new ClassLoader[loadersTable.entrySet().size()];

      while (iter.hasNext()) {
        Map.Entry entry = (Map.Entry) iter.next();

        loaders[((Integer) entry.getValue()).intValue()] = (ClassLoader) entry.getKey();
      }

      return loaders;
    }
  }

  /**
   * Holds a session as serialized bytes together with the loader array needed to resolve its
   * classes again.
   */
  private static class SerializedSession implements Serializable {
    private ClassLoader[] loadersArr;
    private byte[] serializedSession;

    /**
     * Holds the live session only between construction and serializeSession(), which sets it to
     * null.
     */
    private Session unserializedSession;

    public SerializedSession(Session session) {
      super();

      // Rejects null at once instead of failing later during serialization.
      if (session == null) {
        throw new NullPointerException("session == null");
      }

      unserializedSession = session;
    }

    /**
     * Must be called before the object is put into a closure and before getDeserializedSesssion,
     * which reads the byte array set here.
     */
    public void serializeSession() throws IOException {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      SessionObjectOutputStream oos = new SessionObjectOutputStream(bos);

      oos.writeObject(unserializedSession);

      // The loader table is read after writeObject, when every class of the session graph has been
      // annotated.
      loadersArr = oos.getLoaders();
      serializedSession = bos.toByteArray();
      // Clearing the reference means that when this object is placed in a closure, the live
      // session graph does not go with it; the bytes and the loader array do.
      unserializedSession = null;
    }

    public Session getDeserializedSesssion() throws IOException, ClassNotFoundException {
      ByteArrayInputStream bis = new ByteArrayInputStream(serializedSession);
      SessionObjectInputStream ois = new SessionObjectInputStream(bis, loadersArr);

      // Each read returns a new Session built from the same bytes, with classes resolved through
      // SessionObjectInputStream.
      return (Session) ois.readObject();
    }
  }
}
