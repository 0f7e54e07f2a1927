/*
 * Collects one business data attribute and builds a command that lists the values that attribute
 * may take. The setter files the attribute into one of two fields by asking the ontology whether
 * it is a datatype property. validate then requires exactly one field to be filled. doBuild picks
 * the dynamic-attribute command or the plain one from whichever field is set.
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

import java.util.Collection;

/**
 * Builds a command that returns the assignable values of a business data attribute.
 */
public final class GetDataAttrRangeBuilderImpl extends AbstractCommandBuilder<Collection<Object>> implements GetDataAttrRangeBuilder {

    /**
     * Set only when the ontology reports the attribute as a datatype property; the plain
     * assignable-values command reads it.
     */
    protected BusinessDataAttribute businessDataAttribute;

    /**
     * Set for an attribute that is not a datatype property; when it is non-null, doBuild returns
     * the dynamic-attribute command.
     */
    protected BusinessDataAttribute dynamicAttribute;

    public GetDataAttrRangeBuilderImpl(final PlatformContext ctx) {
        super(ctx);
    }

    @Override
    public final GetDataAttrRangeBuilder businessDataAttribute(final BusinessDataAttribute bda) {
        // Calling this twice with one attribute of each kind fills both fields, which validate
        // rejects; a second call of the same kind overwrites the first.
        if (!JenaUtils.isDatatypeProperty(ctx, bda)) {
            this.dynamicAttribute = Preconditions.checkNotNull(bda, "businessAttribute must not be null");
        } else {
            this.businessDataAttribute = Preconditions.checkNotNull(bda, "businessAttribute must not be null");
        }
        return this;
    }

    @Override
    protected Command<Collection<Object>> doBuild() {
        final Command<Collection<Object>> toReturn;
        if (dynamicAttribute != null) {
            toReturn = new GetAssignableDynamicDataAttributeValuesCommandImpl(this);
        } else {
            toReturn = new GetAssignableDataValuesCommandImpl(this);
        }
        return toReturn;
    }

    @Override
    protected void validate() throws PlatformException {
        super.validate();
        // Both fields are empty only when the setter was never called.
        if (businessDataAttribute == null && dynamicAttribute == null) {
            throw new PlatformRuntimeException("businessAttribute cannot be null");
        } else if (businessDataAttribute != null && dynamicAttribute != null) {
            throw new PlatformRuntimeException("businessAttribute and dynamicAttribute given. Only one of them is supported");
        }
    }

}
