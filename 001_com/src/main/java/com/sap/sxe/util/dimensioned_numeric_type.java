/*
 * Numeric type whose values carry a unit of measure.
 */
package com.sap.sxe.util;


public interface    dimensioned_numeric_type
extends             numeric_type
{


    unit get_unit( );
};
