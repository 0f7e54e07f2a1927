/*
 * Builder for data-attribute info commands that routes the given attribute by its kind in the
 * context's model. A datatype property is kept as a static attribute and anything else as a
 * dynamic one. doBuild picks the matching command, whose constructor reads the chosen field from
 * this builder. validate requires exactly one of the two fields to be set.
 */
package com.er.platform.commands.businessattributes.info;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.commands.businessattributes.GetDataAttrInfoBuilder;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessDataAttributeInfo;
import com.google.common.base.Preconditions;

public final class GetDataAttrInfoBuilderImpl extends AbstractCommandBuilder<BusinessDataAttributeInfo> implements GetDataAttrInfoBuilder {

    /**
     * Set only when the attribute is a datatype property; GetDataAttributeInfoCommandImpl reads
     * it.
     */
    protected BusinessDataAttribute businessAttribute;
    /**
     * Set for any other attribute; GetDynamicDataAttributeInfoCommandImpl reads it.
     */
    protected BusinessDataAttribute dynamicAttribute;

    public GetDataAttrInfoBuilderImpl(PlatformContext ctx) {
        super(ctx);
    }

    @Override
    public final GetDataAttrInfoBuilderImpl businessAttribute(BusinessDataAttribute bda) {
        // The kind check runs before the null check, so a null argument reaches
        // JenaUtils.isDatatypeProperty first.
        if (!JenaUtils.isDatatypeProperty(ctx, bda)) {
            this.dynamicAttribute = Preconditions.checkNotNull(bda, "businessAttribute must not be null");
        } else {
            this.businessAttribute = Preconditions.checkNotNull(bda, "businessAttribute must not be null");
        }
        // Calling again with the same kind replaces the earlier value. Calling with the other kind
        // fills both fields, which validate rejects.
        return this;
    }

    @Override
    protected Command<BusinessDataAttributeInfo> doBuild() {
        // If both fields are set, the dynamic attribute takes precedence here.
        if (null != dynamicAttribute) {
            return new GetDynamicDataAttributeInfoCommandImpl(this);
        } else {
            return new GetDataAttributeInfoCommandImpl(this);
        }
    }

    @Override
    protected void validate() throws PlatformException {
        super.validate();
        if (null == businessAttribute && null == dynamicAttribute) {
            throw new PlatformRuntimeException("businessAttribute cannot be null");
        }
        if (null != businessAttribute && null != dynamicAttribute) {
            throw new PlatformRuntimeException("businessAttribute and dynamicAttribute given. Only one of them is supported");
        }
    }
}
