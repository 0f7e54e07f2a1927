/*
 * Fixed-point value, handled as a floating value.
 */
package com.sap.sxe.util;


public interface    fixed_value

    extends         float_value
{
   
}
