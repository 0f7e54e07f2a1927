/*
 * Collects a semantic entity, a business meta attribute and a collection of values through fluent
 * setters, then hands itself to SetMetaAttributeValuesCommandImpl, whose constructor reads the
 * three protected fields directly. Each setter rejects a null argument at once, and validate
 * rejects a field whose setter was never called. The values setters keep only the non-null
 * elements.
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
import com.google.common.base.Predicates;
import com.google.common.collect.Collections2;

import java.util.Arrays;
import java.util.Collection;

/**
 * Builder implementation to set meta attribute values.
 * 
 */
public final class SetMetaAttrValuesBuilderImpl extends AbstractCommandBuilder<Void> implements
        SetMetaAttrValuesBuilder {

    /**
     * Package-visible through protected access, so the command in the same package can read it
     * without getters.
     */
    protected SemanticEntity semanticEntity;

    protected BusinessMetaAttribute businessAttribute;

    /**
     * Holds the filtered view made by values(Collection), never the caller's raw collection.
     */
    protected Collection<?> values;

    /**
     * Creates a new builder for a SET command.
     * 
     * @param ctx
     *            The execution context.
     */
    public SetMetaAttrValuesBuilderImpl(final PlatformContext ctx) {
        super(ctx);
    }

    /** {@inheritDoc} */
    @Override
    public final SetMetaAttrValuesBuilder businessAttribute(final BusinessMetaAttribute bda) {
        // Fails fast with a NullPointerException here, rather than later in validate.
        this.businessAttribute = Preconditions.checkNotNull(bda, "businessAttribute must not be null");
        return this;
    }

    /** {@inheritDoc} */
    @Override
    public final SetMetaAttrValuesBuilder businessObject(final SemanticEntity se) {
        this.semanticEntity = Preconditions.checkNotNull(se, "semanticEntity must not be null");
        return this;
    }

    /** {@inheritDoc} */
    @Override
    protected Command<Void> doBuild() {
        // Passes the whole builder, so the command takes whatever the fields hold at this moment.
        return new SetMetaAttributeValuesCommandImpl(this);
    }

    /** {@inheritDoc} */
    @Override
    protected void validate() throws PlatformException {
        super.validate();
        // The setters already refuse nulls, so these checks only catch a setter that was never
        // called.
        if (semanticEntity == null) {
            throw new PlatformRuntimeException("semanticEntity cannot be null");
        }
        if (businessAttribute == null) {
            throw new PlatformRuntimeException("businessAttribute cannot be null");
        }
        if (values == null) {
            throw new PlatformRuntimeException("values cannot be null");
        }
    }

    /** {@inheritDoc} */
    @Override
    public final <V> SetMetaAttrValuesBuilder values(final Collection<?> vals) {
        // Collections2.filter returns a live view, not a copy: [a, null, b] reads as [a, b], and
        // later changes to vals show through this field.
        this.values =
                Collections2.filter(Preconditions.checkNotNull(vals, "values must not be null"), Predicates.notNull());
        return this;
    }

    /** {@inheritDoc} */
    @Override
    public final <V> SetMetaAttrValuesBuilder values(final V... vals) {
        // Arrays.asList wraps the varargs array, so null elements are dropped by the filtered view
        // as well.
        return values(Arrays.asList(vals));
    }

}
