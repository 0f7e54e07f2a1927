package com.sap.vmc.dataexchange.impl;

import com.sap.vmc.core.SystemInfo;
import com.sap.vmc.core.internal.sharing.misc.NotSharingDomain;
import com.sap.vmc.core.sharing.CopyOnlySharedClosure;
import com.sap.vmc.core.sharing.MappableSharedClosure;
import com.sap.vmc.core.sharing.NotShareableException;
import com.sap.vmc.core.sharing.SharedLock;
import com.sap.vmc.core.sharing.SharingDomain;
import com.sap.vmc.dataexchange.BindException;
import com.sap.vmc.dataexchange.Container;
import com.sap.vmc.dataexchange.LockedException;
import com.sap.vmc.util.Utility;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A data exchange container as one session sees it.
 * <p>
 * A container has an id, which is also the token other sessions bind to it with. Its published
 * data lies in the closure of that name in DATA_SHARING_DOMAIN (copy-only while it may change,
 * mappable once it is read only), its administration data (see AdministrationInfo) in the closure
 * of that name in ADMIN_SHARING_DOMAIN. A session works on its own copy of the attributes and
 * publishes them; CleanUpJob deletes the containers no session is bound to any more, or whose
 * expire date has passed. A VM that does not share objects with other VMs keeps these closures in
 * a NotSharingDomain.
 */
public class ContainerImpl implements Container {

    public static final SharingDomain DATA_SHARING_DOMAIN;
    public static final SharingDomain ADMIN_SHARING_DOMAIN;

    static {
        // Outside a CVM the same names are looked up in NotSharingDomain, so the rest of the class
        // needs no branch.
        if (SystemInfo.isCVM()) {
            DATA_SHARING_DOMAIN = SharingDomain.getSharingDomainByFullName("/vmc/dataexchange/data");
            ADMIN_SHARING_DOMAIN = SharingDomain.getSharingDomainByFullName("/vmc/dataexchange/admin");
        } else {
            DATA_SHARING_DOMAIN = NotSharingDomain.getSharingDomainByFullName("/vmc/dataexchange/data");
            ADMIN_SHARING_DOMAIN = NotSharingDomain.getSharingDomainByFullName("/vmc/dataexchange/admin");
        }
    }

    /**
     * The session a container belongs to.
     */
    public interface DataMapAccessor {
        /** @return the id of the session */
        String getId();

        /** Forgets the container of that name. */
        void removeContainer(String containerName);
    }

    /**
     * The administration data of a container, shared by all sessions bound to it.
     */
    public static class AdministrationInfo implements Serializable, Cloneable {
        /**
         * Once true, publish refuses and lock returns false.
         */
        public boolean isReadOnly;
        /**
         * The creator counts as 1; each bind adds one and each detach takes one.
         */
        public int bindCount;
        public Date expireDate;
        /** the session that may publish, or null */
        public String owner;
        /** the session that locked the container, or null */
        public String lockHolder;
        /** counts the publications */
        public long version;

        /**
         * Shallow: both copies hold the same expireDate object; the code here only ever replaces
         * it with a new Date.
         */
        AdministrationInfo copy() {
            try {
                return (AdministrationInfo) clone();
            } catch (CloneNotSupportedException ex) {
                // Cannot happen, as the class implements Cloneable.
                throw new InternalError(ex.toString());
            }
        }
    }

    /** session id and container name to the container */
    private static final Map CONTAINERS = new HashMap();

    /**
     * publish refuses any flag bit outside this set.
     */
    private static final int KNOWN_FLAGS = PM_RELEASE_OWNERSHIP | PM_GET_OWNERSHIP | PM_READ_ONLY | PM_LOCKED;

    private final String name;
    private final String id;
    private final DataMapAccessor session;
    /**
     * For a bound container this is the time of binding, not of the first creation.
     */
    private final long creationTime = System.currentTimeMillis();
    private long lastAccessedTime = creationTime;
    /**
     * Kept per session; other sessions see only the shared expireDate. For a bound container it is
     * the time left at binding.
     */
    private long timeout;
    /**
     * True only for a container this session created, until its first publish.
     */
    private boolean isNew;
    private boolean valid = true;
    /**
     * This session's own copy: other sessions see changes only after publish, and update replaces
     * it.
     */
    private Map attributes;
    /**
     * The publication count at the last publish, bind or update; hasChanged compares it with the
     * shared one.
     */
    private long version;

    private ContainerImpl(String name, String id, DataMapAccessor session, long timeout, Map attributes, long version) {
        this.name = name;
        this.id = id;
        this.session = session;
        this.timeout = timeout;
        this.attributes = attributes;
        this.version = version;
    }

    private static String key(DataMapAccessor session, String name) {
        // Example: session "s1" and name "cart" give the key "s1/cart".
        return session.getId() + '/' + name;
    }

    /**
     * @param owner the session (it is also the accessor)
     * @param create whether a container is created if the session has none of that name
     * @return the session's container of that name, or null
     */
    public static Container getContainer(String name, Object owner, DataMapAccessor accessor, long timeout, boolean create) {
        // Lookup and insert are in one synchronized block, so two calls for the same key cannot
        // both create a container.
        synchronized (CONTAINERS) {
            ContainerImpl container = (ContainerImpl) CONTAINERS.get(key(accessor, name));
            if (container != null || !create) {
                return container;
            }
            // A fresh GUID becomes the id, which is also the token others bind with; the version
            // starts at 0.
            container = new ContainerImpl(name, Utility.generateGuid(), accessor, timeout, new HashMap(), 0);
            container.isNew = true;
            AdministrationInfo info = new AdministrationInfo();
            info.bindCount = 1;
            // Example: timeout 60000 sets the expire date one minute from now; the unit is
            // milliseconds, as for currentTimeMillis.
            info.expireDate = new Date(System.currentTimeMillis() + timeout);
            info.owner = accessor.getId();
            // Stored before the container is registered: if storeInfo throws, nothing is put in
            // CONTAINERS.
            container.storeInfo(info);
            CONTAINERS.put(key(accessor, name), container);
            return container;
        }
    }

    /**
     * Binds the container with the id to the session, under the name.
     *
     * @param owner the session (it is also the accessor)
     * @param getOwnership whether the session becomes the owner
     */
    public static Container getBoundContainer(final String name, Object owner, final DataMapAccessor accessor, final String bindID,
            final boolean getOwnership) throws BindException {
        synchronized (CONTAINERS) {
            ContainerImpl bound = (ContainerImpl) CONTAINERS.get(key(accessor, name));
            // The same id under the same name again is refused; another id under that name
            // replaces the entry below.
            if (bound != null && bound.id.equals(bindID)) {
                throw new BindException(BindException.ALREADY_BOUND);
            }
            // Exceptions cannot leave the Runnable, so the outcome is passed out in these arrays
            // and thrown after the lock is released.
            final BindException[] failure = new BindException[1];
            final ContainerImpl[] result = new ContainerImpl[1];
            // Read, check and write of the admin data happen under the shared lock of the id. This
            // runs inside the CONTAINERS monitor, so code holding a shared lock must not then wait
            // for CONTAINERS.
            ADMIN_SHARING_DOMAIN.getSharedLock(bindID).executeLocked(new Runnable() {
                public void run() {
                    AdministrationInfo info = readInfo(bindID);
                    if (info == null) {
                        failure[0] = new BindException(BindException.CONTAINER_NOT_FOUND);
                        return;
                    }
                    // A session that already owns the container may ask for ownership again.
                    if (getOwnership && info.owner != null && !info.owner.equals(accessor.getId())) {
                        failure[0] = new BindException(BindException.OWNER_ALREADY_SET);
                        return;
                    }
                    // If readData or storeInfo throws, this increment is not stored.
                    info.bindCount++;
                    if (getOwnership) {
                        info.owner = accessor.getId();
                    }
                    // Example: 90 s left until expireDate gives 90000; a date already passed gives
                    // 0, never a negative value.
                    long timeout = Math.max(0, info.expireDate.getTime() - System.currentTimeMillis());
                    // The version read here is the base hasChanged compares against.
                    result[0] = new ContainerImpl(name, bindID, accessor, timeout, readData(bindID, info), info.version);
                    result[0].storeInfo(info);
                }
            });
            if (failure[0] != null) {
                throw failure[0];
            }
            // On a BindException nothing is registered.
            CONTAINERS.put(key(accessor, name), result[0]);
            return result[0];
        }
    }

    private static AdministrationInfo readInfo(String id) {
        // A null closure means the container does not exist; the result is copied again so callers
        // may change it.
        AdministrationInfo info = (AdministrationInfo) ADMIN_SHARING_DOMAIN.getCopyOnlySharedClosure(id).copy();
        return (info == null) ? null : info.copy();
    }

    private static Map readData(String id, AdministrationInfo info) {
        // Read-only data lies in the mappable closure, other data in the copy-only one. The result
        // is always a new HashMap the session may change, empty if nothing was published.
        Map data = info.isReadOnly
                ? (Map) DATA_SHARING_DOMAIN.getMappableSharedClosure(id).map()
                : (Map) DATA_SHARING_DOMAIN.getCopyOnlySharedClosure(id).copy();
        return (data == null) ? new HashMap() : new HashMap(data);
    }

    private void storeInfo(AdministrationInfo info) {
        try {
            // Every change of the admin data is written by creating the closure of the id again.
            ADMIN_SHARING_DOMAIN.getCopyOnlySharedClosure(id).create(info);
        } catch (NotShareableException ex) {
            // Made unchecked because callers run inside Runnables; only the message is kept, not
            // the cause.
            throw new IllegalStateException(ex.getMessage());
        }
    }

    /**
     * Same id as the admin closure; every change of AdministrationInfo but the first store in
     * getContainer is made under this lock.
     */
    private SharedLock getLock() {
        return ADMIN_SHARING_DOMAIN.getSharedLock(id);
    }

    private AdministrationInfo getInfo() {
        // A missing admin closure makes every caller of getInfo throw IllegalStateException.
        AdministrationInfo info = readInfo(id);
        if (info == null) {
            throw new IllegalStateException("container " + id + " does not exist any more");
        }
        return info;
    }

    /**
     * Publishes the session's attributes under the id of the container, which is the token other
     * sessions bind with. The target is not used.
     *
     * @return the id of the container
     */
    public String publish(int target, final int flags) throws IllegalStateException, IllegalArgumentException, LockedException,
            NotShareableException {
        // && binds tighter than ||, so this refuses unknown bits, or getting and releasing
        // ownership at once, before the lock is taken.
        if ((flags & ~KNOWN_FLAGS) != 0 || (flags & PM_GET_OWNERSHIP) != 0 && (flags & PM_RELEASE_OWNERSHIP) != 0) {
            throw new IllegalArgumentException("flags " + flags);
        }
        // publishLocked declares only LockedException and NotShareableException as checked, so
        // anything else caught here is a RuntimeException and the cast below holds.
        final Exception[] failure = new Exception[1];
        getLock().executeLocked(new Runnable() {
            public void run() {
                try {
                    publishLocked(flags);
                } catch (Exception ex) {
                    failure[0] = ex;
                }
            }
        });
        if (failure[0] instanceof LockedException) {
            throw (LockedException) failure[0];
        } else if (failure[0] instanceof NotShareableException) {
            throw (NotShareableException) failure[0];
        } else if (failure[0] != null) {
            throw (RuntimeException) failure[0];
        }
        return id;
    }

    private void publishLocked(int flags) throws LockedException, NotShareableException {
        String me = session.getId();
        AdministrationInfo info = getInfo();
        // A lock held by another session blocks the publish; its id is given in the exception.
        if (info.lockHolder != null && !info.lockHolder.equals(me)) {
            throw new LockedException(info.lockHolder);
        }
        // Ownership is taken only when nobody owns the container; another owner makes the check
        // below fail.
        if (info.owner == null && (flags & PM_GET_OWNERSHIP) != 0) {
            info.owner = me;
        }
        // me.equals rather than info.owner.equals, as owner may be null.
        if (!me.equals(info.owner)) {
            throw new IllegalStateException("the session " + me + " does not own the container " + id);
        }
        // A read-only container stays so; no later publish is accepted.
        if (info.isReadOnly) {
            throw new IllegalStateException("the container " + id + " is read only");
        }
        // A copy, so later setAttribute calls do not change what was published.
        Map data = new HashMap(attributes);
        if ((flags & PM_READ_ONLY) != 0) {
            // Created before the copy-only closure is deleted; isReadOnly is stored only at the
            // end.
            DATA_SHARING_DOMAIN.getMappableSharedClosure(id).create(data);
            DATA_SHARING_DOMAIN.getCopyOnlySharedClosure(id).delete();
            // Read only ends any lock; PM_LOCKED and PM_RELEASE_OWNERSHIP have no effect together
            // with PM_READ_ONLY.
            info.isReadOnly = true;
            info.lockHolder = null;
        } else {
            DATA_SHARING_DOMAIN.getCopyOnlySharedClosure(id).create(data);
            // PM_LOCKED is checked first: with both it and PM_RELEASE_OWNERSHIP the lock is taken
            // and ownership kept.
            if ((flags & PM_LOCKED) != 0) {
                info.lockHolder = me;
            } else if ((flags & PM_RELEASE_OWNERSHIP) != 0) {
                // Releasing ownership drops the lock too, so the next owner is not blocked by it.
                info.owner = null;
                info.lockHolder = null;
            }
        }
        // Example: version 4 becomes 5, and hasChanged turns true for sessions that still hold 4.
        info.version++;
        version = info.version;
        // Stored last: if a create above throws, no admin data is written.
        storeInfo(info);
        isNew = false;
    }

    public boolean isOwner() {
        return session.getId().equals(getInfo().owner);
    }

    public boolean hasChanged() {
        // Example: bound at version 3, then two publications by others: 5 differs from 3, so true
        // until update.
        return getInfo().version != version;
    }

    public void update() {
        // Replaces all local changes not yet published.
        AdministrationInfo info = getInfo();
        attributes = readData(id, info);
        version = info.version;
    }

    public boolean lock() {
        final String me = session.getId();
        final boolean[] locked = new boolean[1];
        getLock().executeLocked(new Runnable() {
            public void run() {
                AdministrationInfo info = getInfo();
                // && binds tighter than ||: refused if another session holds the lock or the
                // container is read only. The holder locking again gets true.
                if (info.lockHolder != null && !info.lockHolder.equals(me) || info.isReadOnly) {
                    return;
                }
                info.lockHolder = me;
                storeInfo(info);
                locked[0] = true;
            }
        });
        return locked[0];
    }

    public void unlock() {
        final String me = session.getId();
        getLock().executeLocked(new Runnable() {
            public void run() {
                AdministrationInfo info = getInfo();
                // Only the holder can unlock; otherwise nothing is stored.
                if (me.equals(info.lockHolder)) {
                    info.lockHolder = null;
                    storeInfo(info);
                }
            }
        });
    }

    /**
     * Unbinds the container from the session; it ends when no session is bound to it.
     */
    public void detach() {
        final String me = session.getId();
        getLock().executeLocked(new Runnable() {
            public void run() {
                // readInfo, not getInfo: a container whose admin data is gone is still
                // unregistered locally.
                AdministrationInfo info = readInfo(id);
                if (info != null) {
                    // The container is not deleted here; at 0 bindings CleanUpJob may delete it.
                    info.bindCount--;
                    // Leaving drops ownership and lock so another session can take them.
                    if (me.equals(info.owner)) {
                        info.owner = null;
                    }
                    if (me.equals(info.lockHolder)) {
                        info.lockHolder = null;
                    }
                    storeInfo(info);
                }
            }
        });
        // Taken after the shared lock is released, not inside it.
        synchronized (CONTAINERS) {
            CONTAINERS.remove(key(session, name));
        }
        session.removeContainer(name);
        valid = false;
    }

    public String getId() {
        return id;
    }

    public String getAppName() {
        return name;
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

    public long getTimeout() {
        return timeout;
    }

    /**
     * Sets the time the container lives from now.
     */
    public void setTimeout(final long timeout) {
        // Example: timeout 30000 sets expireDate 30 s after now, whatever it was before.
        this.timeout = timeout;
        getLock().executeLocked(new Runnable() {
            public void run() {
                AdministrationInfo info = getInfo();
                info.expireDate = new Date(System.currentTimeMillis() + timeout);
                storeInfo(info);
            }
        });
    }

    public void setAttribute(String attributeName, Object value) {
        // Attribute calls touch only the local copy; the access time is per session too.
        lastAccessedTime = System.currentTimeMillis();
        attributes.put(attributeName, value);
    }

    public Object getAttribute(String attributeName) {
        lastAccessedTime = System.currentTimeMillis();
        return attributes.get(attributeName);
    }

    public Iterator getAttributeNames() {
        // Iterates a copy of the names, so changing attributes while iterating does not throw
        // ConcurrentModificationException.
        return new HashMap(attributes).keySet().iterator();
    }

    public Object removeAttribute(String attributeName) {
        lastAccessedTime = System.currentTimeMillis();
        return attributes.remove(attributeName);
    }

    public boolean isValid() {
        return valid;
    }
}
