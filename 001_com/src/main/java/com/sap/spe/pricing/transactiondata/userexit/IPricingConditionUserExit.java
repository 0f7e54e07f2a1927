/*
 * Condition view for user exits: it reads rate, base, value, pricing unit, class and calculation
 * type, and may change only the inactive flag and the rate value.
 */
package com.sap.spe.pricing.transactiondata.userexit;

import com.sap.spe.conversion.ICurrencyValue;
import com.sap.spe.conversion.IDimensionalValue;
import com.sap.spe.conversion.IPhysicalValue;
import java.math.BigDecimal;

public interface IPricingConditionUserExit {
    void setInactive(char inactive);

    IPhysicalValue getPricingUnit();

    char getInactive();

    IDimensionalValue getConditionBase();

    char getCalculationType();

    ICurrencyValue getConditionRate();

    char getConditionClass();

    ICurrencyValue getConditionValue();

    void setConditionRateValue(BigDecimal value);
}
