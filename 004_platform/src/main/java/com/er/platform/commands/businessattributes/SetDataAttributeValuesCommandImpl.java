/*
 * Writes the values of a datatype property on a business object: the superclass receives the
 * object, the static attribute and the filtered values. This class turns them into statements with
 * the object as subject and the attribute as predicate, and reads back the statements already
 * stored in that shape.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.Utils;
import com.er.platform.core.PlatformSession;
import com.er.platform.jena.util.JenaUtils;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.RDFNode;

/**
 * Set data attribute values command impl.
 */
class SetDataAttributeValuesCommandImpl extends AbstractSetDataAttributeValuesCommand {

    /**
     * constructor.
     * @param builder builder impl
     */
    public SetDataAttributeValuesCommandImpl(final SetDataAttrValuesBuilderImpl builder) {
        super(builder.businessObject, builder.businessAttribute, builder.values);
    }

    @Override
    protected Model createValueStatements(final PlatformContext ctx, final Class<?> type) throws PlatformException {
        // Builds a separate model on each call; nothing is written to the session models here.
        final Model model = ModelFactory.createDefaultModel();
        for (final Object value : values) {
            model.add(JenaUtils.getResource(ctx, businessObject),
                      JenaUtils.getProperty(ctx, businessAttribute),
                      getLiteral(Utils.getRootModel(ctx), type, value));
        }
        return model;
    }

    @Override
    protected Model getExistingValueStatements(final PlatformContext ctx, final ValueSource source) {
        final Model existingValues = ModelFactory.createDefaultModel();

        Model model = Utils.getUserInstanceModel(ctx);
        // Existing values are read from the user instance model unless the schema source is
        // requested, in which case the session's schema model is read instead.
        if (ValueSource.SCHEMA.equals(source)) {
            model = (Model) ctx.get(PlatformSession.SessionKey.schemaModel).get();
        }

        // The null object matches any value, so every statement for this object and attribute is
        // copied.
        existingValues.add(model.listStatements(JenaUtils.getResource(ctx, businessObject),
                                                JenaUtils.getProperty(ctx, businessAttribute),
                                                (RDFNode) null));
        return existingValues;
    }
}
