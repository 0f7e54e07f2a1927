package com.er.platform.commands.sparql.util;

import com.hp.hpl.jena.query.Query;

/**
 * Marker query; a trigger query whose custom queries contain it is skipped.
 * 
 */
public class EmptyQuery extends Query {

	/**
	 * Shared marker instance; the skip check relies on contains(), so this exact object must be
	 * added to the custom query set.
	 */
	public static EmptyQuery get = new EmptyQuery();
}
