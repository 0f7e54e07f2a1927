/*
 * Collects the inputs of an explanation request through chained setters, each rejecting null with
 * a NullPointerException that carries its message, and passes itself to GetExplanationCommandImpl
 * in doBuild. The command reads these protected fields when it is built, so the business object
 * and attribute must be set beforehand, with valueBusinessObject or value naming what is
 * explained.
 */
package com.er.platform.commands.businessobjects;

import com.er.platform.PlatformContext;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.model.BusinessAttribute;
import com.er.platform.model.BusinessObject;
import com.google.common.base.Preconditions;

import java.util.Collection;

public final class GetExplanationBuilderImpl extends AbstractCommandBuilder<Collection<String>>
        implements GetExplanationBuilder {

    protected BusinessAttribute businessAttribute;
    protected BusinessObject businessObject;
    // optional parameter
    protected BusinessObject valueBusinessObject;

    protected Object value;

    public GetExplanationBuilderImpl(final PlatformContext ctx) {
        super(ctx);
    }

    @Override
    public final GetExplanationBuilder businessAttribute(final BusinessAttribute ba) {
        businessAttribute = Preconditions.checkNotNull(ba, "businessAttribute must not be null");
        return this;
    }

    @Override
    public final GetExplanationBuilder businessObject(final BusinessObject bo) {
        businessObject = Preconditions.checkNotNull(bo, "businessObject must not be null");
        return this;
    }

    /**
     * The new command copies the fields at construction, so setters called after build do not
     * change it.
     */
    @Override
    protected Command<Collection<String>> doBuild() {
        return new GetExplanationCommandImpl(this);
    }

    @Override
    public final GetExplanationBuilder value(final Object value) {
        this.value = Preconditions.checkNotNull(value, "value must not be null");
        return this;
    }

    @Override
    public final GetExplanationBuilder valueBusinessObject(final BusinessObject valBO) {
        this.valueBusinessObject = Preconditions.checkNotNull(valBO, "valueBusinessObject must not be null");
        return this;
    }
}
