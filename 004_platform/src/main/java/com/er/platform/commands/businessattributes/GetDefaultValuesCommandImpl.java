/*
 * Reads the default value declared on a business attribute's ontology property and returns it as
 * an RDF node.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.base.CommandsBase;
import com.er.platform.core.ReadCommand;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jena.vocabulary.Platform;
import com.er.platform.model.BusinessAttribute;
import com.hp.hpl.jena.ontology.OntProperty;
import com.hp.hpl.jena.rdf.model.RDFNode;

public class GetDefaultValuesCommandImpl extends CommandsBase<RDFNode> implements ReadCommand<RDFNode> {

    private final BusinessAttribute attribute;

    GetDefaultValuesCommandImpl(final GetDefaultValueBuilderImpl builder) {
        this.attribute = builder.attribute;
    }

    @Override
    protected RDFNode run(PlatformContext ctx) throws PlatformException {
        final OntProperty property = JenaUtils.getProperty(ctx, attribute);
        // Jena's getPropertyValue returns null when no default-value statement exists, so callers
        // get null in that case; with several values, any one of them may be returned.
        return property.getPropertyValue(Platform.defaultValue);
    }
}
