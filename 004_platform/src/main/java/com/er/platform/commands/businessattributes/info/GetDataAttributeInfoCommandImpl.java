/*
 * Produces info for a static data attribute. It tries the context's static schema first and falls
 * back to reading the RDF graph through the shared run only when there is no schema or the schema
 * yields nothing.
 */
package com.er.platform.commands.businessattributes.info;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.StaticSchema;
import com.er.platform.context.Utils;
import com.er.platform.model.AbstractAttributeInfo;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessDataAttributeInfo;
import com.er.util.NullUtil;

class GetDataAttributeInfoCommandImpl extends AbstractGetStaticAttributeInfoCommand<BusinessDataAttributeInfo> {

    /**
     * Same value that is passed to the base class, kept with its data-attribute type so getBuilder
     * can hand it to getDataAttributeInfoBuilder.
     */
    private final BusinessDataAttribute dataAttribute;

    public GetDataAttributeInfoCommandImpl(GetDataAttrInfoBuilderImpl builder) {
        super(builder.businessAttribute);
        this.dataAttribute = builder.businessAttribute;
    }

    @Override
    protected AbstractAttributeInfo.AbstractAttributeInfoBuilder getBuilder(PlatformContext ctx) throws PlatformException {
        return getDataAttributeInfoBuilder(ctx, dataAttribute);
    }

    @Override
    public BusinessDataAttributeInfo run(PlatformContext ctx) throws PlatformException {
        StaticSchema schema = Utils.getSchema(ctx);
        // A missing schema is treated the same as a schema with no entry for this attribute.
        BusinessDataAttributeInfo staticInfo = null == schema ? null : schema.bda2bdaInfo(dataAttribute);
        // NullUtil decides what counts as null or empty. Only an entry it accepts skips the graph
        // read.
        if (!NullUtil.isNullorEmpty(staticInfo)) {
            return staticInfo;
        }
        return super.run(ctx);
    }

}
