/*
 * Counts how many distinct versions the root table holds for one business object, as a read
 * command. run takes the context's database reader and hands it a command whose connection is
 * passed to getVersions. Any SQLException is wrapped in a PlatformException.
 */
package com.er.platform.commands;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.base.CommandsBase;
import com.er.platform.context.Utils;
import com.er.platform.core.ReadCommand;
import com.er.platform.db.EagerDbCommand;
import com.er.platform.db.SQLQuery;
import com.er.platform.db.impl.SQLQueryImpl;
import com.er.platform.model.BusinessObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

class GetVersionCommandImpl extends CommandsBase<Integer> implements ReadCommand<Integer> {

    /**
     * The object whose versions are counted; its URI string is the value matched against the
     * primary column.
     */
    private final BusinessObject primary;

    public GetVersionCommandImpl(final GetVersionBuilderImpl builder) {
        primary = builder.primary;
    }

    private int getVersions(final Connection conn) throws SQLException {
        // Alias given to the count column so the value can be read back by name after the query
        // runs.
        final String count = "counts";
        SQLQuery sql = new SQLQueryImpl();
        sql = sql.select(sql.count(sql.distinct(sql.var().version())))
                .as(count);
        sql = sql.from(sql.var().rootTable())
                .where(sql.var().primary(), primary.getUriAsString());
        try (PreparedStatement stmt = sql.compile(conn)) {
            try (ResultSet results = stmt.executeQuery()) {
                // An aggregate query without GROUP BY returns exactly one row, so next() is called
                // once without checking it; a URI with no matching rows gives a count of 0.
                results.next();
                return results.getInt(count);
            }
        }
    }

    @Override
    protected Integer run(final PlatformContext ctx) throws PlatformException  {
        try {
            return Utils.getDbReader(ctx)
                    .execute(new EagerDbCommand<Integer>() {
                        @Override
                        public Integer execute(final Connection conn) throws SQLException {
                            return getVersions(conn);
                        }
                    });
        } catch (SQLException ex) {
            throw PlatformException.wrap(ex);
        }
    }
}
