package com.sap.vmc.util.collection;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Provides Hashmap that can hold value substitues as WeakReferences.
 * These WeakReferences are weakly held values by the internal HashMap.
 * Empty References and their keys are removed at the next method call, 
 * which accesses the internal HashMap.
 */
public class WeakDataHashMap extends AbstractMap
{

    /** internal HashMap holding the references. */
    protected  Map dataHolder;

    /** Reference Queue to poll for cleared references. */
    protected ReferenceQueue refQueue;

    /** Cache for the wrapping entry set so a set is not generated everytime it is requested. */
    protected  Set wrappingEntrySet;

    /**
     * Notified only about keys purged because their values were collected, not about explicit
     * remove calls.
     */
    private Set keyRemovedListeners;


    /**
     * Constructor with initial Capacity and Load factor.
     *
     * @param initialCapacity initial capacity of internal HashMap
     * @param loadFactor      load factor of internal HashMap
     */
    public WeakDataHashMap(final int initialCapacity, final float loadFactor) {
        dataHolder = new HashMap(initialCapacity, loadFactor);
        keyRemovedListeners = new HashSet();
        // The queue must exist before any reference is generated, since every reference is
        // registered with refQueue.
        initialize();
    }


    /**
     * Constructor with Initial capacity.
     *
     * @param initialCapacity initial capacity of internal HashMap
     */
    public WeakDataHashMap(final int initialCapacity) {
        dataHolder = new HashMap(initialCapacity);
        keyRemovedListeners = new HashSet();
        initialize();
    }


    /**
     * Constructor.
     */
    public WeakDataHashMap() {
        dataHolder = new HashMap();
        keyRemovedListeners = new HashSet();
        initialize();
    }

    /**
     * Adds a listener that is notified when a key is removed by the 
     * vm because the weak reference was GC'd
     * @param listener the listener to add
     */
    public void addKeyRemovedListener(final KeyRemovedListener listener) {
        keyRemovedListeners.add(listener);
    }

    /**
     * Provides set view of the WeakDataHashMap that wrappes the entries of the internal HashMap.
     *
     * @return  set view of the mappings contained in this WeakDataHashMap
     * @see java.util.AbstractMap#entrySet()
     */
    public Set entrySet() 
    {
        // Created once and reused. The view reads through to dataHolder, so it always reflects the
        // current map.
        if (wrappingEntrySet == null) {
            wrappingEntrySet =  new WrappingEntrySet();
        }
        return wrappingEntrySet;
    }


    /**
     * Check to see if an entry with the key param exists in the HashMap.
     *
     * @param key   key to test existence of
     * @return  <code>true</code> if mapping exists for this key,
     *          <code>false</code> otherwise
     * @see java.util.AbstractMap#containsKey(java.lang.Object)
     */
    public boolean containsKey(final Object key) 
    {
        // Only references already enqueued are purged. A value that is cleared but not yet
        // enqueued still counts as present.
        removeEmptyReferences();
        return dataHolder.containsKey(key);
    }


    /**
     * Returns a value for the key param extracted from the DataReference found in the HashMap.
     *
     * @param key key to retrieve value for
     * @return  the Object the reference in the HashMap points to,
     *          <code>null</code> if no value was found
     * @see java.util.AbstractMap#get(java.lang.Object)
     */
    public Object get(final Object key) 
    {
        // No purge here. A cleared reference whose key is still mapped returns null, the same
        // result as a missing key or a stored null.
        KeyedReferencer ref = (KeyedReferencer) dataHolder.get(key);
        return ref == null ? null : ref.get();
    }


    /**
     * Stores a new reference object in the HashMap.
     *
     * @param key   key to store object at
     * @param value value to be stored
     * @return  the object previously stored at key or
     *          <code>null</code> if none was stored at key
     * @see java.util.AbstractMap#put(java.lang.Object, java.lang.Object)
     */
    public Object put(final Object key, final Object value) 
    {
        removeEmptyReferences();
        // A null value is stored as a plain null mapping, not as a reference, so containsKey still
        // reports the key.
        KeyedReferencer ref = (KeyedReferencer) dataHolder.put(key, 
                                                            value == null ? null 
                                                            : generateNewReference(key, value, refQueue));
        // The previous value may already have been collected, so null does not prove there was no
        // prior mapping.
        return ref == null ? null : ref.get();
    }


    /**
     * Removes an entry from the HashMap.
     *
     * @param key key of entry to remove
     * @return  a Object which pointed to an entry in the HashMap previously,
     *          <code>null</code> if no entry was found
     * @see java.util.AbstractMap#remove(java.lang.Object)
     */
    public Object remove(final Object key) 
    {
        removeEmptyReferences();
        KeyedReferencer ref = (KeyedReferencer) dataHolder.remove(key);
        return ref == null ? null : ref.get();
    }

    /**
     * Helper method to generate a proper KeyedReferencer object.
     * Method can be overwritten by extended classes to provide references in case the behavior
     * of the reference queue needs to be changed.
     *
     * @param key   key the value will be assigned to
     * @param value the real value object
     * @param rq    the reference queue
     * @return  the according reference based on the KeyedReferencer interface
     */
    protected KeyedReferencer generateNewReference(final Object key, final Object value, final ReferenceQueue rq) 
    {
        return new KeyedWeakReference(key, value, rq);
    }


    private void initialize() {
        refQueue = new ReferenceQueue();
    }


    /**
     * Removes values from the internal HashMap that got their weak references cleared. 
     */
    protected void removeEmptyReferences() 
    {
    	HashSet removed = new HashSet();
        KeyedReferencer ref;
        // Drains the whole queue, so listeners get every purged key in a single call.
        while ((ref = (KeyedReferencer) refQueue.poll()) != null) {
        	Object key = ref.getKey();
            if (dataHolder.get(key) == ref) {
                dataHolder.remove(key);
                removed.add(key);
            }
        }
        // Listeners are called only when at least one key was purged.
        if (removed.size() > 0) {
	        for (Iterator listeners = keyRemovedListeners.iterator(); listeners.hasNext();) {
	            KeyRemovedListener listener = (KeyRemovedListener) listeners.next();
	            listener.removedKeys(removed);
	        }
	    }
    }


    /**
     * Internal class to wrap HashMap entries to be able to build up a set view on them.
     */
    private class WrappingEntrySet extends AbstractSet 
    {

        /**
         * Overwritten method to determine number of entries whose references are not cleared.
         *
         * @return  number of entries with uncleared references
         * @see java.util.AbstractCollection#size()
         */
        public int size() 
        {
            int size = 0;
            // Counts by iterating, which is O(n) and skips entries with cleared values, so the
            // result may be smaller than dataHolder.size().
            for (Iterator it = iterator(); it.hasNext(); it.next()) {
                size++;
            }
            return size;
        }


        /**
         * Overwritten method to provide set view of the internal HashMap entries wrapped by a MapEntry.
         *
         * @return  an iterator over the entries of the internal HashMap
         * @see java.util.AbstractCollection#iterator()
         */
        public Iterator iterator() 
        {
            // The purge runs before the internal iterator is created, so its removals cannot
            // invalidate that iterator.
            removeEmptyReferences();
            return new Iterator() {

                /** internal iterator for the data structure. */
                Iterator internalIterator = dataHolder.entrySet().iterator();

                /** next MapEntry pointed out by the internal iterator. */
                MapEntry nextMapEntry;

                /**
                 * Forward remove to internal iterator.
                 *
                 * @see java.util.Iterator#remove()
                 */
                public void remove() 
                {
                    internalIterator.remove();
                }


                /**
                 * determines if an entry with not cleared references exists.
                 *
                 * @return  <code>true</code> if a next valid entry exists,
                 *          <code>false</code> otherwise
                 * @see java.util.Iterator#hasNext()
                 */
                public boolean hasNext() 
                {
                    // The entry found ahead is kept, so repeated hasNext calls do not skip
                    // elements.
                    if (nextMapEntry != null) return true; // a previous call already found the next entry
                    while (internalIterator.hasNext()) {
                        Map.Entry mapEntry = (Map.Entry) internalIterator.next();
                        KeyedReferencer nextRef = (KeyedReferencer) mapEntry.getValue();
                        // MapEntry dereferences the value and holds it strongly. Once hasNext
                        // returns true, next returns a value that can no longer be collected in
                        // between.
                        nextMapEntry = new MapEntry(mapEntry);
                        // A null reference means the key was stored with a null value, and it is
                        // reported as a live entry.
                        if (nextRef == null || nextRef.get() != null) {
                            return true;
                        }
                        nextMapEntry = null; // ref is empty, so we'll try again to find next element
                    }
                    return false;
                }


                /**
                 * Wraps the next entry in a MapEntry instance to make it dereferenceable.
                 *
                 * @return  a MapEntry instance
                 * @see java.util.Iterator#next()
                 */
                public Object next() 
                {
                    if (nextMapEntry != null || hasNext()) {
                        Object result = nextMapEntry;
                        nextMapEntry = null; // invalidate stored entryMap, use hasNext to get the actual next
                        return result;
                    }
                    throw new NoSuchElementException();
                }
            };
        }


        /**
         * Forwards clear to internal HashMap.
         *
         * @see java.util.AbstractCollection#clear()
         */
        public void clear() 
        {
            dataHolder.clear();
        }



        /**
         * Adds a Map.Entry by storing a new reference for its value in the internal HashMap.
         * @see java.util.AbstractCollection#add(java.lang.Object)
         */
        public boolean add(final Object o) 
        {
            if (o instanceof Map.Entry) {
                Map.Entry entry = (Map.Entry) o;
                KeyedReferencer ref = (KeyedReferencer) dataHolder.put(entry.getKey(),
                                                                     generateNewReference(entry.getKey(),
                                                                                          entry.getValue(),
                                                                                          refQueue)
                                                                     );
                // Reports a change unless the previous reference still pointed to the identical
                // value object.
                return ref == null || ref.get() != entry.getValue();
            } else {
                throw new IllegalArgumentException("Only instance of java.util.Map.Entry allowed to be added");
            }

        }

    }


    /**
     * Maps Entries from the internal HashMap and returns the unwrapped value object from the weak reference.
     */
    private class MapEntry implements Map.Entry 
    {
        /** Internal Entry object. */
        private  Map.Entry entry;
        /** Object the unwrapped reference is pointing to. */
        private  Object value;


        /**
         * Constructor sets the Internal Entry.
         *
         * @param entry Entry object to wrap
         */
        protected MapEntry(final Map.Entry entry) 
        {
            this.entry = entry;
            KeyedReferencer ref = (KeyedReferencer) entry.getValue();
            // Dereferenced once. The value stays strongly reachable for as long as this entry
            // object is.
            this.value = ref == null ? null : ref.get();
        }


        /**
         * Forwards request to the internal entry.
         *
         * @return  key stored in the internal entry
         * @see java.util.Map.Entry#getKey()
         */
        public Object getKey() 
        {
            return entry.getKey();
        }


        /**
         * Returns the Object the reference in the internal entry was pointing to.
         *
         * @return  the dereferenced Object
         * @see java.util.Map.Entry#getValue()
         */
        public Object getValue() 
        {
            return value;
        }


        /**
         * Stores a new valid reference in the backing HashMap.
         *
         * @param value value object to store, 
         *              can be <code>null</code>
         * @return  previous dereferenced value object
         * @see java.util.Map.Entry#setValue(java.lang.Object)
         */
        public Object setValue(final Object value) 
        {
            Object oldValue = getValue();
            if (value == null) {
                // A null value is stored directly, matching how put stores nulls.
                this.entry.setValue(this.value = null);
            } else {
                // A new reference replaces the old one in the backing entry; the key stays the
                // same.
                this.entry.setValue(generateNewReference(this.entry.getKey(), value, refQueue));
                this.value = value;
            }
            return oldValue;
        }


        /**
         * compares MapEntry’s equality by checking if key and value objects are equal.
         *
         * @param o object to compare this MapEntry to
         * @return  <code>true</code> if value and key equals the compared objects
         * @see java.util.Map.Entry#equals(java.lang.Object)
         */
        public boolean equals(final Object o) 
        {
            if (o == null) return false;
            if (o == this) return true;
            if (o.getClass().equals(getClass())) {
                MapEntry otherEntry = (MapEntry) o;
                Object myKey = entry.getKey();
                Object otherKey = otherEntry.getKey();
                if ((myKey == null && otherKey == null) || (myKey != null && myKey.equals(otherKey))) {
                    return (this.value == null && otherEntry.value == null)
                           || (this.value != null && this.value.equals(otherEntry.value));
                }
            }
            return false;
        }


        /**
         * Calculates hashCode based on the key’s hashcode and the value’s hashcode
         * using an xor operation.
         *
         * @return  a hashCode for this mapEntry
         * @see java.util.Map.Entry#hashCode()
         */
        public int hashCode() 
        {
            Object myKey = entry.getKey();
            // Key hash XOR value hash, with null counting as 0, as Map.Entry.hashCode requires.
            return  (myKey == null ? 0 : myKey.hashCode())
                    ^ (value == null ? 0 : value.hashCode());
        }


        /**
         * Returns a String representation of the MapEntry.
         *
         * @return  a String representation of the MapEntry
         *
         * @see java.lang.Object#toString()
         */
        public String toString() 
        {
            // The leading "" makes the expression string concatenation, so a null key prints as
            // "null".
            return "" + entry.getKey() + "=" + value;
        }
    }


    /**
     * internally used interface to map keys to their weak references.
     */
    protected interface KeyedReferencer 
    {
        /**
         * Used to retrieve the key the reference belongs to.
         *
         * @return  key the reference belongs to
         */
        public Object getKey();
        
        /**
         * Used to retrieve the object pointed at.
         * @return  object the reference is pointing to
         */
        public Object get();
    }


    /**
     * Simple Subclass of WeakReference that implements interface KeyedReferencer.
     */
    private class KeyedWeakReference extends WeakReference implements KeyedReferencer 
    {
        /**
         * Object holding the extra key reference.
         */
        private  Object key;


        /**
         * Constructor.
         *
         * @param key     the key the value is referenced by
         * @param value   the value object
         * @param refQueue  the reference queue the reference is supposed to be added to after getting cleared
         */
        public KeyedWeakReference(final Object key, final Object value, final ReferenceQueue refQueue) 
        {
            // Only the value is weakly referenced. The key is held strongly so the mapping can be
            // found and removed once this reference is enqueued.
            super(value, refQueue);
            this.key = key;
        }


        /**
         * @see WeakDataHashMap.KeyedReferencer#getKey()
         */
        public Object getKey() 
        {
            return this.key;
        }
    }

}
