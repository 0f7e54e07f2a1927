/*
 * Reads the meta flags of a dynamic attribute, whose flags are stored as literals on its own
 * resource under the dynamicAttribute properties, with synchronizeAllowed shared with static
 * attributes. Subclasses only add the builder.
 */
package com.er.platform.commands.businessattributes.info;

import com.er.platform.PlatformContext;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.model.AbstractAttributeInfo;
import com.er.platform.model.BusinessAttribute;
import com.er.platform.vocabulary.Platform;
import com.google.common.collect.ImmutableMap;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.Statement;

import java.util.Map;

public abstract class AbstractGetDynamicAttributeInfoCommand<T extends AbstractAttributeInfo> extends AbstractGetAttributeInfoCommand<T> {

    /**
     * All six MetaAttribute keys are present, so run never passes a null meta property from this
     * map.
     */
    private static final Map<MetaAttribute, BusinessAttribute> META_ATTRIBUTES = ImmutableMap.<MetaAttribute, BusinessAttribute> builder()
            .put(MetaAttribute.MANDATORY, Platform.dynamicAttributeMandatory)
            .put(MetaAttribute.HIDDEN, Platform.dynamicAttributeHidden)
            .put(MetaAttribute.READ_ONLY, Platform.dynamicAttributeReadOnly)
            .put(MetaAttribute.SYNCHRONIZE_ALLOWED, Platform.synchronizeAllowed)
            .put(MetaAttribute.ENUMERABLE, Platform.dynamicAttributeEnumerable)
            .put(MetaAttribute.MULTI_VALUED, Platform.dynamicAttributeMultiValued)
            .build();

    public AbstractGetDynamicAttributeInfoCommand(BusinessAttribute businessAttribute) {
        super(businessAttribute);
    }

    @Override
    protected Map<MetaAttribute, BusinessAttribute> getMetaAttributes() {
        return META_ATTRIBUTES;
    }

    @Override
    protected boolean getMetaPropertyValue(PlatformContext ctx, BusinessAttribute businessAttribute, BusinessAttribute metaProperty) {
        // Only one statement is read, and if several exist, which one Jena returns is not fixed
        // here. A missing statement means false.
        Resource attribute = JenaUtils.getResource(ctx, businessAttribute);
        Statement value = attribute.getProperty(JenaUtils.getProperty(ctx, metaProperty));
        if (null != value) {
            // The object must be a boolean literal. Jena's getBoolean rejects other literal types
            // rather than converting them, unlike the lexical parse used for static attributes.
            return value.getObject().asLiteral().getBoolean();
        } else {
            return false;
        }
    }

}
