/*
 * Records which business object to read the types of, plus direct and asserted flags that both
 * default to false. doBuild passes the builder itself to GetBusinessTypesCommandImpl, and validate
 * throws if no business object was set.
 */
package com.er.platform.commands.businessobjects;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;
import com.google.common.base.Preconditions;

import java.util.Collection;

public final class GetTypesBuilderImpl extends AbstractCommandBuilder<Collection<BusinessType>> implements
        GetTypesBuilder {

    protected BusinessObject businessObject;

    protected boolean isDirect;

    protected boolean isAsserted;

    public GetTypesBuilderImpl(PlatformContext ctx) {
        super(ctx);
    }

    @Override
    public final GetTypesBuilder businessObject(BusinessObject bo) {
        businessObject = Preconditions.checkNotNull(bo, "businessObject must not be null");
        return this;
    }

    @Override
    protected Command<Collection<BusinessType>> doBuild() {
        return new GetBusinessTypesCommandImpl(this);
    }

    /**
     * Accepts either value, so a flag set to true can be switched back off.
     */
    public final GetTypesBuilder isAsserted(boolean isAsserted) {
        this.isAsserted = isAsserted;
        return this;
    }

    @Override
    public final GetTypesBuilder isDirect(boolean direct) {
        this.isDirect = direct;
        return this;
    }

    @Override
    protected void validate() throws PlatformException {
        super.validate();
        // The setter already rejects null, but this check catches a builder whose businessObject
        // setter was never called.
        if (businessObject == null) {
            throw new PlatformRuntimeException("businessObject cannot be null");
        }
    }
}
