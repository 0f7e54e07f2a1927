/*
 * Reads the raw values of a plain business data attribute on one business object, which the shared
 * values command base then converts. getValues sends calculated attributes to a separate result
 * graph and all others to the root model's statements. For calculated attributes, the graph is
 * filled on demand by running the SPARQL chain before it is queried.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.sparql.SimpleSparqlChainBuilder;
import com.er.platform.context.Utils;
import com.er.platform.external.graph.calculation.ResultGraph;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jenaext.Map1s;
import com.er.platform.jenaext.PlatformMappers;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;

import java.util.Iterator;

/**
 * @see GetDataAttrValuesBuilder
 */
class GetDataAttributeValuesCommandImpl extends AbstractGetDataAttributeValuesCommand {

    public GetDataAttributeValuesCommandImpl(GetDataAttrValuesBuilderImpl builder) {
        super(builder.businessObject, builder.businessAttribute);
    }

    private Iterator<RDFNode> fromResultGraph(PlatformContext ctx) throws PlatformException {
        final ResultGraph resultGraph = Utils.getResultGraph(ctx);
        // The chain runs only when the graph lacks a correct result for this object and attribute,
        // so repeated reads reuse the stored result; the cast exposes the flush-on-finish setting,
        // which is switched off here.
        if (!resultGraph.hasCorrectResult(businessObject, businessAttribute)) {
            ((SimpleSparqlChainBuilder) ctx.commandFactory().simpleSparQlChain()).businessObject(businessObject).businessAttribute(businessAttribute)
                    .flushOnFinish(false).execute();
        }
        // Matches triples that have this object as subject and this attribute as predicate, with
        // any object. Each triple's object is then mapped lazily to an RDF node.
        final ExtendedIterator<Triple> results = resultGraph.find(JenaUtils.makeNode(businessObject), JenaUtils.makeNode(businessAttribute), Node.ANY);
        return results.mapWith(Map1s.compose(PlatformMappers.asRDFNode(ctx), Triple.getObject));
    }

    private Iterator<RDFNode> fromRootModel(final PlatformContext ctx) throws PlatformException {
        final Resource object = JenaUtils.getResource(ctx, businessObject);
        final Property attribute = JenaUtils.getProperty(ctx, businessAttribute);
        // Yields one RDF node per statement of the attribute on the resource; with no statements
        // the iterator is empty.
        return object.listProperties(attribute).mapWith(Statement.Util.getObject);
    }

    @Override
    protected Iterator<RDFNode> getValues(final PlatformContext ctx) throws PlatformException {
        final Iterator<RDFNode> toReturn;
        // An attribute counts as calculated when its node is among the taxonomy's calculation
        // properties.
        final boolean isCalculation = Utils.getSchema(ctx).taxonomy().getCalculationProperties().contains(JenaUtils.makeNode(businessAttribute));
        if (isCalculation) {
            toReturn = fromResultGraph(ctx);
        } else {
            toReturn = fromRootModel(ctx);
        }
        return toReturn;
    }
}
