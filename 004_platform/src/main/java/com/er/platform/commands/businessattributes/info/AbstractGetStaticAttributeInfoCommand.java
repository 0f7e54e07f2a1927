/*
 * Reads the meta flags of a static attribute, which is declared as an ontology property, from
 * statements on that property under Platform's plain flag properties. Multi-valued is derived from
 * the ontology instead of being read, and every other flag defaults to false when no statement
 * exists.
 */
package com.er.platform.commands.businessattributes.info;

import com.er.platform.PlatformContext;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.model.AbstractAttributeInfo;
import com.er.platform.model.BusinessAttribute;
import com.er.platform.vocabulary.Platform;
import com.google.common.collect.ImmutableMap;
import com.hp.hpl.jena.ontology.OntProperty;
import com.hp.hpl.jena.rdf.model.Statement;

import java.util.Map;

public abstract class AbstractGetStaticAttributeInfoCommand<T extends AbstractAttributeInfo> extends AbstractGetAttributeInfoCommand<T> {

    /**
     * Covers all six MetaAttribute keys. getMetaPropertyValue also compares against its
     * MULTI_VALUED entry to spot the multi-valued request.
     */
    private static final Map<MetaAttribute, BusinessAttribute> META_ATTRIBUTES = ImmutableMap.<MetaAttribute, BusinessAttribute> builder()
            .put(MetaAttribute.MANDATORY, Platform.mandatory)
            .put(MetaAttribute.HIDDEN, Platform.hidden)
            .put(MetaAttribute.READ_ONLY, Platform.readOnly)
            .put(MetaAttribute.SYNCHRONIZE_ALLOWED, Platform.synchronizeAllowed)
            .put(MetaAttribute.MULTI_VALUED, Platform.multiValued)
            .put(MetaAttribute.ENUMERABLE, Platform.enumerable)
            .build();

    public AbstractGetStaticAttributeInfoCommand(BusinessAttribute businessAttribute) {
        super(businessAttribute);
    }

    @Override
    protected Map<MetaAttribute, BusinessAttribute> getMetaAttributes() {
        return META_ATTRIBUTES;
    }

    @Override
    protected boolean getMetaPropertyValue(PlatformContext ctx, BusinessAttribute businessAttribute, BusinessAttribute metaProperty) {
        OntProperty attribute = JenaUtils.getProperty(ctx, businessAttribute);
        // static attributes are multi-valued unless declared functional
        if (META_ATTRIBUTES.get(MetaAttribute.MULTI_VALUED).equals(metaProperty)) {
            // For example, a property typed owl:FunctionalProperty reports false and any other
            // property reports true, whatever Platform.multiValued says on it.
            return !attribute.isFunctionalProperty();
        }
        // Only one statement is read, and if several exist, which one Jena returns is not fixed
        // here.
        Statement statement = attribute.getProperty(JenaUtils.getProperty(ctx, metaProperty));
        if (null != statement) {
            // The value is parsed from the lexical form, so its datatype is ignored. "true" or
            // "TRUE" gives true, while "1", "yes" or any other text gives false.
            return Boolean.parseBoolean(statement.getLiteral().getLexicalForm());
        }
        return false;
    }

}
