/*
 * Holds the SQL query for a command that returns triples as string arrays. A null passed to
 * query(SQLQuery) is rejected at once, and a query that was never set is rejected by validate.
 */
package com.er.platform.commands;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.db.SQLQuery;
import com.google.common.base.Preconditions;

import java.util.Collection;

public class GetSqlSelectTripleBuilderImpl extends AbstractCommandBuilder<Collection<String[]>> implements GetSqlSelectTripleBuilder {

    protected SQLQuery query;

    public GetSqlSelectTripleBuilderImpl(PlatformContext ctx) {
        super(ctx);
    }

    @Override
    protected Command<Collection<String[]>> doBuild() {
        return new GetSqlSelectTripleCommandImpl(this);
    }

    public final GetSqlSelectTripleBuilder query(SQLQuery builder) {
        // checkNotNull throws NullPointerException with this message, so the error points at the
        // call that passed null.
        this.query = Preconditions.checkNotNull(builder, "SQLQuery must not be null");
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
