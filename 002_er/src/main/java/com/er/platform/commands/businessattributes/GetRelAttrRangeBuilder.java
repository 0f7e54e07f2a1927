/*
 * Builder taking a non-null relation attribute for a command that returns a collection of business
 * objects.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;

import java.util.Collection;

import javax.annotation.Nonnull;

public interface GetRelAttrRangeBuilder
        extends CommandBuilder<Collection<BusinessObject>> {

    GetRelAttrRangeBuilder businessAttribute(@Nonnull BusinessRelationAttribute businessAttribute);

}
