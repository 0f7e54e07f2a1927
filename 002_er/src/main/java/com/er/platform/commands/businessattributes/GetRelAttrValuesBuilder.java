/*
 * Variant of the shared relation value builder yielding a collection of business objects.
 */
package com.er.platform.commands.businessattributes;

import com.er.platform.model.BusinessObject;

import java.util.Collection;

public interface GetRelAttrValuesBuilder
        extends GetRelAttrValuesBuilderBase<Collection<BusinessObject>> {

}
