/*
 * Collects the relation attributes that apply to either a business object or a business type. When
 * a business object is given it takes precedence over the type. The object's or type's class
 * assignments are split in two. Static types are resolved straight from the schema through
 * bts2bras and removed from the working set. Any classes left are matched against the domains of
 * every sub-property of the business relation property, and a union-class domain is checked
 * operand by operand. For a business object, its dynamic attributes are added as well. Results go
 * into a HashSet, so an attribute found more than once appears once.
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
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;
import com.er.platform.vocabulary.Platform;
import com.er.util.NullUtil;
import com.google.common.collect.Collections2;
import com.google.common.collect.ImmutableList;
import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.UnionClass;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;

import java.util.Collection;
import java.util.HashSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class GetDefinedRelationAttributesCommandImpl extends
        BusinessAttributesCommandsBase<Collection<BusinessRelationAttribute>> implements
        ReadCommand<Collection<BusinessRelationAttribute>> {

    private static final Logger LOGGER = LoggerFactory
            .getLogger(GetDefinedRelationAttributesCommandImpl.class);

    private final BusinessObject businessObject;

    private final BusinessType businessType;

    public GetDefinedRelationAttributesCommandImpl(final GetRelAttrsBuilderImpl builder) {
        this.businessType = builder.businessType;
        this.businessObject = builder.businessObject;
    }

    @Override
    public Collection<BusinessRelationAttribute> run(final PlatformContext ctx) throws PlatformException {

        LOGGER.debug("Entering the execute method");

        Collection<BusinessRelationAttribute> businessrelations = new HashSet<BusinessRelationAttribute>();
        OntModel rootModel = Utils.getRootModel(ctx);
        StaticSchema schema = Utils.getSchema(ctx);

        // The businessObject branch wins whenever it is non-null, so businessType is only
        // consulted for pure type queries.
        Collection<Resource> classAssignments =
                (this.businessObject != null)
                        ? getClassAssigments(this.businessObject, ctx)
                        : getClassAssigments(this.businessType, ctx);

        // Take out static types first
        if (schema != null) {
            // Iterates over an immutable copy because the loop removes entries from
            // classAssignments; removing while iterating the live collection would risk a
            // ConcurrentModificationException.
            ImmutableList<Resource> resources = ImmutableList.copyOf(classAssignments);
            for (Resource resource : resources) {
                BusinessType bt = BusinessType.create(resource.getURI());
                if (schema.isStatic(bt)) {
                    Collection<BusinessRelationAttribute> staticBra = schema.bts2bras(bt);
                    businessrelations.addAll(staticBra);
                    // Dropping a static type here keeps the model scan below from matching it
                    // again, and if every assignment was static the scan is skipped entirely.
                    classAssignments.remove(resource);
                }
            }
        }

        if ( !NullUtil.isNullorEmpty(classAssignments)  ) {

            // Lists every statement "X subPropertyOf businessRelation", drops the ones the
            // bottom-object-property filter matches, and keeps only the subjects X as candidate
            // relations.
            ExtendedIterator<Resource> allPossibleRelations =
                    rootModel
                    .listStatements(null, rootModel.getProfile().SUB_PROPERTY_OF(),
                                    JenaUtils.getProperty(ctx, Platform.businessRelation))
                    .filterDrop(PlatformFilters.statementSubjectIsBottomObjectProperty)
                    .mapWith(Statement.Util.getSubject);

            while (allPossibleRelations.hasNext()) {

                Property everyBusinessRelation =
                        rootModel.getProperty(allPossibleRelations.next().getURI());

                // Find the domains of every business relation
                ExtendedIterator<Statement> domainOfProperties =
                        rootModel.listStatements(everyBusinessRelation,
                                                 rootModel.getProfile().DOMAIN(), (RDFNode) null);

                // A relation may declare several domains; it is added as soon as any one of them
                // matches, and repeats collapse in the set.
                while (domainOfProperties.hasNext()) {

                    RDFNode object = domainOfProperties.next().getObject();
                    // The domain is converted before the URI check because both branches below
                    // need it as a Resource.
                    Resource domain = object.asResource();

                    // If object of property is a URI Resource, filter with only
                    // classAssignments
                    if (object.isURIResource()) {

                        // The contains check relies on Jena resource equality, which compares the
                        // underlying node, so a different Resource instance with the same URI
                        // still matches.
                        if (classAssignments.contains(domain)) {
                            LOGGER.debug(domain.toString());
                            final BusinessRelationAttribute bra =
                                    BusinessRelationAttribute.create(everyBusinessRelation.getURI());
                            LOGGER.debug("Business Relation Attribute is: " + bra.getUriAsString());
                            businessrelations.add(bra);
                        }
                    }
                    // If object is union class, filter with each of its
                    // operands.
                    else {
                        // Non-URI domains, typically blank-node class expressions, are only
                        // handled when they are unions; other anonymous domains are ignored.
                        boolean isUnion = isUnion(domain, rootModel);
                        if (isUnion) {

                            UnionClass unionClass = domain.as(UnionClass.class);
                            ExtendedIterator<? extends OntClass> operands = unionClass.listOperands();

                            while (operands.hasNext()) {

                                Resource nextResource = operands.next().asResource();
                                // One matching operand is enough to add the relation; for example,
                                // a domain of A ∪ B matches an object assigned only to B.
                                if (classAssignments.contains(nextResource)) {

                                    LOGGER.debug(domain.toString());
                                    final BusinessRelationAttribute bra =
                                            BusinessRelationAttribute
                                                    .create(everyBusinessRelation.getURI());
                                    LOGGER.debug("Business Relation Attribute is: " +
                                            bra.getUriAsString());
                                    businessrelations.add(bra);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Dynamic attributes hang off individual objects, so a type-only query never includes
        // them.
        if (businessObject != null) {
            @SuppressWarnings("unchecked")
            Collection<BusinessObject> dynamicAttributes =
                    ctx.commandFactory().getRelAttrValues()
                            .businessObject(businessObject)
                            .businessAttribute(Platform.includesDynamicAttribute)
                            .forBusinessType(Platform.DynamicSymbolicAttribute).execute();
            // Collections2.transform is a lazy view, and addAll copies each mapped element into
            // the result set.
            businessrelations.addAll(Collections2.transform(dynamicAttributes,
                    PlatformFunctions.asRelationAttribute));
        }

        LOGGER.debug("Leaving the execute method");

        // The returned HashSet is mutable and has no defined order.
        return businessrelations;

    }

}
