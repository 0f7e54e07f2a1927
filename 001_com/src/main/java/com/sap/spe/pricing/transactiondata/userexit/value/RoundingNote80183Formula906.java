package com.sap.spe.pricing.transactiondata.userexit.value;

import com.sap.spe.pricing.transactiondata.userexit.IPricingConditionUserExit;
import com.sap.spe.pricing.transactiondata.userexit.IPricingItemUserExit;
import com.sap.spe.pricing.transactiondata.userexit.ValueFormulaAdapter;

import java.math.BigDecimal;

/**
 * Class for overwrite condition value formula number 906.
 * <br>
 * Sets the rate of the item's last price to the condition rate;
 * the condition value itself is not overwritten.
 */

public class RoundingNote80183Formula906 extends ValueFormulaAdapter {
    /**
     * Returns null, so the condition value is not overwritten; the only effect is changing the
     * last price rate of the item.
     */
    public BigDecimal overwriteConditionValue(IPricingItemUserExit item, IPricingConditionUserExit condition) {
        // Later code that reads the item's last price rate sees this condition rate.
        item.getUserExitLastPrice().setRate(condition.getConditionRate());
        return null;
    }
}
