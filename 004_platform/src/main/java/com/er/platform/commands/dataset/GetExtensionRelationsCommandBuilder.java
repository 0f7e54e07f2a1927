package com.er.platform.commands.dataset;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessRelationAttribute;

import java.util.Collection;

/**
 * Builder of the command yielding the extension relations of business types.
 */
public interface GetExtensionRelationsCommandBuilder extends CommandBuilder<Collection<BusinessRelationAttribute>> {
}
