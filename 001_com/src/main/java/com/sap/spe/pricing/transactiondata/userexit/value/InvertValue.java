package com.sap.spe.pricing.transactiondata.userexit.value;

import com.sap.spe.pricing.transactiondata.PricingTransactiondataConstants;
import com.sap.spe.pricing.transactiondata.userexit.IPricingConditionUserExit;
import com.sap.spe.pricing.transactiondata.userexit.IPricingItemUserExit;
import com.sap.spe.pricing.transactiondata.userexit.ValueFormulaAdapter;

import java.math.BigDecimal;

/**
 * Class for overwrite condition value formula.
 * <br>
 * Overwrite condition value by inverting the condition value. Inverting means, that the
 * condition value is multiplied by -1.
 */

public class InvertValue extends ValueFormulaAdapter {
    /**
     * The sign of the current condition value is reversed, e.g. 12.50 becomes -12.50.
     */
    public BigDecimal overwriteConditionValue(IPricingItemUserExit item, IPricingConditionUserExit condition) {
        // Multiplying keeps the scale of the value.
        return condition.getConditionValue().getValue().multiply(PricingTransactiondataConstants.MINUS_ONE);
    }
}
