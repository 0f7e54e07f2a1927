/*
 * Imitates sharing inside a single VM. Domains are only name paths; getSharingDomain builds fresh
 * domain objects on each call. Closures keep their roots in the static ROOTS map under their full
 * names, so two closure objects with the same name share a root. Each closure wraps a Slot that
 * pins the root it last saw, and it counts as current while the map still holds that same object.
 * Locks are kept per full name in LOCKS and serialize tasks with Java monitors. Shared class
 * loaders are plain URLClassLoaders.
 */
package com.sap.vmc.core.internal.sharing.misc;

import com.sap.vmc.core.sharing.CopyOnlySharedClosure;
import com.sap.vmc.core.sharing.MappableSharedClosure;
import com.sap.vmc.core.sharing.SharedClassLoaderDescriptor;
import com.sap.vmc.core.sharing.SharedLock;
import com.sap.vmc.core.sharing.SharingDomain;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A sharing domain for a VM that does not share objects with other VMs. Its closures hold the
 * object graphs themselves (map and copy return the stored root, any object may be stored) and
 * its locks are monitors of this VM.
 */
public class NotSharingDomain extends SharingDomain {

    /**
     * The domain that getSharingDomainByFullName returns for an empty full name, and the start of
     * every lookup.
     */
    private static final NotSharingDomain ROOT = new NotSharingDomain();
    /** full closure or lock name to its current root object, or to the lock */
    private static final Map ROOTS = new HashMap();
    /**
     * Full lock name to its LocalLock, so each name yields one monitor object for the whole VM;
     * guarded by its own monitor.
     */
    private static final Map LOCKS = new HashMap();

    private NotSharingDomain() {
        super();
    }

    private NotSharingDomain(SharingDomain enclosingDomain, String name) {
        super(enclosingDomain, name);
    }

    /**
     * A full name of SEPARATOR, "a", SEPARATOR, "b" loses its leading separator and resolves as
     * "a", SEPARATOR, "b" from ROOT. A non-empty name without the leading separator throws
     * IllegalArgumentException.
     */
    public static SharingDomain getSharingDomainByFullName(String fullName) {
        if (fullName.length() == 0) {
            return ROOT;
        }
        if (fullName.charAt(0) != SEPARATOR) {
            throw new IllegalArgumentException("full name must start with SharingDomain.SEPARATOR");
        }
        return ROOT.getSharingDomain(fullName.substring(1));
    }

    public SharingDomain getSharingDomain(String domainName) {
        SharingDomain domain = this;
        int start = 0;
        // Each segment before a separator nests one more domain, and the last segment names the
        // returned domain; nothing is cached.
        for (int end; (end = domainName.indexOf(SEPARATOR, start)) >= 0; start = end + 1) {
            domain = new NotSharingDomain(domain, domainName.substring(start, end));
        }
        return new NotSharingDomain(domain, domainName.substring(start));
    }

    public MappableSharedClosure getMappableSharedClosure(String name) {
        // A new closure object on every call; it finds the same stored root as earlier ones
        // through its full name in ROOTS.
        return new LocalMappableClosure(this, name);
    }

    public CopyOnlySharedClosure getCopyOnlySharedClosure(String name) {
        return new LocalCopyOnlyClosure(this, name);
    }

    /**
     * @return the copy-only closures of this domain that hold an object graph
     */
    public Set copyOnlySharedClosures() {
        Set closures = new HashSet();
        String prefix = getFullName() + SEPARATOR + "C_";
        synchronized (ROOTS) {
            for (Iterator it = ROOTS.keySet().iterator(); it.hasNext();) {
                String key = (String) it.next();
                // A further separator after the prefix would mean a name in a nested domain, so
                // such keys are skipped. Deleted closures have no key and are not returned.
                if (key.startsWith(prefix) && key.indexOf(SEPARATOR, prefix.length()) < 0) {
                    closures.add(new LocalCopyOnlyClosure(this, key.substring(prefix.length())));
                }
            }
        }
        return closures;
    }

    public SharedLock getSharedLock(String name) {
        String key = getFullName() + SEPARATOR + "X_" + name;
        // Lookup and insert share one LOCKS monitor, so two threads cannot register two locks
        // under one name.
        synchronized (LOCKS) {
            SharedLock lock = (SharedLock) LOCKS.get(key);
            if (lock == null) {
                lock = new LocalLock(this, name);
                LOCKS.put(key, lock);
            }
            return lock;
        }
    }

    public ClassLoader getSharedClassLoader(ClassLoader[] parents, URL[] urls, String name) {
        // Only the first parent is used, the name is ignored, and an empty parents array throws
        // ArrayIndexOutOfBoundsException.
        return new URLClassLoader(urls, parents[0]);
    }

    protected SharedClassLoaderDescriptor getSharedClassLoaderDescriptorFromDomain(ClassLoader loader) {
        return null;
    }

    /**
     * The state of a closure of this VM: the full name and the root it is pinned to.
     */
    private static final class Slot {
        private final String fullName;
        /**
         * The pin lives in each closure object and is read and written without a lock; only ROOTS
         * access is synchronized.
         */
        private Object pinned;
        private boolean isPinned;

        Slot(String fullName) {
            this.fullName = fullName;
        }

        void create(Object root) {
            synchronized (ROOTS) {
                ROOTS.put(fullName, root);
            }
            pinned = root;
            isPinned = true;
        }

        /**
         * A pinned slot keeps returning its root even after another closure replaces the map
         * entry, which is why ClosureUtils.mapCurrent unpins first. An unpinned slot reads the map
         * and pins what it finds; a missing or null entry leaves it unpinned and returns null.
         */
        Object get() {
            if (isPinned) {
                return pinned;
            }
            synchronized (ROOTS) {
                pinned = ROOTS.get(fullName);
            }
            isPinned = pinned != null;
            return pinned;
        }

        void delete() {
            synchronized (ROOTS) {
                // The entry is removed only when it is unpinned or still holds the pinned root, so
                // a closure pinned to an old root cannot delete a newer one. The slot is unpinned
                // either way.
                if (!isPinned || ROOTS.get(fullName) == pinned) {
                    ROOTS.remove(fullName);
                }
            }
            unpin();
        }

        boolean isCurrent() {
            // An unpinned slot counts as current because its next get reads the map; otherwise the
            // check is by object identity.
            if (!isPinned) {
                return true;
            }
            synchronized (ROOTS) {
                return ROOTS.get(fullName) == pinned;
            }
        }

        int getSize() {
            synchronized (ROOTS) {
                // No real size is measured: 1 while an entry exists, even a null root, otherwise
                // -1.
                return ROOTS.containsKey(fullName) ? 1 : -1;
            }
        }

        void unpin() {
            pinned = null;
            isPinned = false;
        }
    }

    private static final class LocalMappableClosure extends MappableSharedClosure {
        private final Slot slot;

        LocalMappableClosure(NotSharingDomain domain, String name) {
            super(domain, name);
            slot = new Slot(domain.getFullName() + SEPARATOR + "M_" + name);
        }

        public void create(Object root) {
            slot.create(root);
        }

        /**
         * maxSize and avoidGC are ignored; the root is always stored and true is returned.
         */
        public boolean createLimited(Object root, int maxSize, boolean avoidGC) {
            slot.create(root);
            return true;
        }

        public Object map() {
            return slot.get();
        }

        public Object copy() {
            return slot.get();
        }

        public void delete() {
            slot.delete();
        }

        public boolean isCurrent() {
            return slot.isCurrent();
        }

        public int getSize() {
            return slot.getSize();
        }

        public boolean isPinned() {
            return slot.isPinned;
        }

        public void unpin() {
            slot.unpin();
        }
    }

    private static final class LocalCopyOnlyClosure extends CopyOnlySharedClosure {
        private final Slot slot;

        LocalCopyOnlyClosure(NotSharingDomain domain, String name) {
            super(domain, name);
            // The "C_" and "M_" prefixes keep copy-only and mappable closures of one name in
            // separate entries.
            slot = new Slot(domain.getFullName() + SEPARATOR + "C_" + name);
        }

        public void create(Object root) {
            slot.create(root);
        }

        public boolean createLimited(Object root, int maxSize, boolean avoidGC) {
            slot.create(root);
            return true;
        }

        public Object copy() {
            return slot.get();
        }

        public void delete() {
            slot.delete();
        }

        public boolean isCurrent() {
            return slot.isCurrent();
        }

        public int getSize() {
            return slot.getSize();
        }

        public boolean isPinned() {
            return slot.isPinned;
        }

        public void unpin() {
            slot.unpin();
        }
    }

    private static final class LocalLock extends SharedLock {
        LocalLock(NotSharingDomain domain, String name) {
            super(domain, name);
        }

        public void executeLocked(Runnable task) {
            // A null task is ignored. Tasks on one lock run one at a time, and nested calls from
            // the same thread do not block because Java monitors are reentrant.
            if (task == null) {
                return;
            }
            synchronized (this) {
                task.run();
            }
        }
    }
}
