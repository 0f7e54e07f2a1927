/*
 * Gathers SPARQL queries per business object and keeps a flat union of every query added. The
 * getters return the live internal collections, not copies.
 */
package com.er.platform.commands.copy;

import com.er.platform.model.BusinessObject;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.query.Query;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CopyBoQueries {

	private final Map<BusinessObject, Set<Query>> boToQuery = Maps.newHashMap();

	private final Set<Query> queries = Sets.newHashSet();

	public void add(BusinessObject bo, Set<Query> addQueries) {
		// The first add for an object creates its set, and later adds merge into that set.
		if (!boToQuery.containsKey(bo)) {
			boToQuery.put(bo, new HashSet<Query>());
		}
		boToQuery.get(bo).addAll(addQueries);
		// Because the flat set is a set, a query shared by several objects is held once.
		queries.addAll(addQueries);

	}

	public void addAll(CopyBoQueries copyBoQueries) {
		for (Map.Entry<BusinessObject, Set<Query>> entry : copyBoQueries.getQueryMappings().entrySet()) {
			add(entry.getKey(), entry.getValue());
		}
	}

	public Set<BusinessObject> getBos() {
		return boToQuery.keySet();
	}

	public Set<Query> getQueries() {
		return queries;
	}

	public Map<BusinessObject, Set<Query>> getQueryMappings() {
		return boToQuery;
	}

}
