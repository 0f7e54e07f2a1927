package com.sap.sxe.sys.seq;

import java.io.Serializable;
import java.util.Comparator;

/**
 * 
 * Comparator implementation to use to sort according to a string or an object.
 * 
 */
public class binary_predicate_comparator implements Comparator, Serializable {
    private binary_predicate m_predicate;

    public binary_predicate_comparator(binary_predicate predicate) {
        m_predicate = predicate;
    }

    /**
     * Maps a strict less-than predicate to a Comparator: -1 or 1 when one argument precedes the
     * other, otherwise 0.
     */
    public int compare(Object obj1, Object obj2) {
        if (m_predicate.execute(obj1, obj2)) return -1;
        if (m_predicate.execute(obj2, obj1)) return 1;
        return 0;
    }
}
