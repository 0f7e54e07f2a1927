/*
 * Fixed-point numeric type with a unit and a scale.
 */
package com.sap.sxe.util;


public interface    fixed_type
extends             dimensioned_numeric_type
{

    Integer get_scale( );
};
