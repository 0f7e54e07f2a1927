/*
 * Produces info for a dynamic relation attribute from the RDF graph, using an empty relation
 * builder and the parent's dynamic flag reading.
 */
package com.er.platform.commands.businessattributes.info;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.model.AbstractAttributeInfo;
import com.er.platform.model.BusinessRelationAttributeInfo;

public class GetDynamicSymbolicAttributeInfoCommandImpl extends AbstractGetDynamicAttributeInfoCommand<BusinessRelationAttributeInfo> {

    public GetDynamicSymbolicAttributeInfoCommandImpl(GetRelAttrInfoBuilderImpl builder) {
        super(builder.dynamicAttribute);
    }

    @Override
    protected AbstractAttributeInfo.AbstractAttributeInfoBuilder getBuilder(PlatformContext ctx) throws PlatformException {
        // Relation info needs no setup specific to the attribute, so the builder starts empty and
        // run fills all its fields.
        return getRelationAttributeInfoBuilder();
    }

    @Override
    public BusinessRelationAttributeInfo run(PlatformContext ctx) throws PlatformException {
        return super.run(ctx);
    }

}
