/*
 * Sort order on a single attribute.
 */
package com.er.platform.context.filters;

import com.er.platform.model.BusinessAttribute;

public class OrderDataAttribute extends AbstractOrder {
    private final BusinessAttribute field;

    public OrderDataAttribute(BusinessAttribute field, boolean desc, boolean caseSensitive) {
        super(desc, caseSensitive);
        this.field = field;
    }

    public BusinessAttribute getField() {
        return field;
    }

    @Override
    public String toString() {
        // Text is the attribute's fragment, a colon, then the direction; a descending order on
        // fragment x prints x:DESC.
        return getField().getId().getFragment().toString() + ":" + super.toString();
    }
}
