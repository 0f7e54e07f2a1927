package com.sap.vmc.session.impl;

import com.sap.vmc.session.admin.SessionData;
import com.sap.vmc.session.event.SessionInvalidationReason;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The data of one application in a SessionImpl. Every access is reported to the listeners of the
 * session and counts as an access to the session.
 */
public class SessionDataImpl implements SessionData, Serializable {

    private final SessionImpl session;
    private final String appName;
    private final long creationTime = System.currentTimeMillis();
    private long lastAccessedTime = creationTime;
    private long timeout;
    private boolean isNew = true;
    private boolean valid = true;

    // the attributes; SessionImpl reads and replaces the map directly
    Map data = new HashMap();

    public SessionDataImpl(SessionImpl session, String appName) {
        this.session = session;
        this.appName = appName;
    }

    private void access() {
        if (!valid) {
            throw new IllegalStateException("The session data of " + appName + " is invalid");
        }
        lastAccessedTime = System.currentTimeMillis();
        session.setLastAccessedTime(lastAccessedTime);
    }

    public String getId() {
        return session.getId();
    }

    public String getAppName() {
        return appName;
    }

    public long getCreationTime() {
        return creationTime;
    }

    public long getLastAccessedTime() {
        return lastAccessedTime;
    }

    public boolean isNew() {
        return isNew;
    }

    void setNotNew() {
        isNew = false;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        access();
        long oldTimeout = this.timeout;
        this.timeout = timeout;
        session.setTimeOut(timeout);
        session.setDirty();
        session.notifyTimeoutChanged(this, oldTimeout, timeout);
    }

    public void setAttribute(String name, Object value) {
        access();
        Object oldValue = data.put(name, value);
        session.setDirty();
        if (oldValue == null) {
            session.notifyAttributeAdded(this, name, value);
        } else {
            session.notifyAttributeReplaced(this, name, oldValue, value);
        }
    }

    public Object getAttribute(String name) {
        access();
        Object value = data.get(name);
        if (value == null) {
            session.notifyAttributeMissed(this, name);
        } else {
            session.notifyAttributeRead(this, name, value);
        }
        return value;
    }

    public Iterator getAttributeNames() {
        access();
        return new ArrayList(data.keySet()).iterator();
    }

    public Object removeAttribute(String name) {
        access();
        Object oldValue = data.remove(name);
        if (oldValue != null) {
            session.setDirty();
            session.notifyAttributeRemoved(this, name, oldValue);
        }
        return oldValue;
    }

    public boolean isValid() {
        return valid;
    }

    /**
     * Invalidates the data and takes it out of its session.
     */
    public void invalidate() {
        invalidateInternal(SessionInvalidationReason.MANUAL);
        session.invalidate(this);
        session.setDirty();
    }

    /**
     * Invalidates the data and tells the listeners; the session takes it out of its map itself.
     */
    void invalidateInternal(SessionInvalidationReason reason) {
        session.notifyDataInvalidating(this, reason);
        valid = false;
        data.clear();
        session.notifyDataInvalidated(appName, reason);
    }
}
