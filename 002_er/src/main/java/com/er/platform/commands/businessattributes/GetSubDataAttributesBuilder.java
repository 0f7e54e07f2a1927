/*
 * Builder taking a non-null data attribute and a direct flag for a command that returns a
 * collection of data attributes.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessDataAttribute;

import java.util.Collection;

import javax.annotation.Nonnull;

public interface GetSubDataAttributesBuilder
        extends CommandBuilder<Collection<BusinessDataAttribute>> {

    GetSubDataAttributesBuilder businessDataAttribute(@Nonnull BusinessDataAttribute businessDataAttribute);

    GetSubDataAttributesBuilder isDirect(boolean isDirect);

}
