/*
 * Computes the set of business data attributes that apply to a business object or type. It gathers
 * the classes assigned to the object or type and removes excluded types. Classes the schema caches
 * statically are answered from it. The root model is then scanned for sub-properties of a super
 * property whose named or union domain touches a remaining class. For a business object with no
 * super property, attributes linked as dynamic are added. Results go into a HashSet, so an
 * attribute found by several routes appears once.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.StaticSchema;
import com.er.platform.context.Utils;
import com.er.platform.core.ReadCommand;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jenaext.PlatformFilters;
import com.er.platform.jenaext.PlatformFunctions;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;
import com.er.platform.vocabulary.Platform;
import com.er.util.NullUtil;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.UnionClass;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @see GetDataAttrsBuilder
 */
class GetDefinedDataAttributesCommandImpl extends BusinessAttributesCommandsBase<Collection<BusinessDataAttribute>> implements
        ReadCommand<Collection<BusinessDataAttribute>> {

    private static final Logger LOGGER = LoggerFactory.getLogger(GetDefinedDataAttributesCommandImpl.class);

    private final BusinessObject businessObject;
    private final BusinessType businessType;
    private final Collection<BusinessType> toBeFilteredBusinessTypes;
    /**
     * Null selects the platform businessData property as the search root and enables the
     * dynamic-attribute step; the calculation property also narrows the statically cached
     * attributes.
     */
    protected BusinessDataAttribute superProperty;

    public GetDefinedDataAttributesCommandImpl(final GetDataAttrsBuilderImpl builder) {
        this.businessObject = builder.businessObject;
        this.businessType = builder.businessType;
        this.toBeFilteredBusinessTypes = builder.toBeFilteredBusinessTypes;
        this.superProperty = builder.superProperty;
    }

    @Override
    public Collection<BusinessDataAttribute> run(final PlatformContext ctx) throws PlatformException {
        LOGGER.debug("Entering the execute method");
        // An attribute found through the schema, a named domain and several union operands is held
        // only once here; the method returns an empty set, never null.
        Collection<BusinessDataAttribute> businessAttributes = new HashSet<BusinessDataAttribute>();
        final OntModel rootModel = Utils.getRootModel(ctx);
        final StaticSchema schema = Utils.getSchema(ctx);

        // The object wins when both are set; the returned collection is later mutated by removeAll
        // and remove, so it must be modifiable.
        Collection<Resource> classAssignments = businessObject != null ? getClassAssigments(businessObject, ctx) : getClassAssigments(businessType, ctx);
        Collection<Resource> toBeFilteredResources = new ArrayList<>();
        if (!NullUtil.isNullorEmpty(toBeFilteredBusinessTypes)) {
            for (BusinessType filteredType : toBeFilteredBusinessTypes) {
                // Excluded types are looked up as root-model resources by URI so they can match
                // the class assignments.
                toBeFilteredResources.add(rootModel.getResource(filteredType.getUriAsString()));
            }
        }
        // Example: assignments {A, B, C} with C excluded leave {A, B}.
        classAssignments.removeAll(toBeFilteredResources);

        if (schema != null) {
            // The loop iterates over a copy because it removes entries from classAssignments;
            // removing from a standard collection while iterating it would throw
            // ConcurrentModificationException.
            final ImmutableList<Resource> resources = ImmutableList.copyOf(classAssignments);
            for (final Resource resource : resources) {
                // Nulls, literals and resources without a URI cannot become business types, so
                // they are logged and skipped but remain in classAssignments for the model scan.
                if (resource == null) {
                    LOGGER.warn("Null resource");
                    continue;
                }
                if (resource.isLiteral()) {
                    LOGGER.warn("Got literal: {}", resource.asLiteral().toString());
                    continue;
                }
                if (resource.getURI() == null) {
                    LOGGER.warn("Got null uri: {}", resource.toString());
                    continue;
                }
                final BusinessType bt = JenaUtils.resource2businessType(resource);
                // Continuing the example, if A is static, its cached attributes are added and A is
                // removed, leaving {B} for the model scan.
                if (schema.isStatic(bt)) {
                    Set<BusinessDataAttribute> cachedAttributes = schema.bts2bdas(bt);
                    // When searching under the calculation property, cached attributes are cut
                    // down to those listed as calculation properties in the taxonomy.
                    if (Platform.calculation.equals(this.superProperty)) {
                        cachedAttributes = Sets.intersection(JenaUtils.node2BDAs(schema.taxonomy().getCalculationProperties()), cachedAttributes);
                    }
                    businessAttributes.addAll(cachedAttributes);
                    // already covered by the static schema, skip it in the model scan below
                    classAssignments.remove(resource);
                }
            }
        }
        // Skipped entirely when every assignment was static or filtered out.
        if (!NullUtil.isNullorEmpty(classAssignments)) {
            Property superProperty = JenaUtils.getProperty(ctx, Platform.businessData);
            // A given super property replaces the default businessData root.
            if (this.superProperty != null) {
                superProperty = JenaUtils.getProperty(ctx, this.superProperty);
            }
            // Each subject of a sub-property-of statement pointing at the root is a candidate
            // attribute; statements accepted by the bottom-data-property filter are dropped first.
            ExtendedIterator<Resource> allBusinessDataProperties = rootModel.listStatements(null, rootModel.getProfile().SUB_PROPERTY_OF(), superProperty)
                    .filterDrop(PlatformFilters.statementSubjectIsBottomDataProperty).mapWith(Statement.Util.getSubject);
            while (allBusinessDataProperties.hasNext()) {
                Resource propertySubject = allBusinessDataProperties.next();
                // a domain is either a named class or an anonymous union class
                ExtendedIterator<Statement> domainOfProperties = (ExtendedIterator<Statement>) rootModel.listStatements(propertySubject,
                        rootModel.getProfile().DOMAIN(), (RDFNode) null);
                while (domainOfProperties.hasNext()) {
                    RDFNode object = domainOfProperties.next().getObject();
                    Resource domain = object.asResource();
                    // With a named domain, the attribute matches when that class is among the
                    // remaining assignments; in the example, domain B matches {B}.
                    if (object.isURIResource()) {
                        if (classAssignments.contains(domain)) {
                            LOGGER.debug(domain.toString());
                            final BusinessDataAttribute bda = BusinessDataAttribute.create(propertySubject.getURI());
                            LOGGER.debug("Business Data Attribute is: " + bda.getUriAsString());
                            businessAttributes.add(bda);
                        }
                    } else {
                        // anonymous domains are only considered when they are union classes
                        boolean isUnion = isUnion(domain, rootModel);
                        if (isUnion) {
                            final UnionClass unionClass = domain.as(UnionClass.class);
                            ExtendedIterator<? extends OntClass> operands = unionClass.listOperands();
                            while (operands.hasNext()) {
                                RDFNode next = operands.next();
                                // A union matches when any operand is a remaining assignment; if
                                // several operands match, the attribute is added again, but the
                                // set keeps one copy.
                                if (classAssignments.contains(next.asResource())) {
                                    LOGGER.debug(domain.toString());
                                    final BusinessDataAttribute bda = BusinessDataAttribute.create(propertySubject.getURI());
                                    LOGGER.debug("Business Data Attribute is: " + bda.getUriAsString());
                                    businessAttributes.add(bda);
                                }
                            }
                            // Each Jena iterator is closed after its loop so its resources are
                            // released before the next candidate property.
                            operands.close();
                        }
                    }
                }
                domainOfProperties.close();
            }
            allBusinessDataProperties.close();
        }

        // Dynamic attributes need a business object and are skipped whenever a super property
        // narrows the search.
        if (this.superProperty == null && businessObject != null) {
            // Fetches business objects linked through includesDynamicAttribute, restricted to the
            // DynamicDataAttribute type, then converts each one to a data attribute.
            final Collection<BusinessObject> dynamicAttributes = ctx.commandFactory().getRelAttrValues().businessObject(businessObject)
                    .businessAttribute(Platform.includesDynamicAttribute).forBusinessType(Platform.DynamicDataAttribute).execute();

            businessAttributes.addAll(Collections2.transform(dynamicAttributes, PlatformFunctions.asDataAttribute));
        }
        // An empty result is only logged; the empty set is still returned.
        if (businessAttributes.size() == 0) {
            LOGGER.debug("No Attributes are found ");
        }

        LOGGER.debug("Exiting the execute method");

        return businessAttributes;
    }
}
