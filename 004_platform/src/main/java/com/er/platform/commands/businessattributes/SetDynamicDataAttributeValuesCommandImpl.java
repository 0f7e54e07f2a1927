/*
 * Stores the values of a dynamic data attribute on the attribute resource itself rather than on
 * the business object: each value becomes a statement with the attribute as subject and
 * dynamicDataAttributeValue as predicate. Existing values are read with the same subject and
 * predicate, from the user instance model or, for the schema source, from the session's schema
 * model.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.Utils;
import com.er.platform.core.PlatformSession;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jena.vocabulary.Platform;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;

/**
 * Set dynamic data attribute values command impl.
 */
public class SetDynamicDataAttributeValuesCommandImpl extends AbstractSetDataAttributeValuesCommand {

    /**
     * constructor.
     * @param builder builder impl
     */
    public SetDynamicDataAttributeValuesCommandImpl(final SetDataAttrValuesBuilderImpl builder) {
        // Passes the builder's dynamic attribute, not its static one, as the attribute the
        // superclass works on.
        super(builder.businessObject, builder.dynamicAttribute, builder.values);
    }


    @Override
    protected Model createValueStatements(final PlatformContext ctx, final Class<?> type) throws PlatformException {
        final Model model = ModelFactory.createDefaultModel();
        // The business object does not appear in these statements; the attribute resource is their
        // only subject.
        final Resource attribute = JenaUtils.getResource(ctx, businessAttribute);

        // One literal per value, each built by the inherited getLiteral from the root model and
        // the given type.
        for (final Object val : values) {
            model.add(attribute,
                    Platform.dynamicDataAttributeValue,
                    getLiteral(Utils.getRootModel(ctx), type, val));
        }
        return model;
    }

    @Override
    protected Model getExistingValueStatements(final PlatformContext ctx, final ValueSource source) {
        final Model existingValues = ModelFactory.createDefaultModel();
        Model model = Utils.getUserInstanceModel(ctx);
        if (ValueSource.SCHEMA.equals(source)) {
            model = (Model) ctx.get(PlatformSession.SessionKey.schemaModel).get();
        }
        final Resource attribute = JenaUtils.getResource(ctx, businessAttribute);

        // The null object matches every stored value of the attribute, and all of them are copied
        // into the fresh model.
        existingValues.add(model.
                listStatements(attribute,
                Platform.dynamicDataAttributeValue,
                (RDFNode) null));
        return existingValues;
    }
}
