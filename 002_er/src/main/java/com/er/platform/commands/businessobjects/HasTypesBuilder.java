/*
 * Declares a fluent builder for a Boolean command that takes a business object and one or more
 * business types.
 */
package com.er.platform.commands.businessobjects;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;

public interface HasTypesBuilder extends CommandBuilder<Boolean> {
	public HasTypesBuilder businessObject(BusinessObject bo);

	/**
	 * The separate first type parameter makes at least one type required.
	 */
	public HasTypesBuilder businessTypes(BusinessType type, BusinessType... types);
}
