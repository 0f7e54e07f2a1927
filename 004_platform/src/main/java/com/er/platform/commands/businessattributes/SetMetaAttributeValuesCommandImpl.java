/*
 * Replaces every value of one meta attribute on one semantic entity in the user instance model.
 * run first turns each value into a statement in a scratch model: a LocaleDTO gives one
 * language-tagged literal per language, a BusinessObject gives a link to its individual, and
 * anything else gives a literal from getLiteral. Only after all conversions succeed does it remove
 * every existing statement for that entity and attribute and add the new ones. An empty values
 * collection therefore clears the attribute.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.base.CommandsBase;
import com.er.platform.context.Utils;
import com.er.platform.core.WriteCommand;
import com.er.platform.datatransferobjects.LocaleDTO;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.model.BusinessMetaAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.SemanticEntity;
import com.er.platform.vocabulary.Platform;
import com.er.platform.vocabulary.PlatformExt;
import com.google.common.base.Preconditions;
import com.hp.hpl.jena.ontology.Individual;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Model;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;

import java.util.Collection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The command implementation to set meta attribute values.
 * 
 */
class SetMetaAttributeValuesCommandImpl extends CommandsBase<Void> implements WriteCommand<Void> {

    private static final Logger LOGGER = LoggerFactory.getLogger(SetMetaAttributeValuesCommandImpl.class);

    private final SemanticEntity semanticEntity;
    private final BusinessMetaAttribute businessAttribute;
    private final Collection<?> values;

    /**
     * Copies the builder fields, so values stays the builder's live filtered view.
     */
    public SetMetaAttributeValuesCommandImpl(final SetMetaAttrValuesBuilderImpl builder) {
        this.semanticEntity = builder.semanticEntity;
        this.businessAttribute = builder.businessAttribute;
        this.values = builder.values;
    }

    /**
     * Only the label and comment style attributes get plain, language-tagged strings. All others
     * get a literal typed from the Java value.
     */
    private Literal getLiteral(final PlatformContext ctx, final OntModel rootModel, final Object value,
            String lang) throws PlatformException {
        if (Platform.customLabel.equals(businessAttribute) || PlatformExt.label.equals(businessAttribute)
                || PlatformExt.comment.equals(businessAttribute)) {
            // A null lang means the value came without a language, so the context locale is used,
            // or the default locale when the context has none. For example, a German context
            // locale gives "de".
            if (lang == null) {
                lang =
                        Utils.getLocale(ctx) != null ? Utils.getLocale(ctx).getLanguage() : PlatformContext.DEFAULT_LOCALE
                                .getLanguage();
            }
            // The text goes through JenaUtils.enforceMaxLength before the literal is made.
            return rootModel.createLiteral(JenaUtils.enforceMaxLength(value.toString()), lang);
        } else {
            // createTypedLiteral picks the XSD datatype from the value's Java class, for example
            // an Integer gives an int literal.
            return rootModel.createTypedLiteral(value);
        }
    }

    /** {@inheritDoc} */
    @Override
    public Void run(final PlatformContext ctx) throws PlatformException {
        LOGGER.debug("Entered the set attribute execution");
        OntModel rootModel = Utils.getRootModel(ctx);
        Model userInstanceModel = Utils.getUserInstanceModel(ctx);
        Property businessattribute = JenaUtils.getProperty(ctx, businessAttribute);
        Resource semEntity = JenaUtils.getResource(ctx, semanticEntity);
        // An empty list is allowed and means "remove all values". Null is not.
        Preconditions.checkArgument(values != null,
                "Values Object cannot be null, please pass an empty List in case of no values");
        LOGGER.debug("calculating difference and applying delta");
        // New statements are gathered apart from the user model, so an exception during conversion
        // leaves the existing values unchanged.
        Model stmts = ModelFactory.createDefaultModel();
        for (Object val : values) {
            if (val instanceof LocaleDTO) {
                LocaleDTO localStrings = (LocaleDTO) val;
                // Each language yields its own statement with the value for that language.
                for (String lang : localStrings.getLanguages()) {
                    stmts.add(userInstanceModel.createStatement(semEntity, businessattribute,
                            getLiteral(ctx, rootModel, localStrings.getValue(lang), lang)));
                }
            } else if (val instanceof BusinessObject) {
                BusinessObject ref = (BusinessObject) val;
                Individual refIndividual = JenaUtils.getIndividual(ctx, ref);
                // References link to the individual resource instead of producing a literal.
                stmts.add(userInstanceModel.createStatement(semEntity, businessattribute, refIndividual));
            } else {
                stmts.add(userInstanceModel.createStatement(semEntity, businessattribute, getLiteral(ctx, rootModel,
                        val, null)));
            }
        }
        Model deletions = ModelFactory.createDefaultModel();
        // The null object is a wildcard that matches every current value. Copying into a separate
        // model finishes the iteration before anything is removed.
        deletions.add(userInstanceModel.listStatements(semEntity, businessattribute, (RDFNode) null));
        if (!deletions.isEmpty()) {
            userInstanceModel.remove(deletions);
        }
        // A value that was already present is removed and then added back, so the end state is
        // exactly stmts.
        userInstanceModel.add(stmts);
        return null;
    }
}
