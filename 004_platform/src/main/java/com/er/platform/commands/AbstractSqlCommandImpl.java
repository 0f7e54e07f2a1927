/*
 * Base for commands that run one SQL query from getQuery on the context's database reader and turn
 * the ResultSet into a result with toResult. The statement and result set are closed by
 * try-with-resources as soon as toResult returns, so toResult must read everything it needs before
 * returning. When the context yields no reader, toResult is called with null instead of a result
 * set.
 */
package com.er.platform.commands;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.commands.base.CommandsBase;
import com.er.platform.context.Utils;
import com.er.platform.db.DbState;
import com.er.platform.db.EagerDbCommand;
import com.er.platform.db.SQLQuery;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractSqlCommandImpl<O> extends CommandsBase<O> {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractSqlCommandImpl.class);

    /**
     * Called when the statement is compiled and again to build the error message if the query
     * fails.
     */
    public abstract SQLQuery getQuery();

    @Override
    public O run(final PlatformContext ctx) throws PlatformException {
        DbState dbReader = Utils.getDbReader(ctx);

        if (dbReader == null) {
            LOGGER.warn("No database connection can be retrieved. Returning empty results");
            // Implementations of toResult therefore must accept a null ResultSet and return their
            // empty result for it.
            return toResult(null);
        }

        try {
            return dbReader.execute(new EagerDbCommand<O>() {
                @Override
                public O execute(Connection conn) throws SQLException {
                    try (PreparedStatement stmt = getQuery().compile(conn)) {
                        try (ResultSet results = stmt.executeQuery()) {
                            try {
                                return toResult(results);
                            } catch (PlatformException e) {
                                // The override declares only SQLException, so the checked
                                // PlatformException is wrapped in the unchecked
                                // PlatformRuntimeException.
                                throw new PlatformRuntimeException(e);
                            }
                        }
                    }
                }

            });
        } catch (SQLException e) {
            // SQL failures, including those from compiling the statement, are rethrown unchecked
            // with the query's text in the message.
            throw new PlatformRuntimeException("Unable to run sql query: " + getQuery().toString(), e);
        }
    }

    public abstract O toResult(ResultSet resultSet) throws PlatformException;

}
