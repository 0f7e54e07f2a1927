/*
 * Builds a SPARQL SELECT of ?subject ?predicate ?object from the conditions and orderings
 * collected on this builder, or takes a caller-supplied query string, and hands it to a select
 * command that maps each result row to a triple. Callers add conditions through where or and, add
 * sort keys through order, set limit and offset, then build. validate requires exactly one of
 * select() or query(String). getQueries joins the condition patterns from getQueryWhere, an
 * OPTIONAL block from getQueryPreOrder that binds each sort key, the ORDER BY keys from
 * getQueryOrder, then LIMIT and OFFSET, with the root model's prefixes in front. getQueryPreOrder
 * and getQueryOrder must derive the same variable names, including the "binded" suffix, or the
 * sort would refer to unbound variables.
 */
package com.er.platform.commands;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.context.Utils;
import com.er.platform.context.filters.Condition;
import com.er.platform.context.filters.ConditionAttribute;
import com.er.platform.context.filters.ConditionAttributeOfRelationAttribute;
import com.er.platform.context.filters.Order;
import com.er.platform.context.filters.OrderChainedAttributes;
import com.er.platform.context.filters.OrderDataAttribute;
import com.er.platform.context.filters.OrderRelationAttribute;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessMetaAttribute;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;
import com.er.platform.model.SemanticEntity;
import com.er.platform.sparql.SPARQLHelper;
import com.er.platform.sparql.SparqlBuilder;
import com.er.util.NullUtil;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.query.Query;
import com.hp.hpl.jena.query.QueryFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.vocabulary.RDF;

import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.xml.bind.DatatypeConverter;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetSparqlSelectTripleBuilderImpl extends AbstractCommandBuilder<Collection<Object>> implements GetSparqlSelectTripleBuilder, SparqlCommandBuilder {

    private static final Logger LOGGER = LoggerFactory.getLogger(GetSparqlSelectTripleBuilderImpl.class);
    /**
     * Suffix added to a sort key's variable to name the variable that holds its normalized value.
     * getQueryPreOrder binds that variable and getQueryOrder sorts by it, so both must append it
     * in the same way.
     */
    private static final String BINDED_POSTFIX = "binded";

    /**
     * Set by select(). validate uses it only to check that exactly one of select() and
     * query(String) was used; getQueries chooses its path by whether query is non-null.
     */
    protected boolean select = false;
    protected String query;
    /**
     * A negative value means no LIMIT clause is written, so the default -1 leaves the results
     * unbounded. A value of 0 is written as LIMIT 0.
     */
    protected long limit = -1;
    /**
     * Same rule for OFFSET: negative values, including the default -1, write no OFFSET clause.
     */
    protected long offset = -1;
    /**
     * Conditions in the order they were added. Each becomes triple patterns, sometimes with a
     * FILTER, in the same WHERE group, so every condition must hold.
     */
    protected List<Condition> where = Lists.newArrayList();
    /**
     * Orderings in priority order: the first one added becomes the first ORDER BY key.
     */
    protected List<Order> order = Lists.newArrayList();

    public GetSparqlSelectTripleBuilderImpl(PlatformContext ctx) {
        super(ctx);
    }

    @Override
    public GetSparqlSelectTripleBuilder and(Condition condition) {
        // Same as where, so several conditions can be chained in a readable way.
        return where(condition);
    }

    @Override
    protected Command<Collection<Object>> doBuild() {
        // Each result row is mapped to a triple by ResultMappers.toTriple. The raw cast lets that
        // mapper be used for Object results.
        return new SparqlSelectCommandImpl<Object>(this, (ResultMapper) ResultMappers.toTriple);
    }

    /**
     * Renders a condition value as a SPARQL term. Entities become prefix:fragment, a Calendar
     * becomes an xsd:dateTime literal, the five listed wrapper types become bare tokens, and
     * anything else becomes a single-quoted string via toString. For example, the string O'Brien
     * becomes 'O\'Brien'.
     */
    private String getConditionValue(final Object value, final PlatformContext context, final String var) throws PlatformException {
        if (value == null) {
            // A null value stands for any value: the variable itself, so it equals any bound value.
            return var;
        } else if (value instanceof SemanticEntity) {
            return toShortForm((SemanticEntity) value, context);
        } else if (value instanceof java.util.Calendar) {
            return "\'" + DatatypeConverter.printDateTime((Calendar) value) + "\'^^xsd:dateTime";
        } else if (value instanceof Boolean || value instanceof Integer || value instanceof Double || value instanceof Long || value instanceof Float) {
            // A Boolean true is written as true and an Integer 42 as 42, without quotes, so SPARQL
            // reads them as typed values. Other Number types, such as Short or BigDecimal, fall
            // through to the quoted-string branch.
            return value.toString();
        } else {
            // escape backslashes and quotes so the value stays inside the literal
            return "\'" + value.toString().replace("\\", "\\\\").replace("\'", "\\\'") + "\'";
        }
    }

    @Override
    public ModelRunner getModelRunner(PlatformContext ctx) {
        // Queries from this builder run against the context's root model.
        return ModelRunners.rootModel(ctx);
    }

    @Override
    public Set<Query> getQueries() throws PlatformException {
        if (query != null) {
            // The caller's query, after the root model's prefixes, as the other SPARQL builders run theirs.
            return Sets.newHashSet(QueryFactory.create(SPARQLHelper.getPrefixString(Utils.getRootModel(ctx)) + query));
        }
        // Only the three triple variables are projected; the condition and sort variables stay
        // inside the pattern.
        SparqlBuilder queryBuilder = new SparqlBuilder().select("subject", "predicate", "object");

        // hasWhere is also true when only orderings exist, because the sort keys are bound by
        // patterns that must sit inside the same braces.
        final boolean hasWhere = hasWhere();
        if (hasWhere) {
            queryBuilder.where().braces(true);
        }

        // Condition patterns come first, then the optional sort-key block, both inside one pair of
        // braces.
        queryBuilder.append(getQueryWhere(ctx));
        queryBuilder.append(getQueryPreOrder(ctx));

        if (hasWhere) {
            queryBuilder.braces(false);
        }

        // The ORDER BY keyword is written only when orderings exist. With no orderings,
        // getQueryOrder returns an empty string, so the append below adds nothing.
        if (hasOrder()) {
            queryBuilder.orderBy();
        }

        queryBuilder.append(getQueryOrder(ctx));

        if (limit >= 0) {
            queryBuilder.limit(limit);
        }
        
        if (offset >= 0) {
            queryBuilder.offset(offset);
        }

        String queryStr = queryBuilder.toString();

        LOGGER.trace("Sparql query: {}", queryStr);

        // The prefix declarations let the prefix:fragment short forms from toShortForm resolve.
        // QueryFactory.create parses the whole string and throws on invalid syntax.
        String prefixString = SPARQLHelper.getPrefixString(Utils.getRootModel(ctx));
        String sparqlQuery = prefixString + queryStr;

        // The returned set always holds exactly one query.
        return Sets.newHashSet(QueryFactory.create(sparqlQuery));
    }

    /**
     * Writes one ASC(var) or DESC(var) key per ordering, in list order, using the binded variables
     * that getQueryPreOrder creates. For example, a descending OrderDataAttribute on a field with
     * fragment name gives DESC(?namebinded). Order subtypes other than the three handled here add
     * no key.
     */
    private String getQueryOrder(PlatformContext context) throws PlatformException {
        SparqlBuilder queryBuilder = new SparqlBuilder();

        for (Order o : order) {
            if (o instanceof OrderRelationAttribute) {
                final OrderRelationAttribute ordering = (OrderRelationAttribute) o;
                // Matches the ?Type_field variable that getQueryPreOrder binds for relation
                // orderings.
                final String var = toVariable(ordering.getType(), ordering.getField());
                queryBuilder.append(toAscDescString(ordering.isDesc()) + "(" + var + BINDED_POSTFIX + ") ");
            } else if (o instanceof OrderDataAttribute) {
                final OrderDataAttribute ordering = (OrderDataAttribute) o;
                queryBuilder.append(
                        toAscDescString(ordering.isDesc()) + "(" + toVariable(ordering.getField()) + BINDED_POSTFIX + ") ");
            } else if (o instanceof OrderChainedAttributes) {
                // Rebuilds the same underscore-joined prefix of local names that getQueryPreOrder
                // uses. For example, a chain of owner then address, ending in field city, gives
                // ?owner_address_citybinded.
                StringBuilder chainOrderVar = new StringBuilder();
                for (int i=0; i<((OrderChainedAttributes)o).getAttributeChain().size(); i++) {
                    chainOrderVar.append(((OrderChainedAttributes)o).getAttributeChain().get(i).getLeft().getLocalName() + "_");
                }
                OrderDataAttribute ordering = ((OrderChainedAttributes)o).getOrder();
                queryBuilder.append( toAscDescString( ordering.isDesc() ) + "( ?" + chainOrderVar.toString() + ordering.getField().getId().getFragment() + BINDED_POSTFIX + ") "  );
            }
        }

        return queryBuilder.toString();
    }

    /**
     * Builds a single OPTIONAL block holding, for each ordering, the patterns that reach the sort
     * value and a BIND of its normalized form to var plus the suffix. Because the block is
     * optional, subjects without a sort value still match.
     */
    private String getQueryPreOrder(PlatformContext context) throws PlatformException {
        SparqlBuilder queryBuilder = new SparqlBuilder();
        queryBuilder.optional().braces(true);
        
        // The node reached by the last step of the current chain. It is reset for each ordering,
        // so a plain data ordering after a chain sorts on ?subject again.
        String lastChainSubject = null;
        // Counts chains across all orderings, so each chain's node variables get a distinct
        // number.
        int chainCount = 0;

        for (Order oIt : order) {
            Order o = oIt;
            lastChainSubject = null;

			// Underscore-joined local names of the chain steps. They are prefixed to the sort
			// variable so that chains ending in the same field do not share a variable.
			StringBuilder chainOrderVar = new StringBuilder();
            if (o instanceof OrderChainedAttributes) {
                chainCount++;
                for (int i=0; i<((OrderChainedAttributes)o).getAttributeChain().size(); i++) {
                    // Chain nodes are numbered per chain, ?chain1_1, ?chain1_2 and so on, each step
                    // linking the previous node to the next one.
                    String startSubject = i == 0 ? "?subject" : "?chain" + chainCount + "_" + i;
                    // Example for the second chain with two steps: ?subject <p1> ?chain2_1 .
                    // ?chain2_1 <p2> ?chain2_2 . This leaves lastChainSubject as ?chain2_2.
                    lastChainSubject = "?chain" + chainCount + "_" + (i+1);
                    chainOrderVar.append(((OrderChainedAttributes)o).getAttributeChain().get(i).getLeft().getLocalName() + "_");
                    queryBuilder.append(startSubject + " <" + 
                                          ((OrderChainedAttributes)o).getAttributeChain().get(i).getLeft().getUriAsString() + ">" + " "
                    					  + lastChainSubject + " . ");
					// if type given add type condition
					if (((OrderChainedAttributes)o).getAttributeChain().get(i).getRight() != null) {
						queryBuilder.append(lastChainSubject 
											+ " " + toType(RDF.type, context) + " " 
											+ "<" + ((OrderChainedAttributes)o).getAttributeChain().get(i).getRight().getUriAsString() + ">"
											+ " . ");
					}
                }
				// The chain's final ordering is handled by the branches below. For a data
				// attribute it is anchored at lastChainSubject.
				o = ((OrderChainedAttributes)o).getOrder();
            }
			// A relation ordering links ?subject through the relation attribute to a node of the
			// given type, then reads the field from that node.
			if (o instanceof OrderRelationAttribute) {
				final OrderRelationAttribute ordering = (OrderRelationAttribute) o;
				// The node variable is named only after the type's fragment; for example, a type
				// with fragment Person gives ?Person.
				final String orderSubject = toVariable(ordering.getType());
				queryBuilder.append(orderSubject + " " + toType(RDF.type, context) + " " + toShortForm(ordering.getType(), context) + " . ");
				queryBuilder.append("?subject " + toShortForm(ordering.getBra(), context) + " " + orderSubject + " . ");

				if (ordering.getField() instanceof BusinessDataAttribute) {
					final String var = toVariable(ordering.getType(), ordering.getField());
					queryBuilder.append(orderSubject + " " + toShortForm(ordering.getField(), context) + " " + var + " . ");
					if (ordering.isCaseSensitive()) {
						// A case-sensitive key is bound unchanged, and continue skips the
						// lower-casing bind below.
						queryBuilder.bind(var, var + BINDED_POSTFIX);
						continue;
					}
					// Otherwise the bound key is an if-expression that compares the value's
					// datatype with xsd string and picks either the value or its lower-cased form.
					// This makes string keys ignore case while other datatypes keep their value.
					queryBuilder.bind(
							queryBuilder.embed().ifClause(
									queryBuilder.notEqual(queryBuilder.datatype(var), queryBuilder.xsd().string()), 
									var,
									queryBuilder.lowercase(var)).toString(),
 var + BINDED_POSTFIX);
				} else if (ordering.getField() instanceof BusinessMetaAttribute) {
					// A meta attribute gets its own nested optional block, so a missing value, or
					// one in another language, does not remove the outer sort patterns.
					queryBuilder.optional().braces(true);

					final String var = toVariable(ordering.getType(), ordering.getField());
					queryBuilder.append(orderSubject + " " + toShortForm(ordering.getField(), context) + " " + var + " . ");
					if (ordering.isCaseSensitive()) {
						queryBuilder.bind(var, var + BINDED_POSTFIX);
					} else {
						queryBuilder.bind(
								queryBuilder.embed().ifClause(
										queryBuilder.notEqual(queryBuilder.datatype(var), queryBuilder.xsd().string()), 
										var,
										queryBuilder.lowercase(var)).toString(),
	 var + BINDED_POSTFIX);
					}
					// Only a value whose language tag equals the context locale's language, such
					// as "en", is used as the sort key.
					queryBuilder.append(" FILTER ( lang ( " + var + " ) = \"" + Utils.getLocale(context).getLanguage() + "\" ) ");

					queryBuilder.braces(false);

				} else {
					// For relation orderings, only data and meta attributes are accepted as the
					// field.
					throw new IllegalArgumentException(ordering.getField().getClass() + "not supported");
				}
			} else if (o instanceof OrderDataAttribute) {
				final OrderDataAttribute ordering = (OrderDataAttribute) o;
				// For a plain data ordering, chainOrderVar is empty, so the variable is just
				// ?fragment. This matches the toVariable(field) call in getQueryOrder.
				final String var = "?" + chainOrderVar + ordering.getField().getId().getFragment();
				
				final String subject = lastChainSubject != null ? lastChainSubject : "?subject";

				if (ordering.isCaseSensitive()) {
					queryBuilder.append(subject + " " + toShortForm(ordering.getField(), context) + " " + var + " . ");
					queryBuilder.bind(var, var + BINDED_POSTFIX);
				} else {
					queryBuilder.append(subject + " " + toShortForm(ordering.getField(), context) + " " + var + " . ");
					queryBuilder.bind(
							queryBuilder.embed().ifClause(queryBuilder.notEqual(queryBuilder.datatype(var), queryBuilder.xsd().string()), 
									var,
									queryBuilder.lowercase(var)).toString(),
var + BINDED_POSTFIX);
                }
			}
        }

        // Closes the OPTIONAL block opened at the start of this method.
        queryBuilder.braces(false);

        return queryBuilder.toString();
    }

    /**
     * Turns each condition into triple patterns on ?subject and, for operators other than EQUAL,
     * adds a FILTER. Conditions on a relation attribute first reach a related node of the given
     * type. For example, EQUAL on a predicate with fragment name and value Bob gives ?subject
     * prefix:name 'Bob' .
     */
    private String getQueryWhere(PlatformContext context) throws PlatformException {
        SparqlBuilder queryBuilder = new SparqlBuilder();

        for (Condition c : where) {
            if (c instanceof ConditionAttribute) {
                final ConditionAttribute condition = (ConditionAttribute) c;
                // EQUAL places the value directly in the object position. With a null value the
                // object becomes ?fragment, so the pattern only requires that the predicate
                // exists.
                if (Condition.OPERATOR.EQUAL.equals(condition.getOperator())) {
                    queryBuilder.append(
                            "?subject " + toShortForm(condition.getPredicate(), context)
                            + " " + getConditionValue(condition.getObject(), context, toVariable(condition.getPredicate())) + " . ");
                } else if (Condition.OPERATOR.CONTAINS.equals(condition.getOperator())) {
                    final String var = toVariable(condition.getPredicate());
                    queryBuilder.append("?subject " + toShortForm(condition.getPredicate(), context) + " " + var + " . ");
                    // The 'i' flag makes the match case-insensitive. The value is used as a regex
                    // pattern, so regex metacharacters in it keep their special meaning.
                    queryBuilder.append(" FILTER regex(" + var + ", " + getConditionValue(condition.getObject(), context, var) + ", 'i') . ");
                } else {
                    // Similar to =condition, but adds a filter
                    final String var = toVariable(condition.getPredicate());
                    queryBuilder.append("?subject " + toShortForm(condition.getPredicate(), context) + " " + var + " . ");
                    // The operator's symbol is placed between the variable and the value. If the
                    // symbol is >, a condition on age with value 18 gives FILTER(?age > 18).
                    queryBuilder.append(" FILTER(" + var + " " + condition.getOperator().getSymbol() + " "
                            + getConditionValue(condition.getObject(), context, var) + ") . ");
                }
            } else if (c instanceof ConditionAttributeOfRelationAttribute) {
                final ConditionAttributeOfRelationAttribute condition = (ConditionAttributeOfRelationAttribute) c;
                if (Condition.OPERATOR.EQUAL.equals(condition.getOperator())) {
                    // The related node's variable is named only after the type, so two conditions
                    // on the same type share and join on that node. The value variable combines
                    // the relation and predicate fragments.
                    final String var = toVariable(condition.getType());
                    final String filterVar = toVariable(condition.getRelation(), condition.getPredicate());
                    queryBuilder.append(
                            "?subject " + toShortForm(condition.getRelation(), context) + " " + var + " . ");
                    queryBuilder.append(var + " " + toType(RDF.type, context) + " " + toShortForm(condition.getType(), context) + " . ");
                    queryBuilder.append(var + " " + toShortForm(condition.getPredicate(), context) + " " + filterVar + " . ");
                    queryBuilder.append(
                            "FILTER (" + filterVar + " = " + getConditionValue(condition.getObject(), context, filterVar) + ") . ");
                } else if (Condition.OPERATOR.CONTAINS.equals(condition.getOperator())) {
                    // CONTAINS through a relation accepts data and meta attributes; any other
                    // predicate kind raises PlatformException.
                    if (condition.getPredicate() instanceof BusinessDataAttribute) {
                        final String var = toVariable(condition.getType());
                        final String filterVar = toVariable(condition.getRelation(), condition.getPredicate());
                        queryBuilder.append(
                                "?subject " + toShortForm(condition.getRelation(), context) + " " + var + " . ");
                        queryBuilder.append(var + " " + toType(RDF.type, context) + " " + toShortForm(condition.getType(), context) + " . ");
                        queryBuilder.append(var + " " + toShortForm(condition.getPredicate(), context) + " " + filterVar + " . ");
                        queryBuilder.append("FILTER regex(" + filterVar + ", " + getConditionValue(condition.getObject(), context, filterVar) + ", 'i') . ");
                    } else if (condition.getPredicate() instanceof BusinessMetaAttribute) {
                        final String var = toVariable(condition.getType());
                        final String filterVar = toVariable(condition.getRelation(), condition.getPredicate());
                        queryBuilder.append(
                                "?subject " + toShortForm(condition.getRelation(), context) + " " + var + " . ");
                        queryBuilder.append(var + " " + toType(RDF.type, context) + " " + toShortForm(condition.getType(), context) + " . ");
                        queryBuilder.append(var + " " + toShortForm(condition.getPredicate(), context) + " " + filterVar + " . ");
                        queryBuilder.append("FILTER regex(" + filterVar + ", " + getConditionValue(condition.getObject(), context, filterVar) + ", 'i') . ");
                        // A meta attribute value must also carry the context locale's language tag
                        // to match.
                        queryBuilder.append(" FILTER ( lang ( " + filterVar + " ) = \"" + Utils.getLocale(context).getLanguage() + "\" ) ");
                    } else {
                        throw new PlatformException(condition.getPredicate() + "is not supported");
                    }
                } else {
                    // Similar to =condition, but adds a filter
                    final String var = toVariable(condition.getType());
                    final String filterVar = toVariable(condition.getRelation(), condition.getPredicate());
                    queryBuilder.append(
                            "?subject " + toShortForm(condition.getRelation(), context) + " " + var + " . ");
                    queryBuilder.append(var + " " + toType(RDF.type, context) + " " + toShortForm(condition.getType(), context) + " . ");
                    queryBuilder.append(var + " " + toShortForm(condition.getPredicate(), context) + " " + filterVar + " . ");
                    queryBuilder.append("FILTER (" + filterVar + " " + condition.getOperator().getSymbol() + " "
                            + getConditionValue(condition.getObject(), context, filterVar) + ") . ");
                }
            } else {
                // Condition subtypes other than the two handled are rejected when the query is
                // built, not when they are added.
                throw new IllegalStateException("Unsupported condition type found: " + c.getClass().getName());
            }
        }

        return queryBuilder.toString();
    }

    private boolean hasOrder() {
        return order.size() > 0;
    }

    /**
     * True when either list is non-empty, since both conditions and orderings need the braces.
     */
    private boolean hasWhere() {
        if (order.size() > 0) {
            return true;
        } else if (where.size() > 0) {
            return true;
        }
        return false;
    }

    @Override
    public GetSparqlSelectTripleBuilder limit(long value) {
        limit = value;
        return this;
    }

    @Override
    public GetSparqlSelectTripleBuilder offset(long value) {
        offset = value;
        return this;
    }

    @Override
    public GetSparqlSelectTripleBuilder order(Order ordering) {
        order.add(ordering);
        return this;
    }

    /**
     * Supplies a complete query body. getQueries then ignores conditions, orderings, limit and
     * offset and only prepends the prefixes. A null argument is rejected immediately.
     */
    @Deprecated
    public final GetSparqlSelectTripleBuilder query(String queryStr) {
        this.query = Preconditions.checkNotNull(queryStr, "Query must not be null");
        return this;
    }

    @Override
    public GetSparqlSelectTripleBuilder select() {
        this.select = true;
        return this;
    }

    public String toAscDescString(final boolean desc) {
        return desc ? "DESC" : "ASC";
    }

    /**
     * Abbreviates an entity as prefix:fragment using the prefix registered for its namespace. An
     * entity whose namespace has no prefix raises PlatformException.
     */
    private String toShortForm(SemanticEntity entity, PlatformContext context) throws PlatformException {
        String prefix = SPARQLHelper.getPrefixForUri(entity, context);

        if (prefix == null) {
            throw new PlatformException("Unable to get prefix for " + entity.getUriAsString() + ". Please check namespace.");
        }

        return prefix + ":" + entity.getId().getFragment();
    }

    /**
     * Wraps the property URI as a BusinessType only so toShortForm can be reused. The RDF
     * namespace must therefore have a registered prefix; with prefix rdf, this gives rdf:type.
     */
    private String toType(Property p, PlatformContext context) throws PlatformException {
        SemanticEntity e = BusinessType.create(p.getURI());
        return toShortForm(e, context);
    }

    /**
     * An entity with fragment name gives ?name. Fragments are used exactly as they are, so they
     * must be valid SPARQL variable names.
     */
    private String toVariable(SemanticEntity entity) {
        return "?" + entity.getId().getFragment();
    }

    /**
     * Fragments address and city give ?address_city.
     */
    private String toVariable(SemanticEntity entity, SemanticEntity entity2) {
        return "?" + entity.getId().getFragment() + "_" + entity2.getId().getFragment();
    }

    @Override
    protected void validate() throws PlatformException {
        super.validate();

        if (NullUtil.isNullorEmpty(this.query) && !this.select) {
            throw new PlatformRuntimeException("Query must be specified");
        }
        if (this.query != null && this.select) {
            throw new PlatformRuntimeException("Either provide query string or build the query via select");
        }
    }

    @Override
    public GetSparqlSelectTripleBuilder where(Condition condition) {
        where.add(condition);
        return this;
    }

}
