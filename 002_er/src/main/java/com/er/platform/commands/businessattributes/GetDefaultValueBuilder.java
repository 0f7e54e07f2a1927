/*
 * Builder, generic in its result, taking a non-null business attribute for a command that returns
 * a default value.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessAttribute;

import javax.annotation.Nonnull;

public interface GetDefaultValueBuilder<O> extends CommandBuilder<O> {

    GetDefaultValueBuilder<O> attribute(@Nonnull BusinessAttribute attribute);
}
