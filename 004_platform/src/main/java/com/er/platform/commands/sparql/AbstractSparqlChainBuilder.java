package com.er.platform.commands.sparql;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.Utils;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.external.graph.FlushableDelta;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jenaext.Map1s;
import com.er.platform.jenaext.PlatformMappers;
import com.er.platform.model.BusinessObject;
import com.er.platform.vocabulary.Platform;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;
import com.hp.hpl.jena.vocabulary.OWL2;
import com.hp.hpl.jena.vocabulary.RDF;

import java.util.Set;

/**
 * Base for builders that produce Boolean calculation commands over the process graph; results go
 * into the result graph and are flushed only if flushOnFinish is set.
 */
public abstract class AbstractSparqlChainBuilder extends AbstractCommandBuilder<Boolean> {

    /**
     * Defaults to true; nested builders pass false so that only the outermost command flushes the
     * changeset.
     */
    protected boolean flushOnFinish = true;

    protected AbstractSparqlChainBuilder(PlatformContext ctx) {
        super(ctx);
    }

    public AbstractSparqlChainBuilder flushOnFinish(boolean flushOnFinish) {
        this.flushOnFinish = flushOnFinish;
        return this;
    }

    /**
     * Get all targets for the calculation.
     *
     * There are two modes supported:
     *   <ul>
     *       <li>straight-through-writes additionally uses all recently created individuals as targets</li>
     *       <li>typical mode uses the active objects of the process graph as targets</li>
     *   </ul>
     */
    protected Set<BusinessObject> getTargets() {

        // Targets are the subjects typed as Platform.ActiveObject in the process graph; each
        // subject becomes a BusinessObject through nodesAsBO.
        FlushableDelta processDelta = Utils.getProcessGraph(ctx);
        ExtendedIterator<BusinessObject> targets = processDelta
            .find(Node.ANY, RDF.type.asNode(), JenaUtils.makeNode(Platform.ActiveObject)).mapWith(Map1s.compose(
                PlatformMappers.nodesAsBO, Triple.getSubject));


        /* Includes new individuals as targets for calculations in case of straight through writes */
        if (Utils.getContextId(ctx).equals("straight-through-writes")) {
            // Lazily appends subjects of newly added NamedIndividual typings; only the process
            // delta's additions are read, not the whole graph.
            targets = targets.andThen(processDelta.getAdditions()
                .find(Node.ANY, RDF.type.asNode(), OWL2.NamedIndividual.asNode())
                .mapWith(Map1s.compose(PlatformMappers.nodesAsBO, Triple.getSubject)));
        }

        // Materialising as a Set drops duplicates, so a subject that is both active and newly
        // added counts once.
        return targets.toSet();
    }


    @Override
    protected void validate() throws PlatformException {
        super.validate();
    }
}
