/*
 * Wraps another storage plugin and rewrites key and group names between the '/' form callers use
 * and a stored form in which '/' is replaced by a configured character. Names passed in go through
 * replace before they reach the wrapped storage. Key sets and group sets handed back are wrapped
 * by placeSet, so reads show '/' again. Values, entry sets, transport objects, whole-store sizes
 * and lifecycle calls go to the wrapped storage unchanged. The group-taking methods translate the
 * group and the key separately.
 */
package com.sap.engine.cache.core.impl;

import com.sap.util.cache.exception.CacheException;
import com.sap.util.cache.exception.PluginException;
import com.sap.util.cache.spi.Pluggable;
import com.sap.util.cache.spi.PluginContext;
import com.sap.util.cache.spi.storage.StoragePlugin;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class DelimAlternatorStorageImpl implements StoragePlugin {

    
    /**
     * Character that stands in for '/' in every key and group name the wrapped storage receives.
     */
    private char alternateDelimiter;
    
    private StoragePlugin storage;
    
    /**
     * The base storage is not checked for null, so a null base fails with NullPointerException on
     * the first delegated call.
     */
    public DelimAlternatorStorageImpl(StoragePlugin baseStorage, char alternateDelimiter) {
        this.alternateDelimiter = alternateDelimiter;
        this.storage = baseStorage;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        // Compares the wrapped storage, not this wrapper, with obj, so equals and hashCode both
        // follow the wrapped storage.
        return storage.equals(obj);
    }
    
    /**
     * Turns a caller name into stored form; with '.', "a/b" becomes "a.b". A null name becomes the
     * empty string, so the wrapped storage never gets a null key or group from these methods.
     */
    private String replace(String what) {
        if(what == null) what = "";
        return what.replace('/', alternateDelimiter);
    }
    
    /**
     * Inverse of replace, used only on keys and group names read back from the wrapped storage;
     * any alternate character becomes '/'.
     */
    private String place(String what) {
        if(what == null) what = "";
        return what.replace(alternateDelimiter, '/');
    }

    /* (non-Javadoc)
     * @see com.sap.util.cache.spi.storage.StoragePlugin#evict(java.lang.String)
     */
    public void evict(String key) {
        // Every single-key method translates its key the same way, so a key put as "a/b" is found
        // again by get, exists or remove with "a/b".
        storage.evict(replace(key));
    }

    /* (non-Javadoc)
     * @see com.sap.util.cache.spi.storage.StoragePlugin#exists(java.lang.String)
     */
    public boolean exists(String key) {
        return storage.exists(replace(key));
    }

    /* (non-Javadoc)
     * @see com.sap.util.cache.spi.storage.StoragePlugin#flush()
     */
    public void flush() throws CacheException {
        storage.flush();
    }

    /* (non-Javadoc)
     * @see com.sap.util.cache.spi.storage.StoragePlugin#get(java.lang.String, boolean)
     */
    public Object get(String key, boolean copy) {
        // copy is passed through untouched; only the key is rewritten.
        return storage.get(replace(key), copy);
    }

    /* (non-Javadoc)
     * @see com.sap.util.cache.spi.storage.StoragePlugin#getAttributes(java.lang.String, boolean)
     */
    public Map getAttributes(String key, boolean copy) {
        // Attribute and size lookups use the translated key too; the returned Map or count comes
        // from the wrapped storage as is.
        return storage.getAttributes(replace(key), copy);
    }

    /* (non-Javadoc)
     * @see com.sap.util.cache.spi.storage.StoragePlugin#getAttributesSize(java.lang.String)
     */
    public int getAttributesSize(String key) {
        return storage.getAttributesSize(replace(key));
    }

    public String getDescription() {
        return storage.getDescription();
    }

    /* (non-Javadoc)
     * @see com.sap.util.cache.spi.storage.StoragePlugin#getInstance()
     */
    public Pluggable getInstance() throws PluginException {
        return storage.getInstance();
    }

    public String getName() {
        return storage.getName();
    }

    /* (non-Javadoc)
     * @see com.sap.util.cache.spi.storage.StoragePlugin#getSize(java.lang.String)
     */
    public int getSize(String key) {
        return storage.getSize(replace(key));
    }

    /* (non-Javadoc)
     * @see com.sap.util.cache.spi.storage.StoragePlugin#getSystemAttributes(java.lang.String, boolean)
     */
    public Map getSystemAttributes(String key, boolean copy) {
        return storage.getSystemAttributes(replace(key), copy);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        return storage.hashCode();
    }

    public void init(String name, Properties properties) throws PluginException {
        storage.init(name, properties);
    }

    /* (non-Javadoc)
     * @see com.sap.util.cache.spi.storage.StoragePlugin#invalidate(java.lang.String)
     */
    public void invalidate(String key) {
        storage.invalidate(replace(key));
    }

    /* (non-Javadoc)
     * @see com.sap.util.cache.spi.storage.StoragePlugin#keySet()
     */
    public Set keySet() {
        // The wrapped storage returns keys in stored form; placeSet gives a view that shows them
        // with '/'.
        Set origin = storage.keySet();
        return placeSet(origin);
    }

    /* (non-Javadoc)
     * @see com.sap.util.cache.spi.storage.StoragePlugin#put(java.lang.String, java.lang.Object)
     */
    public void put(String key, Object value) throws CacheException {
        // The value is stored as given and only the key is rewritten; any CacheException from the
        // wrapped storage propagates to the caller.
        storage.put(replace(key), value);
    }

    /* (non-Javadoc)
     * @see com.sap.util.cache.spi.storage.StoragePlugin#put(java.lang.String, java.lang.Object, java.util.Map, boolean)
     */
    public void put(String key, Object value, Map attributes, boolean copy)
            throws CacheException {
        storage.put(replace(key), value, attributes, copy);
    }

    /* (non-Javadoc)
     * @see com.sap.util.cache.spi.storage.StoragePlugin#put(java.lang.String, java.lang.Object, java.util.Map, java.util.Map)
     */
    public void put(String key, Object value, Map attributes,
            Map systemAttributes) throws CacheException {
        storage.put(replace(key), value, attributes, systemAttributes);
    }

    /* (non-Javadoc)
     * @see com.sap.util.cache.spi.storage.StoragePlugin#putAttributes(java.lang.String, java.util.Map)
     */
    public void putAttributes(String key, Map attributes) throws CacheException {
        storage.putAttributes(replace(key), attributes);
    }

    /* (non-Javadoc)
     * @see com.sap.util.cache.spi.storage.StoragePlugin#putAttributes(java.lang.String, java.util.Map, java.util.Map)
     */
    public void putAttributes(String key, Map attributes, Map systemAttributes)
            throws CacheException {
        storage.putAttributes(replace(key), attributes, systemAttributes);
    }

    /* (non-Javadoc)
     * @see com.sap.util.cache.spi.storage.StoragePlugin#putSystemAttributes(java.lang.String, java.util.Map)
     */
    public void putSystemAttributes(String key, Map systemAttributes)
            throws CacheException {
        storage.putSystemAttributes(replace(key), systemAttributes);
    }

    /* (non-Javadoc)
     * @see com.sap.util.cache.spi.storage.StoragePlugin#recreateTransported(java.lang.Object)
     */
    public Object recreateTransported(Object k) {
        // Transport objects are passed on as they are; no key translation applies to them.
        return storage.recreateTransported(k);
    }

    /* (non-Javadoc)
     * @see com.sap.util.cache.spi.storage.StoragePlugin#remove(java.lang.String)
     */
    public void remove(String key) {
        storage.remove(replace(key));
    }

    public void setPluginContext(PluginContext context) {
        storage.setPluginContext(context);
    }

    public void shutdown() {
        storage.shutdown();
    }

    public void start() throws PluginException {
        storage.start();
    }

    public void stop() {
        storage.stop();
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return storage.toString();
    }

    /* (non-Javadoc)
     * @see com.sap.util.cache.spi.storage.StoragePlugin#transport(java.lang.Object)
     */
    public Object transport(Object k) {
        return storage.transport(k);
    }

    public byte getScope() {
        return storage.getScope();
    }

    public boolean exists(String group, String key) {
        // Group and key are each translated on their own, so group "g/1" and key "k/2" reach the
        // wrapped storage as "g#1" and "k#2" when '#' is the alternate.
        return storage.exists(replace(group), replace(key));
    }
    
    public Object get(String group, String key, boolean copy) {
        return storage.get(replace(group), replace(key), copy);
    }

    public Map getAttributes(String group, String key, boolean copy) {
        return storage.getAttributes(replace(group), replace(key), copy);
    }

    public void removeGroup(String group) {
        // Group-level remove, invalidate, size and emptiness checks translate only the group name.
        storage.removeGroup(replace(group));
    }

    public void remove() {
        // The no-argument remove, invalidate, size and isEmpty act on the wrapped storage as a
        // whole and need no translation.
        storage.remove();
    }

    public void removeGroup(String group, boolean delete) {
        storage.removeGroup(replace(group), delete);
    }

    public void remove(String group, String key) {
        storage.remove(replace(group), replace(key));
    }
    
    public void invalidateGroup(String group) {
        storage.invalidateGroup(replace(group));
    }

    public void invalidate() {
        storage.invalidate();
    }

    public void invalidate(String group, String key) {
        storage.invalidate(replace(group), replace(key));
    }

    public int size() {
        return storage.size();
    }

    public int size(String group) {
        return storage.size(replace(group));
    }

    public boolean isEmpty() {
        return storage.isEmpty();
    }

    public boolean isEmpty(String group) {
        return storage.isEmpty(replace(group));
    }

    public void insertGroup(String group) {
        storage.insertGroup(replace(group));
    }
    
    public Set keySet(String group) {
        // Keys of one group come back through placeSet, the same way as keySet().
        return placeSet(storage.keySet(replace(group)));
    }
    
    public Collection values() {
        // Values carry no keys, so the wrapped collection is returned as is.
        return storage.values();
    }

    public Collection values(String group) {
        return storage.values(replace(group));
    }

    public Set entrySet() {
        // Returned exactly as the wrapped storage gives it, so any keys inside its entries stay in
        // stored form.
        return storage.entrySet();
    }

    public Set entrySet(String group) {
        return storage.entrySet(replace(group));
    }
    
    public Set getGroupSet() {
        // Group names are held in translated form, so the group set is wrapped too and reads back
        // with '/'.
        return placeSet(storage.getGroupSet());
    }

    public boolean existsGroup(String group) {
        return storage.existsGroup(replace(group));
    }

    
    // Wraps a set of stored keys so that callers see them with '/' delimiters again.
    public Set placeSet(final Set origin) {
        // The view keeps a reference to origin rather than a copy, so it reflects later changes to
        // that set, and its clear, add and remove calls act on it.
        return new Set() {
            private Set aggregate=origin;
            
            public int size() {
                return aggregate.size();
            }
            public void clear() {
                aggregate.clear();
            }
            public boolean isEmpty() {
                return aggregate.isEmpty();
            }
            public Object[] toArray() {
                // Translation happens on each call: the underlying array is copied into a new one
                // with place applied to each element, and each element must be a String or a
                // ClassCastException is thrown.
                Object [] original = aggregate.toArray();
                Object [] result = new Object[original.length];
                for(int i=0;i<result.length;i++) {
                    result[i] = place((String) original[i]);
                }
                return result;
            }

            public Object[] toArray(Object[] a) {
                // XXX we dont copy toArray(Object[] a)
                return null;
            }
            public boolean add(Object o) {
                return aggregate.add(o);
            }
            public boolean contains(Object o) {
                // A String argument is looked up in stored form, so contains("a/b") finds a stored
                // "a#b"; other objects are checked unchanged.
                if(o instanceof String) {
                    return aggregate.contains(replace((String) o));
                }
                return aggregate.contains(o);
            }
            public boolean remove(Object o) {
                // Uses the same translation as contains, so removing the '/' form removes the
                // stored entry.
                if(o instanceof String) {
                    return aggregate.remove(replace((String) o));
                }
                return aggregate.remove(o);
            }
            public boolean addAll(Collection c) {
                return aggregate.addAll(c);
            }
            public boolean containsAll(Collection c) {
                return aggregate.containsAll(c);
            }
            public boolean removeAll(Collection c) {
                return aggregate.removeAll(c);
            }
            public boolean retainAll(Collection c) {
                return aggregate.retainAll(c);
            }
            public Iterator iterator() {
                // The iterator walks the underlying set directly and translates each element only
                // when next returns it.
                final Iterator original = aggregate.iterator();
                return new Iterator() {
                    public void remove() {
                        // Removes the element last returned by the underlying iterator from the
                        // underlying set.
                        original.remove();
                    }
                    public boolean hasNext() {
                        return original.hasNext();
                    }
                    public Object next() {
                        // Each element is cast to String before place, so a non-string element
                        // causes a ClassCastException here.
                        return place((String) original.next());
                    }};
            }
        };
    }
}
