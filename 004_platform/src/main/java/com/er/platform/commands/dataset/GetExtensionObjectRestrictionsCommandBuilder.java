package com.er.platform.commands.dataset;

import com.er.platform.context.DatasetRestriction;
import com.er.platform.model.BusinessObject;

/**
 * Builder of the command yielding the object restrictions of an object's extensions.
 */
public interface GetExtensionObjectRestrictionsCommandBuilder<T>
        extends AbstractExtensionCommandBuilder<DatasetRestriction<BusinessObject>, T> {
}
