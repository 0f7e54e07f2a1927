/*
 * Builder taking a data attribute for a command that returns a string.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessDataAttribute;

public interface GetDataAttrQueryBuilder extends CommandBuilder<String> {

    GetDataAttrQueryBuilder businessAttribute(BusinessDataAttribute businessAttribute);
}
