/*
 * Lists the symbolic values currently chosen for a dynamic attribute, as the objects of
 * usesSymbolicValue on the attribute's own resource. The business object, attribute and requested
 * business type are handed to AbstractGetRelationAttributeValuesCommand, which drives the command
 * around this hook.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.vocabulary.Platform;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;

public class GetDynamicSymbolicAttributeValuesCommandImpl extends AbstractGetRelationAttributeValuesCommand {
    public GetDynamicSymbolicAttributeValuesCommandImpl(GetRelAttrValuesBuilderImpl builder) {
        super(builder.businessObject, builder.dynamicAttribute, builder.forBusinessType);
    }

    @Override
    protected ExtendedIterator<RDFNode> getValues(PlatformContext ctx) throws PlatformException {
        Resource attribute = JenaUtils.getResource(ctx, businessAttribute);
        // The property is resolved through JenaUtils.getProperty from the
        // com.er.platform.vocabulary term, not taken directly from the Jena vocabulary class used
        // elsewhere.
        return attribute.listProperties(JenaUtils.getProperty(ctx, Platform.usesSymbolicValue)).mapWith(Statement.Util.getObject);
    }
}
