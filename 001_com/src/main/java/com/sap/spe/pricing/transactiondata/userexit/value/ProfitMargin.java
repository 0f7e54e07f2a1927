package com.sap.spe.pricing.transactiondata.userexit.value;

import com.sap.spe.pricing.transactiondata.userexit.IPricingConditionUserExit;
import com.sap.spe.pricing.transactiondata.userexit.IPricingItemUserExit;
import com.sap.spe.pricing.transactiondata.userexit.ValueFormulaAdapter;

import java.math.BigDecimal;

/**
 * Class for overwrite condition value formula.
 * <br>
 * Overwrite the condition value by calculating net value minus subtotal 'B'.
 */

public class ProfitMargin extends ValueFormulaAdapter {
    /**
     * Net value minus subtotal 'B', e.g. net 100 with subtotal 80 gives 20; the result is negative
     * when the subtotal is larger.
     */
    public BigDecimal overwriteConditionValue(IPricingItemUserExit item, IPricingConditionUserExit condition) {
        return item.getNetValue().getValue().subtract(item.getSubtotal('B').getValue());
    }
}
