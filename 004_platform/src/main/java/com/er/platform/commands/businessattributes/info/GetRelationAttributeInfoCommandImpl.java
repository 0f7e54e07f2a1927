/*
 * Produces info for a static relation attribute. It tries the context's static schema first and
 * falls back to reading the RDF graph through the shared run only when there is no schema or the
 * schema yields nothing.
 */
package com.er.platform.commands.businessattributes.info;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.context.StaticSchema;
import com.er.platform.context.Utils;
import com.er.platform.model.AbstractAttributeInfo;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessRelationAttributeInfo;
import com.er.util.NullUtil;

class GetRelationAttributeInfoCommandImpl extends AbstractGetStaticAttributeInfoCommand<BusinessRelationAttributeInfo> {

    /**
     * Same value that is passed to the base class, kept with its relation type for the schema
     * lookup in run.
     */
    private final BusinessRelationAttribute relationAttribute;

    public GetRelationAttributeInfoCommandImpl(GetRelAttrInfoBuilderImpl builder) {
        super(builder.businessAttribute);
        this.relationAttribute = builder.businessAttribute;
    }

    @Override
    protected AbstractAttributeInfo.AbstractAttributeInfoBuilder getBuilder(PlatformContext ctx) throws PlatformException {
        return getRelationAttributeInfoBuilder();
    }

    @Override
    public BusinessRelationAttributeInfo run(PlatformContext ctx) throws PlatformException {
        StaticSchema schema = Utils.getSchema(ctx);
        // A missing schema is treated the same as a schema with no entry for this attribute.
        BusinessRelationAttributeInfo staticInfo = null == schema ? null : schema.bra2braInfo(relationAttribute);
        // NullUtil decides what counts as null or empty. Only an entry it accepts skips the graph
        // read.
        if (!NullUtil.isNullorEmpty(staticInfo)) {
            return staticInfo;
        }
        return super.run(ctx);
    }
}
