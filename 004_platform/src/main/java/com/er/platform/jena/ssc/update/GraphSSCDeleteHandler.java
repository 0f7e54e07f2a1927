/*
 * Dispatches a removed triple to the TripleDeleteHandler registered for its shape, the same way
 * the add dispatcher does. Null nodes become Node.ANY, each node is normalized by the inherited
 * normalize, and the normalized triple is the key into a static map that the class initializer
 * fills. The matched handler gets the createMatch triple with its original nodes. Two shapes are
 * registered; any triple that normalizes to something else is dropped with only a trace message,
 * so no delete reaches the config session.
 */
package com.er.platform.jena.ssc.update;

import com.er.platform.jena.ssc.GraphSSC;
import com.er.platform.jena.ssc.GraphSSCHandler;
import com.google.common.collect.Maps;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Usage of this class should be avoided.
 */
@Deprecated
public class GraphSSCDeleteHandler extends GraphSSCHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(GraphSSCDeleteHandler.class);

    private static final Map<Triple, TripleDeleteHandler> DELETE_HANDLERS = Maps.newHashMap();

    static {
        registerDeleteHandlers();
    }

    public static void performDelete(Triple triple, GraphSSC ssc) {
        // createMatch turns a null subject, predicate or object into Node.ANY, so normalize and
        // the handlers never see null nodes.
        Triple normalizedTriple = Triple.createMatch(triple.getSubject(), triple.getPredicate(), triple.getObject());
        Node subj = normalizedTriple.getSubject();
        Node pred = normalizedTriple.getPredicate();
        Node obj = normalizedTriple.getObject();

        Node s = normalize(subj);
        Node p = normalize(pred);
        Node o = normalize(obj);

        TripleDeleteHandler tdh = DELETE_HANDLERS.get(Triple.create(s, p, o));

        if (tdh == null && LOGGER.isTraceEnabled()) {
            LOGGER.trace("No delete handler found for " + subj + " " + pred + " " + obj);
        }

        if (tdh != null) {
            tdh.performDelete(normalizedTriple, ssc);
        }
    }

    private static void registerDeleteHandlers() {
        // CONST, VAR, VAR selects instance deletion, while CONST, CONST, VAR selects removal of a
        // cstic's values; the two keys differ only in the predicate position.
        registerHandler(CONST, VAR, VAR, new DeleteInstanceHandler());
        registerHandler(CONST, CONST, VAR, new RemoveCsticValueHandler());
    }

    private static void registerHandler(Node s, Node p, Node o, TripleDeleteHandler tdh) {
        Triple pattern = Triple.create(s, p, o);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Registering handler for pattern: " + pattern);
        }

        // An equal pattern registered again replaces the earlier handler; only a trace records it.
        Object prev = DELETE_HANDLERS.put(pattern, tdh);

        if (prev != null && LOGGER.isTraceEnabled()) {
            LOGGER.trace("Existing handler found for pattern: " + pattern);
        }
    }
}
