/*
 * Reads one meta attribute of a semantic entity from the root model, in one of two modes. When no
 * value is given, a resource object ends the search and its URI is returned. Otherwise a literal
 * is chosen by preference: context language first, then the default locale's language, then a
 * plain literal. With allLocale, every literal is instead gathered into a LocaleDTO keyed by
 * language. When a value is given, the lexical form is returned only if a statement with exactly
 * that typed literal exists, and null is returned otherwise.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.base.CommandsBase;
import com.er.platform.context.Utils;
import com.er.platform.core.ReadCommand;
import com.er.platform.datatransferobjects.LocaleDTO;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.model.BusinessMetaAttribute;
import com.er.platform.model.SemanticEntity;
import com.er.platform.vocabulary.Platform;
import com.google.common.base.MoreObjects;
import com.google.common.base.Strings;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;
import com.hp.hpl.jena.rdf.model.StmtIterator;

import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GetMetaAttributeValueCommandImpl extends CommandsBase<Object> implements ReadCommand<Object> {
    private static final Logger LOGGER = LoggerFactory.getLogger(GetMetaAttributeValueCommandImpl.class);
    private final SemanticEntity semEntity;
    private final BusinessMetaAttribute businessMetaAttribute;
    private final Object value;
    private final boolean allLocale;

    public GetMetaAttributeValueCommandImpl(final GetMetaAttributeValueBuilderImpl builder) {
        this.semEntity = builder.semEntity;
        this.businessMetaAttribute = builder.businessMetaAttribute;
        this.value = builder.value;
        this.allLocale = builder.allLocale;
    }

    @Override
    public Object run(final PlatformContext ctx) throws PlatformException {
        LOGGER.trace("about to run {}", this);
        Object metaPropValue = null;

        final OntModel rootModel = Utils.getRootModel(ctx);

        final Resource semanticResource = JenaUtils.getResource(ctx, semEntity);

        final Property businessMetaProperty = JenaUtils.getProperty(ctx, businessMetaAttribute);

        if (this.value == null) {
            Locale ctxLocale = Utils.getLocale(ctx);
            Object defaultLangValue = null; // fall back value
            Object plainValue = null; // fall back value

            // Statement order comes from the model, so when several literals share a language, the
            // code does not decide which one is kept.
            List<RDFNode> objects = rootModel.listStatements(
                                    semanticResource,
                                    businessMetaProperty,
                                    (RDFNode) null).mapWith(Statement.Util.getObject).toList();

            // Prefer a value matching the context locale; otherwise fall back to the default locale, then to a plain value
            for (RDFNode object : objects) {
                // The first resource object returns its URI at once, discarding any literals
                // already collected, even in allLocale mode.
                if (object.isLiteral()) {
                    // Jena returns an empty language for plain literals, which is what the
                    // Strings.isNullOrEmpty checks below rely on.
                    String lang = object.asLiteral().getLanguage();
                    String value = object.asLiteral().getLexicalForm();

                    // In allLocale mode every literal is stored whatever its language, and plain
                    // literals go under the empty key.
                    if (allLocale) {
                        if (metaPropValue == null) {
                            metaPropValue = new LocaleDTO();
                        }
                        ((LocaleDTO)metaPropValue).put(lang, value);
                    } else if (!Strings.isNullOrEmpty(lang) && ctxLocale.getLanguage().equals(lang)) {
                        // prefer value that matches the context's locale
                        LOGGER.trace("found value {} matching context language {}", value, lang);
                        if (metaPropValue != null) {
                            LOGGER.warn("entity={}, attribute={} - replacing existing value\n{}\nwith\n{}", semEntity, businessMetaAttribute, metaPropValue, value);
                        }
                        // This local value shadows the value field; the field is only read in the
                        // else-branch below.
                        metaPropValue = value;
                    } else if (PlatformContext.DEFAULT_LOCALE.getLanguage().equals(lang)) {
                        // try the fallback language
                        LOGGER.trace("found value {} matching fallback language {}", value, lang);
                        if (defaultLangValue != null) {
                            LOGGER.warn("entity={}, attribute={} - replacing existing fallback value\n{}\nwith\n{}", semEntity, businessMetaAttribute, defaultLangValue, value);
                        }
                        // This branch is only reached when the language differs from the
                        // context's, so if both locales share a language the context branch takes
                        // it first.
                        defaultLangValue = value;
                    } else if (Strings.isNullOrEmpty(lang)) {
                        // if all else fails, return plain value, if any
                        LOGGER.trace("found plain value {}", value);
                        if (plainValue != null) {
                            LOGGER.warn("entity={}, attribute={} - replacing existing plain value\n{}\nwith\n{}", semEntity, businessMetaAttribute, plainValue, value);
                        }
                        plainValue = value;
                    }
                }
                else
                {
                    // if the object is a resource, return its URI
                    return object.asResource().getURI();
                }
            }

            // The deleteAllowed default applies only when nothing matched the context language,
            // allLocale produced nothing, and no default-language or plain value exists.
            if (metaPropValue == null) {
                // deleteAllowed defaults to true when no value is set
                if (businessMetaAttribute.equals(Platform.deleteAllowed) && defaultLangValue == null && plainValue == null) {
                    // The default is Boolean true, not a String, so a stored plain "false" yields
                    // the string "false" while an absent value yields true.
                    metaPropValue = true;
                } else {
                    // or return fallback value, or plain value if fallback is null
                    metaPropValue = (defaultLangValue != null ? defaultLangValue : plainValue);
                    LOGGER.trace("using value {} as a fallback since no perfect match was found", metaPropValue);
                }
            }
        } else {
            // The datatype is inferred from the Java type (a Boolean becomes xsd:boolean), and a
            // stored literal with a different datatype will not match.
            final Literal createTypedLiteral = rootModel.createTypedLiteral(this.value);
            final StmtIterator businessAnnotationIterator =
                    rootModel.listStatements(semanticResource, businessMetaProperty,
                                             createTypedLiteral);

            if (businessAnnotationIterator.hasNext()) {
                final Statement stmt =
                        businessAnnotationIterator.next();
                stmt.getPredicate().getURI();
                final RDFNode objectVal = stmt.getObject();
                if (objectVal.isLiteral()) {
                    metaPropValue = stmt.getObject().asLiteral().getLexicalForm();
                    LOGGER.debug("Business meta attribute value is: " + metaPropValue);
                }
            }
            // Closes the iterator explicitly, because it may not have been exhausted.
            businessAnnotationIterator.close();
        }
        return metaPropValue;
    }

    @Override
    public String toString() {
        // Feeds the trace message at the start of run.
        return MoreObjects.toStringHelper(this)
                          .add("semEntity", semEntity)
                          .add("businessMetaAttribute", businessMetaAttribute)
                          .add("value", value)
                          .add("allLocale", allLocale)
                          .toString();
    }

}
