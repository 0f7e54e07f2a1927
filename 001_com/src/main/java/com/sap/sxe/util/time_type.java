/*
 * Declares no members of its own; a time_type is just a numeric_type.
 */
package com.sap.sxe.util;

public interface time_type extends numeric_type
{
}
