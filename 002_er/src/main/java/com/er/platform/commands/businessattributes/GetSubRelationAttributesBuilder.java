/*
 * Builder taking a non-null relation attribute and a direct flag for a command that returns a
 * collection of relation attributes.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessRelationAttribute;

import java.util.Collection;

import javax.annotation.Nonnull;

public interface GetSubRelationAttributesBuilder
        extends CommandBuilder<Collection<BusinessRelationAttribute>> {

    GetSubRelationAttributesBuilder businessRelationAttribute(@Nonnull BusinessRelationAttribute businessRelationAttribute);

    GetSubRelationAttributesBuilder isDirect(boolean isDirect);

}
