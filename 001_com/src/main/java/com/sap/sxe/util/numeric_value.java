/*
 * Numeric basic value usable as a numeric domain element and readable as a double; it redeclares
 * equals and hashCode.
 */
package com.sap.sxe.util;


public interface numeric_value extends
        bdt_value,
        xnumeric_domain_element {
    public double util_get_value_as_float();

    public abstract boolean equals(Object rhs);

    public abstract int hashCode();

}
