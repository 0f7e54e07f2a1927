package com.sap.vmc.util.collection;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;

/**
 * Provides Hashmap that can hold value substitues as SoftReferences.
 */
public class SoftDataHashMap extends WeakDataHashMap
{

    /**
     * Constructor with initial Capacity and Load factor.
     * 
     * @param initialCapacity initial capacity
     * @param loadFactor      load factor of internal HashMap
     */
    public SoftDataHashMap(final int initialCapacity, final float loadFactor) {
        super(initialCapacity, loadFactor);
    }


    /**
     * Constructor with Initial capacity.
     * 
     * @param initialCapacity initial capacity of internal HashMap
     */
    public SoftDataHashMap(final int initialCapacity) {
        super(initialCapacity);
    }


    /**
     * Constructor.
     */
    public SoftDataHashMap() {
        super();
    }


    /**
     * Overwritten method of super class to let the returned SoftReference replacement indicate,
     * which key it belongs to.
     *
     * @param key       key the value will be assigned to
     * @param value     the real value object
     * @param refQueue  the reference queue
     * @return  the according SoftReference
     */
    protected KeyedReferencer generateNewReference(final Object key, 
                                                   final Object value, final ReferenceQueue refQueue) 
    {
        // A soft reference is cleared only under memory pressure, so values live longer than with
        // the weak references of the superclass. The key travels with the reference so the mapping
        // can be removed once the reference is polled from the queue.
        return new KeyedSoftReference(key, value, refQueue);
    }


    /**
     * Subclass of SoftReference that implements KeyedReferencer. 
     */
    private class KeyedSoftReference extends SoftReference implements WeakDataHashMap.KeyedReferencer 
    {
        private Object key;
        

        /**
         * Constructor.
         * @param key Object
         * @param value Object
         * @param refQueue  the reference queue
         */
        public KeyedSoftReference(final Object key, final Object value, final ReferenceQueue refQueue)
        {
            super(value, refQueue);
            // The key is held strongly until the mapping is removed.
            this.key = key;
        }

        /**
         * @see WeakDataHashMap.KeyedReferencer#getKey()
         */
        public Object getKey() 
        {
            return key;
        }
    }

}
