/*
 * Declares how callers obtain Order and Condition values for filtering, either directly on an
 * attribute or reached from a type through a relation attribute. A chain method takes a list of
 * relation and type pairs plus an Order or Condition that the caller has already built, so the
 * inner piece is made first and then passed along with the path leading to it.
 */
package com.er.platform.context.filters;

import com.er.platform.model.BusinessAttribute;
import com.er.platform.model.BusinessDataAttribute;
import com.er.platform.model.BusinessMetaAttribute;
import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;

import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

public interface FilterFactory {

    Order getDefaultOrder();

    /**
     * The two flags choose the sort direction and whether null values are placed last.
     */
    Order getOrder(final BusinessAttribute predicate, final boolean descending, final boolean nullsLast);

    Order getOrder(final BusinessType type, final BusinessRelationAttribute relation,
            final BusinessDataAttribute dataAttribute, final boolean descending, final boolean nullsLast);

    Order getOrder(final BusinessType type, final BusinessRelationAttribute relation,
            final BusinessMetaAttribute metaAttribute, final boolean descending, final boolean nullsLast);

    Order getOrderChain(List<Pair<BusinessRelationAttribute, BusinessType>> relationChain, final Order order);

    Condition getCondition(final BusinessAttribute predicate, final Object object, final Condition.OPERATOR operator);

    Condition getCondition(final BusinessType type, final BusinessRelationAttribute relation, final BusinessAttribute predicate,
            final Object object, final Condition.OPERATOR operator);

    /**
     * Takes only the searched value, with no predicate or operator.
     */
    Condition getAllBDASearchCondition(final Object object);

    Condition getConditionChain(final List<Pair<BusinessRelationAttribute, BusinessType>> relationChain,
            final Condition condition);

}
