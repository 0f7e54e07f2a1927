package com.sap.sxe.util;

/**
 * Element of a sequence domain (analogous to bdt_value)  
 */

public interface sequence_domain_element {
    
}
