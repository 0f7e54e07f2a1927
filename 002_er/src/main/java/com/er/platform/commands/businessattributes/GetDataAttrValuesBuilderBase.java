/*
 * Shared builder contract, generic in the result type, that takes a non-null data attribute and a
 * non-null business object. Its setters return this base type, so chained calls see only these
 * methods and those of the base command builder.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessObject;

import javax.annotation.Nonnull;

public interface GetDataAttrValuesBuilderBase<O>
        extends CommandBuilder<O> {

    GetDataAttrValuesBuilderBase<O> businessAttribute(@Nonnull BusinessDataAttribute businessAttribute);

    GetDataAttrValuesBuilderBase<O> businessObject(@Nonnull BusinessObject businessObject);

}
