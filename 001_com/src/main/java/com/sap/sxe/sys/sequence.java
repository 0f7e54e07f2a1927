/*
 * Serializable collection contract for enumerating, counting and membership tests; first()
 * declares NoSuchElementException.
 */
package com.sap.sxe.sys;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.NoSuchElementException;

public interface sequence extends Serializable {

	Enumeration elements();

	int length();

	boolean memberp(Object object);

	Object first() throws NoSuchElementException;

}
