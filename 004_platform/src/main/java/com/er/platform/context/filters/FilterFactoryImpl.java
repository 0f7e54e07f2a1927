/*
 * Factory for this package's condition and order objects; each method calls one constructor, so
 * the type checks in the chained classes surface as IllegalArgumentException from
 * getConditionChain and getOrderChain.
 */
package com.er.platform.context.filters;

import com.er.platform.model.BusinessAttribute;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessMetaAttribute;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;
import com.er.platform.vocabulary.Platform;

import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

public class FilterFactoryImpl implements FilterFactory {

    /**
     * Passes a null predicate with CONTAINS; which attributes are searched is left to whatever
     * consumes the condition.
     */
    public Condition getAllBDASearchCondition(Object value) {
        return new ConditionAttribute(null, value, Condition.OPERATOR.CONTAINS);
    }

    public Condition getCondition(BusinessAttribute predicate, Object object, Condition.OPERATOR operator) {
        return new ConditionAttribute(predicate, object, operator);
    }

    public Condition getCondition(BusinessType type, BusinessRelationAttribute relation, BusinessAttribute predicate, Object object, Condition.OPERATOR operator) {
        return new ConditionAttributeOfRelationAttribute(type, relation, predicate, object, operator);
    }

    /**
     * The condition must be a BasicCondition, such as one returned by either getCondition
     * overload; passing another chain fails the constructor's check.
     */
    public Condition getConditionChain(List<Pair<BusinessRelationAttribute,BusinessType>> chain, Condition condition) {
        return new ConditionChainedAttributes(chain, condition);
    }

    /**
     * Ascending and case-insensitive order on Platform.objectName.
     */
    public Order getDefaultOrder() {
        return new OrderDataAttribute(Platform.objectName, false, false);
    }

    public Order getOrder(BusinessAttribute field, boolean desc, boolean caseSensitive) {
        return new OrderDataAttribute(field, desc, caseSensitive);
    }

    /**
     * The two relation overloads differ only in the attribute kind, and both build an
     * OrderRelationAttribute.
     */
    public Order getOrder(BusinessType type, BusinessRelationAttribute bra, BusinessDataAttribute field, boolean desc, boolean caseSensitive) {
        return new OrderRelationAttribute(type, bra, field, desc, caseSensitive);
    }

    public Order getOrder(BusinessType type, BusinessRelationAttribute bra, BusinessMetaAttribute label, boolean desc, boolean caseSensitive) {
        return new OrderRelationAttribute(type, bra, label, desc, caseSensitive);
    }

    /**
     * Only orders from getOrder(BusinessAttribute, boolean, boolean) or getDefaultOrder are
     * accepted, because OrderChainedAttributes requires an OrderDataAttribute.
     */
    public Order getOrderChain(List<Pair<BusinessRelationAttribute, BusinessType>> chain, Order order) {
        return new OrderChainedAttributes(chain, order);
    }
}
