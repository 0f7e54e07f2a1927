package com.er.platform.external.graph;

import com.google.common.base.Supplier;
import com.hp.hpl.jena.graph.Triple;

/**
 * Provider for triples.
 */
public interface TripleProvider extends Supplier<Iterable<Triple>> {
}
