/*
 * Date type, handled as a numeric type.
 */
package com.sap.sxe.util;


public interface    date_type

    extends         numeric_type {    
}
