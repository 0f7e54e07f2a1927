/*
 * Holds a trigger query together with a set of default and a set of custom queries. For each query
 * it also keeps the attribute nodes that belong to it, plus the business type the queries are for
 * and a flag named includesBRA. Callers fill it through the add and set methods and read it back
 * through the getters.
 */
package com.er.platform.commands.sparql.util;

import com.er.platform.model.BusinessType;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.query.Query;

import java.util.Collection;
import java.util.Set;

public class SparqlTriggerQuery {
	Query triggerQuery;
	Set<Query> defaultQueries = Sets.newHashSet();
	Set<Query> customQueries = Sets.newHashSet();
	/**
	 * The HashMultimap keeps at most one copy of a given node per query, so adding the same
	 * attribute twice has no further effect.
	 */
	Multimap<Query, Node> defaultQueryAttributes = HashMultimap.create();
	Multimap<Query, Node> customQueryAttributes = HashMultimap.create();
	private boolean includesBRA;
	BusinessType forType;

	public SparqlTriggerQuery() {
	}

	public void addCustomQuery(Query customQuery) {
		this.customQueries.add(customQuery);
	}

	public void addCustomQueryAttribute(Query query, Collection<Node> customQueryAttributes) {
		this.customQueryAttributes.putAll(query, customQueryAttributes);
	}

	public void addDefaultQuery(Query defaultQuery) {
		this.defaultQueries.add(defaultQuery);
	}

	public void addDefaultQueryAttribute(Query query, Collection<Node> defaultQueryAttributes) {
		this.defaultQueryAttributes.putAll(query, defaultQueryAttributes);
	}

	public Set<Query> getCustomQueries() {
		// Returns the set held by this object itself, so changes made through it change this
		// trigger query.
		return this.customQueries;
	}

	public Collection<Node> getCustomQueryAttributes(Query query) {
		// The Guava multimap returns a live view here: it is empty, not null, for a query with no
		// attributes.
		return this.customQueryAttributes.get(query);
	}

	public Set<Query> getDefaultQueries() {
		return this.defaultQueries;
	}

	public Collection<Node> getDefaultQueryAttributes(Query query) {
		return this.defaultQueryAttributes.get(query);
	}


	public BusinessType getForType() {
		return this.forType;
	}

	public Query getTriggerQuery() {
		return this.triggerQuery;
	}

	public boolean isIncludesBRA() {
		return this.includesBRA;
	}

	public void setForType(BusinessType forType) {
		this.forType = forType;
	}

	public void setIncludesBRA(boolean includesBRA) {
		this.includesBRA = includesBRA;
	}

	public void setTriggerQuery(Query triggerQuery) {
		this.triggerQuery = triggerQuery;
	}

	@Override
	public String toString() {
		// Shows only the two set sizes, not their contents.
		return "SparqlTriggerQuery [triggerQuery=" + this.triggerQuery + ", defaultQueriesSize="
				+ this.defaultQueries.size() + ", customQueriesSize=" + this.customQueries.size() + "]";
	}

}
