/*
 * Variant of the shared relation value builder yielding an optional business object.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.model.BusinessObject;
import com.google.common.base.Optional;

public interface GetRelAttrValueBuilder
        extends GetRelAttrValuesBuilderBase<Optional<BusinessObject>> {

}
