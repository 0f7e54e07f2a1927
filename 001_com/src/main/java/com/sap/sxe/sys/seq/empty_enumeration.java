package com.sap.sxe.sys.seq;

import java.util.Enumeration;

/**
 * Holds the optimized enumeration over nothing, which uses no resources.
 */
public class empty_enumeration
{
    /**
     * nil_cons_cell_enumeration hands out this same object, so the empty list and this class share
     * one instance.
     */
    public static final Enumeration C_INSTANCE = hashtable.EmptyEnumeration.getInstance();
}
