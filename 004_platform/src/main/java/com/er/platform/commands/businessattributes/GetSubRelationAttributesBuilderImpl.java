/*
 * Collects a business relation attribute and a direct flag, checks in validate that the attribute
 * was set, and hands itself to GetSubBusinessRelationAttributesCommandImpl, which reads these
 * fields to produce a collection of relation attributes.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.model.BusinessRelationAttribute;
import com.google.common.base.Preconditions;

import java.util.Collection;

/**
 * get sub relation attributes builder.
 */
public final class GetSubRelationAttributesBuilderImpl
    extends AbstractCommandBuilder<Collection<BusinessRelationAttribute>>
    implements GetSubRelationAttributesBuilder {

    /**
     * bra.
     */
    protected BusinessRelationAttribute businessRelationAttribute;

    /**
     * direct.
     */
    protected boolean isDirect;

    /**
     * constructor.
     * @param context platform session context
     */
    public GetSubRelationAttributesBuilderImpl(final PlatformContext context) {
        super(context);
    }

    /**
     * Throws a NullPointerException at once on null, so validate only has to catch the case where
     * this setter was never called.
     */
    public final GetSubRelationAttributesBuilder businessRelationAttribute(final BusinessRelationAttribute bra) {
        this.businessRelationAttribute = Preconditions.checkNotNull(bra, "businessRelationAttribute must not be null");
        return this;
    }

    @Override
    protected Command<Collection<BusinessRelationAttribute>> doBuild() {
        return new GetSubBusinessRelationAttributesCommandImpl(this);
    }

    /**
     * If this is never called, the flag keeps the boolean default false.
     */
    public final GetSubRelationAttributesBuilder isDirect(final boolean direct) {
        this.isDirect = direct;
        return this;
    }

    @Override
    protected void validate() throws PlatformException {
        super.validate();
        // Raised as the unchecked PlatformRuntimeException even though the method declares the
        // checked PlatformException.
        if (this.businessRelationAttribute == null) {
            throw new PlatformRuntimeException("businessRelationAttribute cannot be null");
        }
    }
}
