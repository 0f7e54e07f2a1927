package com.sap.vmc.util.collection;

import java.util.Collection;

/**
 * This interface can be used to remove objects
 * from a collection or map, where the object is identified
 * by a different key.
 */
public interface KeyRemovedListener {
    /**
     * This method is called, when an object with the
     * given key was removed.
     * @param key Object
     */
    public void removedKey (Object key);
    /**
     * This method is called, when a list of objects with the
     * given keys where removed.
     * @param keys Collection
     */
    public void removedKeys (Collection keys);
}
//end of KeyRemovedListener.java
