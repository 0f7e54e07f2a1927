/*
 * Fluent builder for GetMetaAttributesAndValueCommandImpl, with the semantic entity as its only
 * input. A null entity is rejected when it is set. validate throws PlatformRuntimeException if it
 * was never set.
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

import java.util.Map;

public final class GetMetaAttributesAndValueBuilderImpl extends
        AbstractCommandBuilder<Map<BusinessMetaAttribute, Object>> implements
        GetMetaAttributesAndValueBuilder {

    /**
     * Protected so that the command's constructor can read it directly.
     */
    protected SemanticEntity semEntity;


    public GetMetaAttributesAndValueBuilderImpl(final PlatformContext ctx) {
        super(ctx);
    }

    @Override
    protected Command<Map<BusinessMetaAttribute, Object>> doBuild() {
        return new GetMetaAttributesAndValueCommandImpl(this);
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException at once, so a null is never stored.
     */
    public final GetMetaAttributesAndValueBuilder semanticEntity(final SemanticEntity se) {
        this.semEntity =
                Preconditions.checkNotNull(se, "SemanticEntity must not be null");
        return this;
    }

    @Override
    protected void validate() throws PlatformException {
        // The base validation runs before the entity check, so the base failures surface first.
        super.validate();
        if (null == semEntity) {
            throw new PlatformRuntimeException("semEntity cannot be null");
        }
    }


}
