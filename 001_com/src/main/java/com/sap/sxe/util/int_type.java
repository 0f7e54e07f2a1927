/*
 * Integer type, handled as a general numeric type.
 */
package com.sap.sxe.util;


public interface int_type
        extends numeric_type {

}
