/*
 * Holds the three parts of a filter condition (a predicate attribute, a comparison object and an
 * operator), fixed at construction and read back through the Condition getters; being abstract, it
 * is used only through subclasses.
 */
package com.er.platform.context.filters;

import com.er.platform.model.BusinessAttribute;

public abstract class BasicCondition implements Condition {

    private final BusinessAttribute predicate;

    /**
     * The constructor stores this without checks, so it may be null.
     */
    private final Object object;

    private final Condition.OPERATOR operator;

    public BasicCondition(final BusinessAttribute pPredicate, final Object pObject, final OPERATOR pOperator) {
        predicate = pPredicate;
        object = pObject;
        operator = pOperator;
    }

    @Override
    public Object getObject() {
        return object;
    }

    @Override
    public OPERATOR getOperator() {
        return operator;
    }

    @Override
    public BusinessAttribute getPredicate() {
        return predicate;
    }

}
