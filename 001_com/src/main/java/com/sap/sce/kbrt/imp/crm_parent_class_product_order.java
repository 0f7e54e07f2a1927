/*
 * Orders knowledge-base classes before all other objects and treats two classes or two non-classes
 * as equal, so a stable sort keeps the existing order within each group.
 */
package com.sap.sce.kbrt.imp;

import java.util.Comparator;

public class crm_parent_class_product_order
    implements java.util.Comparator
{
    public static final Comparator CRM_CLASS_BEFORE_PRODUCT = new crm_parent_class_product_order();

    private crm_parent_class_product_order() {}

    public int compare(Object lhs, Object rhs)
    {
        if( lhs instanceof kbrti_oo_class_internal )
        {
            if( rhs instanceof kbrti_oo_class_internal )
                return 0;

            return -1;
        }

        if( rhs instanceof kbrti_oo_class_internal )
            return 1;

        return 0;
    }
}
