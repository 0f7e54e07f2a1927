package com.er.platform.jena.sdb;

import com.hp.hpl.jena.sparql.util.Symbol;

public final class Symbols {
	/** 
	 * Context symbol naming the destination table. 
	 */
	public static final Symbol tableName = Symbol.create("http://www.inmindcomputing.com/platform/platform-schema.owl#tableName");
	/** 
	 * Context symbol controlling whether the cache is used.
	 */
	public static final Symbol useCache = Symbol.create("http://www.inmindcomputing.com/platform/platform-schema.owl#useCache");
}
