/*
 * Builds a GraphViz DOT digraph of a SparqlDependencyChain and logs it, doing the work only when
 * trace logging is enabled. plotOnBegin starts from the chain's queued items and plotOnFinish
 * starts from its processed items. From each start item the child-to-parent links are followed
 * upward recursively, and every link becomes an edge labelled with subject and predicate local
 * names. Edges are gathered in a set, so an ancestor shared by several start items contributes
 * each of its edges once.
 */
package com.er.platform.commands.sparql.util;

import com.er.platform.external.graph.calculation.FunctionalTriple;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.graph.Node;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SparQLChainPlotter {

	private final static Logger LOGGER = LoggerFactory
			.getLogger(SparQLChainPlotter.class);

	public static void plotOnBegin(SparqlDependencyChain chain) {
		// The queue is copied into a set so that a duplicated queued item is walked only once.
		plotOnTrace(Sets.newHashSet(chain.queue), chain);
	}

	public static void plotOnFinish(SparqlDependencyChain chain) {
		plotOnTrace(chain.processed, chain);
	}

	private static void plotOnTrace(Collection<FunctionalTriple> items,
			SparqlDependencyChain chain) {
		if (LOGGER.isTraceEnabled()) {
			Set<String> edges = Sets.newHashSet();

			LOGGER.trace("Generating GraphViz DOT for visualisation with Gephi");
			for (FunctionalTriple node : items) {
				plotRecursively(edges, node, chain);
			}

			// With no edges, for example when no start item has a parent, nothing is logged at
			// all.
			if (!edges.isEmpty()) {
				StringBuffer builder = new StringBuffer();
				builder.append("digraph sparqlChain {\n");

				for (String edge : edges) {
					builder.append(edge);
				}
				builder.append("}");
				LOGGER.error(builder.toString());
			}
		}
	}

	private static void plotRecursively(Set<String> edges,
			FunctionalTriple node, SparqlDependencyChain chain) {
		// There is no visited check, so this relies on the child-to-parent links forming no cycle;
		// on a cycle the recursion would not end.
		for (FunctionalTriple parent : chain.childsToParents.get(node)) {
			edges.add("  " + node.getSubject().getLocalName() + ":"
					+ node.getPredicate().getLocalName() + " -> "
					+ parent.getSubject().getLocalName() + ":"
					+ parent.getPredicate().getLocalName() + ";" + "\n");
			plotRecursively(edges, parent, chain);
		}
	}

	/**
	 * Gives each distinct subject an index in the order it is first seen, so the first subject
	 * prints as x with index 0 and the next new subject with index 1, whatever its predicate.
	 */
	private static String prettyPrint(FunctionalTriple node,
			Map<Node, Integer> node2Index) {
		Integer index = node2Index.get(node.getSubject());
		if (index == null) {
			index = node2Index.size();
			node2Index.put(node.getSubject(), index);
		}
		return node.getPredicate().getLocalName() + "(x"
				+ subscript(index.toString()) + ")";
	}

	/**
	 * Replaces each decimal digit character in turn with its own escaped counterpart, leaving any
	 * other characters untouched.
	 */
	private static String subscript(String digits) {
		digits = digits.replaceAll("0", "\u2080");
		digits = digits.replaceAll("1", "\u2081");
		digits = digits.replaceAll("2", "\u2082");
		digits = digits.replaceAll("3", "\u2083");
		digits = digits.replaceAll("4", "\u2084");
		digits = digits.replaceAll("5", "\u2085");
		digits = digits.replaceAll("6", "\u2086");
		digits = digits.replaceAll("7", "\u2087");
		digits = digits.replaceAll("8", "\u2088");
		digits = digits.replaceAll("9", "\u2089");
		return digits;
	}
}
