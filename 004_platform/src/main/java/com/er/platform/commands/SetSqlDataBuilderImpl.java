/*
 * Builder for a command that runs one SQL statement through the database writer. query() creates
 * the statement the caller fills in, and validation refuses to build until it has been called.
 */
package com.er.platform.commands;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.db.SQLQuery;
import com.er.platform.db.impl.SQLQueryImpl;

/**
 * Set sql data
 */
public class SetSqlDataBuilderImpl extends AbstractCommandBuilder<Void> implements SetSqlDataBuilder {

    protected SQLQuery query;

    public SetSqlDataBuilderImpl(PlatformContext ctx) {
        super(ctx);
    }

    @Override
    protected Command<Void> doBuild() {
        return new SetSqlDataCommandImpl(this);
    }

    /**
     * Each call replaces any earlier query with a new empty one, so the caller must build on the
     * returned object.
     */
    public SQLQuery query() {
        query = new SQLQueryImpl();
        return query;
    }

    @Override
    protected void validate() throws PlatformException {
        super.validate();
        // Fails when query() was never called before building.
        if (query == null) {
            throw new PlatformRuntimeException("Query must be specified");
        }
    }
}
