package com.er.platform.context.filters;

import com.er.platform.model.BusinessAttribute;

/**
 * Holds a single predicate, object and operator triple, fixed at construction, and exposes them
 * through its getters; subclasses supply the remaining behaviour.
 */
public abstract class BasicCondition implements Condition {

    private final BusinessAttribute predicate;

    private final Object object;

    private final Condition.OPERATOR operator;

    public BasicCondition(final BusinessAttribute pPredicate, final Object pObject, final OPERATOR pOperator) {
        predicate = pPredicate;
        object = pObject;
        operator = pOperator;
    }

    public Object getObject() {
        return object;
    }

    public OPERATOR getOperator() {
        return operator;
    }

    public BusinessAttribute getPredicate() {
        return predicate;
    }

}
