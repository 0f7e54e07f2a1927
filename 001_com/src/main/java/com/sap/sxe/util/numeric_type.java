/*
 * Numeric basic type; it adds nothing to bdt_type.
 */
package com.sap.sxe.util;


public interface numeric_type
        extends bdt_type {

}
