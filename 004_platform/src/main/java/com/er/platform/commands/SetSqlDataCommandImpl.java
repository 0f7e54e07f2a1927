/*
 * Write command that runs the builder's SQL statement on a connection from the database writer.
 * The statement is compiled against that connection, executed once and closed after use. Any
 * SQLException is rethrown as a PlatformRuntimeException that carries the query text.
 */
package com.er.platform.commands;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.commands.base.CommandsBase;
import com.er.platform.context.Utils;
import com.er.platform.core.WriteCommand;
import com.er.platform.db.EagerDbCommand;
import com.er.platform.db.SQLQuery;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

class SetSqlDataCommandImpl extends CommandsBase<Void> implements WriteCommand<Void> {

    private final SQLQuery query;

    public SetSqlDataCommandImpl(SetSqlDataBuilderImpl builder) {
        query = builder.query;
    }

    @Override
    public Void run(PlatformContext ctx) throws PlatformException {
        try {
            return Utils.getDbWriter(ctx).execute(new EagerDbCommand<Void>() {
                @Override
                public Void execute(Connection conn) throws SQLException {
                    // try-with-resources closes the statement even when execute throws; the
                    // command always yields null.
                    try (PreparedStatement stmt = query.compile(conn)) {
                        stmt.execute();
                        return null;
                    }
                }
            });
        } catch (SQLException e) {
            // The message includes the query's string form, which helps trace which statement
            // failed.
            throw new PlatformRuntimeException("Unable to run sql query: " + query.toString(), e);
        }
    }
}
