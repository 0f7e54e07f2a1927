/*
 * Declares no members of its own; a time_value is just an int_value.
 */
package com.sap.sxe.util;

public interface time_value extends int_value
{
}
