package com.sap.custdev.projects.fbs.slc.util;

import java.util.Arrays;

/**
 * Combines field values into a hash code, one field at a time.
 */
public final class HashCodeUtil {

    private static final int ODD_PRIME_NUMBER = 37;

    private HashCodeUtil() {
    }

    /**
     * Returns the seed combined with the hash of the value; arrays are hashed by their elements.
     */
    public static int hash(int seed, Object value) {
        // For example, seed 17 with value "a" (hash 97) gives 37 * 17 + 97 = 726.
        int result = ODD_PRIME_NUMBER * seed;
        if (value == null) {
            return result;
        }
        if (value.getClass().isArray()) {
            // Wrapping the value in an Object[] lets deepHashCode hash primitive and nested arrays
            // by content.
            return result + Arrays.deepHashCode(new Object[] { value });
        }
        return result + value.hashCode();
    }
}
