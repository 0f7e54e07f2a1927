/*
 * Fluent builder holding the inputs of GetMetaAttributeValueCommandImpl, which copies the
 * protected fields directly in its constructor. The semantic entity and meta attribute are
 * required. Their setters reject null with a NullPointerException, and validate throws
 * PlatformRuntimeException if either was never set. Setting a value switches the command into
 * existence-check mode, and allLocale makes read mode return every language at once.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.model.BusinessMetaAttribute;
import com.er.platform.model.SemanticEntity;
import com.google.common.base.Preconditions;

public final class GetMetaAttributeValueBuilderImpl extends AbstractCommandBuilder<Object>
        implements GetMetaAttributeValueBuilder {

    protected SemanticEntity semEntity;

    protected BusinessMetaAttribute businessMetaAttribute;

    /**
     * Null means read the attribute's value; non-null means look for a statement with exactly this
     * typed value.
     */
    protected Object value;

    /**
     * Defaults to false, which picks one value by locale instead of returning all of them.
     */
    protected boolean allLocale;

    public GetMetaAttributeValueBuilderImpl(final PlatformContext ctx) {
        super(ctx);
    }

    public final GetMetaAttributeValueBuilder allLocale(boolean hasAllLocale) {
        this.allLocale = hasAllLocale;
        return this;
    }

    @Override
    public final GetMetaAttributeValueBuilder businessMetaAttribute(final BusinessMetaAttribute bma) {
        this.businessMetaAttribute = Preconditions.checkNotNull(bma,
                "BusinessMetaAttribute must not be null");
        return this;
    }

    @Override
    protected Command<Object> doBuild() {
        return new GetMetaAttributeValueCommandImpl(this);
    }

    public GetMetaAttributeValueBuilder forValue(final Object val) {
        this.value = val;
        return this;
    }

    @Override
    public final GetMetaAttributeValueBuilder semanticEntity(final SemanticEntity se) {
        this.semEntity =
                Preconditions.checkNotNull(se, "SemanticEntity must not be null");
        return this;
    }

    @Override
    protected void validate() throws PlatformException {
        // Runs the base checks first, then the two required inputs, since the command cannot
        // resolve resources without them.
        super.validate();
        if (null == semEntity) {
            throw new PlatformRuntimeException("semEntity cannot be null");
        }
        if (null == businessMetaAttribute) {
            throw new PlatformRuntimeException("businessMetaAttribute cannot be null");
        }
    }

}
