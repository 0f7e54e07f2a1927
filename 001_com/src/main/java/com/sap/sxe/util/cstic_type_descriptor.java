/*
 * Serializable descriptor of a characteristic type that reports whether it has a domain.
 */
package com.sap.sxe.util;

import java.io.Serializable;


public interface    cstic_type_descriptor

    extends         Serializable
{
	boolean util_has_domain_p ();

}
