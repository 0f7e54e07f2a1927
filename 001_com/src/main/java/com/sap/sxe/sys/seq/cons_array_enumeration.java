package com.sap.sxe.sys.seq;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * 
 * An implementation of Enumeration for iterating over a Cons array
 * consisting of Array or Object type elements. This implementation
 * does not place a lock on the Cons array enabling the possibility
 * of not throwing ConcurrentModificationExceptions and skipping over
 * elements.
 */

public class cons_array_enumeration implements Enumeration<Object> {

    /**
     * The Cons array to iterate over.
     */
    private Object[] currentArray;
    /**
     * The current element count set by the constructor.
     */
    private int count;
    /**
     * The boolean flag for hasMoreElements to determine whether the
     * Cons array object was set.
     */
    private boolean iterate = true;
    /**
     * The current element in the Cons array the Enumeration is at.
     */
    private Object current;

    /**
     * Constructor to set the cons array and start the iterator on the
     * first element.
     * @param consArray the cons array to iterate over
     */
    public cons_array_enumeration(Object[] consArray, int currentArraySize) {
        // Starts at index length minus currentArraySize, e.g. length 8 with size 3 starts at index
        // 5. The array's last slot either links to the next array or holds the final element.
        currentArray = consArray;
        //set iterator count to that of last index in currentArraySize
        count = currentArray.length - currentArraySize;
        current = currentArray[count];
    }

    public boolean hasMoreElements(){
        return iterate || (count == currentArray.length);
    }

    public Object nextElement(){
        if(!hasMoreElements()){
            throw new NoSuchElementException();
        }
        Object item = current;
        // At the last slot, an array element is followed into, and iteration continues from its
        // index 0; any other element is the final one and stops the enumeration.
        if (count == (currentArray.length-1)){
            count = 0;
            //set the new array or set loop var to stop otherwise
            if(item.getClass().isArray()){
                currentArray = (Object[])item;
                item = currentArray[count];
                iterate = currentArray.length > 1;
             }else{
                 iterate = false;
             }
        }
        // Advance to the next slot only while elements remain.
        if (iterate){
            count++;
            current = currentArray[count];
        }
        return item;
    }
}
