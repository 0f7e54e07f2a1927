/*
 * Query view of an exclusion entry: an inactive flag, group name, condition type name and value.
 */
package com.sap.spe.pricing.transactiondata;

import java.math.BigDecimal;

public interface IExclusionCondition {
    char getInactive();

    String getGroupName();

    String getConditionTypeName();

    BigDecimal getValue();
}
