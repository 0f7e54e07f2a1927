/*
 * Supplies the two model-building methods for a static relation attribute: one builds the desired
 * statements, the other collects the statements already present. Both look up the attribute's
 * inverse from the schema taxonomy. When an inverse exists, each link is written and read in both
 * directions, object to value and value back to object. Before linking, createValueStatements
 * loads, in a single call, any target objects, and the source object itself, that meet the loading
 * conditions below.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.Utils;
import com.er.platform.core.PlatformSession;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.model.BusinessObject;
import com.er.platform.vocabulary.Platform;
import com.google.common.base.Optional;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.OWL2;
import com.hp.hpl.jena.vocabulary.RDF;

import java.util.Map;
import java.util.Set;

/**
 * The command implementation to set relation attribute values.
 * 
 */
class SetRelationAttributeValueCommandImpl extends AbstractSetRelationAttributeValuesCommand {

    /**
     * Creates a new command instance to set a value for a relation attribute.
     * 
     * @param builder
     *            The builder to use.
     */
    public SetRelationAttributeValueCommandImpl(final SetRelAttrValuesBuilderImpl builder) {
        // Takes businessAttribute, never dynamicAttribute, because the builder only builds this
        // command when no dynamic attribute is set.
        super(builder.businessObject, builder.businessAttribute, builder.values);
    }

    /** {@inheritDoc} */
    @Override
    protected Model createValueStatements(final PlatformContext ctx) throws PlatformException {
        Model model = ModelFactory.createDefaultModel();
        Resource object = JenaUtils.getResource(ctx, businessObject);
        Optional<Property> inverse = getInverse(ctx);
        Set<BusinessObject> valuesToLoad = Sets.newHashSet();
        // collect referenced objects that have to be loaded before they can be linked
        for (BusinessObject objectToReference : values) {
            // Read as (A && B && C && D && E) || (F && G), since && binds tighter than ||. A: none
            // of the target's types are dependent classes. B: the attribute is in
            // superBtOfBraRange(Primary). C: the target is not active. D and E: the target is not
            // typed as a NamedIndividual in the process or transaction additions. F and G: the
            // attribute is in superBtOfBraRange(Attribution) and the resource does not exist.
            if ((Sets.intersection(
                    Utils.getSchema(ctx).taxonomy().getDependentClasses(),
                    Utils.getTopLevelGraph(ctx)
                            .find(JenaUtils.makeNode(objectToReference), RDF.type.asNode(), Node.ANY)
                            .mapWith(Triple.getObject).toSet()).isEmpty()
                    && Utils.getSchema(ctx).superBtOfBraRange(Platform.Primary).contains(businessAttribute)
                    && !Utils.getActiveObjectsManager(ctx).isActive(objectToReference)
                    && !Utils.getProcessGraph(ctx).getAdditions()
                            .contains(JenaUtils.makeNode(objectToReference), RDF.type.asNode(), OWL2.NamedIndividual.asNode())
                    && !Utils.getTransactionGraph(ctx).getAdditions()
                            .contains(JenaUtils.makeNode(objectToReference), RDF.type.asNode(), OWL2.NamedIndividual.asNode())
                    || (Utils.getSchema(ctx).superBtOfBraRange(Platform.Attribution).contains(businessAttribute) && !JenaUtils
                            .resourceExists(ctx, objectToReference))))
                valuesToLoad.add(objectToReference);

        }
        // Applies the same first test to the source object, but against the inverse attribute,
        // because the inverse statements link back to it. It only runs when an inverse exists.
        if (inverse.isPresent()
                && Sets.intersection(
                        Utils.getSchema(ctx).taxonomy().getDependentClasses(),
                        Utils.getTopLevelGraph(ctx)
                                .find(JenaUtils.makeNode(businessObject), RDF.type.asNode(), Node.ANY).mapWith(Triple.getObject)
                                .toSet()).isEmpty()
                && Utils.getSchema(ctx).superBtOfBraRange(Platform.Primary).contains(JenaUtils.node2BRA(inverse.get().asNode()))
                && !Utils.getActiveObjectsManager(ctx).isActive(businessObject)
                && !Utils.getProcessGraph(ctx).getAdditions()
                        .contains(JenaUtils.makeNode(businessObject), RDF.type.asNode(), OWL2.NamedIndividual.asNode())
                && !Utils.getTransactionGraph(ctx).getAdditions()
                        .contains(JenaUtils.makeNode(businessObject), RDF.type.asNode(), OWL2.NamedIndividual.asNode()))
            valuesToLoad.add(businessObject);
        // The set removes duplicates, and one load command covers all of them. It is skipped when
        // the set is empty.
        if (!valuesToLoad.isEmpty())
            ctx.commandFactory().load().objects(valuesToLoad).execute();
        for (BusinessObject value : values) {
            Resource resToPointAt = JenaUtils.getResource(ctx, value);
            // Statements go into a fresh model, not the user model, so nothing is written here.
            model.add(model.createStatement(object, JenaUtils.getProperty(ctx, businessAttribute), resToPointAt));
        }
        // With values {X, Y} and an inverse, the model ends up with two forward and two inverse
        // statements.
        if (inverse.isPresent()) {
            for (BusinessObject value : values) {
                Resource resToPointAt = JenaUtils.getResource(ctx, value);
                model.add(model.createStatement(resToPointAt, inverse.get(), object));
            }
        }
        return model;
    }

    /** {@inheritDoc} */
    @Override
    protected Model getExistingValueStatements(final PlatformContext ctx, final ValueSource source) {
        // The source picks where existing values are read from: the user instance model by
        // default, or the session's schema model for SCHEMA.
        Model existingValues = ModelFactory.createDefaultModel();
        Model model = Utils.getUserInstanceModel(ctx);
        if (ValueSource.SCHEMA.equals(source))
            model = ctx.get(PlatformSession.SessionKey.schemaModel).get();
        Resource object = JenaUtils.getResource(ctx, businessObject);
        Optional<Property> inverse = getInverse(ctx);
        // The null object is a wildcard matching every current value of the attribute.
        existingValues.add(model.listStatements(object, JenaUtils.getProperty(ctx, businessAttribute), (RDFNode) null));
        if (inverse.isPresent()) {
            // The null subject matches inverse links from any resource to the object, not only
            // from the values being set now.
            existingValues.add(model.listStatements(null, inverse.get(), object));
        }
        return existingValues;
    }

    private Optional<Property> getInverse(final PlatformContext ctx) {
        Map<Node, Node> inverses = Utils.getSchema(ctx).taxonomy().getInverses();
        // The inverses map is keyed by the attribute's node. A missing key means the attribute has
        // no inverse.
        Node inverse = inverses.get(JenaUtils.makeNode(businessAttribute));
        if (inverse != null) {
            // The inverse property is resolved by URI in the root model.
            return Optional.of(Utils.getRootModel(ctx).getProperty(inverse.getURI()));
        }
        return Optional.absent();
    }
}
