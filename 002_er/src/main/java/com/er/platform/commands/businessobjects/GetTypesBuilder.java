/*
 * Declares a fluent builder for a command that returns a collection of business types. It is set
 * up from a business object and from two boolean flags, isAsserted and isDirect, which each take
 * an explicit value.
 */
package com.er.platform.commands.businessobjects;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessType;

import java.util.Collection;

import javax.annotation.Nonnull;

public interface GetTypesBuilder extends CommandBuilder<Collection<BusinessType>> {
	public GetTypesBuilder businessObject(@Nonnull BusinessObject bo);
	
	public GetTypesBuilder isAsserted(boolean value);
	
	public GetTypesBuilder isDirect(boolean value);
}
