/*
 * Floating-point numeric type that reports its scale.
 */
package com.sap.sxe.util;


public interface    float_type

    extends         numeric_type
{

    Integer get_scale();
}
