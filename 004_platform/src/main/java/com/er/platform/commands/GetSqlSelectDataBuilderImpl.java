/*
 * Builds a command that runs an SQL query and returns each row as an array of column values. The
 * query is either created here by query() and filled in by the caller, or passed in; validate
 * refuses to build without one.
 */
package com.er.platform.commands;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.db.SQLQuery;
import com.er.platform.db.impl.SQLQueryImpl;

import java.util.Collection;

public class GetSqlSelectDataBuilderImpl extends AbstractCommandBuilder<Collection<Object[]>> implements GetSqlSelectDataBuilder {

    protected SQLQuery query;

    public GetSqlSelectDataBuilderImpl(PlatformContext ctx) {
        super(ctx);
    }

    @Override
    protected Command<Collection<Object[]>> doBuild() {
        return new GetSqlSelectDataCommandImpl(this);
    }

    /**
     * Replaces any earlier query with a new SQLQueryImpl and returns it. The builder keeps this
     * same reference, so the caller's edits on it before build are what the command runs.
     */
    public SQLQuery query() {
        query = new SQLQueryImpl();
        return query;
    }

    @Override
    public GetSqlSelectDataBuilder query(SQLQuery sql) {
        query = sql;
        return this;
    }

    @Override
    protected void validate() throws PlatformException {
        super.validate();
        if (query == null) {
            throw new PlatformRuntimeException("Query must be specified");
        }
    }

}
