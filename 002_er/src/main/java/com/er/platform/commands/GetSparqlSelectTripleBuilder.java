/*
 * Fluent builder for a command that returns a collection of objects, set up from a non-null query
 * string, where and and conditions, an order, a limit and an offset. Each setter returns the
 * builder, so the calls can be chained.
 */
package com.er.platform.commands;

import com.er.platform.context.filters.Condition;
import com.er.platform.context.filters.Order;
import com.er.platform.core.CommandBuilder;

import java.util.Collection;

import javax.annotation.Nonnull;

public interface GetSparqlSelectTripleBuilder
        extends CommandBuilder<Collection<Object>> {

    GetSparqlSelectTripleBuilder and(Condition condition);

    GetSparqlSelectTripleBuilder limit(long limit);

    GetSparqlSelectTripleBuilder offset(long offset);

    GetSparqlSelectTripleBuilder order(Order order);

    GetSparqlSelectTripleBuilder query(@Nonnull String query);

    GetSparqlSelectTripleBuilder select();

    GetSparqlSelectTripleBuilder where(Condition condition);

}
