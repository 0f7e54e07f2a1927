/*
 * Builds the info object for one business attribute by reading its RDF resource through JenaUtils.
 * Subclasses supply three things: the builder to fill (data or relation kind), a map from each
 * generic meta flag to the vocabulary property that holds it, and how that property's value is
 * read. run asks the subclass for the builder, fills the six boolean flags through that map, adds
 * localized labels, comments, groups and sequence ID through InfoUtils, and then builds the
 * result.
 */
package com.er.platform.commands.businessattributes.info;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.commands.base.CommandsBase;
import com.er.platform.core.ReadCommand;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.jena.vocabulary.Platform;
import com.er.platform.model.AbstractAttributeInfo;
import com.er.platform.model.BusinessAttribute;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessDataAttributeInfo;
import com.er.platform.model.BusinessRelationAttributeInfo;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.vocabulary.RDFS;

import java.lang.reflect.Type;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractGetAttributeInfoCommand<T extends AbstractAttributeInfo> extends CommandsBase<T> implements ReadCommand<T> {

    private static final Logger LOGGER = LoggerFactory.getLogger(AbstractGetAttributeInfoCommand.class);

    /**
     * run looks up all six keys, so a subclass map that lacks a key passes null as the meta
     * property to getMetaPropertyValue.
     */
    protected enum MetaAttribute {
        MULTI_VALUED,
        MANDATORY,
        HIDDEN,
        READ_ONLY,
        SYNCHRONIZE_ALLOWED,
        ENUMERABLE;
    }

    /**
     * Two further commands run against the same context and supply the Java type and the query.
     * The print-relevant flag is true only when the attribute resource carries a boolean true
     * literal on Platform.printRelevant.
     */
    protected static BusinessDataAttributeInfo.BusinessDataAttributeInfoBuilder getDataAttributeInfoBuilder(PlatformContext ctx, BusinessDataAttribute businessAttribute)
            throws PlatformException {
        Type dataType = ctx.commandFactory().getDataAttrType().businessAttribute(businessAttribute).execute();
        BusinessDataAttributeInfo.BusinessDataAttributeInfoBuilder builder = new BusinessDataAttributeInfo.BusinessDataAttributeInfoBuilder(dataType);
        builder.isPrintRelevant(JenaUtils.getResource(ctx, businessAttribute).hasLiteral(Platform.printRelevant, true));
        builder.query(ctx.commandFactory().getDataAttrQuery().businessAttribute(businessAttribute).execute());
        return builder;
    }

    protected static BusinessRelationAttributeInfo.BusinessRelationAttributeInfoBuilder getRelationAttributeInfoBuilder() throws PlatformException {
        return new BusinessRelationAttributeInfo.BusinessRelationAttributeInfoBuilder();
    }

    /**
     * The attribute this command describes; run reads its resource and also passes it to
     * getMetaPropertyValue.
     */
    protected final BusinessAttribute businessAttribute;

    public AbstractGetAttributeInfoCommand(BusinessAttribute businessAttribute) {
        this.businessAttribute = businessAttribute;
    }

    /**
     * Called once per run, before any of the shared fields are set on the returned builder.
     */
    protected abstract AbstractAttributeInfo.AbstractAttributeInfoBuilder getBuilder(PlatformContext ctx) throws PlatformException;

    protected abstract Map<MetaAttribute, BusinessAttribute> getMetaAttributes();

    protected abstract boolean getMetaPropertyValue(PlatformContext ctx, BusinessAttribute businessAttribute,
            BusinessAttribute metaProperty);

    @Override
    public T run(PlatformContext ctx) throws PlatformException {
        LOGGER.debug("Entering the execute method");
        Resource attribute = JenaUtils.getResource(ctx, businessAttribute);
        AbstractAttributeInfo.AbstractAttributeInfoBuilder builder = getBuilder(ctx);
        Map<MetaAttribute, BusinessAttribute> metaProperties = getMetaAttributes();
        // Each flag is read separately, so getMetaPropertyValue is called six times per run with
        // the same attribute and a different meta property.
        builder.isMultivalued(getMetaPropertyValue(ctx, this.businessAttribute, metaProperties.get(MetaAttribute.MULTI_VALUED)));
        builder.isMandatory(getMetaPropertyValue(ctx, this.businessAttribute, metaProperties.get(MetaAttribute.MANDATORY)));
        builder.isHidden(getMetaPropertyValue(ctx, this.businessAttribute, metaProperties.get(MetaAttribute.HIDDEN)));
        builder.isReadOnly(getMetaPropertyValue(ctx, this.businessAttribute, metaProperties.get(MetaAttribute.READ_ONLY)));
        builder.isSynchronizeAllowed(getMetaPropertyValue(ctx, this.businessAttribute, metaProperties.get(MetaAttribute.SYNCHRONIZE_ALLOWED)));
        builder.isEnumerable(getMetaPropertyValue(ctx, this.businessAttribute, metaProperties.get(MetaAttribute.ENUMERABLE)));
        builder.shortName(InfoUtils.getLocalizedAttributes(attribute, RDFS.label));
        builder.comment(InfoUtils.getLocalizedAttributes(attribute, RDFS.comment));
        builder.group(InfoUtils.getGroups(attribute));
        builder.sequenceID(InfoUtils.getSequenceId(attribute));
        LOGGER.debug("Exiting the execute method");
        // This cast is unchecked, so getBuilder's build() must yield a T. Otherwise the mismatch
        // only shows up as a ClassCastException where the caller uses the result.
        return (T) builder.build();
    }
}
