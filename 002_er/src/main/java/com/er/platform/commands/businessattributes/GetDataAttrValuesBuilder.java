/*
 * Variant of the shared value builder yielding a collection of objects.
 */
package com.er.platform.commands.businessattributes;

import java.util.Collection;

public interface GetDataAttrValuesBuilder
        extends GetDataAttrValuesBuilderBase<Collection<Object>> {

}
