package com.sap.sxe.util;

/**
 * @see domain_element
 * @see numeric_domain_element
 */
public interface xnumeric_domain_element
{
} //xnumeric_domain_element
