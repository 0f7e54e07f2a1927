/*
 * Supplies the raw values of a dynamic data attribute as the objects of its
 * dynamicDataAttributeValue statements. These values are read from the attribute's own resource
 * rather than from the business object.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jena.vocabulary.Platform;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Statement;

import java.util.Iterator;

public class GetDynamicDataAttributeValuesCommandImpl extends AbstractGetDataAttributeValuesCommand {
    public GetDynamicDataAttributeValuesCommandImpl(GetDataAttrValuesBuilderImpl builder) {
        super(builder.businessObject, builder.dynamicAttribute);
    }

    @Override
    protected Iterator<RDFNode> getValues(PlatformContext ctx) throws PlatformException {
        // The returned iterator is lazy, so the statements are read from the model only as the
        // caller consumes them.
        return JenaUtils.getResource(ctx, businessAttribute).listProperties(Platform.dynamicDataAttributeValue).mapWith(Statement.Util.getObject);
    }
}
