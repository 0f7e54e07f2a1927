package com.sap.custdev.projects.fbs.slc.util;

import com.google.common.collect.Sets;

import java.util.Set;

/* helper class that implements few functions which perform operations on sets using guava wrapper over Java collections framework
  *
*/
public class SetsUtil {
    
    /**
     * Returns a snapshot rather than a live view, so later changes to set1 or set2 do not affect
     * the result; null elements make the copy fail.
     */
    static <E> Set<E> intersection(Set<E> set1, Set<?> set2){
        final Sets.SetView<E> setIntersect = Sets.intersection(set1, set2);
        
        // It creates an immutable copy of the intersection of both Sets
        return setIntersect.immutableCopy();
    }
    
    /**
     * Both sets must share the element type, since the result can contain elements of either.
     */
    static <E> Set<E> union(Set<E> set1, Set<E> set2){
        final Sets.SetView<E> setUnion = Sets.union(set1, set2);
        
        // It creates an immutable copy of the union of both Sets
        return setUnion.immutableCopy();
    }
    
    // returns difference of two sets
    static <E> Set<E> difference(Set<E> set1, Set<?> set2){
        final Sets.SetView<E> setDiff = Sets.difference(set1, set2);
        
        // It creates an immutable copy of the difference of both Sets
        return setDiff.immutableCopy();
    }

}
