/*
 * Serializable objects exposing an Integer uid; kbrti_table_access_internal extends it.
 */
package com.sap.sce.kbrt.imp;

import java.io.Serializable;

public interface object_with_uid extends Serializable {
	public Integer get_uid();
}
