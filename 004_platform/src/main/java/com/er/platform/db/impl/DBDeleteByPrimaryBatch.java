/*
 * Names one graph id whose rows deleteByPrimary removes from both the tuples and ssc tables.
 * Instances order by graph id, and any instance ranks above null.
 */
package com.er.platform.db.impl;

import com.google.common.collect.ComparisonChain;

public class DBDeleteByPrimaryBatch implements Comparable<DBDeleteByPrimaryBatch>{

	private final String primaryId;

	public DBDeleteByPrimaryBatch(String primaryId) {
		super();
		this.primaryId = primaryId;
	}
	@Override
	public int compareTo(DBDeleteByPrimaryBatch o) {
		if (o == null) {
			return 1;
		}
		return ComparisonChain.start().
				compare(primaryId, o.primaryId).
				result();
	}
	public String getPrimaryId() {
		return primaryId;
	}
	@Override
	public String toString() {
		return "DeleteByPrimary [primaryId=" + primaryId + "]";
	}




}
