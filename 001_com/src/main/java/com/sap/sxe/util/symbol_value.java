package com.sap.sxe.util;

 
 /**
 * Atomic Symbol data type.
 */


public interface symbol_value extends bdt_value {
	/**
     * Get symbol value 
     */
    public symbol_value get_symbol();
}
