/*
 * Builds the command that lists which data attributes a business object actually has values for.
 * The fluent businessObject setter stores the object, validate checks that it was set, and doBuild
 * passes this builder to the command, which copies the field.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessObject;
import com.google.common.base.Preconditions;

import java.util.Collection;

public final class GetAssignedDataAttributesBuilderImpl
    extends AbstractCommandBuilder<Collection<BusinessDataAttribute>>
    implements GetAssignedDataAttributesBuilder {

    /**
     * Read directly by the constructor of GetAssignedDataAttributesCommandImpl.
     */
    protected BusinessObject businessObject;

    public GetAssignedDataAttributesBuilderImpl(PlatformContext ctx) {
        super(ctx);
    }

    @Override
    public final GetAssignedDataAttributesBuilder businessObject (BusinessObject bo) {
        // A null argument is rejected here with NullPointerException at the point of the call, not
        // later at build time.
        this.businessObject = Preconditions.checkNotNull(bo, "businessObject must not be null");
        return this;
    }

    @Override
    protected Command<Collection<BusinessDataAttribute>> doBuild() {
        return new GetAssignedDataAttributesCommandImpl(this);
    }

    @Override
    protected void validate() throws PlatformException {
        super.validate();
        // Catches a builder that is built without businessObject ever being called, which the
        // setter alone cannot prevent.
        if (businessObject == null)
            throw new PlatformRuntimeException("businessObject cannot be null");
    }
}
