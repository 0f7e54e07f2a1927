package com.er.platform.context;

import com.er.platform.model.BusinessType;

import java.util.Collection;

/**
 * Narrows the objects of a business type that a dataset loads by restrictions of type T.
 */
public interface DatasetRestriction<T> {

    BusinessType getRestrictedType();

    /**
     * The restrictions applied to objects of getRestrictedType.
     */
    Collection<T> getRestrictions();
}
