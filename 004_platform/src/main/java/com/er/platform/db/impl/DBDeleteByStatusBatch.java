/*
 * Describes one deleteByStatus request: remove a subject's active-version rows that carry a given
 * status. The flag decides whether rows with the objectDateOfUpdate predicate go too, which
 * selects one of the writer's two prepared statements. Instances order by subject, then status,
 * then flag, and any instance ranks above null.
 */
package com.er.platform.db.impl;

import com.google.common.collect.ComparisonChain;

public class DBDeleteByStatusBatch implements Comparable<DBDeleteByStatusBatch>{
	
	private final String subjectId;
	
	private final String status;
	
	private final boolean includeObjectDateOfUpdate;

	/**
	 * Defaults to deleting the objectDateOfUpdate rows as well.
	 */
	public DBDeleteByStatusBatch(String subjectId, String status) {
		this(subjectId, status, true);
	}
	
	public DBDeleteByStatusBatch(String subjectId, String status, boolean includeObjectDateOfUpdate) {
		super();
		this.subjectId = subjectId;
		this.status = status;
		this.includeObjectDateOfUpdate = includeObjectDateOfUpdate;
	}

	

	@Override
	public int compareTo(DBDeleteByStatusBatch o) {
		if (o == null) {
			return 1;
		}
		return ComparisonChain.start().
				compare(subjectId, o.subjectId).
				compare(status, o.status).
				compare(includeObjectDateOfUpdate,o.includeObjectDateOfUpdate).
				result();
	}

	public String getStatus() {
		return status;
	}

	public String getSubjectId() {
		return subjectId;
	}
	

	public boolean includeObjectDateOfUpdate() {
		return includeObjectDateOfUpdate;
	}



	
	@Override
	public String toString() {
		return "DeleteByStatus [subjectId=" + subjectId + ", status=" + status + ", includeObjectDateOfUpdate="
				+ includeObjectDateOfUpdate + "]";
	}

	
	
}
