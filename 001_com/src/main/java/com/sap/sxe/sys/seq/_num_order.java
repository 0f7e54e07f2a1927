package com.sap.sxe.sys.seq;

/**
 * 
 * @exclude
 * 
 * Comparison function. Determines whether the first numeric id is less than
 * the second. It is also used for sorting routines.
 * 
 */
class _num_order implements binary_predicate {
    /**
     * Throws ClassCastException unless both arguments are Numbers.
     */
    public boolean execute(Object x, Object y) {
        // Strict less-than: equal values give false both ways. Mixed Number types compare by their
        // double values.
        return ((Number) x).doubleValue() < ((Number) y).doubleValue();
    }
}
