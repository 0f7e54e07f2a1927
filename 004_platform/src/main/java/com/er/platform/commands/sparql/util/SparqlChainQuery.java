/*
 * Holds a default query and a custom query for one chain step, each reachable through a plain
 * getter and setter.
 */
package com.er.platform.commands.sparql.util;

import com.hp.hpl.jena.query.Query;

public class SparqlChainQuery {

	Query defaultQuery;
	Query customQuery;

	public Query getCustomQuery() {
		return customQuery;
	}

	public Query getDefaultQuery() {
		return defaultQuery;
	}

	public void setCustomQuery(Query customQuery) {
		this.customQuery = customQuery;
	}

	public void setDefaultQuery(Query defaultQuery) {
		this.defaultQuery = defaultQuery;
	}

}
