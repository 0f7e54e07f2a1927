/*
 * Builder taking a non-null data attribute for a command that returns that attribute's info
 * object.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessDataAttributeInfo;

import javax.annotation.Nonnull;

public interface GetDataAttrInfoBuilder
        extends CommandBuilder<BusinessDataAttributeInfo> {

    GetDataAttrInfoBuilder businessAttribute(@Nonnull BusinessDataAttribute businessAttribute);

}
