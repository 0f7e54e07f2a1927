/*
 * A linked list of facts with a shared empty constant C_EMPTY, and a copy helper that drains an
 * enumeration into a new list through pushz.
 */
package com.sap.sce.engine.ddb;

import com.sap.sxe.sys.seq.linked_list;

import java.util.Enumeration;

/**
 * ddbc-specific fact sequence. Static special case.
 */
class ddbc_fact_seq
    extends linked_list
{
    static final ddbc_fact_seq C_EMPTY = new ddbc_fact_seq ();

    /**
     * The source enumeration is used up by the copy, so the caller cannot read it again
     * afterwards.
     */
    static ddbc_fact_seq copy ( Enumeration source )
    {
        ddbc_fact_seq result = new ddbc_fact_seq ();
        Enumeration e = source;
        while (e.hasMoreElements ())
            result.pushz (e.nextElement ());
        return result;
    }
}
