package com.er.platform.commands;

import com.er.platform.model.BusinessObject;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.query.QuerySolution;
import com.hp.hpl.jena.rdf.model.RDFNode;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Defines some static utility methods for creating common mappers
 */
public final class ResultMappers {

    // make some common mappers (singletons) so that we do not create new copies

    /**
     * A mapper that maps to a triple assuming the query contains vars: subject, predicate, and object
     */
    public static ResultMapper<Triple> toTriple = ToTriple.INSTANCE;
    /**
     * A mapper that maps to map of the raw jena types
     */
    public static ResultMapper<Map<String, Object>> toMap = ToMap.INSTANCE;
    /**
     * A mapper that maps to map of some the raw values of the rdf nodes in the solution, e.g. a literal will be mapped 
     * via {@link Literal#getValue()} and a uri resource will be mapped {@link BusinessObject#create(java.lang.String) }
     */
    public static ResultMapper<Map<String, Object>> toBoMap = ToBoMap.INSTANCE;

    /**
     * Mapper defn
     */
    private enum ToTriple implements ResultMapper<Triple> {

        INSTANCE;

        @Override
        public Triple apply(final QuerySolution qs) {
            final RDFNode subject = qs.get("subject");
            final RDFNode predicate = qs.get("predicate");
            final RDFNode object = qs.get("object");
            // Unbound variables become Node.NULL, so a query that omits subject, predicate or
            // object still yields a Triple.
            Node s = Node.NULL;
            Node p = Node.NULL;
            Node o = Node.NULL;
            if (subject != null) {
                s = subject.asNode();
            }
            if (predicate != null) {
                p = predicate.asNode();
            }
            if (object != null) {
                o = object.asNode();
            }
            return new Triple(s, p, o);
        }
    }
    /**
     * Mapper defn
     */
    private enum ToMap implements ResultMapper<Map<String, Object>> {

        INSTANCE;

        @Override
        public Map<String, Object> apply(final QuerySolution qs) {
            final Iterator<String> vars = qs.varNames();
            // LinkedHashMap keeps the variable order reported by the solution.
            final LinkedHashMap<String, Object> row = new LinkedHashMap();
            while (vars.hasNext()) {
                final String var = vars.next();
                // skip the placeholder "dummy" var
                if ("dummy".equals(var)) {
                    continue;
                }
                row.put(var, qs.get(var));
            }
            return row;
        }
    }
    /**
     * Mapper defn
     */
    private enum ToBoMap implements ResultMapper<Map<String, Object>> {

        INSTANCE;

        @Override
        public Map<String, Object> apply(final QuerySolution qs) {
            final Iterator<String> vars = qs.varNames();
            final LinkedHashMap<String, Object> row = new LinkedHashMap();
            while (vars.hasNext()) {
                final String var = vars.next();
                if ("dummy".equals(var)) {
                    continue;
                }
                final RDFNode binding = qs.get(var);
                Object value;
                // Assumes every reported variable is bound; an unbound name would make binding
                // null here.
                if (binding.isLiteral()) {
                    value = binding.asLiteral().getValue();
                } else if (binding.isURIResource()) {
                    value = BusinessObject.create(binding.asResource().getURI());
                } else {
                    value = null;
                }
                // Variables whose value is null are left out of the row instead of stored as null
                // entries.
                if (value != null) {
                    row.put(var, value);
                }
            }
            return row;
        }
    }
}
