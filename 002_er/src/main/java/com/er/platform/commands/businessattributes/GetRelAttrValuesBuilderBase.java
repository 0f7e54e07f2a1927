/*
 * Shared contract, generic in the result, that takes a non-null relation attribute, business
 * object and business type. Its setters return this base type, so chained calls see only its
 * methods.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessObject;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;

import javax.annotation.Nonnull;

public interface GetRelAttrValuesBuilderBase<O>
        extends CommandBuilder<O> {

    GetRelAttrValuesBuilderBase<O> businessAttribute(@Nonnull BusinessRelationAttribute businessAttribute);

    GetRelAttrValuesBuilderBase<O> businessObject(@Nonnull BusinessObject businessObject);

    GetRelAttrValuesBuilderBase<O> forBusinessType(@Nonnull BusinessType businessType);

}
