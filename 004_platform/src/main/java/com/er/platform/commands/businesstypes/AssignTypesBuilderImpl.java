/*
 * Collects the business object and business types for a type assignment and builds the command
 * that writes it. The setters reject null values at once, and validate repeats the null checks for
 * fields that were never set.
 */
package com.er.platform.commands.businesstypes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;
import com.google.common.base.Preconditions;
import com.google.common.collect.FluentIterable;

import java.util.Arrays;
import java.util.Collection;

public final class AssignTypesBuilderImpl extends AbstractCommandBuilder<Void> implements AssignTypesBuilder {

    protected BusinessObject businessObject;
    /**
     * Both fields are read directly by the AssignBusinessTypesCommandImpl constructor.
     */
    protected Collection<BusinessType> businessTypes;

    public AssignTypesBuilderImpl(PlatformContext ctx) {
        super(ctx);
    }

    public final AssignTypesBuilder businessObject(BusinessObject bo) {
        this.businessObject = Preconditions.checkNotNull(bo, "businessObject must not be null");
        return this;
    }

    public final AssignTypesBuilder businessTypes(BusinessType... bts) {
        // The array is wrapped as a list so it passes through the same filtering and checks as the
        // collection overload.
        return this.businessTypes(Arrays.asList(bts));
    }

    public final AssignTypesBuilder businessTypes(Collection<BusinessType> bts) {
        // Only types accepted by JenaUtils.isAssignableType are kept, in an immutable list. The
        // emptiness check runs after this filtering, so a non-empty input whose types are all
        // filtered out still fails with IllegalArgumentException.
        this.businessTypes = FluentIterable.from(Preconditions.checkNotNull(bts, "businessTypes must not be null")).filter(JenaUtils.isAssignableType).toList();
        Preconditions.checkArgument(!businessTypes.isEmpty(), "businessTypes must not be empty");
        return this;
    }

    @Override
    protected Command<Void> doBuild() {
        return new AssignBusinessTypesCommandImpl(this);
    }

    @Override
    protected void validate() throws PlatformException {
        super.validate();
        if (businessObject == null) {
            throw new PlatformRuntimeException("businessObject cannot be null");
        } else if (this.businessTypes == null) {
            throw new PlatformRuntimeException("businessTypes cannot be null");
        }
    }
}
