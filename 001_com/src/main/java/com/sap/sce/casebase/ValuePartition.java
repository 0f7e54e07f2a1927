package com.sap.sce.casebase;

import java.util.Enumeration;

/**
 * Interface for partitions of values.
 *
 */
public interface ValuePartition
{
	/**
	 * Number of values in this partition.
	 */
	int getSize();
	
	/**
	 * Returns -1 iff value is not in partition.
	 */
	int getIndexOf(String value);
	
	/**
	 * Enumeration of the values in this partition.
	 */
	Enumeration getValues();
}
