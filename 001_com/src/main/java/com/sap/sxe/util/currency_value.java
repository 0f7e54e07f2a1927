/*
 * Currency value, handled as a fixed-point value.
 */
package com.sap.sxe.util;

            
public interface    currency_value

    extends         fixed_value {    
}
