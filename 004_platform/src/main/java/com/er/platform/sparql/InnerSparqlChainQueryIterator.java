/*
 * Evaluates one triple pattern against a graph given at construction, once for each binding from
 * the input iterator. The superclass calls nextStage for each input binding and chains the stages'
 * results. Each stage, a TripleMapper, puts already-bound values into the pattern, asks the graph
 * for matches with the remaining variables as wildcards, and extends the input binding with each
 * matching triple's terms. A triple is skipped when it would give one variable two different
 * values.
 */
package com.er.platform.sparql;

import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.sparql.ARQInternalErrorException;
import com.hp.hpl.jena.sparql.core.Var;
import com.hp.hpl.jena.sparql.engine.ExecutionContext;
import com.hp.hpl.jena.sparql.engine.QueryIterator;
import com.hp.hpl.jena.sparql.engine.binding.Binding;
import com.hp.hpl.jena.sparql.engine.binding.BindingFactory;
import com.hp.hpl.jena.sparql.engine.binding.BindingMap;
import com.hp.hpl.jena.sparql.engine.iterator.QueryIter;
import com.hp.hpl.jena.sparql.engine.iterator.QueryIterTriplePattern;
import com.hp.hpl.jena.util.iterator.ClosableIterator;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;
import com.hp.hpl.jena.util.iterator.NiceIterator;

public class InnerSparqlChainQueryIterator extends QueryIterTriplePattern {

    /**
     * A lazy stage over one input binding that holds at most one pending result in slot; the graph
     * query is opened in the constructor.
     */
    static class TripleMapper extends QueryIter {

        private final Node subject;
        private final Node predicate;
        private final Node object;
        private final Binding binding;
        private ClosableIterator<Triple> graphIter;

        /**
         * Returns false when the variable already has a different value, and that rejects the
         * triple. A constant pattern node always passes, because tripleNode passed it to
         * graph.find unchanged and find already matched it. Example: the pattern ?x p ?x against
         * the triple a p b binds ?x to a at the subject, then fails at the object because b
         * differs.
         */
        private static boolean insert(Node inputNode, Node outputNode, BindingMap results) {
            if (!Var.isVar(inputNode)) {
                return true;
            }

            Var var = Var.alloc(inputNode);
            Node existing = results.get(var);
            if (existing != null) {
                return outputNode.equals(existing);
            }

            results.add(var, outputNode);
            return true;
        }

        /**
         * Narrows the graph lookup by using a variable's value from the input binding; unbound
         * variables and constants come back unchanged.
         */
        private static Node substitute(Node node, Binding binding) {
            if (Var.isVar(node)) {
                Node bound = binding.get(Var.alloc(node));
                if (bound != null) {
                    return bound;
                }
            }
            return node;
        }

        /**
         * A variable left unbound becomes Node.ANY, the wildcard graph.find matches against
         * anything.
         */
        private static Node tripleNode(Node node) {
            if (node.isVariable()) {
                return Node.ANY;
            }
            return node;
        }

        // Still something to do.
        private Binding slot = null;

        // Completely done.
        private boolean finished = false;

        /**
         * Written by requestCancel and read by hasNextBinding, so it is volatile; it is checked
         * only when no result is pending.
         */
        private volatile boolean cancelled = false;

        /**
         * The graph query runs here, so graphIter exists before the first hasNextBinding call.
         * binding is kept as the parent of every result this stage produces.
         */
        TripleMapper(Binding binding, Triple pattern, ExecutionContext cxt, Graph graph) {
            super(cxt);
            this.subject = substitute(pattern.getSubject(), binding);
            this.predicate = substitute(pattern.getPredicate(), binding);
            this.object = substitute(pattern.getObject(), binding);
            this.binding = binding;

            Node subjectPattern = tripleNode(this.subject);
            Node predicatePattern = tripleNode(this.predicate);
            Node objectPattern = tripleNode(this.object);

            ExtendedIterator<Triple> iter =
                    graph.find(subjectPattern, predicatePattern, objectPattern);
            this.graphIter = iter;
        }

        @Override
        protected void closeIterator() {
            if (graphIter != null) {
                NiceIterator.close(graphIter);
            }
            graphIter = null;
        }

        @Override
        protected boolean hasNextBinding() {
            if (finished) {
                return false;
            }

            if (slot != null) {
                return true;
            }

            // A result already waiting in slot is still delivered before a cancel takes effect.
            if (cancelled) {
                graphIter.close();
                finished = true;
                return false;
            }

            // Pulls triples until one maps to a consistent binding or the graph runs out; triples
            // that are rejected are dropped.
            while (graphIter.hasNext() && slot == null) {
                Triple t = graphIter.next();
                slot = mapper(t);
            }

            // Once finished is set, later calls return false without touching the used-up graph
            // iterator.
            if (slot == null) {
                finished = true;
            }

            return slot != null;
        }

        private Binding mapper(Triple triple) {
            // Starts from a child of the input binding so that earlier variables carry through.
            // The positions are checked in order (subject, predicate, object), and the first
            // conflict discards the triple by returning null.
            BindingMap results = BindingFactory.create(binding);
            if (!insert(subject, triple.getSubject(), results)) {
                return null;
            }

            if (!insert(predicate, triple.getPredicate(), results)) {
                return null;
            }

            if (!insert(object, triple.getObject(), results)) {
                return null;
            }

            return results;
        }

        @Override
        protected Binding moveToNextBinding() {
            // Calling hasNextBinding fills slot when it is empty. Clearing slot afterwards makes
            // the next call fetch a new triple.
            if (!hasNextBinding()) {
                throw new ARQInternalErrorException();
            }

            Binding result = slot;
            slot = null;
            return result;
        }

        @Override
        protected void requestCancel() {
            this.cancelled = true;
        }
    }

    private final Graph virtualGraph;
    private final Triple pattern;

    public InnerSparqlChainQueryIterator(QueryIterator input, Triple pattern, ExecutionContext cxt, Graph virtualGraph) {
        super(input, pattern, cxt);
        this.virtualGraph = virtualGraph;
        this.pattern = pattern;
    }

    @Override
    protected QueryIterator nextStage(Binding binding) {
        // Runs once per input binding; every stage shares the same pattern and graph.
        return new TripleMapper(binding, this.pattern, getExecContext(), this.virtualGraph);
    }
}
