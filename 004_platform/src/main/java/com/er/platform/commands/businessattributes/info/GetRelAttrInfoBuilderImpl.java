/*
 * Builder for relation-attribute info commands that routes the given attribute by its kind in the
 * context's model. An object property is kept as a static attribute and anything else as a dynamic
 * one. doBuild picks the matching command, whose constructor reads the chosen field from this
 * builder. validate requires exactly one field to be set.
 */
package com.er.platform.commands.businessattributes.info;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.commands.businessattributes.GetRelAttrInfoBuilder;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessRelationAttributeInfo;
import com.google.common.base.Preconditions;

public final class GetRelAttrInfoBuilderImpl extends AbstractCommandBuilder<BusinessRelationAttributeInfo> implements GetRelAttrInfoBuilder {

    /**
     * Set only when the attribute is an object property; GetRelationAttributeInfoCommandImpl reads
     * it.
     */
    protected BusinessRelationAttribute businessAttribute;
    /**
     * Set for any other attribute; GetDynamicSymbolicAttributeInfoCommandImpl reads it.
     */
    protected BusinessRelationAttribute dynamicAttribute;

    public GetRelAttrInfoBuilderImpl(PlatformContext ctx) {
        super(ctx);
    }

    @Override
    public final GetRelAttrInfoBuilder businessAttribute(BusinessRelationAttribute bra) {
        // The kind check runs before the null check, so a null argument reaches
        // JenaUtils.isObjectProperty first.
        if (!JenaUtils.isObjectProperty(ctx, bra)) {
            this.dynamicAttribute = Preconditions.checkNotNull(bra, "businessAttribute must not be null");
        } else {
            this.businessAttribute = Preconditions.checkNotNull(bra, "businessAttribute must not be null");
        }
        // Calling again with the same kind replaces the earlier value. Calling with the other kind
        // fills both fields, which validate rejects.
        return this;
    }

    @Override
    protected Command<BusinessRelationAttributeInfo> doBuild() {
        // If both fields are set, the dynamic attribute takes precedence here.
        if (null != dynamicAttribute) {
            return new GetDynamicSymbolicAttributeInfoCommandImpl(this);
        } else {
            return new GetRelationAttributeInfoCommandImpl(this);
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
