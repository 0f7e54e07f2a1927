/*
 * Builds one SPARQL SELECT by wrapping a caller-supplied inner query and adding FILTER clauses for
 * equality conditions. The fluent setters only record state. The query text is assembled anew on
 * each getQueries call, with the root model's prefix declarations placed in front. doBuild passes
 * this builder, which supplies getQueries and getModelRunner, to SparqlSelectCommandImpl together
 * with ResultMappers.toBoMap.
 */
package com.er.platform.commands;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.Utils;
import com.er.platform.context.filters.Condition;
import com.er.platform.context.filters.ConditionAttribute;
import com.er.platform.context.filters.ConditionAttributeOfRelationAttribute;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.model.SemanticEntity;
import com.er.platform.sparql.SPARQLHelper;
import com.er.platform.sparql.SparqlBuilder;
import com.er.util.MoreArrays;
import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.graph.impl.LiteralLabel;
import com.hp.hpl.jena.graph.impl.LiteralLabelFactory;
import com.hp.hpl.jena.query.Query;
import com.hp.hpl.jena.query.QueryFactory;

import java.util.Calendar;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.DatatypeConverter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetSparqlSelectBuilderImpl extends AbstractCommandBuilder<Collection<Map<String, Object>>> implements GetSparqlSelectDataBuilder, SparqlCommandBuilder {

	/**
	 * LOGGER
	 */
	private final static Logger LOGGER = LoggerFactory.getLogger(GetSparqlSelectBuilderImpl.class);

	/**
	 * Renders a condition value as a SPARQL term.
	 * 
	 * @param value
	 * @param var the variable the value is compared with
	 * @return
	 * @throws PlatformException
	 */
	private static String getConditionValue(Object value, String var) throws PlatformException {
		if (value == null) {
			// A null value stands for any value: the variable itself, so it equals any bound value.
			return var;
		} else if (value instanceof SemanticEntity) {
			SemanticEntity entity = (SemanticEntity) value;
			return "<" + entity.getUriAsString() + ">";
		} else if (value instanceof Calendar) {
			// A Calendar is printed in xsd:dateTime lexical form by DatatypeConverter and tagged
			// with the xsd-prefixed datatype.
			return "'" + DatatypeConverter.printDateTime((Calendar) value) + "'^^xsd:dateTime";
		} else if (value instanceof Boolean || value instanceof Integer || value instanceof Double || value instanceof Long || value instanceof Float || value instanceof String) {
			// For these wrapper types and for String, Jena's typed literal supplies both the
			// lexical form and the datatype URI. For example, the String a"b is rendered as "a\"b"
			// followed by ^^ and the string datatype URI.
			LiteralLabel label = LiteralLabelFactory.createTypedLiteral(value);
			StringBuilder b = new StringBuilder();
			// Backslashes and double quotes in the lexical form are escaped so the value stays a single typed
			// literal, for example 5 becomes "5" followed by ^^ and the integer datatype URI in
			// angle brackets.
			b.append('"').append(label.getLexicalForm().replace("\\", "\\\\").replace("\"", "\\\"")).append('"').append("^^<").append(label.getDatatypeURI()).append(">");
			return b.toString();
		}
		// Any other type becomes a plain single-quoted literal built from its toString().
		return "'" + value.toString() + "'";
	}

	/**
	 * For example, an entity whose id fragment is status yields ?status. A condition on that
	 * entity therefore only constrains the query if the inner query binds a variable with exactly
	 * that name.
	 */
	private static String toVariable(SemanticEntity entity) {
		return "?" + entity.getId().getFragment();
	}

	private String innerQuery;
	/**
	 * -1 marks limit and offset as unset. getQueries emits them for any value of zero or more, so
	 * limit(0) is written as LIMIT 0.
	 */
	private long limit = -1;
	private long offset = -1;

	private final List<Condition> where = new LinkedList<>();
	private String[] select;
	/**
	 * Set by useCache() and never reset. Once that method is called, every query built here gets a
	 * FROM clause naming the platform CACHE graph.
	 */
	private boolean useCache;

	public GetSparqlSelectBuilderImpl(PlatformContext ctx) {
		super(ctx);
	}

	/**
	 * Alias of where, so conditions added through and() and where() go into the same list in call
	 * order, duplicates included.
	 */
	public GetSparqlSelectBuilderImpl and(Condition condition) {
		return where(condition);
	}

	/* (non-Javadoc)
	 * @see com.er.platform.core.AbstractCommandBuilder#doBuild()
	 */
	@Override
	protected Command<Collection<Map<String, Object>>> doBuild() {
		return new SparqlSelectCommandImpl<>(this, ResultMappers.toBoMap);
	}

	/* (non-Javadoc)
	 * @see com.er.platform.commands.SparqlCommandBuilder#getModelRunner(com.er.platform.PlatformContext)
	 */
	@Override
	public ModelRunner getModelRunner(PlatformContext ctx) {
		return ModelRunners.analyticsModel(ctx);
	}

	/* (non-Javadoc)
	 * @see com.er.platform.commands.SparqlCommandBuilder#getQueries()
	 */
	@Override
	public Set<Query> getQueries() throws PlatformException {
		// The resulting text has the shape SELECT vars [FROM cache] WHERE { "dummy" bound to
		// ?dummy . { inner query } filters } [LIMIT n] [OFFSET m]. The braces(true) and
		// braces(false) calls must stay paired and in this order, or the groups no longer nest.
		SparqlBuilder queryBuilder = new SparqlBuilder().select(this.select);
		if (useCache) {
			queryBuilder.append(" FROM <http://www.inmindcomputing.com/platform/platform-schema.owl#CACHE> ");
		}
		queryBuilder.where().braces(true);
		queryBuilder.bind("\"dummy\"", "?dummy").append(". ");
		queryBuilder.braces(true);
		queryBuilder.append(this.innerQuery);
		queryBuilder.braces(false);
		// The filters sit in the outer group, after the inner group, so they constrain the
		// variables that the inner query binds.
		queryBuilder.append(getQueryWhere());
		queryBuilder.braces(false);
		if (this.limit >= 0) {
			queryBuilder.limit(this.limit);
		}
		if (this.offset >= 0) {
			queryBuilder.offset(this.offset);
		}
		String queryStr = queryBuilder.toString();
		LOGGER.trace("Sparql query: {}", queryStr);
		// Prefix declarations come from the root model even though the query runs on the analytics
		// model runner, so any prefixed names in the inner query must be declared in the root
		// model.
		String prefixString = SPARQLHelper.getPrefixString(Utils.getRootModel(this.ctx));
		String sparqlQuery = prefixString + queryStr;
		// QueryFactory.create parses the text and throws Jena's runtime parse exception on bad
		// syntax. The returned set always holds exactly one query.
		return Sets.newHashSet(QueryFactory.create(sparqlQuery));
	}

	/**
	 * Builds FILTER clauses for the equality conditions.
	 * 
	 * @return
	 * @throws PlatformException
	 */
	private String getQueryWhere() throws PlatformException {
		SparqlBuilder queryBuilder = new SparqlBuilder();

		for (Condition c : this.where) {
			if (c instanceof ConditionAttribute) {
				ConditionAttribute condition = (ConditionAttribute) c;
				Condition.OPERATOR op = condition.getOperator();
				// Only EQUAL and NOT_EQUAL produce a filter. Other operators on these two
				// condition types are skipped without error, and any other condition class throws
				// IllegalStateException.
				if (Condition.OPERATOR.EQUAL.equals(op) || Condition.OPERATOR.NOT_EQUAL.equals(op)) {
					String var = toVariable(condition.getPredicate());
					// For example, a predicate with fragment status and a null object appends
					// FILTER(?status <symbol> ?status). With EQUAL this holds wherever ?status is
					// bound.
					queryBuilder.append(" FILTER(" + var + " " + op.getSymbol() + " " + getConditionValue(condition.getObject(), var) + ") . ");
				}
			} else if (c instanceof ConditionAttributeOfRelationAttribute) {
				ConditionAttributeOfRelationAttribute condition = (ConditionAttributeOfRelationAttribute) c;
				Condition.OPERATOR op = condition.getOperator();
				if (Condition.OPERATOR.EQUAL.equals(op) || Condition.OPERATOR.NOT_EQUAL.equals(op)) {
					String var = toVariable(condition.getPredicate());
					queryBuilder.append(" FILTER(" + var + " " + op.getSymbol() + " " + getConditionValue(condition.getObject(), var) + ") . ");
				}
			} else {
				throw new IllegalStateException("Unsupported condition type found: " + c.getClass().getName());
			}
		}
		return queryBuilder.toString();
	}

	public GetSparqlSelectBuilderImpl limit(long value) {
		this.limit = value;
		return this;
	}

	public GetSparqlSelectBuilderImpl offset(long value) {
		this.offset = value;
		return this;
	}

	/* (non-Javadoc)
	 * @see com.er.platform.commands.GetSparqlSelectDataBuilder#query(java.lang.String)
	 */
	@Override
	public final GetSparqlSelectBuilderImpl query(String value) {
		// Guava's checkNotNull throws NullPointerException with this message when value is null.
		this.innerQuery = Preconditions.checkNotNull(value, "Query must not be null");
		return this;
	}

	public GetSparqlSelectBuilderImpl select(String... value) {
		this.select = MoreArrays.asList(value).toArray(new String[0]);
		return this;
	}

	public GetSparqlSelectBuilderImpl useCache() {
		useCache = true;
		return this;
	}

	public GetSparqlSelectBuilderImpl where(Condition condition) {
		where.add(condition);
		return this;
	}
}
