/*
 * Carries the triples that deleteByTriples removes from one graph, each matched by subject,
 * predicate, object and datatype at the active version.
 */
package com.er.platform.db.impl;

import com.google.common.collect.ComparisonChain;
import com.hp.hpl.jena.graph.Triple;

import java.util.List;

public class DBDeleteByTriplesBatch implements Comparable<DBDeleteByTriplesBatch>{

	private final String primaryId;
	private final List<Triple> triples;


	public DBDeleteByTriplesBatch(String primaryId, List<Triple> triples) {
		super();
		this.primaryId = primaryId;
		this.triples = triples;
	}
	@Override
	public int compareTo(DBDeleteByTriplesBatch o) {
		if (o == null) {
			return 1;
		}
		// Within one graph id the order uses list hash codes, so two lists with equal hash codes
		// rank as equal.
		return ComparisonChain.start().
				compare(primaryId, o.primaryId).
				compare(triples.hashCode(), o.triples.hashCode()).
				result();
	}
	public String getPrimaryId() {
		return primaryId;
	}
	public List<Triple> getTriples() {
		return triples;
	}
	@Override
	public String toString() {
		return "DeleteByTriples [primaryId=" + primaryId + ", triples=" + triples + "]";
	}




}
