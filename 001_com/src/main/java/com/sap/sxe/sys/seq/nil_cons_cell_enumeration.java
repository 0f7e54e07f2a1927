package com.sap.sxe.sys.seq;

import java.util.Enumeration;

/**
 * Holds the enumeration over the empty list.
 */
class nil_cons_cell_enumeration
{
    /**
     * The same object as empty_enumeration.C_INSTANCE, not a copy.
     */
    static final Enumeration C_ENUMERATION = empty_enumeration.C_INSTANCE;
}
