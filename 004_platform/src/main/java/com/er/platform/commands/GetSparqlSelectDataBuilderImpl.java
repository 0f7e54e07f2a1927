/*
 * Sends a caller-written SPARQL SELECT to SparqlSelectCommandImpl, changed only by putting the
 * root model's prefix declarations in front of it. The prefixes are added each time getQueries is
 * called. The query runs on the root model runner, and rows are mapped with ResultMappers.toMap.
 */
package com.er.platform.commands;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.context.Utils;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.sparql.SPARQLHelper;
import com.er.util.NullUtil;
import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.query.Query;
import com.hp.hpl.jena.query.QueryFactory;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

public class GetSparqlSelectDataBuilderImpl extends AbstractCommandBuilder<Collection<Map<String, Object>>> implements GetSparqlSelectDataBuilder, SparqlCommandBuilder {

	protected String query;

	public GetSparqlSelectDataBuilderImpl(PlatformContext ctx) {
		super(ctx);
	}

	/* (non-Javadoc)
	 * @see com.er.platform.core.AbstractCommandBuilder#doBuild()
	 */
	@Override
	protected Command<Collection<Map<String, Object>>> doBuild() {
		return new SparqlSelectCommandImpl<>(this, ResultMappers.toMap);
	}

	/* (non-Javadoc)
	 * @see com.er.platform.commands.SparqlCommandBuilder#getModelRunner(com.er.platform.PlatformContext)
	 */
	@Override
	public ModelRunner getModelRunner(PlatformContext ctx) {
		return ModelRunners.rootModel(ctx);
	}

	/* (non-Javadoc)
	 * @see com.er.platform.commands.SparqlCommandBuilder#getQueries()
	 */
	@Override
	public Set<Query> getQueries() {
		String prefixString = SPARQLHelper.getPrefixString(Utils.getRootModel(this.ctx));
		String sparqlQuery = prefixString + query;
		// QueryFactory.create throws a runtime parse exception for malformed text. The returned
		// set holds just this one query.
		Query sparql = QueryFactory.create(sparqlQuery);
		return Sets.newHashSet(sparql);
	}

	/* (non-Javadoc)
	 * @see com.er.platform.commands.GetSparqlSelectDataBuilder#query(java.lang.String)
	 */
	@Override
	public final GetSparqlSelectDataBuilder query(@Nonnull String queryStr) {
		// checkNotNull throws NullPointerException with this message. The method is final, so
		// subclasses cannot bypass the check.
		this.query = Preconditions.checkNotNull(queryStr, "Query must not be null");
		return this;
	}

	/**
	 * query() only rejects null arguments, but this check runs even if query() was never called.
	 * When NullUtil.isNullorEmpty flags the field, it throws PlatformRuntimeException rather than
	 * the declared PlatformException.
	 */
	@Override
	protected void validate() throws PlatformException {
		super.validate();
		if (NullUtil.isNullorEmpty(query)) {
			throw new PlatformRuntimeException("Query must be specified");
		}
	}
}
