/*
 * Base for generators that each describe a dataset as one SQL query built by getSQLQuery. The
 * database type is read from the connection each time, so the SQL matches that connection's
 * dialect. compile runs the query unchanged, and countSubjects wraps it to count distinct
 * subjects. Subclasses also report their business objects, types and preparing generators.
 */
package com.er.platform.context.dataset.sql;

import com.er.platform.db.DatabaseHelper;
import com.er.platform.db.DatabaseType;
import com.er.platform.db.SQLQuery;
import com.er.platform.db.impl.SQLQueryImpl;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Collection;

public abstract class SQLGenerator {

    public PreparedStatement compile(Connection conn, String datasetId) throws SQLException {
        DatabaseType dbType = DatabaseHelper.getDataBaseType(conn);
        return getSQLQuery(dbType, datasetId).compile(conn);
    }

    /**
     * Wraps the subclass query as derived table a and selects COUNT(DISTINCT subject) as counts.
     * For example, rows for subjects X, X and Y give 2.
     */
    public PreparedStatement countSubjects(Connection conn, String datasetId) throws SQLException {
        DatabaseType dbType = DatabaseHelper.getDataBaseType(conn);
        SQLQuery sql = new SQLQueryImpl(dbType);
        sql.select(sql.count(sql.distinct(sql.var().subject())))
        .as(sql.var().counts());
        sql.from().bracket(true).append(getSQLQuery(dbType, datasetId)).bracket(false).append(" a");
        return sql.compile(conn);
    }

    public abstract boolean existsInRootTable(Connection conn) throws SQLException;

    public abstract Collection<BusinessObject> getBusinessObjects();

    public abstract Collection<BusinessType> getBusinessTypes();

    public abstract Collection<PreparingSQLGenerator<? extends SQLGenerator>> getPrepareSQLGenerators();

    public abstract SQLQuery getSQLQuery(DatabaseType dbType, String datasetId);

}
