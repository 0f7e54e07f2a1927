/*
 * Sort order on an attribute qualified by a business type and a relation; the two constructors
 * take either a data attribute or a meta attribute (a label) and store both in the same
 * BusinessAttribute field.
 */
package com.er.platform.context.filters;

import com.er.platform.model.BusinessAttribute;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessMetaAttribute;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;

/**
 * Ordering on an attribute related to an object's attribute.
 */
public class OrderRelationAttribute extends AbstractOrder {
    private final BusinessType type;
    private final BusinessRelationAttribute bra;
    private final BusinessAttribute field;

    public OrderRelationAttribute(BusinessType type, BusinessRelationAttribute bra, BusinessDataAttribute field, boolean desc, boolean caseSensitive) {
        super(desc, caseSensitive);
        this.type = type;
        this.bra = bra;
        this.field = field;
    }

    /**
     * A label is stored in field, so getField returns it as well and callers must check the
     * runtime type to tell the two cases apart.
     */
    public OrderRelationAttribute(BusinessType type, BusinessRelationAttribute bra, BusinessMetaAttribute label, boolean desc, boolean caseSensitive) {
        super(desc, caseSensitive);
        this.type = type;
        this.bra = bra;
        this.field = label;
    }

    public BusinessRelationAttribute getBra() {
        return bra;
    }

    public BusinessAttribute getField() {
        return field;
    }

    public BusinessType getType() {
        return type;
    }

    @Override
    public String toString() {
        // Produces type-relation-field:DIRECTION from each identifier's fragment; type, relation
        // and field must all be non-null.
        return getType().getId().getFragment().toString() + "-" + getBra().getId().getFragment().toString() + "-" + getField().getId().getFragment().toString() + ":" + super.toString();
    }
}
