/*
 * Runs one SQL query that returns the requested business objects whose URI is absent from the
 * subject column of either the root table or the current table.
 */
package com.er.platform.commands.businessobjects;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.sql.SimpleSqlCommandImpl;
import com.er.platform.core.ReadCommand;
import com.er.platform.db.DatabaseHelper;
import com.er.platform.db.DatabaseType;
import com.er.platform.db.SQLQuery;
import com.er.platform.db.impl.SQLQueryImpl;
import com.er.platform.model.BusinessObject;
import com.google.common.collect.Sets;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;

public class ObjectExistsInDBCommand extends SimpleSqlCommandImpl<Collection<BusinessObject>> implements
        ReadCommand<Collection<BusinessObject>> {

    private final ObjectExistsInDBBuilderImpl builder;

    public ObjectExistsInDBCommand(ObjectExistsInDBBuilderImpl builder) {
        this.builder = builder;
    }

    /**
     * Returns those of the requested objects whose subject is not present in the table.
     */
    @Override
    public Collection<BusinessObject> doRun(PlatformContext ctx, Connection conn) throws SQLException,
            PlatformException {
        SQLQuery exists = new SQLQueryImpl(DatabaseHelper.getDataBaseType(conn));
        // The first select needs no UNION before it; each later one is joined to the previous with
        // union().
        boolean initial = true;
        for (BusinessObject bo : builder.bosToLoad) {
            if (!initial) {
                exists.union();
            }
            // Each URI becomes a string literal with its single quotes doubled, so a URI
            // containing ' still yields valid SQL.
            exists.append("SELECT '" + bo.getUriAsString().replace("'", "''") + "' AS " + exists.var().subject());
            // For HDB every literal select gets FROM DUMMY; other database types keep a select
            // without a FROM clause.
            if (DatabaseHelper.getDataBaseType(conn).equals(DatabaseType.HDB)) {
                exists.from("DUMMY");
            }
            initial = false;
        }
        SQLQuery existing = new SQLQueryImpl(DatabaseHelper.getDataBaseType(conn));
        existing.select(existing.var("_known").subject());
        existing.from(builder.inRootTable ? existing.var().rootTable() : existing.var().table(), "_known");

        // The final query reads SELECT _unknown.subject FROM (literal union) _unknown WHERE
        // _unknown.subject NOT IN (subjects of the chosen table). For requested a and b, where
        // only b is stored, it returns a.
        SQLQuery sql = new SQLQueryImpl(DatabaseHelper.getDataBaseType(conn));
        sql.select(sql.var("_unknown").subject()).from();
        sql.bracket(true);
        sql.append(exists);
        sql.bracket(false).append("_unknown");
        sql.where().append(sql.var("_unknown").subject());
        sql.notIn().bracket(true).append(existing).bracket(false);

        // A HashSet, so the result does not keep the requested order.
        Collection<BusinessObject> result = Sets.newHashSet();
        // try-with-resources closes the result set and the statement even when reading a row
        // throws.
        try (PreparedStatement stmt = sql.compile(conn);
             ResultSet rs = stmt.executeQuery()) {
            while (rs.next()) {
                result.add(BusinessObject.create(rs.getString(sql.var().subject())));
            }
        }
        return result;
    }

}
