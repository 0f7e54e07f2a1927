/*
 * Single-result variant of the shared value builder, yielding an optional object.
 */
package com.er.platform.commands.businessattributes;

import com.google.common.base.Optional;

public interface GetDataAttrValueBuilder
        extends GetDataAttrValuesBuilderBase<Optional<Object>> {

}
