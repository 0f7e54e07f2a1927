package com.sap.vmc.session.impl;

import com.sap.vmc.dataexchange.BindException;
import com.sap.vmc.dataexchange.Container;
import com.sap.vmc.dataexchange.impl.ContainerImpl;
import com.sap.vmc.logging.Location;
import com.sap.vmc.session.SessionData;
import com.sap.vmc.session.admin.Session;
import com.sap.vmc.session.admin.SessionInvalidatedException;
import com.sap.vmc.session.admin.SessionManager;
import com.sap.vmc.session.admin.SessionMetaData;
import com.sap.vmc.session.event.SessionAttributeEvent;
import com.sap.vmc.session.event.SessionAttributeListener;
import com.sap.vmc.session.event.SessionInvalidationReason;
import com.sap.vmc.session.event.SessionPropertyEvent;
import com.sap.vmc.session.event.SessionPropertyListener;
import com.sap.vmc.util.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Session state for one session ID, holding per-application session data and named exchange
 * containers. Each application name keeps its data separately, and metadata such as timeouts and
 * access times is kept apart from that data.
 */
public class SessionImpl implements Session, SessionController,
                                      Serializable,
                                      ContainerImpl.DataMapAccessor {

    private final static Location location =
                           Location.getLocation("com.sap.vmc.session.Session");

    // exchange containers of this session (key - container name, value - container)
    private Map exchangeContainer  = new HashMap();
    // variable, used for store metadata (SessionMetaData object)
    private SessionMetaData metaData = new SessionMetaData();
    // unique server global session identifier
    private String sessionId;
    // determines if session is modified
    private boolean dirty;
    // just flag (used by store method)
    private boolean bigSession;
    // contains session data (key - application name, value - sessionData)
    private Map sessionDataMap;
    // invalidation flag
    private boolean invalid;
    // list of registered attribute listeners
    private List attributeListeners;
    // flag to make policy decisions so that it will be quick to determine if any attribute listeners are set at this point
    boolean attributeListenersRegistered;
    // list of registered property listeners
    private List propertyListeners;
    // flag to make policy decisions so that it will be quick to determine if any property listeners are set at this point
    private boolean propertyListenersRegistered;
    // link to the SessionManager object.
    private SessionManagerImpl sessionManager;

    /**
     * Creates a new instance of <code>Session</code>.
     *
     * @param sessionId unique session global identifier
     * @param defaultTimeout default timeout for session data, create inside
     *                       new session
     * @param sessionManager parent session manager
     */
    public SessionImpl(String sessionId, long defaultTimeout,
                       SessionManagerImpl sessionManager) {
        this.sessionId = sessionId;
        metaData.setSessionId(sessionId);
        this.sessionManager = sessionManager;
        long creationTime = System.currentTimeMillis();
        metaData.setCreationTime(creationTime);
        metaData.setLastAccessedTime(creationTime);
        metaData.setNewSession(true);
        sessionDataMap = new HashMap();
        attributeListeners = new ArrayList();
        propertyListeners = new ArrayList();
        metaData.setMaxTimeout(defaultTimeout);
        metaData.setMinTimeout(defaultTimeout);
        metaData.setDefaultTimeout(defaultTimeout);
    }

    /**
     * Returns the unique identifier assigned to this session.
     *
     * @return sessionId
     */
    public String getId() {
        return sessionId;
    }

    public String getUserName() {
        return metaData.getUserName();
    }

    /**
     * Returns the time at which the session was created.
     *
     * @return creationTime
     */
    public long getCreationTime() {
        // Reading the creation time also counts as access, so it moves lastAccessedTime forward to
        // now.
        checkValidSession();
        updateAccessTime();
        return metaData.getCreationTime();
    }

    /**
     * Returns the time at which this cluster node has last serviced a request
     * for this session.
     *
     * @return lastAccessedTime
     */
    public long getLastAccessedTime() {
        checkValidSession();
        updateAccessTime();
        return metaData.getLastAccessedTime();
    }

    /**
     * Gets the maximum idle time of this session.
     *
     * @return time in milliseconds
     */
    public long getTimeout() {
        checkValidSession();
        updateAccessTime();
        // The idle time reported here is the largest timeout of any session data; setTimeOut
        // widens it.
        return metaData.getMaxTimeout();
    }

    public int getVersionNumber() {
        checkValidSession();
        updateAccessTime();
        return metaData.getVersionNumber();
    }

    /**
     * Checks the validity of this session.
     * <p>Returns true until the session has been invalidated by the
     * invalidate method.
     *
     * @return validity of the session
     */
    public boolean isValid() {
        return !invalid;
    }

    /**
     * Checks whether this is the first request for this session
     * <p>Returns true if this session was created in this request.
     *
     * @return true is this session was created in this request
     */
    public boolean isNew() {
        checkValidSession();
        return metaData.getNewSession();
    }

    public SessionData getSessionData() {
        // Uses the application name the session store associates with this metadata, and creates
        // its session data if none exists yet.
        return getSessionData(sessionManager.getSessionStore().
                                 getAssociatedAppName(metaData), true);
    }

    /**
     * Creates a new container accessor that is assigned to the session.
     *
     * @param name the name of the desired container.
     * @param create flag that indicated if the container is to be possibly
     *        created.
     * @return the desired container accessor.
     *
     * @exception IllegalArgumentException is thrown if the argument has an
     *            invalid value.
     */
    public Container getContainer(String name, boolean create) {
        return getContainer(name, create, Container.DEFAULT_LIFETIME);
    }

    /**
     * Creates a new container accessor that is assigned to the session.
     *
     * @param name the name of the desired container.
     * @param create flag that indicated if the container is to be possibly
     *        created.
     * @param timeout the time after which a container that has not yet been
     *        accessed will be removed.
     * @return the desired container accessor.
     *
     * @exception IllegalArgumentException is thrown if the argument has an
     *            invalid value.
     */
    public Container getContainer(String name, boolean create, long timeout) {
        // Container names must be 1 to 60 characters long. A null or empty name, or a longer one,
        // is rejected before any lookup.
        if (name == null || name.length() == 0 || name.length() > 60) {
            throw new IllegalArgumentException("name (" + 
                                               name + ")");
        }
        Container container = (Container) exchangeContainer.get(name);
        // A container already cached in exchangeContainer is returned as is, whatever the create
        // flag and timeout say.
        if (container == null) {
            container =
                ContainerImpl.getContainer(name, this, this, timeout, create);
            // Any container obtained here is cached, so the next call for the same name returns
            // the same accessor.
            if (container != null)
                exchangeContainer.put(name, container);
        }
        return container;
    }

    /**
     * Binds a container of this session to a bound container.
     *
     * @param name the local name the container is to be known under
     * @param bindID the bind ID of the container to be bound to
     * @param getOwnership flag that determines whether local ownership is to
     *        be obtained.
     *
     * @exception BindException thrown if the binding fails.
     */
    public Container bind(String name, String bindID,
                          boolean getOwnership) throws BindException {
        // The bound container replaces any container already cached under the same local name.
        Container container = ContainerImpl.getBoundContainer(name, this, this,
                                                              bindID,
                                                              getOwnership);
        exchangeContainer.put(name, container);
        return container;
    }

    /**
     * Gets all application names for which session data has been created on
     * this session.
     *
     * @return array of strings (application names)
     */
    public String[] getAppNames() {
        checkValidSession();
        updateAccessTime();
        Set dataSet = sessionDataMap.keySet();
        return (String[]) dataSet.toArray(new String[dataSet.size()]);
    }

    /**
     * Retrieves the SessionData for a given application.
     *
     * @param appName the application-specific part of the key
     *
     * @return an object of type SessionData (or null if no application data
     *         associated with this application name exists)
     */
    public SessionData getSessionData(String appName) {
        checkValidSession();
        updateAccessTime();
        // The two-argument overload checks validity and refreshes the access time again. Here
        // create is false, so null comes back for an unknown application.
        return getSessionData(appName, false);
    }

    /**
     * Gets the SessionData for a given key.
     *
     * @param appName the application-specific part of the key
     * @param create whether the session data is created if it does not exist
     *
     * @return an object of type SessionData (or null if no application data
     *         associated with this application name exists and it is not
     *         to be created)
     */
    public com.sap.vmc.session.admin.SessionData getSessionData(String appName,
                                                                boolean create) {
        checkValidSession();
        updateAccessTime();
        // A null application name is rejected with a NullPointerException, even when create is
        // false.
        if (appName == null) {
            throw new NullPointerException("appName");
        }
        com.sap.vmc.session.admin.SessionData data =
            (com.sap.vmc.session.admin.SessionData) sessionDataMap.get(appName);
        // Listeners hear about the creation in a fixed order. The "creating" notification goes out
        // before the new data exists in the map, and "created" goes out only after it is stored
        // and the session is marked dirty.
        if (create && data == null) {
            sessionManager.notifySessionDataCreating(this, appName);
            data = new SessionDataImpl(this, appName);
            // New session data starts with the session's default timeout, not with the current
            // minimum or maximum.
            data.setTimeout(metaData.getDefaultTimeout());
            sessionDataMap.put(appName, data);
            dirty = true;
            sessionManager.notifySessionDataCreated(this, data);
        }
        return data;
    }

    /**
     * Gets metadata for current session.
     *
     * @return meta data
     */
    public SessionMetaData getMetaData() {
        return metaData;
    }

    /**
     * Checks the "modified" flag.
     *
     * @return true if session is modified, false in other way
     */
    public boolean isDirty() {
        checkValidSession();
        return dirty;
    }

    /**
     * Checks the "bigSession" falg.
     *
     * @return true if session is big, false in other way.
     */
    public boolean isBigSession() {
        checkValidSession();
        return bigSession;
    }

    /**
     * Invalidates this session.
     */
    public void invalidate() {
        invalidate(SessionInvalidationReason.MANUAL);
    }

    /**
     * Stores the current session through the session manager.
     */
    public void store() {
        checkValidSession();
        updateAccessTime();
        sessionManager.store(this);
    }

    /**
     * Set the "modified" flag to true.
     */
    public void setDirty() {
        dirty = true;
    }

    /**
     * Sets the "bigSession" flag.
     *
     * @param big true if session is big, false in other way.
     */
    public void setBigSession(boolean big) {
        bigSession = big;
    }

    /**
     * Adds the given attribute listeners to the already registered ones.
     *
     * @param listeners List of listeners to be added.
     */
    public void setAttributeListeners(List listeners) {
        attributeListeners.addAll(listeners);
        // The flag must follow the list contents, because the notify methods read only the flag.
        attributeListenersRegistered = (attributeListeners.size() > 0);
    }

    /**
     * Clears all registered attribute listeners.
     */
    public void clearAttributeListeners() {
        attributeListeners.clear();
        attributeListenersRegistered = false;
    }

    /**
     * Adds the given property listeners to the already registered ones.
     *
     * @param listeners List of listeners to be added.
     */
    public void setPropertyListeners(List listeners) {
        propertyListeners.addAll(listeners);
        propertyListenersRegistered = (propertyListeners.size() > 0);
    }

    /**
     * Clears all registered property listeners.
     */
    public void clearPropertyListeners() {
        propertyListeners.clear();
        propertyListenersRegistered = false;
    }

    /**
     * Set the "modified" flag to false.
     */
    public void clearDirty() {
        dirty = false;
    }

    /**
     * Set new flag to false.
     */
    public void setNotNew() {

        metaData.setNewSession(false);
        // Clears the "new" flag on every session data too, so isNew stays consistent at both
        // levels.
        Iterator it = sessionDataMap.entrySet().iterator();

        while (it.hasNext()) {
            SessionDataImpl sessionData;
            Map.Entry entry = (Map.Entry) it.next();
            sessionData = (SessionDataImpl) entry.getValue();
            sessionData.setNotNew();
        }
    }


    /**
     * This is called by session checker to check for an outdated.
     * Outdated session data is invalidated and removed from this session.
     *
     * @param actualTime actual time
     *
     * @return state of session checker: 2 if nothing timed out, 1 if some
     *         session data timed out, 3 if no session data is left
     */
    public int handleTimeout(long actualTime) {

        // 2 means nothing expired, 1 means something expired, and 3 means the map is now empty. An
        // empty map gives 3 even when nothing expired in this run.
        int state = 2;
        Iterator it = sessionDataMap.entrySet().iterator();

        while (it.hasNext()) {
            SessionDataImpl sessionData;
            Map.Entry entry = (Map.Entry) it.next();
            sessionData = (SessionDataImpl) entry.getValue();
            long timeout = sessionData.getTimeout();
            long lastAccessedTime = sessionData.getLastAccessedTime();

            // Data expires only when the deadline is strictly passed. For example,
            // lastAccessedTime 1000 with timeout 500 is still kept at actualTime 1500 and expires
            // at 1501.
            if (lastAccessedTime + timeout < actualTime) {
                sessionData.invalidateInternal(SessionInvalidationReason.TIMEOUT);
                // Removal goes through the iterator so the map can be changed during iteration
                // without a ConcurrentModificationException.
                it.remove();
                state = 1;
            }
        }

        if (sessionDataMap.isEmpty()) {
            state = 3;
        }

        return state;
    }

    /**
     * @see Session#getMinTimeout()
     */
    public long getMinTimeout() {
        return metaData.getMinTimeout();
    }

    /**
     * @see Session#getMaxTimeout()
     */
    public long getMaxTimeout() {
        return metaData.getMaxTimeout();
    }

    /**
     * The invalidation of this session is forced.
     *
     * @param reason reason of invalidation
     */
    public void invalidate(SessionInvalidationReason reason) {

        checkValidSession();
        SessionMetaData metaData = getMetaData();

        // A session the store reports as not removable is left untouched. The refusal is only
        // logged, and no exception is thrown.
        if (!sessionManager.getSessionStore().isSessionRemovable(metaData)) {
            location.warningT("The invalidation of session '" +
                              sessionId + "' was refused. Only removable " +
                              "sessions can be invalidated.");
            return;
        }
        sessionManager.notifySessionInvalidating(this, reason);
        // The session is deleted from the manager before its data is invalidated. The invalidating
        // notification has already gone out, so listeners still see the data intact.
        sessionManager.deleteInvalidatedSession(sessionId);

        Iterator it = sessionDataMap.entrySet().iterator();
        while (it.hasNext()) {
            SessionDataImpl sessionData;
            Map.Entry entry = (Map.Entry) it.next();
            sessionData = (SessionDataImpl) entry.getValue();
            // Each data item is invalidated with the same reason as the session. The map is
            // cleared afterwards in one step instead of through the iterator.
            sessionData.invalidateInternal(reason);
        }
        sessionDataMap.clear();
        invalid = true;

        // This notification carries only the ID, because the session is already marked invalid and
        // its accessors would throw.
        sessionManager.notifySessionInvalidated(sessionId, reason);
    }

    /**
     * Set meta data for this session.
     *
     * @param metaData the new meta data
     */
    public void setMetaData(SessionMetaData metaData) {
        this.metaData = metaData;
    }

    /**
     * @see SessionController#activate()
     */
    public void activate() {
        // Containers are not carried across passivation. After activation the session starts with
        // an empty container cache.
        exchangeContainer = new HashMap();
    }


    /**
     * @see SessionController#passivate()
     */
    public void passivate() {
        // Listeners, flags, the manager link and containers are dropped before passivation. Until
        // setSessionManager and activate are called, calls that use the manager or containers will
        // fail.
        attributeListeners.clear();
        attributeListenersRegistered = false;
        dirty = false;
        invalid = false;
        propertyListeners.clear();
        propertyListenersRegistered = false;
        sessionManager = null;
        exchangeContainer = null;
    }


    /**
     * @see SessionController#setSessionManager(SessionManager)
     */
    public void setSessionManager(SessionManager sessionManager) {
        this.sessionManager = (SessionManagerImpl) sessionManager;
    }


    void setLastAccessedTime(long lastAccessedTime) {

        checkValidSession();
        long oldLastAccessedTime = metaData.getLastAccessedTime();

        // The last access time only ever moves forward. An older timestamp, for example 900 when
        // 1000 is already stored, is ignored.
        oldLastAccessedTime = (oldLastAccessedTime > lastAccessedTime) ?
                               oldLastAccessedTime : lastAccessedTime;
        metaData.setLastAccessedTime(oldLastAccessedTime);
    }

    void setTimeOut(long timeout) {

        checkValidSession();
        long maxTimeout = metaData.getMaxTimeout();
        long minTimeout = metaData.getMinTimeout();

        // The new value widens the min/max band and never narrows it. For example, with max 30 and
        // min 10, a timeout of 5 gives min 5 and a timeout of 40 gives max 40.
        maxTimeout =
            (maxTimeout > timeout) ? maxTimeout : timeout;
        minTimeout =
            (minTimeout < timeout) ? minTimeout : timeout;

        metaData.setMaxTimeout(maxTimeout);
        metaData.setMinTimeout(minTimeout);
    }

    /**
     *   SessionAttributeListener event notification methods
     **/

    void notifyAttributeAdded(com.sap.vmc.session.admin.SessionData sessionData, String name, Object value) {
        // The flag skips creating the event when no listener is registered. Listeners are called
        // newest first.
        if (!attributeListenersRegistered) return;
        // temporary creation of the session attribute event (1 = added)
        SessionAttributeEvent evt = new SessionAttributeEvent(sessionData, 1);
        for (int i=attributeListeners.size()-1; i>=0; i--){
            SessionAttributeListener listener = (SessionAttributeListener) attributeListeners.get(i);
            listener.attributeAdded(evt, name, value);
        }
    }
    void notifyAttributeRemoved(com.sap.vmc.session.admin.SessionData sessionData, String name, Object value) {
        if (! attributeListenersRegistered) return;
        // temporary creation of the session attribute event (4 = removed)
        SessionAttributeEvent evt = new SessionAttributeEvent(sessionData, 4);
        for (int i=attributeListeners.size()-1; i>=0; i--){
            SessionAttributeListener listener = (SessionAttributeListener) attributeListeners.get(i);
            listener.attributeRemoved(evt, name, value);
        }
    }
    void notifyAttributeRead(com.sap.vmc.session.admin.SessionData sessionData, String name, Object value) {
        if (! attributeListenersRegistered) return;
        // temporary creation of the session attribute event (3 = read)
        SessionAttributeEvent evt = new SessionAttributeEvent(sessionData, 3);
        for (int i=attributeListeners.size()-1; i>=0; i--){
            SessionAttributeListener listener = (SessionAttributeListener) attributeListeners.get(i);
            listener.attributeRead(evt, name, value);
        }
    }
    void notifyAttributeReplaced(com.sap.vmc.session.admin.SessionData sessionData, String name, Object oldValue, Object newValue) {
        if (! attributeListenersRegistered) return;
        // temporary creation of the session attribute event (2 = replaced)
        SessionAttributeEvent evt = new SessionAttributeEvent(sessionData, 2);
        for (int i=attributeListeners.size()-1; i>=0; i--){
            SessionAttributeListener listener = (SessionAttributeListener) attributeListeners.get(i);
            listener.attributeReplaced(evt, name, oldValue, newValue);
        }
    }
    void notifyAttributeMissed(com.sap.vmc.session.admin.SessionData sessionData, String name) {
        if (! attributeListenersRegistered) return;
        // temporary creation of the session attribute event (5 = missed)
        SessionAttributeEvent evt = new SessionAttributeEvent(sessionData, 5);
        for (int i=attributeListeners.size()-1; i>=0; i--){
            SessionAttributeListener listener = (SessionAttributeListener) attributeListeners.get(i);
            listener.attributeMissed(evt, name);
        }
    }

    /**
     *   SessionPropertyListener event notification methods
     **/

    void notifyTimeoutChanged(com.sap.vmc.session.admin.SessionData sessionData, long oldValue, long newValue) {
        // Property listeners are likewise called in reverse registration order, and only when at
        // least one is registered.
        if (! propertyListenersRegistered) return;
        // temporary creation of the session property event (1 = timeout changed)
        SessionPropertyEvent evt = new SessionPropertyEvent(sessionData, 1);
        for (int i=propertyListeners.size()-1; i>=0; i--){
            SessionPropertyListener listener = (SessionPropertyListener) propertyListeners.get(i);
            listener.timeoutChanged(evt, oldValue, newValue);
        }
    }

    /**
     *  SessionLifecycleListener event notification methods
     **/

    void notifyDataInvalidating(com.sap.vmc.session.admin.SessionData sessionData, SessionInvalidationReason reason) {
        sessionManager.notifySessionDataInvalidating(this, sessionData, reason);
    }
    void notifyDataInvalidated(String appName, SessionInvalidationReason reason){
        sessionManager.notifySessionDataInvalidated(this,appName,reason);
    }
    void invalidate(com.sap.vmc.session.admin.SessionData sessionData) {
        // invalidated SessionData deleted from sessionDataMap
        sessionDataMap.values().remove(sessionData);
    }

    private void checkValidSession() {
        if (invalid) throw new SessionInvalidatedException();
    }

    private void updateAccessTime() {
        metaData.setLastAccessedTime(System.currentTimeMillis());
    }

    public Map getDataMap(String appName) {
        SessionDataImpl sessionData =
            (SessionDataImpl) getSessionData(appName);
        if (sessionData == null)
            return null;
        // Returns the live map object, not a copy, so changes through it affect the session data
        // directly.
        return sessionData.data;
    }

    public void setDataMap(String appName, Map dataMap) {
        SessionDataImpl sessionData =
            (SessionDataImpl) getSessionData(appName);
        if (sessionData != null)
            sessionData.data = dataMap;
    }

    public void removeDataMap(String appName) {
        SessionDataImpl sessionData =
            (SessionDataImpl) getSessionData(appName);
        if (sessionData != null)
            sessionData.invalidate();
    }

    public void removeContainer(String containerName) {
        exchangeContainer.remove(containerName);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        // Metadata can be null after setMetaData(null), so the short form prints only fields that
        // do not depend on it.
        if (metaData != null) {
            sb.append("Session [id=<").append(sessionId).append(">, ")
            .append("creationTime=<").append(Utility.formatDate(metaData.
                                                               getCreationTime())).append(">, ")
            .append("lastAccessedTime=<").append(Utility.formatDate(metaData.
                                                                   getLastAccessedTime())).append(">, ")
            .append("maxTimeout=<").append(metaData.getMaxTimeout()).append(">, ")
            .append("minTimeout=<").append(metaData.getMinTimeout()).append(">, ")
            .append("isNew=<").append(metaData.getNewSession()).append(">, ")
            .append("isDirty=<").append(dirty).append(">, ")
            .append("isBig=<").append(bigSession).append(">, ")
            .append("appNames=<").append(sessionDataMap.keySet()).append(">]");
        } else {
            sb.append("Session [id=<").append(sessionId).append(">, ")
            .append("isDirty=<").append(dirty).append(">, ")
            .append("isBig=<").append(bigSession).append(">, ")
            .append("appNames=<").append(sessionDataMap.keySet()).append(">]");
        }
        return sb.toString();
    }

}
