/*
 * Collects one business data attribute and builds a command that returns its reflected Java Type.
 * The setter sorts the attribute by whether the ontology reports it as a datatype property.
 * validate requires exactly one of the two fields. doBuild returns the dynamic-attribute datatype
 * command or the plain one, depending on which field is set.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.jena.util.JenaUtils;
import com.er.platform.model.BusinessDataAttribute;
import com.google.common.base.Preconditions;

import java.lang.reflect.Type;

public final class GetDataAttrTypeBuilderImpl extends AbstractCommandBuilder<Type> implements GetDataAttrTypeBuilder {

    /**
     * Filled for datatype properties only; the plain datatype command copies it when built.
     */
    protected BusinessDataAttribute businessAttribute;

    /**
     * Filled for every other attribute; when non-null it routes the build to the dynamic datatype
     * command.
     */
    protected BusinessDataAttribute dynamicAttribute;

    public GetDataAttrTypeBuilderImpl(final PlatformContext ctx) {
        super(ctx);
    }

    @Override
    public final GetDataAttrTypeBuilder businessAttribute(final BusinessDataAttribute bda) {
        // Two calls with attributes of different kinds set both fields and fail validation;
        // same-kind calls overwrite.
        if (!JenaUtils.isDatatypeProperty(ctx, bda)) {
            this.dynamicAttribute = Preconditions.checkNotNull(bda, "businessAttribute must not be null");
        } else {
            this.businessAttribute = Preconditions.checkNotNull(bda, "businessAttribute must not be null");
        }
        return this;
    }

    @Override
    protected Command<Type> doBuild() {
        final Command<Type> toReturn;
        if (dynamicAttribute != null) {
            toReturn = new GetDynamicDataAttributeDatatypeCommandImpl(this);
        } else {
            toReturn = new GetDataAttributeDatatypeCommandImpl(this);
        }
        return toReturn;
    }

    @Override
    protected void validate() throws PlatformException {
        super.validate();
        if (businessAttribute == null && dynamicAttribute == null) {
            throw new PlatformRuntimeException("businessAttribute cannot be null");
        } else if (businessAttribute != null && dynamicAttribute != null) {
            // Rejects a build where both routes were chosen, since doBuild could honour only one.
            throw new PlatformRuntimeException("businessAttribute and dynamicAttribute given. Only one of them is supported");
        }
    }

}
