/*
 * Numeric value whose contents are read as a double.
 */
package com.sap.sxe.util;

            
public interface    float_value

    extends         numeric_value
{
    double get_value();
}
