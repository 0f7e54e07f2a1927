/*
 * Turns comparable's lt test into a Comparator: -1 if the first is less, 1 if the second is, and 0
 * when neither is.
 */
package com.sap.sxe.sys.seq;

import com.sap.sxe.sys.comparable;

import java.io.Serializable;
import java.util.Comparator;

class sys_comparable_comparator implements Comparator, Serializable {

    public int compare(Object o1, Object o2) {
        // Arguments that are not comparable throw ClassCastException.
        comparable c1 = (comparable)o1;
        comparable c2 = (comparable)o2;
        if (c1.lt(c2)) {
            return -1;
        }
        if (c2.lt(c1)) {
            return 1;
        }
        return 0;
    }
}
