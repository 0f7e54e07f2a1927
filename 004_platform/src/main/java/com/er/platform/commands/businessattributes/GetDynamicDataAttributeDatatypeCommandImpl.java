/*
 * Resolves the datatypes allowed by a dynamic data attribute. It reads the attribute's
 * includesAttributeRange resource and treats that resource as an individual. It then collects the
 * isDefinedBy resource of each of the individual's direct classes, and duplicates collapse in the
 * immutable set.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.context.Utils;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jena.vocabulary.Platform;
import com.google.common.collect.ImmutableSet;
import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;

import java.util.Collection;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetDynamicDataAttributeDatatypeCommandImpl extends AbstractGetDataAttributeDatatypeCommand {
    private static final Logger LOGGER = LoggerFactory.getLogger(GetDynamicDataAttributeDatatypeCommandImpl.class);

    public GetDynamicDataAttributeDatatypeCommandImpl(GetDataAttrTypeBuilderImpl builder) {
        super(builder.dynamicAttribute);
    }

    @Override
    protected Collection<Resource> getTypeRange(PlatformContext ctx) {
        ImmutableSet.Builder<Resource> builder = ImmutableSet.builder();
        Resource attributeRes = JenaUtils.getResource(ctx, attribute);
        // getRequiredProperty throws Jena's PropertyNotFoundException when the attribute has no
        // range, rather than returning an empty result.
        Resource range = attributeRes.getRequiredProperty(Platform.includesAttributeRange).getObject().asResource();
        // Passing true limits the listing to direct classes, so superclasses inferred or asserted
        // above them do not contribute datatypes.
        ExtendedIterator<OntClass> rangeClasses = Utils.getRootModel(ctx).getOntResource(range).asIndividual().listOntClasses(true);

        while (rangeClasses.hasNext()) {
            OntClass rangeClass = rangeClasses.next();
            // ImmutableSet.Builder rejects nulls, so a range class without isDefinedBy makes this
            // add throw NullPointerException.
            builder.add(rangeClass.getIsDefinedBy());
        }

        Set<Resource> rangeDefinitions = builder.build();
        LOGGER.debug("Datatypes for: {} are: {}",attribute.getUriAsString(), rangeDefinitions);
        return rangeDefinitions;
    }
}
