/*
 * Declares a fluent builder for a command that returns an Integer count, set up from a collection
 * of conditions and a business type.
 */
package com.er.platform.commands.businessobjects;

import com.er.platform.context.filters.Condition;
import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessType;

import java.util.Collection;

public interface GetBOCountForDatasetBuilder extends CommandBuilder<Integer> {
    public GetBOCountForDatasetBuilder condtions(Collection<Condition> condtions);

    public GetBOCountForDatasetBuilder type(BusinessType type);
}
