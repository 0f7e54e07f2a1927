/*
 * Dispatches an added triple to the TripleAddHandler registered for the triple's shape. performAdd
 * fills null nodes with Node.ANY via createMatch and passes each node through the inherited
 * normalize. It then looks the resulting triple up in a static map, which the class initializer
 * fills once before any call can run. The chosen handler receives the createMatch triple with its
 * real nodes, not the normalized key. A triple whose key has no entry does nothing beyond a trace
 * log.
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
public class GraphSSCAddHandler extends GraphSSCHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(GraphSSCAddHandler.class);

    /**
     * Keys are pattern triples, so a lookup hits only when the normalized triple equals a
     * registered pattern under Triple equality.
     */
    private static final Map<Triple, TripleAddHandler> ADD_HANDLERS = Maps.newHashMap();

    static {
        registerAddHandlers();
    }

    public static void performAdd(Triple triple, GraphSSC ssc) {
        Triple normalizedTriple = Triple.createMatch(triple.getSubject(), triple.getPredicate(), triple.getObject());
        Node subj = normalizedTriple.getSubject();
        Node pred = normalizedTriple.getPredicate();
        Node obj = normalizedTriple.getObject();

        Node s = normalize(subj);
        Node p = normalize(pred);
        Node o = normalize(obj);

        TripleAddHandler tah = ADD_HANDLERS.get(Triple.create(s, p, o));

        if (tah == null && LOGGER.isTraceEnabled()) {
            LOGGER.trace("No add handler found for " + subj + " " + pred + " " + obj);
        }

        if (tah != null) {
            tah.performAdd(normalizedTriple, ssc);
        }
    }

    private static void registerAddHandlers() {
        // The only registered add pattern is CONST in all three positions, served by
        // SetCsticValueHandler.
        registerHandler(CONST, CONST, CONST, new SetCsticValueHandler());
    }


    private static void registerHandler(Node s, Node p, Node o, TripleAddHandler tah) {
        Triple pattern = Triple.create(s, p, o);
        if (LOGGER.isTraceEnabled()) {
            LOGGER.trace("Registering handler for pattern: " + pattern);
        }

        // A second registration for an equal pattern replaces the first, so the last one wins and
        // the replacement is only traced.
        Object prev = ADD_HANDLERS.put(pattern, tah);

        if (prev != null && LOGGER.isTraceEnabled()) {
            LOGGER.trace("Existing handler found for pattern: " + pattern);
        }
    }
}
