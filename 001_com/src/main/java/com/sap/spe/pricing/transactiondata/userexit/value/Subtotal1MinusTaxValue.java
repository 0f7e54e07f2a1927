package com.sap.spe.pricing.transactiondata.userexit.value;

import com.sap.spe.pricing.transactiondata.userexit.IPricingConditionUserExit;
import com.sap.spe.pricing.transactiondata.userexit.IPricingItemUserExit;
import com.sap.spe.pricing.transactiondata.userexit.ValueFormulaAdapter;

import java.math.BigDecimal;

/**
 * Class for overwrite condition value formula.
 * <br>
 * Overwrite the condition value by calculating subtotal '1' minus the tax value.
 */

public class Subtotal1MinusTaxValue extends ValueFormulaAdapter {
    /**
     * Subtotal '1' minus tax, e.g. 119.00 - 19.00 gives 100.00.
     */
    public BigDecimal overwriteConditionValue(IPricingItemUserExit item, IPricingConditionUserExit condition) {
        // Throws NullPointerException if either amount has no value.
        return item.getSubtotal('1').getValue().subtract(item.getTaxValue().getValue());
    }
}
