/*
 * Reduces nodes to a coarse pattern shape: the Jena wildcard stays a variable, rdf:type stays
 * itself, and every other node collapses into the single CONST marker, so patterns that differ
 * only in their constants compare equal.
 */
package com.er.platform.jena.ssc;

import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.NodeFactory;
import com.hp.hpl.jena.vocabulary.RDF;

import java.util.Set;

@SuppressWarnings("deprecation")
@Deprecated
public abstract class GraphSSCHandler {
    protected static final Node VAR = Node.ANY;
    protected static final Node CONST = NodeFactory.createURI("CONST");
    protected static final Set<Node> BUILTIN_PREDICATES = new ImmutableSet.Builder<Node>()
            .add(RDF.type.asNode())
            .build();

    protected static final Set<Node> BUILTIN_KEYWORDS = Sets.newHashSet();

    static {
        // This block runs after BUILTIN_PREDICATES is built, because static initialisers execute
        // in textual order.
        for (Node node : BUILTIN_PREDICATES)
            BUILTIN_KEYWORDS.add(node);
    }

    protected static boolean isBuiltin(Node node) {
        return BUILTIN_KEYWORDS.contains(node);
    }

    /**
     * Example: the pattern (ANY, rdf:type, some quote URI) normalises to (VAR, rdf:type, CONST);
     * VAR is compared with Node.ANY by identity.
     */
    protected static Node normalize(Node node) {
        if (node != VAR) {
            if (isBuiltin(node))
                return node;
            else
                return CONST;
        } else {
            return VAR;
        }
    }
}
