package com.sap.spe.pricing.transactiondata.userexit.value;

import com.sap.spe.pricing.transactiondata.userexit.IPricingConditionUserExit;
import com.sap.spe.pricing.transactiondata.userexit.IPricingItemUserExit;
import com.sap.spe.pricing.transactiondata.userexit.ValueFormulaAdapter;

import java.math.BigDecimal;

/**
 * Class for overwrite condition value formula.
 * <br>
 * Overwrite the condition value by calculating subtotal 5 plus subtotal 6.
 */

public class Subtotal5PlusSubtotal6 extends ValueFormulaAdapter {
    /**
     * The two subtotals are added, e.g. 40.00 + 15.50 gives 55.50.
     */
    public BigDecimal overwriteConditionValue(IPricingItemUserExit item, IPricingConditionUserExit condition) {
        // Throws NullPointerException if either amount has no value.
        return item.getSubtotal('5').getValue().add(item.getSubtotal('6').getValue());
    }
}
