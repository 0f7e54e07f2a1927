/*
 * Declares a writer that applies database changes, either as a whole DBChangeSet or as separate
 * sets of insert batches and of delete batches selected by primary key, status or triples.
 */
package com.er.platform.db;

import com.er.platform.PlatformException;
import com.er.platform.db.impl.DBChangeSet;
import com.er.platform.db.impl.DBDeleteByPrimaryBatch;
import com.er.platform.db.impl.DBDeleteByStatusBatch;
import com.er.platform.db.impl.DBDeleteByTriplesBatch;
import com.er.platform.db.impl.DBInsertBatch;

import java.sql.SQLException;
import java.util.Set;

/**
 * Interface for a ChangeSet writer.
 */
public interface ChangeSetWriter {

	/**
	 * DBChangeSet's getters hand back its inserts and each deletion kind as merged sets.
	 */
	void add(DBChangeSet dbChangeSet) throws PlatformException;

	/**
	 * Only this overload also declares SQLException.
	 */
	void add(Set<DBInsertBatch> dbInsertBatchs) throws SQLException, PlatformException;

	void deleteByPrimary(Set<DBDeleteByPrimaryBatch> entityCriteriaBatchs) throws PlatformException;

	void deleteByStatus(Set<DBDeleteByStatusBatch> entityCriteriaBatchs) throws PlatformException;

	void deleteByTriples(Set<DBDeleteByTriplesBatch> entityCriteriaBatchs) throws PlatformException;

}
