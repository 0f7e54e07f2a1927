package com.sap.vmc.util.collection;

import java.io.Serializable;
import java.util.AbstractSet;
import java.util.Arrays;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Implementation of Set Interface
 * Slow but with less memory overhead then HashSet for small sets
 */
public class ShareableSet extends AbstractSet implements Set, Serializable, Cloneable 
{
    /**
     * Also the growth step. The array grows by this fixed amount (16, 32, 48, ...), copying the
     * array each time.
     */
    public final static int DEFAULT_CAPACITY = 16;
    protected int size;
    protected Object[] data;
    /**
     * Incremented by every structural change. Iterators compare against it to detect changes made
     * outside themselves.
     */
    protected int modificationCount;
    
                     
    /**
     * Constructor
     */
    public ShareableSet() 
    {
        this(DEFAULT_CAPACITY);
    }
    
    
    /**
     * Constructor
     */
    public ShareableSet(int startCapacity) 
    {
        data = new Object[startCapacity];
    }
    
 
    /**
     * Adds an Element to the set. If Element is conained in set the method do nothing
     * @param added element
     * @return true if element was added (string was not in set)
     * @exception NullPointerException if toAdd is null
     */
    public boolean add(Object toAdd) 
    {
        if (toAdd == null) {
             throw new NullPointerException();
        }
        // Duplicates are found by a linear equals scan, so add costs O(size).
        if (contains(toAdd)) {
            return false;
        }
        modificationCount++;
        // The array is full once size reaches its length. A start capacity of 0 grows to 16 on the
        // first add.
        if (data.length <= size) {
            Object[] oData = data;
            data = new Object[oData.length+DEFAULT_CAPACITY];
            System.arraycopy(oData, 0, data, 0, oData.length);
        }
        data[size] = toAdd;
        size++;
        return true;
    }
    

    /**
     * add all elements from other collection. If elements are contained in set no operation is done
     * @param other collection will be copied in set
     * @return true if this set was changed
     */
    public boolean addAll(Collection other)
    {
        boolean changed = false;
        if (other instanceof ShareableSet) {
            // Reads the other set's array directly, up to its size, instead of going through its
            // iterator.
            Object[] array = ((ShareableSet)other).data;
            int size = ((ShareableSet)other).size;
            for (int i = 0; i < size; i++) {
                changed |= add(array[i]);
            }
        }
        else {
            changed = super.addAll(other);
        }
        return changed;
    }
    
    /**
     * Standard iterator over the elements  
     * @return iterator 
     */
    public Iterator iterator() 
    {
        return new ArrayIterator(modificationCount);
    }
    

    /**
     * Returns the size of the set
     * @return size of the set
     */
    public int size() 
    {
        return size;
    }
    
    
    /**
     * Clear the Set
     */
    public void clear() 
    {
        // Nulls out the slots so cleared elements are no longer referenced by the array.
        Arrays.fill(data, null);
        size = 0;
        modificationCount++;
    }
    
    
    /**
     * proof if set contains specified object
     * @param toProof object to searched for
     * @return true if set contains specified object, false if toProof is null
     */
    public boolean contains(Object toProof)
    {
        if (toProof == null) {
            return false;
        }
        for (int i = 0; i < size; i++) {
            Object store = data[i];
            if (toProof.equals(store)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * creates a clone of the set
     * @return Set clone 
     */
    public Object clone() throws CloneNotSupportedException
    {
        // super.clone copies size and modificationCount. data gets its own array of the same
        // length, while the elements themselves are shared.
        ShareableSet clone = (ShareableSet) super.clone();
        clone.data = new Object[data.length];
        System.arraycopy(data, 0, clone.data, 0, size);
        return clone;
    }

    
    /**
     * removes the object at index position. element is not proved
     * @param index of object that will be deleted
     */
    protected void remove(int index)
    {
        // Shifts the tail one slot left. index must be below size. With size 5, remove(1) moves 3
        // elements.
        System.arraycopy(data, index + 1, data, index, size-index-1);
        data[size-1] = null;
        size--;
        modificationCount++;
    }

    /**
     * Standard iterator over the elements of the array  
     */
    class ArrayIterator implements Iterator 
    {
        private int position;
        private int lastPosition;
        private int modCount;
        
        
        /**
         * Constructor for a iterator of ShareableSet
         * @param modificationCount modification count of the set at creation time
         */
        public ArrayIterator(int modificationCount) 
        {
            lastPosition = -1;
            modCount = modificationCount;
        }
        

        /**
         * proofs if iterator has next element
         * @return true if provided data structur has a next element
         */
        public boolean hasNext() 
        {
            checkForConcurrentModifiations();
            // position is the index of the element the next call to next returns.
            return position < size;
        }
        
        
        /**
          * Returns the next object in the enum.
         * @return next element in enumeration
         */
        public Object next() 
        {
            checkForConcurrentModifiations();
            if (position >= size) {
                throw new NoSuchElementException();
            }
            try {
                Object result = data[position];
                lastPosition = position;
                position++;
                return result;
            }
            catch (ArrayIndexOutOfBoundsException e) {
                throw new NoSuchElementException();
            }
        }
        

        /**
         * removes last element returned by iterator from the original data structure
         */
        public void remove() 
        {
            // Only one remove is allowed per call to next.
            if (lastPosition == -1) {
                throw new IllegalStateException();
            }
            checkForConcurrentModifiations();
            try {
                ShareableSet.this.remove(lastPosition);
                // The removed slot is refilled by the following element, so position steps back to
                // it.
                if (lastPosition < position) {
                    position--;
                }
                lastPosition = -1;
                // Resyncs with the set, so this iterator can continue after its own removal while
                // other open iterators fail.
                modCount = ShareableSet.this.modificationCount;
            }
            catch (IndexOutOfBoundsException e) {
                throw new ConcurrentModificationException();
            }
        }

        private void checkForConcurrentModifiations() {
            if (modCount != ShareableSet.this.modificationCount) {
                throw new ConcurrentModificationException();
            }
        }
    }
}
