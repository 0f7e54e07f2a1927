package com.sap.spe.pricing.transactiondata.userexit.value;

import com.sap.spe.pricing.transactiondata.PricingTransactiondataConstants;
import com.sap.spe.pricing.transactiondata.userexit.IPricingConditionUserExit;
import com.sap.spe.pricing.transactiondata.userexit.IPricingItemUserExit;
import com.sap.spe.pricing.transactiondata.userexit.ValueFormulaAdapter;

import java.math.BigDecimal;

/**
 * Class for overwrite condition value formula.
 * <br>
 * Overwrite the condition value by calculating subtotal D minus subtotal E.
 * If subtotal D is zero, the condition value is zero.
 */

public class SubtotalDMinusE extends ValueFormulaAdapter {
    /**
     * With subtotal D zero, the result is zero, not minus subtotal E.
     */
    public BigDecimal overwriteConditionValue(IPricingItemUserExit item, IPricingConditionUserExit condition) {
        BigDecimal subtotalD = item.getSubtotal('D').getValue();
        // compareTo ignores scale, so 0.00 also counts as zero; equals would not.
        if (subtotalD.compareTo(PricingTransactiondataConstants.ZERO) != 0)
            return subtotalD.subtract(item.getSubtotal('E').getValue());
        else
           return PricingTransactiondataConstants.ZERO;
    }
}
