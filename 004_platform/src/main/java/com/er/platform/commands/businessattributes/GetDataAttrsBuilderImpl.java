/*
 * Gathers the inputs for listing the business data attributes that apply to a business object or
 * business type, then builds the listing command. Optional inputs narrow the listing: types whose
 * attributes are excluded, and a super property whose sub-properties are searched. The command
 * copies every field when it is built, so setters only take effect if called before build.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;
import com.google.common.base.Preconditions;

import java.util.Arrays;
import java.util.Collection;

/**
 * Builds a command that returns a Collection of all business data attributes
 * for the given business object or business type.
 */

public final class GetDataAttrsBuilderImpl extends AbstractCommandBuilder<Collection<BusinessDataAttribute>> implements GetDataAttrsBuilder {

    /**
     * Takes precedence over businessType when both are set; the command derives its class
     * assignments from the object.
     */
    protected BusinessObject businessObject;
    protected BusinessType businessType;
    /**
     * Stored by reference, as given; null or empty means nothing is excluded.
     */
    protected Collection<BusinessType> toBeFilteredBusinessTypes;
    /**
     * Null makes the command search under the platform businessData property and also add dynamic
     * attributes for a business object.
     */
    protected BusinessDataAttribute superProperty;

    public GetDataAttrsBuilderImpl(final PlatformContext ctx) {
        super(ctx);
    }

    @Override
    public final GetDataAttrsBuilder businessObject(final BusinessObject bo) {
        businessObject = Preconditions.checkNotNull(bo, "businessObject must not be null");
        return this;
    }

    @Override
    public final GetDataAttrsBuilder businessType(BusinessType bt) {
        businessType = Preconditions.checkNotNull(bt, "businessType must not be null");
        return this;
    }

    public final GetDataAttrsBuilder businessTypes(BusinessType... filteredBusinessTypes) {
        // Arrays.asList wraps the varargs array in a fixed-size list view.
        return businessTypes(Arrays.asList(filteredBusinessTypes));
    }

    public final GetDataAttrsBuilder businessTypes(Collection<BusinessType> filteredBusinessTypes) {
        toBeFilteredBusinessTypes = filteredBusinessTypes;
        return this;
    }

    @Override
    protected Command<Collection<BusinessDataAttribute>> doBuild() {
        return new GetDefinedDataAttributesCommandImpl(this);
    }

    public GetDataAttrsBuilder superProperty(BusinessDataAttribute superProperty) {
        // Accepts null without a check, which restores the default search root.
        this.superProperty = superProperty;
        return this;
    }

    @Override
    protected void validate() throws PlatformException {
        super.validate();
        // Only the case where both are missing is rejected; setting both is allowed.
        if (businessObject == null && businessType == null) {
            throw new PlatformRuntimeException("Either businessObject or businessType cannot be null");
        }
    }

}
