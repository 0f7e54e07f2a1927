/*
 * Search command builder with a non-null query string and attributes to exclude; rows come back as
 * object arrays.
 */
package com.er.platform.commands;

import com.er.platform.core.CommandBuilder;
import com.er.platform.model.BusinessDataAttribute;

import java.util.Collection;

import javax.annotation.Nonnull;

public interface SearchBuilder extends CommandBuilder<Collection<Object[]>> {

    /**
     * The required first parameter before the varargs ensures at least one attribute is named.
     */
    SearchBuilder blacklist(BusinessDataAttribute attributeToPurge, BusinessDataAttribute... attributesToPurge);

    SearchBuilder query(@Nonnull String query);
}
