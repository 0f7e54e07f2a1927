/*
 * SQL Server upsert for the counter table, built as one IF EXISTS batch. If a row with the key
 * exists, its COUNTER is incremented; otherwise the row (key, 1) is inserted. The three
 * placeholders are the key for the existence check, the update and the insert, in that order.
 */
package com.er.platform.sparql.db.function.library;

import javax.sql.DataSource;

public class FN_DBSequenceTableMSSQL
        extends FN_DBSequenceTable {
    public FN_DBSequenceTableMSSQL(DataSource ds) {
        super(ds);
    }
    
    @Override
    protected String getUpsertQuery(String tableOrColumnName) {
        return new StringBuilder().append("IF EXISTS(SELECT 1 FROM ")
                .append(tableOrColumnName)
                .append(" WHERE ")
                .append(tableOrColumnName)
                .append(" = ?)")
                .append(" UPDATE ")
                .append(tableOrColumnName)
                .append(" SET COUNTER = COUNTER+1 WHERE ")
                .append(tableOrColumnName)
                .append(" = ?")
                .append(" ELSE INSERT INTO ")
                .append(tableOrColumnName)
                .append(" VALUES (?, 1)")
                .toString();
    }
}
