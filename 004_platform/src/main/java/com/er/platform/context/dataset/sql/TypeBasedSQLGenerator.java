/*
 * Selects dataset triples for every object that has at least one of the given business types. A
 * subselect collects the distinct primaries with a matching type. The outer query keeps t1 rows
 * with those primaries, leaving out materialized rows and the object-update-date predicate.
 */
package com.er.platform.context.dataset.sql;

import com.er.platform.db.DatabaseType;
import com.er.platform.db.SQLQuery;
import com.er.platform.db.impl.SQLQueryImpl;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;
import com.er.platform.vocabulary.Platform;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;

public class TypeBasedSQLGenerator extends ASimpleSQLGenerator {

    /**
     * A copy of the constructor's collection, so later changes to the caller's collection do not
     * affect the query. Its order decides which type goes in the equality test and which go in the
     * IN list.
     */
    private final List<BusinessType> types;

    public TypeBasedSQLGenerator(Collection<BusinessType> bts) {
        this.types = Lists.newArrayList(bts);
    }

    @Override
    public Collection<BusinessObject> getBusinessObjects() {
        // This generator names no individual objects; it returns null, not an empty collection.
        return null;
    }

    @Override
    public Collection<BusinessType> getBusinessTypes() {
        return types;
    }

    @Override
    public SQLQuery getSQLQuery(DatabaseType dbType, String datasetId) {
        String t1 = "t1";
        String t2 = "t2";
        SQLQuery sql = new SQLQueryImpl(dbType);
        sql = sql.select(sql.var(t1).datasetSelect(datasetId),
                sql.var(t1).subject(),
                sql.var(t1).predicate(),
                sql.var(t1).object(),
                sql.var(t1).datatype());
        sql = sql.from(sql.var(t1).table());
        sql = sql.comma().bracket(true);
        sql = sql.select(sql.distinct(sql.var(t2).primary())).from(sql.var(t2).table());
        // The first type is required; an empty type list fails here with an
        // IndexOutOfBoundsException. For types A, B and C, the condition becomes type = A OR type
        // IN (B, C).
        sql = sql.where(sql.var(t2).type(), types.get(0).getUriAsString());
        List<String> filter = Lists.newArrayList();
        for (int i = 1; i < types.size(); i++) {
            filter.add(types.get(i).getUriAsString());
        }
        // With a single type, the IN clause is left out, because an empty IN list is not valid
        // SQL.
        if (!filter.isEmpty()) {
            sql = sql.or().in(sql.var(t2).type(), filter);
        }
        sql = sql.bracket(false).as(t2);
        // Links the comma-joined tables: each t1 row must share its primary with one of the
        // type-matched primaries in t2.
        sql = sql.where(sql.var(t1).primary(), sql.var(t2).primary(), false);
        // Rows in the materialized status and update-date triples are filtered out of the returned
        // dataset.
        sql = sql.and().notEqual(sql.var(t1).status(), sql.var().statusMaterialized());
        sql = sql.and().notEqual(sql.var(t1).predicate(), Platform.objectDateOfUpdate.getUriAsString());
        return sql;
    }


}
