/*
 * Wraps a graph and reports a label to the introspection manager for each contains and find call,
 * then passes the call through unchanged. The label names the operation and which positions of the
 * queried triple are fixed. It is the constructor prefix, the method form, a space and a
 * three-character shape code such as "SP*", where a letter marks a concrete node and a star a
 * non-concrete one. The shape code is found by testing the triple against an ordered table of
 * predicates.
 */
package com.er.platform.external.graph;

import com.er.platform.context.IntrospectionManager;
import com.google.common.base.MoreObjects;
import com.google.common.base.Predicate;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.graph.TripleMatch;
import com.hp.hpl.jena.graph.impl.WrappedGraph;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * {@link IntrospectingGraph} is a decorating {@link Graph} implementation that notifies {@link IntrospectionManager}
 * of any calls routed through the decorator.
 *
 */
public class IntrospectingGraph extends WrappedGraph {

	private final IntrospectionManager introspectionManager;
	/**
	 * Labels are built once in the constructor, so each call only appends the shape code.
	 */
	private final String containsSPO;
	private final String containsT;
	private final String findSPO;
	private final String findT;
	private final String findTM;

	/**
	 * Null nodes become Node.ANY, so a null position is reported as a wildcard; for example,
	 * contains(s, p, null) with concrete s and p is described as SP*.
	 */
	private static Triple toTriple(final Node s, final Node p, final Node o) {
		return Triple.create(
				MoreObjects.firstNonNull(s, Node.ANY),
				MoreObjects.firstNonNull(p, Node.ANY),
				MoreObjects.firstNonNull(o, Node.ANY));
	}

	/**
	 * Insertion order fixes the order in which describe tries the predicates. The eight predicates
	 * cover every concrete or non-concrete combination of subject, predicate and object, and they
	 * exclude each other, so at most one matches.
	 */
	private final LinkedHashMap<Predicate<Triple>, String> patterns = new LinkedHashMap<>();

	public IntrospectingGraph(final Graph base, final String prefix,
			final IntrospectionManager introspectionManager) {
		super(base);
		this.introspectionManager = introspectionManager;
		containsSPO = prefix + ".contains(s,p,o)";
		containsT = prefix + ".contains(t)";
		findSPO = prefix + ".find(s,p,o)";
		findT = prefix + ".find(t)";
		findTM = prefix + ".find(tm)";
		patterns.put(new Predicate<Triple>() {
			@Override
			public boolean apply(final Triple t) {
				return t.getSubject().isConcrete() && t.getPredicate().isConcrete() && t.getObject().isConcrete();
			}
		}, "SPO");
		patterns.put(new Predicate<Triple>() {
			@Override
			public boolean apply(final Triple t) {
				return t.getSubject().isConcrete() && t.getPredicate().isConcrete() && !t.getObject().isConcrete();
			}
		}, "SP*");
		patterns.put(new Predicate<Triple>() {
			@Override
			public boolean apply(final Triple t) {
				return t.getSubject().isConcrete() && !t.getPredicate().isConcrete() && t.getObject().isConcrete();
			}
		}, "S*O");
		patterns.put(new Predicate<Triple>() {
			@Override
			public boolean apply(final Triple t) {
				return t.getSubject().isConcrete() && !t.getPredicate().isConcrete() && !t.getObject().isConcrete();
			}
		}, "S**");
		patterns.put(new Predicate<Triple>() {
			@Override
			public boolean apply(final Triple t) {
				return !t.getSubject().isConcrete() && !t.getPredicate().isConcrete() && !t.getObject().isConcrete();
			}
		}, "***");
		patterns.put(new Predicate<Triple>() {
			@Override
			public boolean apply(final Triple t) {
				return !t.getSubject().isConcrete() && t.getPredicate().isConcrete() && t.getObject().isConcrete();
			}
		}, "*PO");
		patterns.put(new Predicate<Triple>() {
			@Override
			public boolean apply(final Triple t) {
				return !t.getSubject().isConcrete() && t.getPredicate().isConcrete() && !t.getObject().isConcrete();
			}
		}, "*P*");
		patterns.put(new Predicate<Triple>() {
			@Override
			public boolean apply(final Triple t) {
				return !t.getSubject().isConcrete() && !t.getPredicate().isConcrete() && t.getObject().isConcrete();
			}
		}, "**O");
	}

	@Override
	public boolean contains(final Node s, final Node p, final Node o) {
		String opName = describe(containsSPO, toTriple(s, p, o));
		// The call is reported before delegating, so it is counted even if the base then throws.
		introspectionManager.logGraphCall(opName);
		return super.contains(s, p, o);
	}

	@Override
	public boolean contains(final Triple t) {
		String opName = describe(containsT, t);
		introspectionManager.logGraphCall(opName);
		return super.contains(t);
	}

	private String describe(final String opName, final Triple t) {

		// Example: with prefix "g", find(t) for a triple whose subject alone is concrete yields
		// "g.find(t) S**".
		return new StringBuilder(opName).append(" ").append(describe(t)).toString();
	}

	private String describe(final Triple t) {

		for (Map.Entry<Predicate<Triple>, String> entry : patterns.entrySet()) {
			if (entry.getKey().apply(t)) {
				return entry.getValue();
			}
		}
		// Returned when no shape predicate matches the triple.
		return "?";

	}

	@Override
	public ExtendedIterator<Triple> find(final Node s, final Node p, final Node o) {
		String opName = describe(findSPO, toTriple(s, p, o));
		introspectionManager.logGraphCall(opName);
		return super.find(s, p, o);
	}

	@Override
	public ExtendedIterator<Triple> find(final Triple t) {
		String opName = describe(findT, t);
		introspectionManager.logGraphCall(opName);
		return super.find(t);
	}

	@Override
	public ExtendedIterator<Triple> find(final TripleMatch tm) {
		String opName = describe(findTM, tm.asTriple());
		introspectionManager.logGraphCall(opName);
		// Passes the TripleMatch itself on to the base after reporting the call under the find(tm)
		// label.
		return super.find(tm);
	}
}
