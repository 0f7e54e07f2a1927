package com.sap.vmc.core.impl.generic.sharing;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;

/**
 * A shared class loader of a generic VM: loads from its URLs after asking its parents in turn.
 * It keeps the shareability flags of the classes it defined.
 */
class SharedClassLoaderImpl extends URLClassLoader {

    private final SharedClassLoaderKey key;
    private final Map shareabilityFlags = new HashMap();
    /**
     * Volatile, so a disable is seen by other threads without locking.
     */
    volatile boolean disabled;

    SharedClassLoaderImpl(SharedClassLoaderKey key) {
        // The superclass parent is only the first of the parents. loadClass below asks all of
        // them.
        super(key.urls, key.parents[0]);
        this.key = key;
    }

    protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
        // The per-name lock keeps two threads from defining the same class twice.
        synchronized (getClassLoadingLock(name)) {
            Class c = findLoadedClass(name);
            if (c == null) {
                for (int i = 0; i < key.parents.length && c == null; i++) {
                    try {
                        // Parents are asked in order and the first to find the class wins. Static
                        // initialization is not run here.
                        c = Class.forName(name, false, key.parents[i]);
                    } catch (ClassNotFoundException ex) {
                        // try the next parent
                    }
                }
                if (c == null) {
                    // The loader's own URLs are searched only after every parent failed.
                    // ClassNotFoundException propagates from here.
                    c = findClass(name);
                }
            }
            if (resolve) {
                resolveClass(c);
            }
            return c;
        }
    }

    /**
     * @return the full name: the domain path, "/L_" and the encoded name
     */
    String getName() {
        return key.name;
    }

    ClassLoader[] getParents() {
        // Clones keep callers from changing the key's arrays.
        return key.parents.clone();
    }

    public URL[] getURLs() {
        return key.urls.clone();
    }

    synchronized Integer getCachedShareabilityFlags(Class clazz) {
        return (Integer) shareabilityFlags.get(clazz);
    }

    synchronized void putCachedShareabilityFlags(Class clazz, int flags) {
        shareabilityFlags.put(clazz, new Integer(flags));
    }

    void disable() {
        disabled = true;
    }

    boolean isDisabled() {
        return disabled;
    }

    /**
     * A loader is obsolete when one of its shared parents is disabled or obsolete.
     */
    boolean isObsolete() {
        // Walks the whole chain of shared ancestors recursively; parents of other types are not
        // checked.
        for (int i = 0; i < key.parents.length; i++) {
            if (key.parents[i] instanceof SharedClassLoaderImpl) {
                SharedClassLoaderImpl parent = (SharedClassLoaderImpl) key.parents[i];
                if (parent.isDisabled() || parent.isObsolete()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Synchronized so the check and the disable are one step. Only the call that disables returns
     * true.
     */
    synchronized boolean disableIfObsolete() {
        if (!disabled && isObsolete()) {
            disable();
            return true;
        }
        return false;
    }
}
