/*
 * Sort counterpart of the chained condition: an OrderDataAttribute paired with a list of relation
 * and business-type pairs.
 */
package com.er.platform.context.filters;

import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;
import com.google.common.base.Preconditions;

import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

public class OrderChainedAttributes implements Order {
    final List<Pair<BusinessRelationAttribute, BusinessType>> attributeChain;
    final Order order;

    public OrderChainedAttributes(List<Pair<BusinessRelationAttribute, BusinessType>> attributeChain, Order order) {
        // Only OrderDataAttribute passes, so the cast in getOrder cannot fail; null, an
        // OrderRelationAttribute or another chain raise IllegalArgumentException.
        Preconditions.checkArgument(order instanceof OrderDataAttribute);
        this.attributeChain = attributeChain;
        this.order = order;
    }

    public List<Pair<BusinessRelationAttribute, BusinessType>> getAttributeChain() {
        return attributeChain;
    }

    public OrderDataAttribute getOrder() {
        return (OrderDataAttribute) order;
    }

    @Override
    public String toString() {
        return attributeChain + "-" + order;
    }
}
