/*
 * Computes the symbolic values a dynamic symbolic attribute may currently take. The candidate
 * values are those listed under includesSymbolicValue on the attribute's range. When the attribute
 * is flagged as needing activation, only values typed ActiveSymbolicValue are kept. Restrictions
 * are gathered from the single subject that includes the attribute. For each of that subject's
 * dynamic attributes, the values hidden by every one of its used symbolic values are intersected,
 * and these intersections are then unioned. run returns the candidates minus that union.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.Utils;
import com.er.platform.core.ReadCommand;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jena.vocabulary.Platform;
import com.er.platform.jenaext.PlatformFunctions;
import com.er.platform.jenaext.PlatformMappers;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterators;
import com.google.common.collect.Sets;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;
import com.hp.hpl.jena.util.iterator.Filter;
import com.hp.hpl.jena.vocabulary.RDF;

import java.util.Collection;
import java.util.Set;

public class GetDynamicSymbolicAttributeRangeCommandImpl extends BusinessAttributesCommandsBase<Collection<BusinessObject>>
        implements ReadCommand<Collection<BusinessObject>> {

    private final BusinessRelationAttribute businessAttribute;

    public GetDynamicSymbolicAttributeRangeCommandImpl(GetRelAttrRangeBuilderImpl builder) {
        this.businessAttribute = builder.dynamicAttribute;
    }

    private ExtendedIterator<Statement> filterActiveValues(
            ExtendedIterator<Statement> values, Resource attribute) {
        // hasLiteral matches only a true boolean literal, so a missing or false flag leaves every
        // value in place.
        if (attribute.hasLiteral(Platform.dynamicAttributeNeedsActivation, true)) {
            return values.filterKeep(new Filter<Statement>() {
                @Override
                public boolean accept(Statement input) {
                    // Each includesSymbolicValue object must be a resource, because asResource is
                    // applied without a check.
                    return input.getObject().asResource()
                            .hasProperty(RDF.type, Platform.ActiveSymbolicValue);
                }
            });
        }
        return values;
    }

    private Set<BusinessObject> getRangeValues(PlatformContext ctx) {
        ImmutableSet.Builder<BusinessObject> values = ImmutableSet.builder();

        Resource attribute = JenaUtils.getResource(ctx, businessAttribute);
        Resource range =
                attribute.getRequiredProperty(Platform.includesAttributeRange).getObject()
                        .asResource();

        values.addAll(filterActiveValues(range.listProperties(Platform.includesSymbolicValue),
                attribute).mapWith(PlatformMappers.objectAsBO));

        return values.build();
    }

    private Set<BusinessObject> getRestrictedValues(PlatformContext ctx) {
        ImmutableSet.Builder<BusinessObject> values = ImmutableSet.builder();

        // getOnlyElement throws NoSuchElementException when no subject includes the attribute, and
        // IllegalArgumentException when more than one does.
        Resource subject =
                Iterators.getOnlyElement(Utils.getRootModel(ctx).listResourcesWithProperty(
                        Platform.includesDynamicAttribute,
                        JenaUtils.getResource(ctx, businessAttribute)));

        // This walks all dynamic attributes of that subject, the queried attribute included, so
        // restrictions set on sibling attributes also apply.
        ExtendedIterator<RDFNode> assigned =
                subject.listProperties(Platform.includesDynamicAttribute).mapWith(
                        Statement.Util.getObject);
        while (assigned.hasNext()) {
            ExtendedIterator<RDFNode> assignedValues =
                    assigned.next().asResource().listProperties(Platform.usesSymbolicValue)
                            .mapWith(Statement.Util.getObject);

            // This builds one hidden-value set per used symbolic value; identical sets collapse,
            // which does not change their intersection.
            ImmutableSet.Builder<Set<BusinessObject>> attributeRestrictions = ImmutableSet
                    .builder();
            while (assignedValues.hasNext()) {
                attributeRestrictions.add(assignedValues.next().asResource()
                        .listProperties(Platform.hidesSymbolicValue).mapWith(PlatformMappers.objectAsBO).toSet());
            }
            // A value is restricted only if every used value of this attribute hides it; for
            // example, hiding {x,y} and {y,z} restricts y alone.
            values.addAll(PlatformFunctions.<BusinessObject>intersection()
                    .apply(attributeRestrictions.build()));
        }

        return values.build();
    }

    @Override
    public Collection<BusinessObject> run(PlatformContext ctx) throws PlatformException {
        // Sets.difference returns an unmodifiable view, and it stays fixed because both operands
        // are immutable; for example, range {x,y,z} minus restricted {y} gives {x,z}.
        return Sets.difference(getRangeValues(ctx), getRestrictedValues(ctx));
    }

}
