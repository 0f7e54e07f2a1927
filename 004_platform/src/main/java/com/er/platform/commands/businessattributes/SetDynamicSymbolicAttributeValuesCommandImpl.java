/*
 * Stores the symbolic values of a dynamic relation attribute as statements that lead from the
 * attribute resource, through usesSymbolicValue, to each value's business object resource.
 * Existing values are read with the same subject and predicate, from the user instance model or,
 * when the schema source is requested, from the session's schema model.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.context.Utils;
import com.er.platform.core.PlatformSession;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jena.vocabulary.Platform;
import com.er.platform.model.BusinessObject;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;

/**
 * Set dynamic symbolic attribute values command impl.
 */
public class SetDynamicSymbolicAttributeValuesCommandImpl
        extends AbstractSetRelationAttributeValuesCommand {

    /**
     * constructor.
     * @param builder builder impl
     */
    public SetDynamicSymbolicAttributeValuesCommandImpl(final SetRelAttrValuesBuilderImpl builder) {
        // Uses the relation builder's dynamic attribute and its business object values.
        super(builder.businessObject, builder.dynamicAttribute, builder.values);
    }

    @Override
    protected Model createValueStatements(final PlatformContext ctx) {
        final Model model = ModelFactory.createDefaultModel();
        final Resource attribute = JenaUtils.getResource(ctx, businessAttribute);

        // One statement per value; because a Jena model is a set of statements, the same object
        // given twice yields a single statement.
        for (final BusinessObject value : values) {
            model.add(attribute,
                    Platform.usesSymbolicValue,
                    JenaUtils.getResource(ctx, value));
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

        // The null object matches every symbolic value, so all of them are copied into the fresh
        // model.
        existingValues.add(model.
                listStatements(attribute,
                Platform.usesSymbolicValue,
                (RDFNode) null));
        return existingValues;
    }
}
