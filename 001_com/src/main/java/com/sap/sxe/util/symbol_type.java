package com.sap.sxe.util;

 
 /**
 * Atomic symbol datatype.
 */
public interface symbol_type extends bdt_type
{
    /**
    * Check if symbol is case-sensitive
    * @return True if symbol type is case sensitive, false otherwise.
    */
    public boolean case_sensitive_p();
}
