/*
 * Pairs a basic condition with a list of relation and business-type pairs; the constructor rejects
 * any other Condition kind, so getCondition can hand it back typed as BasicCondition.
 */
package com.er.platform.context.filters;

import com.er.platform.model.BusinessRelationAttribute;
import com.er.platform.model.BusinessType;
import com.google.common.base.Preconditions;

import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

public class ConditionChainedAttributes implements Condition {
    final List<Pair<BusinessRelationAttribute, BusinessType>> attributeChain;
    final BasicCondition condition;

    public ConditionChainedAttributes(List<Pair<BusinessRelationAttribute, BusinessType>> attributeChain, Condition condition) {
        // The check runs before the cast, so a wrong kind fails with IllegalArgumentException and
        // not ClassCastException; null fails too, since instanceof is false for null.
        Preconditions.checkArgument(condition instanceof BasicCondition, "Only BasicCondition supported");
        this.attributeChain = attributeChain;
        this.condition = (BasicCondition)condition;
    }

    public List<Pair<BusinessRelationAttribute, BusinessType>> getAttributeChain() {
        return attributeChain;
    }

    public BasicCondition getCondition() {
        return condition;
    }

    @Override
    public String toString() {
        // The list prints through its own toString, followed by a hyphen and the condition's text.
        return attributeChain + "-" + condition;
    }

}
