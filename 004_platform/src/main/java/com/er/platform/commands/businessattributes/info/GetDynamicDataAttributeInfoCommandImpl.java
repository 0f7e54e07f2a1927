/*
 * Produces info for a dynamic data attribute straight from the RDF graph, with no schema lookup.
 * It adds only the data builder to the parent's dynamic flag reading.
 */
package com.er.platform.commands.businessattributes.info;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.model.AbstractAttributeInfo;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessDataAttributeInfo;

public class GetDynamicDataAttributeInfoCommandImpl extends AbstractGetDynamicAttributeInfoCommand<BusinessDataAttributeInfo> {

    /**
     * Same attribute that is passed to super, kept with its data type for
     * getDataAttributeInfoBuilder.
     */
    private final BusinessDataAttribute dataAttribute;

    public GetDynamicDataAttributeInfoCommandImpl(GetDataAttrInfoBuilderImpl builder) {
        super(builder.dynamicAttribute);
        this.dataAttribute = builder.dynamicAttribute;
    }

    @Override
    protected AbstractAttributeInfo.AbstractAttributeInfoBuilder getBuilder(PlatformContext ctx) throws PlatformException {
        return getDataAttributeInfoBuilder(ctx, dataAttribute);
    }

    @Override
    public BusinessDataAttributeInfo run(PlatformContext ctx) throws PlatformException {
        return super.run(ctx);
    }

}
