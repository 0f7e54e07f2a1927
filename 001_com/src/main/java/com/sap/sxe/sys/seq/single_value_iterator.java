package com.sap.sxe.sys.seq;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Given an object it returns this object for exactly one time in the next-loop.
 */
public class single_value_iterator implements Iterator {
    /**
     * Set by the first next(); after that hasNext() stays false, so the object is returned exactly
     * once, even when it is null.
     */
    private boolean alreadyProcessed;
    private Object memories;

    protected single_value_iterator(Object memories) {
        this.memories = memories;
        this.alreadyProcessed = false;
    }

    /** Iterator definition */

    public boolean hasNext() {
        if (alreadyProcessed) {
            return false;
        }
        return true;
    }
    
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        alreadyProcessed = true;
        return memories;
    }

    /**
     * Does nothing rather than throwing UnsupportedOperationException, so callers see no error and
     * nothing is removed.
     */
    public void remove() {
        // remove isn't to be supported
    }
}
