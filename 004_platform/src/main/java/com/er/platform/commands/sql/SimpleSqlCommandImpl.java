/*
 * Base for commands whose whole work is one call to doRun with a database connection. run looks up
 * the reader DbState from the context and passes doRun to it as an EagerDbCommand. It also turns
 * the checked exceptions into a PlatformRuntimeException.
 */
package com.er.platform.commands.sql;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.commands.base.CommandsBase;
import com.er.platform.context.Utils;
import com.er.platform.db.DbState;
import com.er.platform.db.EagerDbCommand;

import java.sql.Connection;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Basic implementation of command that can do a single simple check in the relational database.
 *
 */
public abstract class SimpleSqlCommandImpl<O> extends CommandsBase<O> {
    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleSqlCommandImpl.class);

    public abstract O doRun(PlatformContext ctx, Connection conn) throws SQLException, PlatformException;

    @Override
    public O run(final PlatformContext ctx) throws PlatformException {
        final DbState dbReader = Utils.getDbReader(ctx);
        // Without a reader, run returns null without calling doRun, so callers must handle a null
        // result.
        if (dbReader == null)
        {
            LOGGER.warn("No database connection can be retrieved. Returning empty results");
            return null;
        }
        try
        {
            return dbReader.execute(new EagerDbCommand<O>()
            {
                @Override
                public O execute(Connection conn) throws SQLException
                {
                    try
                    {
                        return doRun(ctx, conn);
                    }
                    catch (PlatformException e)
                    {
                        // EagerDbCommand.execute may throw only SQLException, so a
                        // PlatformException is wrapped to pass through it and is wrapped again
                        // below.
                        throw new SQLException(e);
                    }
                }
            });
        }
        catch (SQLException e)
        {
            throw new PlatformRuntimeException(e);
        }
    }

}
