/*
 * Supplies the datatype command with the set of range resources declared on a plain business data
 * attribute in the ontology. The inherited command logic consumes this set. It receives the
 * builder's plain attribute field, so it serves the case where the builder found a datatype
 * property.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.jena.util.JenaUtils;
import com.google.common.collect.ImmutableSet;
import com.hp.hpl.jena.ontology.OntResource;
import com.hp.hpl.jena.rdf.model.Resource;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @see GetDataAttrTypeBuilder
 */
class GetDataAttributeDatatypeCommandImpl extends AbstractGetDataAttributeDatatypeCommand {
    private static final Logger LOGGER = LoggerFactory.getLogger(GetDataAttributeDatatypeCommandImpl.class);

    public GetDataAttributeDatatypeCommandImpl(GetDataAttrTypeBuilderImpl builder) {
        super(builder.businessAttribute);
    }

    @Override
    protected Collection<Resource> getTypeRange(final PlatformContext ctx) {
        // An ImmutableSet drops repeated range entries and keeps first-seen order; a property with
        // no declared range yields an empty set.
        final ImmutableSet.Builder<Resource> builder = ImmutableSet.builder();
        final List<? extends OntResource> typeRange = JenaUtils.getProperty(ctx, attribute).listRange().toList();
        for (OntResource type : typeRange) {
            builder.add(type.asResource());
        }
        final Set<Resource> rangeDefinitions = builder.build();
        LOGGER.debug("Datatypes for: {} are: {}", attribute.getUriAsString(), rangeDefinitions);
        return rangeDefinitions;
    }
}
