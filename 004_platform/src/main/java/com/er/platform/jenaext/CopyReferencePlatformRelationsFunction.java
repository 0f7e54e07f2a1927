/*
 * Maps a business-type node to the set of relation predicate nodes to copy as references for that
 * type. Primary yields has, is and links; Dependent and Attribution each yield has and is; any
 * other node yields an empty set. All sets and the table are immutable static constants shared by
 * every call.
 */
package com.er.platform.jenaext;

import com.er.platform.jena.vocabulary.Platform;
import com.google.common.base.Function;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.hp.hpl.jena.graph.Node;

import java.util.Map;
import java.util.Set;

public class CopyReferencePlatformRelationsFunction implements Function<Node, Set<Node>> {
	private final static Set<Node> PRIMARY_RELATIONS = 
			ImmutableSet.<Node>builder()
			.add(Platform.Nodes.has,
					Platform.Nodes.is,
					Platform.Nodes.links)
			.build();

	private final static Set<Node> DEPENDENT_RELATIONS = 
			ImmutableSet.<Node>builder()
			.add(Platform.Nodes.has,
					Platform.Nodes.is)
			.build();

	/**
	 * Holds the same two members as DEPENDENT_RELATIONS but is a separate constant, so either
	 * entry can be changed without touching the other.
	 */
	private final static Set<Node> ATTRIBUTION_RELATIONS = 
			ImmutableSet.<Node>builder()
			.add(Platform.Nodes.has,
					Platform.Nodes.is)
			.build();

	private final static Map<Node,Set<Node>> DEFINED_RELATIONS =
			ImmutableMap.<Node,Set<Node>>builder()
			.put(Platform.Nodes.Primary, PRIMARY_RELATIONS)
			.put(Platform.Nodes.Dependent, DEPENDENT_RELATIONS)
			.put(Platform.Nodes.Attribution, ATTRIBUTION_RELATIONS)
			.build();

	@Override
	public Set<Node> apply(Node businessType) {
		// A type missing from DEFINED_RELATIONS gets an empty immutable set rather than null.
		Set<Node> value = DEFINED_RELATIONS.get(businessType);
		if(value!=null) {
			return value;
		}
		return ImmutableSet.<Node>of();
	}
}
