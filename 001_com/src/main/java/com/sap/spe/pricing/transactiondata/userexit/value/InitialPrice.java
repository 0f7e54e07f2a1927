package com.sap.spe.pricing.transactiondata.userexit.value;

import com.sap.spe.pricing.transactiondata.userexit.IPricingConditionUserExit;
import com.sap.spe.pricing.transactiondata.userexit.IPricingItemUserExit;
import com.sap.spe.pricing.transactiondata.userexit.ValueFormulaAdapter;

import java.math.BigDecimal;

/**
 * Class for overwrite condition value formula.
 * <br>
 * Overwrite the condition value by calculating the condition value minus the net value
 * and minus the tax value in case of a condition class A, otherwise return null.
 */
public class InitialPrice extends ValueFormulaAdapter {
    /**
     * Null for any condition class other than 'A', so only class 'A' conditions are overwritten.
     */
    public BigDecimal overwriteConditionValue(IPricingItemUserExit item, IPricingConditionUserExit condition) {
        if(condition.getConditionClass() == 'A') {
            BigDecimal conditionValue = condition.getConditionValue().getValue();
            BigDecimal netValue = item.getNetValue().getValue();
            BigDecimal taxValue = item.getTaxValue().getValue();
            // The condition value minus net and tax, e.g. 150 - 100 - 19 gives 31.
            return conditionValue.subtract(netValue).subtract(taxValue);
        }
        return null;
    }
}
