package com.er.platform.commands.copy;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.commands.ModelRunner;
import com.er.platform.commands.ModelRunners;
import com.er.platform.commands.SparqlCommandBuilder;
import com.er.platform.context.Utils;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.jena.util.DataTypeUtils;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jena.vocabulary.Platform;
import com.er.platform.model.BusinessAttribute;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessDataAttributeInfo;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;
import com.google.common.base.Preconditions;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.graph.Node;
import com.hp.hpl.jena.graph.Triple;
import com.hp.hpl.jena.query.Query;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.vocabulary.OWL2;
import com.hp.hpl.jena.vocabulary.RDF;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Collects what to drop, add and rename in the copy; the command then reads these fields to
 * rewrite the constructed graph.
 */
public class CopyBusinessObjectCommandBuilderImpl extends
        AbstractCommandBuilder<Pair<BusinessObject, Map<BusinessType, Set<BusinessObject>>>>
        implements CopyBusinessObjectCommandBuilder, SparqlCommandBuilder {

    private static final Logger LOGGER = LoggerFactory.getLogger(CopyBusinessObjectCommandBuilderImpl.class);

    protected final Set<BusinessObject> copiedObjects = Sets.newHashSet();

    private final Set<Query> queries = Sets.newHashSet();

    /**
     * All pairs of attributes to be set for all their occurrences
     */
    protected final Set<Pair<Node, Node>> wildcardAttributesToSet = Sets.newHashSet();

    /**
     * Pattern to set after discarding matches from the original pattern {@link #triplePatternsToDiscard}
     */
    protected final Set<Triple> triplePatternToSet = Sets.newHashSet();

    /**
     * Triples to be discarded from the original
     */
    protected final Set<Triple> triplePatternsToDiscard = Sets.newHashSet(new Triple(Node.ANY, RDF.type.asNode(),
            Platform.Nodes.ActiveObject));

    /**
     * flag indicating an exact copy - if true, the copied resources keep their original URIs and ids
     */
    protected boolean exactCopy = false;

    /**
     * The business object to copy
     */
    protected BusinessObject bo = null;

    protected Set<BusinessAttribute> ignoreAttributes = new HashSet<BusinessAttribute>();

    protected Set<BusinessObject> ignoreBusinessObjects = new HashSet<BusinessObject>();

    public CopyBusinessObjectCommandBuilderImpl(PlatformContext ctx) {
        super(ctx);
    }

    /**
     * Sets the business object which will be copied.
     * 
     * @param bo
     *        {@link BusinessObject} to copy
     * @return a builder object to complete the circle.
     */
    public CopyBusinessObjectCommandBuilder businessObject(@Nonnull BusinessObject bo) {
        Preconditions.checkNotNull(bo, "businessObject must not be null");
        this.bo = bo;
        return this;
    }

    private void defaultSettings() throws PlatformException {

        // set "Date of Creation" to now
        this.set(com.er.platform.vocabulary.Platform.objectDateOfCreation, System.currentTimeMillis());
    }

    @Override
    protected Command<Pair<BusinessObject, Map<BusinessType, Set<BusinessObject>>>> doBuild() throws PlatformException {

        // The checked exception is rethrown unchecked so that a failed default stops the build
        // instead of producing a half-configured copy.
        try {
            defaultSettings(); // fill with default values
        } catch (PlatformException e) {
            throw new PlatformRuntimeException("Setting of default values failed.", e);
        }

        InternalCopyConstructBuilder constructBuilder = new InternalCopyConstructBuilder(this.ctx);
        final CopyBoQueries result = constructBuilder.bo(bo).ignoreAttributes(ignoreAttributes)
                .ignoreBusinessObjects(ignoreBusinessObjects).build();

        if (LOGGER.isDebugEnabled()) {
            for (Map.Entry<BusinessObject, Set<Query>> entry : result.getQueryMappings().entrySet()) {
                for (Query query : entry.getValue()) {
                    LOGGER.debug("Query to copy bo {} is: \n{}", entry.getKey(), query);
                }
            }
        }

        // Fills the copied objects and queries only at build time, so the command sees exactly the
        // objects that the construct queries cover.
        this.copiedObjects.addAll(result.getBos());
        this.queries.addAll(result.getQueries());

        return new CopyBusinessObjectCommandImpl(this);
    }

    public void exactCopy(boolean exact) {
        this.exactCopy = exact;
    }

    @Override
    public ModelRunner getModelRunner(PlatformContext ctx) {
        return ModelRunners.userInstanceModel(ctx);
    }

    @Override
    public Set<Query> getQueries() {
        return this.queries;
    }

    /**
     * Not all attributes have to be copied. The given attributes are left out of the copy.
     */
    public CopyBusinessObjectCommandBuilder ignore(@Nonnull BusinessAttribute... ignoreAttributes) {
        // Only the array is checked; null elements would still be added to the set.
        Preconditions.checkNotNull(ignoreAttributes, "ignoreAttributes must not be null");
        this.ignoreAttributes.addAll(Arrays.asList(ignoreAttributes));
        return this;
    }

    /**
     * All references to the objects are removed.
     * 
     */
    public CopyBusinessObjectCommandBuilder ignore(@Nonnull BusinessObject... ignoreBusinessObjects) {
        ignoreBusinessObjects(Arrays.asList(ignoreBusinessObjects));
        return this;
    }

    /**
     * Not all attributes have to be copied. The given attributes are left out of the copy.
     */
    public CopyBusinessObjectCommandBuilder ignoreAttributes(@Nonnull Set<BusinessAttribute> ignoreAttributes) {
        Preconditions.checkNotNull(ignoreAttributes, "ignoreAttributes must not be null");
        this.ignoreAttributes.addAll(ignoreAttributes);
        return this;
    }

    /**
     * All references to the objects are removed.
     * 
     * @param ignoreBusinessObjects
     *        {@link BusinessObject}s to be ignored
     * @return a builder object to complete the circle.
     */
    public CopyBusinessObjectCommandBuilder ignoreBusinessObjects(@Nonnull Collection<BusinessObject> ignoreBusinessObjects) {
        Preconditions.checkNotNull(ignoreBusinessObjects, "ignoreBusinessObjects must not be null");
        this.ignoreBusinessObjects.addAll(ignoreBusinessObjects);

        // mirror over the triplePatternsToDiscard
        for (BusinessObject businessObject : ignoreBusinessObjects) {
            // Drops every triple with the ignored object as subject or object, so neither its data
            // nor references to it reach the copy.
            triplePatternsToDiscard.add(new Triple(JenaUtils.makeNode(businessObject), Node.ANY, Node.ANY));
            triplePatternsToDiscard.add(new Triple(Node.ANY, Node.ANY, JenaUtils.makeNode(businessObject)));
        }

        return this;
    }

    public CopyBusinessObjectCommandBuilder set(@Nonnull BusinessDataAttribute bda, @Nonnull Object value) throws PlatformException {
        // get info object for the given attribute
        BusinessDataAttributeInfo businessDataAttributeInfo = ctx.commandFactory().getDataAttrInfo()
                .businessAttribute(bda).execute();

        // get literal representation for the given value
        List<Literal> values = DataTypeUtils.get(businessDataAttributeInfo, bda, Utils.getRootModel(ctx),
                Utils.getRootModel(ctx), value);
        // A wildcard value must map to exactly one literal, because each matching triple is
        // rewritten with a single object.
        Preconditions.checkArgument(values.size() == 1);

        wildcardAttributesToSet.add(Pair.of(JenaUtils.makeNode(bda), values.iterator().next().asNode()));

        return this;
    }

    public CopyBusinessObjectCommandBuilder set(@Nonnull BusinessObject bo, @Nonnull BusinessDataAttribute bda,
            @Nonnull Object value) throws PlatformException {

        // Discarding the old values first makes this a replacement and not an addition; the
        // discards run before the new triples are added.
        triplePatternsToDiscard.add(new Triple(JenaUtils.makeNode(bo), JenaUtils.makeNode(bda), Node.ANY));

        // get info object for the given attribute
        BusinessDataAttributeInfo businessDataAttributeInfo = ctx.commandFactory().getDataAttrInfo()
                .businessAttribute(bda).execute();

        // get literal representation for the given value
        List<Literal> values = DataTypeUtils.get(businessDataAttributeInfo, bda, Utils.getRootModel(ctx),
                Utils.getRootModel(ctx), value);
        // A value may expand to several literals, and each becomes its own triple.
        for (Literal literal : values) {
            triplePatternToSet.add(new Triple(JenaUtils.makeNode(bo), JenaUtils.makeNode(bda), literal.asNode()));
        }

        return this;
    }

    /**
     * Varargs variant of {@link #set(BusinessObject, BusinessRelationAttribute, Collection)}
     */
    public CopyBusinessObjectCommandBuilder set(@Nonnull BusinessObject bo1, @Nonnull BusinessRelationAttribute bra,
            @Nonnull BusinessObject... bo2) {
        return set(bo1, bra, Arrays.asList(bo2));
    }

    public CopyBusinessObjectCommandBuilder set(@Nonnull BusinessObject bo, @Nonnull BusinessRelationAttribute bra,
            @Nonnull Collection<BusinessObject> bos) {
        // The discard pattern is added once per target, but the set keeps only one copy; an empty
        // collection adds nothing and leaves the old values in place.
        for (BusinessObject bo2 : bos) {
            triplePatternsToDiscard.add(new Triple(JenaUtils.makeNode(bo), JenaUtils.makeNode(bra), Node.ANY));
            triplePatternToSet.add(new Triple(JenaUtils.makeNode(bo), JenaUtils.makeNode(bra), JenaUtils
                    .makeNode(bo2)));
        }

        return this;
    }

    /**
     * Replaces every value of the given relation attribute in the copy with the given object.
     */
    public CopyBusinessObjectCommandBuilder set(BusinessRelationAttribute bra, BusinessObject businessObject) {
        // Replaces the value on every subject that carries this attribute, not only on one object.
        wildcardAttributesToSet.add(Pair.of(JenaUtils.makeNode(bra), JenaUtils.makeNode(businessObject)));

        return this;
    }

    public CopyBusinessObjectCommandBuilder set(
            Multimap<BusinessObject, Pair<BusinessDataAttribute, Object>> boValuePairs) throws PlatformException {
        for (Map.Entry<BusinessObject, Pair<BusinessDataAttribute, Object>> value : boValuePairs.entries()) {
            this.set(value.getKey(), value.getValue().getLeft(), value.getValue().getRight());
        }
        return this;
    }

    /**
     * @param bo
     *        the bo whose type is replaced
     * @param bt
     *        new type to be set
     * @return itself
     */
    public CopyBusinessObjectCommandBuilder setType(final BusinessObject bo, final BusinessType bt) {
        // All previous types are removed, and the NamedIndividual type is added back next to the
        // new type.
        triplePatternsToDiscard.add(new Triple(JenaUtils.makeNode(bo), RDF.Nodes.type, Node.ANY));
        triplePatternToSet.add(new Triple(JenaUtils.makeNode(bo), RDF.type.asNode(), JenaUtils.makeNode(bt)));
        triplePatternToSet.add(new Triple(JenaUtils.makeNode(bo), RDF.type.asNode(), OWL2.NamedIndividual.asNode()));

        return this;
    }

}
