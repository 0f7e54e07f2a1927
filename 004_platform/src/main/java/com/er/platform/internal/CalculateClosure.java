/*
 * Single-instance command that reads the includes, included-by and defines relation sets from the
 * schema taxonomy. It passes every triple of the top-level graph, together with those sets, to
 * Closure.individual2inclusions. It returns the resulting multimap as a map from each node to its
 * set of nodes.
 */
package com.er.platform.internal;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.Utils;
import com.er.platform.core.Command;
import com.google.common.base.MoreObjects;
import com.google.common.collect.Multimaps;
import com.hp.hpl.jena.graph.Graph;
import com.hp.hpl.jena.graph.GraphUtil;
import com.hp.hpl.jena.graph.Node;

import java.util.Map;
import java.util.Set;

enum CalculateClosure implements Command<Map<Node, java.util.Set<Node>>> {
    INSTANCE;

    @Override
    public Map<Node, Set<com.hp.hpl.jena.graph.Node>> execute(PlatformContext ctx) throws PlatformException {
        Closure.SchemaData schemaData = Utils.getSchema(ctx).taxonomy();
        Set<Node> includesRelations = schemaData.getIncludesRelations();
        Set<Node> includedByRelations = schemaData.getIncludedByRelations();
        Set<Node> definesRelations = schemaData.getDefinesRelations();
        Graph topLevelGraph = Utils.getTopLevelGraph(ctx);

        // Multimaps.asMap gives a view backed by the multimap, not a copy.
        return Multimaps.asMap(Closure.individual2inclusions(
                GraphUtil.findAll(topLevelGraph), includesRelations, includedByRelations, definesRelations));
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .toString();
    }
}
