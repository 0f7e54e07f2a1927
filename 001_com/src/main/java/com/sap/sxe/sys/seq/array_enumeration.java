/*
 * Enumerates the array's elements in index order, and a nextElement call past the end raises
 * ArrayIndexOutOfBoundsException.
 */
package com.sap.sxe.sys.seq;

import java.util.Enumeration;

public class array_enumeration implements Enumeration {
    Object[] array;
    int index, length;

    public array_enumeration(Object[] array) {
        this.array = array;
        index = 0;
        length = array.length;
    }

    public boolean hasMoreElements() {
        return index < length;
    }

    public Object nextElement() {
        Object result = array[index];
        index++;
        return result;
    }
}
