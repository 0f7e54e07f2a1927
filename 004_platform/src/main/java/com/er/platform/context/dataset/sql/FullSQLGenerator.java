/*
 * Builds queries for one business object: getSQLQuery selects all its non-materialized rows,
 * matching either the primary column or the subject column. existsInRootTable separately checks
 * the root table for the object's NamedIndividual type statement outside schema status. The object
 * and the type are fixed per instance and are returned as single-element lists, and no preparation
 * step is supplied.
 */
package com.er.platform.context.dataset.sql;

import com.er.platform.db.DatabaseHelper;
import com.er.platform.db.DatabaseType;
import com.er.platform.db.SQLQuery;
import com.er.platform.db.impl.SQLQueryImpl;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.hp.hpl.jena.vocabulary.OWL2;
import com.hp.hpl.jena.vocabulary.RDF;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

/**
 * Return full sql query for given bo
 */
public class FullSQLGenerator extends SQLGenerator {

    final protected BusinessType businessType;
    protected BusinessObject object;
    protected boolean isPrimary;

    /**
     * Get full sql statement for bo. BO is a candidate or related to candidate.
     * Attention using full table, no restriction possible to candidate type.
     */
    public FullSQLGenerator(BusinessObject bo, BusinessType businessType, boolean isPrimary) {
        // The object must not be null because both the query and the existence check read its URI;
        // businessType is not checked.
        Preconditions.checkArgument(bo != null, "BusinessObject cannot be null");
        this.object = bo;
        this.businessType = businessType;
        this.isPrimary = isPrimary;
    }

    /**
     * Does a primary candidate exist in dataset TABLE.
     */
    @Override
    public boolean existsInRootTable(Connection conn) throws SQLException {
        SQLQuery sql = new SQLQueryImpl(DatabaseHelper.getDataBaseType(conn));

        final String primaryId = object.getUriAsString();

        // One matching row is enough to prove existence, so only the top row is selected.
        sql = sql.selectTop(1, sql.var().subject());
        sql = sql.from(sql.var().rootTable()).where(sql.var().subject(), primaryId).and()
                .equal(sql.var().predicate(), RDF.type.getURI()).and().equal(sql.var().objectUri(), OWL2.NamedIndividual.getURI())
                .and().notEqual(sql.var().status(), SQLQuery.Var.Status.SCHEMA.getSymbol());

        // Both the statement and the result set are closed on return or exception; the result is
        // true when at least one row came back.
        try (PreparedStatement stmt = sql.compile(conn); ResultSet results = stmt.executeQuery();) {
            return results.next();
        }
    }

    @Override
    public Collection<BusinessObject> getBusinessObjects() {
        return Lists.newArrayList(object);
    }

    @Override
    public Collection<BusinessType> getBusinessTypes() {
        return Lists.newArrayList(businessType);
    }

    /**
     * No prepare needed here.
     * 
     * @see SQLGenerator#getPrepareSQLGenerators()
     */
    @Override
    public Collection<PreparingSQLGenerator<? extends SQLGenerator>> getPrepareSQLGenerators() {
        // Returns null rather than an empty collection, so callers of this generator must handle
        // null.
        return null;
    }

    /**
     * Get complete sql statement to getting bo from table.
     */
    @Override
    public final SQLQuery getSQLQuery(DatabaseType databaseType, String datasetId) {

        SQLQuery sql = new SQLQueryImpl(databaseType);
        // With isPrimary set, rows are matched on the primary column; otherwise only rows whose
        // subject is the object are returned. Materialized rows are excluded in both cases.
        sql = sql.select(sql.var().datasetSelect(datasetId), sql.var().subject(), sql.var().predicate(), sql.var().object(),
                sql.var().datatype()).from(sql.var().table())
                .where(isPrimary ? sql.var().primary() : sql.var().subject(), object.getUriAsString()).and()
                .notEqual(sql.var().status(), sql.var().statusMaterialized());

        return sql;

    }
}
