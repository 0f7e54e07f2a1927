/*
 * Builder taking a non-null data attribute for a command that returns a collection of objects as
 * that attribute's range.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessDataAttribute;

import java.util.Collection;

import javax.annotation.Nonnull;

public interface GetDataAttrRangeBuilder
        extends CommandBuilder<Collection<Object>> {

    GetDataAttrRangeBuilder businessDataAttribute(@Nonnull BusinessDataAttribute businessDataAttribute);

}
