package com.sap.spe.pricing.transactiondata.userexit.value;

import com.sap.spe.pricing.transactiondata.userexit.IPricingConditionUserExit;
import com.sap.spe.pricing.transactiondata.userexit.IPricingItemUserExit;
import com.sap.spe.pricing.transactiondata.userexit.ValueFormulaAdapter;

import java.math.BigDecimal;

/**
 * Class for overwrite condition value formula.
 * <br>
 * Overwrite the condition value by calculating net value plus tax value.
 */

public class NetPlusTaxValue extends ValueFormulaAdapter {
    /**
     * Gives the gross amount, e.g. net 100.00 plus tax 19.00 gives 119.00.
     */
    public BigDecimal overwriteConditionValue(IPricingItemUserExit item, IPricingConditionUserExit condition) {
        // Throws NullPointerException if either amount has no value.
        return item.getNetValue().getValue().add(item.getTaxValue().getValue());
    }
}
