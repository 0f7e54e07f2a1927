/*
 * Filter condition on an attribute qualified by a business type and a relation; the base class
 * keeps the attribute, value and operator, and this class only adds the type and relation.
 */
package com.er.platform.context.filters;

import com.er.platform.model.BusinessAttribute;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;

/**
 * Condition on an attribute related to an object's attribute.
 */
public class ConditionAttributeOfRelationAttribute extends BasicCondition {
    private final BusinessType type;
    private final BusinessRelationAttribute relation;

    public ConditionAttributeOfRelationAttribute(BusinessType type, BusinessRelationAttribute relation, BusinessAttribute field, Object object, OPERATOR operator) {
        super(field, object, operator);
        this.type = type;
        this.relation = relation;
    }

    public BusinessRelationAttribute getRelation() {
        return relation;
    }

    public BusinessType getType() {
        return type;
    }

    @Override
    public String toString() {
        // Type, relation and predicate must all be non-null here; their fragments are joined by
        // hyphens, and the operator and value follow separated by spaces.
        return getType().getId().getFragment() + "-" + getRelation().getId().getFragment() + "-" +
                getPredicate().getId().getFragment() + " " + getOperator().toString() + " " + getObject().toString();
    }
}
