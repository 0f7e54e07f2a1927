/*
 * Chooses which command answers a request for an attribute's values on a business object, using
 * the attribute fields inherited from the shared values builder.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.PlatformContext;
import com.er.platform.commands.dataset.ContextContainsNoModificationsCommand;
import com.er.platform.core.Command;
import com.er.platform.internal.InternalCommands;
import com.er.platform.vocabulary.Application;

import java.util.Collection;

public final class GetDataAttrValuesBuilderImpl extends AbstractGetDataAttrValuesBuilder<Collection<Object>> implements
        GetDataAttrValuesBuilder {

    public GetDataAttrValuesBuilderImpl(final PlatformContext ctx) {
        super(ctx);
    }

    @Override
    protected Command<Collection<Object>> doBuild() {
        final Command<Collection<Object>> toReturn;
        // This test comes first, so the object-clean attribute is answered from the dataset's
        // modification state even if a dynamic attribute is also set.
        if (Application.objectClean.equals(businessAttribute)) {
            toReturn = new ContextContainsNoModificationsCommand();
        } else if (dynamicAttribute != null) {
            toReturn = new GetDynamicDataAttributeValuesCommandImpl(this);
        } else {
            // A plain attribute gets its values command wrapped so that enrichment for this
            // attribute is triggered around it.
            toReturn = InternalCommands.<Collection<Object>> triggerEnrichment(new GetDataAttributeValuesCommandImpl(this), businessAttribute);
        }
        return toReturn;
    }

}
