package com.er.platform.internal;

import aterm.ATermAppl;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.Utils;
import com.er.platform.core.Command;
import com.google.common.base.Functions;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.vocabulary.OWL2;
import com.hp.hpl.jena.vocabulary.RDF;

import java.util.Set;

/**
 * Returns the individuals the Pellet knowledge base knows that the top-level graph does not
 * declare as owl:NamedIndividual.
 */
enum GetNonAssertedIndividuals implements Command<ImmutableSet<String>> {
    INSTANCE;

    @Override
    public ImmutableSet<String> execute(final PlatformContext ctx) throws PlatformException {
        // fetch all individuals from the KnowledgeBase
        final Set<ATermAppl> pelletIndividuals = Utils.getPelletKB(ctx).getIndividuals();

        // fetch all individuals from the graph if declared as NamedIndividual
        final Set<Node> individuals = Utils.getTopLevelGraph(ctx)
                .find(null, RDF.Nodes.type, OWL2.NamedIndividual.asNode()).mapWith(Triple.getSubject).toSet();

        // The two sides hold different types, ATermAppl and Node, so both are compared by their
        // string form. A match needs identical toString output.
        final ImmutableSet<String> pelletInds = FluentIterable.from(pelletIndividuals)
                .transform(Functions.toStringFunction()).toSet();
        final ImmutableSet<String> inds = FluentIterable.from(individuals).transform(Functions.toStringFunction())
                .toSet();

        // only take individuals known to the KnowledgeBase that are not declared in the "individuals" set
        return ImmutableSet.<String>copyOf(Sets.difference(pelletInds, inds));
    }

}
