package com.sap.sxe.sys.seq;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Same traversal as cons_array_enumeration: the last slot of each array either links to the next
 * array or holds the final element.
 */
public class cons_array_iterator implements Iterator<Object>{
    private Object[] currentArray;
    private int count;
    private boolean iterate = true;
    private Object current;

    public cons_array_iterator(Object[] consArray, int currentArraySize) {
        currentArray = consArray;
        //set iterator count to that of last index in currentArraySize
        count = currentArray.length - currentArraySize;
        current = currentArray[count];
    }

    public boolean hasNext(){
        return iterate || (count == currentArray.length);
    }

    public Object next(){
        if(!hasNext()){
            throw new NoSuchElementException();
        }
        Object item = current;
        while (iterate && count == (currentArray.length-1)){
            count = 0;
            //set the new array or set loop var to stop otherwise
            if(item.getClass().isArray()){
                currentArray = (Object[])item;
                item = currentArray[count];
            }else{
                iterate = false;
            }
        }
        // The slot past the final element is never read.
        if (iterate) {
            count++;
            current = currentArray[count];
        }
        return item;
    }

    /**
     * Removal is unsupported because the arrays are read through without any way to unlink
     * elements.
     */
    public void remove(){
        throw new UnsupportedOperationException();
    }
}
