/*
 * Marker for a characteristic value that holds one value, not a set.
 */
package com.sap.sxe.util;


public interface    cstic_single_value

    extends         cstic_value
{
}
