/*
 * Builds the command that lists which relation attributes a business object has. The fluent
 * businessObject setter stores the object, validate checks that it was set, and doBuild passes
 * this builder to the command, which copies the field.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.google.common.base.Preconditions;

import java.util.Collection;

public final class GetAssignedRelationAttributesBuilderImpl
    extends AbstractCommandBuilder<Collection<BusinessRelationAttribute>>
    implements GetAssignedRelationAttributesBuilder {

    /**
     * Read directly by the constructor of GetAssignedRelationAttributesCommandImpl.
     */
    protected BusinessObject businessObject;

    public GetAssignedRelationAttributesBuilderImpl(PlatformContext ctx) {
        super(ctx);
    }

    @Override
    public final GetAssignedRelationAttributesBuilder businessObject(BusinessObject bo) {
        // A null argument is rejected here with NullPointerException, so the error surfaces at the
        // call rather than at build time.
        this.businessObject = Preconditions.checkNotNull(bo, "businessObject must not be null");
        return this;
    }

    @Override
    protected Command<Collection<BusinessRelationAttribute>> doBuild() {
        return new GetAssignedRelationAttributesCommandImpl(this);
    }

    @Override
    protected void validate() throws PlatformException {
        super.validate();
        // Catches a builder that is built without businessObject ever being called, which the null
        // check in the setter cannot prevent.
        if (businessObject == null)
            throw new PlatformRuntimeException("businessObject cannot be null");
    }
}
