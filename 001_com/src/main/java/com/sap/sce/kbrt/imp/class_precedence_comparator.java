/*
 * Sorts non-class objects before knowledge-base classes and sorts classes by ascending get_order;
 * two non-class objects compare equal.
 */
package com.sap.sce.kbrt.imp;

import java.util.Comparator;

public class class_precedence_comparator
    implements java.util.Comparator
{
    public static final Comparator PRECEDENCE_INSTANCE = new class_precedence_comparator();

    private class_precedence_comparator() {}

    public int compare(Object lhs, Object rhs)
    {
        if( lhs instanceof kbrti_oo_class_internal )
        {
            if( rhs instanceof kbrti_oo_class_internal )
            {
                // For example orders 3 and 5 give -2, putting the first class earlier.
                return ( (kbrti_oo_class_internal) lhs ).get_order()
                      - ((kbrti_oo_class_internal) rhs ).get_order();
            }

            return 1;
        }

        if( rhs instanceof kbrti_oo_class_internal )
            return -1;

        return 0;
    }
}
