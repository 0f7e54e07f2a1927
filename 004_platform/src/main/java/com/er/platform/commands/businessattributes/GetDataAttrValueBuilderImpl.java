/*
 * Builds a command that yields at most one value of a business data attribute on a business
 * object. It builds the multi-valued values command for the same inherited attribute and object,
 * then narrows that command so it yields an Optional.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.PlatformException;
import com.er.platform.PlatformRuntimeException;
import com.er.platform.core.Command;
import com.er.platform.core.Commands;
import com.google.common.base.Optional;

public final class GetDataAttrValueBuilderImpl extends AbstractGetDataAttrValuesBuilder<Optional<Object>> implements GetDataAttrValueBuilder {

    public GetDataAttrValueBuilderImpl(final PlatformContext ctx) {
        super(ctx);
    }

    @Override
    protected Command<Optional<Object>> doBuild() {
        try {
            // doBuild declares no checked exception, so a PlatformException from building the
            // inner command is rethrown unchecked.
            return Commands.getOnlyElement(ctx.commandFactory().getDataAttrValues().businessAttribute(businessAttribute)
                    .businessObject(businessObject).build());
        } catch (PlatformException e) {
            throw new PlatformRuntimeException(e);
        }
    }
}
