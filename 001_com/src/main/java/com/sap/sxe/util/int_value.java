/*
 * Numeric value whose contents are read as an int.
 */
package com.sap.sxe.util;


public interface int_value
        extends numeric_value {
    int get_value();
}
