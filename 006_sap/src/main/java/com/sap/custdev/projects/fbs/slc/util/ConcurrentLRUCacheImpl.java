/*
 * Caches up to cacheSize values in least-recently-used order, each held through a SoftReference so
 * the garbage collector may reclaim it under memory pressure. The synchronized wrapper serializes
 * each map call, which matters because get also moves the entry it reads.
 */
package com.sap.custdev.projects.fbs.slc.util;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

class ConcurrentLRUCacheImpl<K, V> {
    private final Map<K, SoftReference<V>> cache;
    private final ReadWriteLock             readWriteLock = new ReentrantReadWriteLock();
    
    public ConcurrentLRUCacheImpl(final int cacheSize) {
        // access-ordered map that drops the least recently used entry once cacheSize is exceeded
        cache = Collections.synchronizedMap(new LinkedHashMap<K, SoftReference<V>>(cacheSize, 0.75F, true) {
            private static final long serialVersionUID = 1L;

            @Override
            protected boolean removeEldestEntry(Map.Entry<K, SoftReference<V>> eldest) {
                // Checked after every insertion. With cacheSize 3, adding a fourth key makes
                // size() 4 and drops the entry touched longest ago.
                return size() > cacheSize;
            }
        });
    }
    
    public V put(K key, V value) {
        V prevValue = null;
        SoftReference<V> previousValueReference = cache.put(key, new SoftReference<V>(value));
        prevValue = previousValueReference != null ? previousValueReference.get() : null;
        return prevValue;
    }
    
    public V get(K key) {
        V value = null;
        SoftReference<V> valueReference = cache.get(key);
        // A null result means either that the key has no entry or that its value was collected.
        value = valueReference != null ? valueReference.get() : null;
        return value;
    }
    
    public void clear() {
        cache.clear();
    }
}
