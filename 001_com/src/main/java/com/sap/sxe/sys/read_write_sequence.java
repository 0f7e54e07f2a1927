/*
 * Extends sequence with push to add an object and delete, which returns a boolean.
 */
package com.sap.sxe.sys;

public interface read_write_sequence extends sequence {

	void push(Object object);

	boolean delete(Object object);

}
