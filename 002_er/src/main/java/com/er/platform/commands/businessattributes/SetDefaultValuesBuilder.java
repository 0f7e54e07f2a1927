/*
 * Builder for a command with no result, with setters for a business object and for a business
 * type.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;

public interface SetDefaultValuesBuilder extends CommandBuilder<Void> {

    SetDefaultValuesBuilder businessObject(BusinessObject object);

    SetDefaultValuesBuilder newBoOfType(BusinessType businessType);
}
