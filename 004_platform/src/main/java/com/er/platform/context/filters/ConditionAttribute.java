/*
 * Filter condition that compares a single attribute with a value through an operator.
 */
package com.er.platform.context.filters;

import com.er.platform.model.BusinessAttribute;

public class ConditionAttribute extends BasicCondition {

    public ConditionAttribute(BusinessAttribute predicate, Object object, OPERATOR operator) {
        super(predicate, object, operator);
    }

    @Override
    public String toString() {
        // A null predicate, as FilterFactoryImpl builds in getAllBDASearchCondition, prints as the
        // word null.
        return (getPredicate() != null ? getPredicate().getId().getFragment() : "null") + "-" +
                getOperator().toString() + "-" + getObject().toString();
    }
}
