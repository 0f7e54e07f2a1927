/*
 * Collects one business attribute and builds a command that looks up that attribute's default
 * value in the ontology.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.core.AbstractCommandBuilder;
import com.er.platform.core.Command;
import com.er.platform.model.BusinessAttribute;
import com.google.common.base.Preconditions;
import com.hp.hpl.jena.rdf.model.RDFNode;

import javax.annotation.Nonnull;

public class GetDefaultValueBuilderImpl extends AbstractCommandBuilder<RDFNode> implements GetDefaultValueBuilder<RDFNode> {

    protected BusinessAttribute attribute;

    public GetDefaultValueBuilderImpl(final PlatformContext ctx) {
        super(ctx);
    }

    @Override
    public GetDefaultValueBuilder<RDFNode> attribute(@Nonnull BusinessAttribute attribute) {
        // Null is rejected here already; validate still catches a build where this setter was
        // never called.
        this.attribute = Preconditions.checkNotNull(attribute, "businessAttribute must not be null");
        return this;
    }

    @Override
    protected Command<RDFNode> doBuild() {
        // The command copies the attribute when it is constructed, so later setter calls do not
        // change a command that is already built.
        return new GetDefaultValuesCommandImpl(this);
    }

    @Override
    protected void validate() throws PlatformException {
        super.validate();
        if (attribute == null) {
            throw new PlatformRuntimeException("businessAttribute cannot be null");
        }
    }

}
