/*
 * Caches parsed SPARQL queries in a static concurrent map keyed by the exact query text, so
 * repeated calls with the same string return the cached Query object.
 */
package com.er.platform.jenaext.arq;

import com.er.util.NullUtil;
import com.google.common.collect.Maps;
import com.hp.hpl.jena.query.Query;
import com.hp.hpl.jena.query.QueryFactory;

import java.util.Map;

/**
 * Extends JENA query factory to enable cache
 */
public class ExtendedQueryFactory extends QueryFactory {
    private static Map<String, Query> queries = Maps.newConcurrentMap();

    /**
     * Creates the query and cache it.
     */
    public static Query createAndCache(String sparqlQuery) {
        // Parsing happens only when no cached entry exists for this exact string.
        if (NullUtil.isNullorEmpty(queries.get(sparqlQuery))) {
            Query createdQuery = create(sparqlQuery);
            queries.put(sparqlQuery, createdQuery);
        }
        return queries.get(sparqlQuery);
    }

}
