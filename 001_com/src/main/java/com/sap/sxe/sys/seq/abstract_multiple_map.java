package com.sap.sxe.sys.seq;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 
 * Implements a collection mapping from keys to multiple values.
 * 
 * The class is abstract as it does not specify the type of map used.
 * Subclasses must define "getMap()" to provide this map, for example
 * 
 * protected AbstractMap getMap() { return hashMap; }
 * 
 * This abstract_multiple_map builds on the foundation laid by
 * {@link com.sap.sxe.sys.seq.multiple_map multiple_map} the most important
 * improvements being iteration over the values which helps implement
 * entrySet().
 * 
 * Little performance and memory enhancements.
 * 
 * 
 */
public abstract class abstract_multiple_map {

    /**
     * A key's value takes one of three forms by size: the bare object for one value, a cons
     * sequence (cons_cell, cons_cell_array or array) for two to five, and a HashSet after that.
     * Values are compared by identity until they move to a HashSet, which uses equals.
     */
    public void push(Object key, Object memory) {
        Object memories = getMap().get(key);

        if (cons_cell_ImprovementUtil.nilp(memories)) {
            getMap().put(key, memory);
            return;
        }

        // Any other class counts as a single stored value, so a value that is itself a cons_cell,
        // an array or a HashSet cannot be stored as a single entry.
        if (!((memories.getClass() == cons_cell.class)
                || (memories.getClass() == cons_cell_array.class)
                || memories.getClass().isArray() || (memories instanceof HashSet))) {
            //unless the user tries to place the same value twice, both
            //memories will be...value objects
            if(memories == memory){
                return;
            }
            Object memoriesSequence = cons_cell.C_NIL;

            memoriesSequence = cons_cell_ImprovementUtil.cons(memories,
 memoriesSequence);
            memoriesSequence = cons_cell_ImprovementUtil.cons(memory,
 memoriesSequence);

            getMap().put(key, memoriesSequence);
            return;
        }

        if ((memories.getClass() == cons_cell.class)
                || (memories.getClass() == cons_cell_array.class)
                || memories.getClass().isArray()) {
            Object memoriesSequence = memories;
            // A sequence shorter than 5 grows by one, so sequences hold at most 5 values; pushing
            // a sixth value converts the sequence to a HashSet.
            if (cons_cell_ImprovementUtil.isLengthLessThan(memoriesSequence, 5)) {
                Enumeration memoriesSequenceEnum = cons_cell_ImprovementUtil.elements(memoriesSequence);
                //make sure we have only unique values
                while (memoriesSequenceEnum.hasMoreElements()) {
                    if (memory == memoriesSequenceEnum.nextElement()) {
                        return;
                    }
                }
                memoriesSequence = cons_cell_ImprovementUtil.cons(memory,
                        memoriesSequence);
                getMap().put(key, memoriesSequence);
                return;
            }

            //we need to move to a HashSet
            Collection memoriesHashSet = new HashSet();
            Enumeration memoriesSequenceEnum = cons_cell_ImprovementUtil.elements(memoriesSequence);
            while(memoriesSequenceEnum.hasMoreElements()){
               memoriesHashSet.add(memoriesSequenceEnum.nextElement());
            }
            memoriesHashSet.add(memory);
            getMap().put(key, memoriesHashSet);
            return;
        }

        if (memories instanceof HashSet) {
            ((Collection) memories).add(memory);
            return;
        }
    }

    /**
     * Removes ALL values for a key. Call remove(key, value) if you want to
     * remove a single value for a key.
     * @return true if the key was mapped to at least one value.
     */
    public boolean remove(Object key) {
        return (null != getMap().remove(key));
    }

    /**
     * Removes a single value for a key if present.
     * Call remove(key) to remove them all.
     * @return true if the key does map to this value before removal.
     */
    public boolean remove(Object key, Object memory) {
        // Removing the only bare value drops the key; removing from a sequence stores back
        // whatever delete returns. The result is false if the value was not present.
        Object memories = getMap().get(key);
        if (cons_cell_ImprovementUtil.nilp(memories)) {
            return false;
        }

        if (!((memories.getClass() == cons_cell.class)
                || (memories.getClass() == cons_cell_array.class)
                || memories.getClass().isArray() || (memories instanceof HashSet))) {
            //only one value exists; remove the key if it is that value
            if (memories != memory) {
                return false;
            }
            getMap().remove(key);
        }

        if ((memories.getClass() == cons_cell.class) || (memories.getClass() == cons_cell_array.class)
                || (memories.getClass().isArray())) {
            Object memoriesSequence = memories;
            if (!cons_cell_ImprovementUtil.memberp(memory, memoriesSequence)) {
                return false;
            }
            memoriesSequence = cons_cell_ImprovementUtil.delete(memory,
 memoriesSequence);

            getMap().put(key, memoriesSequence);
        }

        if (memories instanceof HashSet) {
            HashSet memoriesHashSet = (HashSet) memories;
            if (!memoriesHashSet.remove(memory)) {
                return false;
            }
            //shrink back up to cons_cell_set?
            if (memoriesHashSet.size() == 5) {
                Object memoriesSequence = cons_cell.C_NIL;
                Iterator memoriesHashSetIterator = memoriesHashSet.iterator();
                // make from HashSet a cons_cell
                while (memoriesHashSetIterator.hasNext()) {
                    Object storedMemory = memoriesHashSetIterator.next();
                    memoriesSequence = cons_cell_ImprovementUtil.cons(
                            storedMemory, memoriesSequence);
                }
                memoriesHashSet.clear();
                getMap().put(key, memoriesSequence);
            }
        }
        return true;
    }

    /**
     * Returns an enumeration of all values.
     * Uses an iterator() behind the scenes.
     */
    public Enumeration elements() {
        return new iterator_enumeration(iterator());
    }

    /**
     * Iterator over all values regardless of key.
     */
    public Iterator iterator() {
        return new abstract_multiple_map_iterator(this);
    }

    /**
     * Returns an enumeration over all values for a key.
     * Returns an empty enumeration if the key has no values.
     */
    public Enumeration values(Object key) {
        Object memories = getMap().get(key);
        if (memories == null) { return empty_enumeration.C_INSTANCE; }

        Iterator memoriesIterator = null;

        if (memories instanceof HashSet) {
            Collection memoriesCollection = (Collection) memories;
            memoriesIterator = memoriesCollection.iterator();
        }

        if ((memories.getClass() == cons_cell.class) || (memories.getClass() == cons_cell_array.class) ||
                (memories.getClass().isArray())) {
            memoriesIterator = cons_cell_ImprovementUtil.iterator(memories);
        }

        if (!((memories.getClass() == cons_cell.class)
                || (memories.getClass() == cons_cell_array.class)
                || memories.getClass().isArray() || (memories instanceof HashSet))) {
            //a single value is stored directly
            memoriesIterator = new single_value_iterator(memories);
        }

        iterator_enumeration it = new iterator_enumeration(memoriesIterator);
        return it;
    }

    /**
     * Returns a collection of all of the values for a key.
     * Returns null if the key is unmapped.
     * Only for more than five values is it live: removing from it will cause this map to change.
     * Adding to the collection, by remapping, may not be possible.
     */
    public Collection getValues(Object key) {
        // A HashSet is returned itself; a value stored bare or as a cons sequence is copied into
        // a new list.
        Object memories = getMap().get(key);
        if (memories == null || memories instanceof HashSet) {
            return (Collection) memories;
        }
        Collection memoriesCollection = new ArrayList();
        for (Enumeration memoriesEnum = values(key); memoriesEnum.hasMoreElements();) {
            memoriesCollection.add(memoriesEnum.nextElement());
        }
        return memoriesCollection;
    }

    /**
     * Iterator over values for a key.
     * Returns an empty iterator if the key has no mapping.
     */
    public Iterator iterator(Object key) {
        Object values = getMap().get(key);
        if (values == null) {
           return empty_iterator.C_INSTANCE;
        }
        // getValues handles all three forms.
        return getValues(key).iterator();
    }

    /**
     * Iterates over all column keys.
     */
    protected Iterator keySetIterator() {
        return getMap().keySet().iterator();
    }

    /**
     * Exist a value for this key in this map?
     */
    public boolean memberp(Object key) {
        return (null != getMap().get(key));
    }

    /**
     * Is this mapping present in this map?
     */
    public boolean memberp(Object key, Object memory) {
        boolean isMemberOfMemories = false;

        Object memories = getMap().get(key);
        if (cons_cell_ImprovementUtil.nilp(memories)) {
            return false;
        }
        if (memories instanceof HashSet) {
           isMemberOfMemories = ((Collection) memories).contains(memory);
        }
        if ((memories.getClass() == cons_cell.class) || (memories.getClass() == cons_cell_array.class) ||
                (memories.getClass().isArray())) {
                isMemberOfMemories =
                        cons_cell_ImprovementUtil.memberp(memory,
 memories);
        }
        if (!((memories.getClass() == cons_cell.class)
                || (memories.getClass() == cons_cell_array.class)
                || memories.getClass().isArray() || (memories instanceof HashSet))) {
            isMemberOfMemories = (memories == memory);
        }

        return isMemberOfMemories;
    }

    /**
     * Counts values, not keys: a bare value counts 1, while sequences and sets count their
     * elements.
     */
    public int length() {
        Object memories = null;

        int count = 0;
        Iterator iter = keySetIterator();
        while (iter.hasNext()) {
            memories = getMap().get(iter.next());
            if (!cons_cell_ImprovementUtil.nilp(memories)) {

                if (memories instanceof HashSet) {
                    Collection memoriesCollection = (Collection) memories;
                    count += memoriesCollection.size();
                }

                if ((memories.getClass() == cons_cell.class) ||
                        (memories.getClass() == cons_cell_array.class) ||
                        (memories.getClass().isArray())) {
                        count += cons_cell_ImprovementUtil.length(memories);
                }

                if (!((memories.getClass() == cons_cell.class)
                        || (memories.getClass() == cons_cell_array.class)
                        || memories.getClass().isArray() || (memories instanceof HashSet))) {
                    count++;
                }
            }
        }
        return count;
    }

    public void clear() {
        getMap().clear();
    }

    public boolean isEmpty() {
        return getMap().isEmpty();
    }

    protected abstract AbstractMap getMap();
}
