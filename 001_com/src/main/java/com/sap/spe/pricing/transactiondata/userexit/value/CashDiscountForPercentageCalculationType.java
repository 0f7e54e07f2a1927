/*
 * Raises the item's stored rounding net price by the condition rate as a percentage and writes it
 * back under the same item key. It starts from the last price's rate when that key is empty or
 * zero. Only calculation types 'A' and 'U' are handled.
 */
package com.sap.spe.pricing.transactiondata.userexit.value;

import com.sap.spe.pricing.transactiondata.PricingTransactiondataConstants;
import com.sap.spe.pricing.transactiondata.userexit.IPricingConditionUserExit;
import com.sap.spe.pricing.transactiondata.userexit.IPricingItemUserExit;
import com.sap.spe.pricing.transactiondata.userexit.RoundingFormula;
import com.sap.spe.pricing.transactiondata.userexit.ValueFormulaAdapter;

import java.math.BigDecimal;

/**
 * Class for overwrite condition value formula.
 * <br>
 * Adjusts the net price used for rounding by the condition rate for calculation types 'A' and 'U';
 * any other calculation type deactivates the condition. The condition value itself is not overwritten.
 */

public class CashDiscountForPercentageCalculationType extends ValueFormulaAdapter implements RoundingFormula {
    public BigDecimal overwriteConditionValue(IPricingItemUserExit item, IPricingConditionUserExit condition) {
        // Any inactive flag other than a blank skips the formula and leaves the stored price
        // untouched.
        if(condition.getInactive() != ' ') return null;
        BigDecimal netPriceForValue;
        netPriceForValue = (BigDecimal) item.getObjectForUserExits("NETPRICE_FOR_ROUNDING");
        if((netPriceForValue == null) || (netPriceForValue.compareTo(PricingTransactiondataConstants.ZERO) == 0 )){
            netPriceForValue = item.getUserExitLastPrice().getRate().getValue();
        }

        // Keeps two decimals beyond the starting price, e.g. 10.00 gives 4.
        int noOfDecimals = netPriceForValue.scale() + 2;

        if(('A' == condition.getCalculationType())) {
            // Example: 10.00 with rate 3 gives 3/100 = 0.03, then 10.00 + 0.300 = 10.300, set to
            // scale 4 as 10.3000.
            netPriceForValue = netPriceForValue.add(netPriceForValue.multiply(condition.getConditionRate().getValue().divide(PricingTransactiondataConstants.HUNDRED, noOfDecimals + 3 , BigDecimal.ROUND_UNNECESSARY)));
            netPriceForValue = netPriceForValue.setScale(noOfDecimals, BigDecimal.ROUND_HALF_UP);
        } else if ( 'U' == condition.getCalculationType()) {
            // Same as 'A' but divides at a wider scale (noOfDecimals + 7) before rounding back to
            // noOfDecimals.
            netPriceForValue = netPriceForValue.add(netPriceForValue.multiply(condition.getConditionRate().getValue().divide(PricingTransactiondataConstants.HUNDRED, noOfDecimals + 7, BigDecimal.ROUND_UNNECESSARY)));
            netPriceForValue = netPriceForValue.setScale(noOfDecimals, BigDecimal.ROUND_HALF_UP);
        } else {
            // The stored price is not written on this path.
            condition.setInactive('X');
            return null;
        }

        // Later readers of this key see the adjusted price.
        item.setObjectForUserExits("NETPRICE_FOR_ROUNDING", netPriceForValue);
        return null;
    }
}
