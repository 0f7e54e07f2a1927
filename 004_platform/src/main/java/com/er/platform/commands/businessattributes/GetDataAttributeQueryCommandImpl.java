/*
 * Resolves the SPARQL query text for one business data attribute. A static schema, when present
 * and covering the attribute, answers directly. Otherwise two annotations on the attribute's
 * ontology property are read, and the specific query wins over the default.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.base.CommandsBase;
import com.er.platform.context.StaticSchema;
import com.er.platform.context.Utils;
import com.er.platform.core.ReadCommand;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jena.vocabulary.Platform;
import com.er.platform.model.BusinessDataAttribute;
import com.hp.hpl.jena.ontology.OntProperty;
import com.hp.hpl.jena.rdf.model.RDFNode;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Returns the SPARQL query defined for a business data attribute; a specific query
 * takes precedence over the default one.
 */
class GetDataAttributeQueryCommandImpl extends CommandsBase<String> implements ReadCommand<String> {
    private static final Logger LOGGER = LoggerFactory.getLogger(GetDataAttributeQueryCommandImpl.class);

    private final BusinessDataAttribute businessAttribute;

    public GetDataAttributeQueryCommandImpl(final GetDataAttrQueryBuilderImpl builder) {
        this.businessAttribute = builder.businessAttribute;
    }

    @Override
    public String run(final PlatformContext ctx) throws PlatformException {
        LOGGER.debug("Entering the execute method");
        final StaticSchema schema = Utils.getSchema(ctx);
        // The schema may be absent, so the null check guards this fast path before the ontology is
        // consulted.
        if (schema != null && schema.isStatic(businessAttribute)) {
            return schema.bda2query(businessAttribute);
        }
        final OntProperty property = JenaUtils.getProperty(ctx, businessAttribute);
        String query = null;
        // The default query is read first so that a specific query found afterwards overwrites it;
        // with neither annotation present the method returns null.
        final RDFNode defaultNode = property.getPropertyValue(Platform.sparqlDefault);
        if (defaultNode != null) {
            query = defaultNode.asLiteral().getString();
        }
        // For example, a default of "A" with a specific "B" yields "B", and a default "A" alone
        // yields "A".
        final RDFNode queryNode = property.getPropertyValue(Platform.sparql);
        if (queryNode != null) {
            query = queryNode.asLiteral().getString();
        }
        return query;
    }
}
