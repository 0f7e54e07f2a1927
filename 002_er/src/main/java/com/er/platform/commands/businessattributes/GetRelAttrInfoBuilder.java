/*
 * Builder taking a non-null relation attribute for a command that returns that attribute's info
 * object.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessRelationAttributeInfo;

import javax.annotation.Nonnull;

public interface GetRelAttrInfoBuilder
        extends CommandBuilder<BusinessRelationAttributeInfo> {

    GetRelAttrInfoBuilder businessAttribute(@Nonnull BusinessRelationAttribute businessAttribute);

}
