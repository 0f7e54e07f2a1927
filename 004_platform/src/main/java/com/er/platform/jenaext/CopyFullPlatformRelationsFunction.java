/*
 * Maps a business-type node to the fixed set of relation predicate nodes to copy in full for that
 * type. Primary yields includes, Dependent yields includes and uses, and any other node yields an
 * empty set. The sets and the lookup table are immutable static constants, so every call shares
 * them and nothing changes between calls.
 */
package com.er.platform.jenaext;

import com.er.platform.jena.vocabulary.Platform;
import com.google.common.base.Function;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.hp.hpl.jena.graph.Node;

import java.util.Map;
import java.util.Set;

public class CopyFullPlatformRelationsFunction implements Function<Node, Set<Node>> {
	private final static Set<Node> PRIMARY_RELATIONS = 
			ImmutableSet.<Node>builder()
			.add(Platform.Nodes.includes)
			.build();

	private final static Set<Node> DEPENDENT_RELATIONS = 
			ImmutableSet.<Node>builder()
			.add(Platform.Nodes.includes, 
					Platform.Nodes.uses)
			.build();

	/**
	 * Lookup table from business-type node to its relation set; apply only reads it.
	 */
	private final static Map<Node,Set<Node>> DEFINED_RELATIONS =
			ImmutableMap.<Node,Set<Node>>builder()
			.put(Platform.Nodes.Primary, PRIMARY_RELATIONS)
			.put(Platform.Nodes.Dependent, DEPENDENT_RELATIONS)
			.build();

	@Override
	public Set<Node> apply(Node businessType) {
		// A type with no entry falls through to an empty immutable set, so callers can iterate the
		// result without a null check.
		Set<Node> value = DEFINED_RELATIONS.get(businessType);
		if(value!=null) {
			return value;
		}
		return ImmutableSet.<Node>of();
	}
}
