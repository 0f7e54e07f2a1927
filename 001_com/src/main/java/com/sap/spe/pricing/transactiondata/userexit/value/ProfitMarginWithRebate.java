package com.sap.spe.pricing.transactiondata.userexit.value;

import com.sap.spe.pricing.transactiondata.userexit.IPricingConditionUserExit;
import com.sap.spe.pricing.transactiondata.userexit.IPricingItemUserExit;
import com.sap.spe.pricing.transactiondata.userexit.ValueFormulaAdapter;

import java.math.BigDecimal;

/**
 * Class for overwrite condition value formula.
 * <br>
 * Overwrite condition value by calculating subtotal '3' minus subtotal 'B'.
 */

public class ProfitMarginWithRebate extends ValueFormulaAdapter {
    /**
     * Subtotal '3' minus subtotal 'B', e.g. 110 - 80 gives 30; the result can be negative.
     */
    public BigDecimal overwriteConditionValue(IPricingItemUserExit item, IPricingConditionUserExit condition) {
        return item.getSubtotal('3').getValue().subtract(item.getSubtotal('B').getValue());
    }
}
