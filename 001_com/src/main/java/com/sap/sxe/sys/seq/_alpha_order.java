package com.sap.sxe.sys.seq;

/**
 * 
 * @exclude
 * 
 * Comparison function. Similar to the lessp_function predicate these methods
 * determine whether the first argument is less deemed by a specific lexical
 * symbols order. It is also used for sorting routines.
 * 
 */
class _alpha_order implements binary_predicate {
    /**
     * Throws ClassCastException unless both arguments are Strings; ordering follows
     * String.compareTo.
     */
    public boolean execute(Object x, Object y) {
        return ((String) x).compareTo((String) y) < 0;
    }
}
