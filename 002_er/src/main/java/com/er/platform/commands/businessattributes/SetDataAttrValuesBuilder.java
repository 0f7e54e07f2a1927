/*
 * Builder for a command with no result that takes a non-null data attribute, a non-null business
 * object and values of any type, given as a non-null collection or as varargs.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessObject;

import java.util.Collection;

import javax.annotation.Nonnull;

public interface SetDataAttrValuesBuilder extends CommandBuilder<Void> {

    SetDataAttrValuesBuilder businessAttribute(@Nonnull BusinessDataAttribute businessAttribute);

    SetDataAttrValuesBuilder businessObject(@Nonnull BusinessObject businessObject);

    /**
     * disables range check
     */
    @Deprecated
    SetDataAttrValuesBuilder noRangeCheck();

    <V> SetDataAttrValuesBuilder values(@Nonnull Collection<V> value);

    <V> SetDataAttrValuesBuilder values(V... value);

}
