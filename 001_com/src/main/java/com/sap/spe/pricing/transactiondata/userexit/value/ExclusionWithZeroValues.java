package com.sap.spe.pricing.transactiondata.userexit.value;

import com.sap.spe.pricing.transactiondata.userexit.IPricingConditionUserExit;
import com.sap.spe.pricing.transactiondata.userexit.IPricingItemUserExit;
import com.sap.spe.pricing.transactiondata.userexit.ValueFormulaAdapter;

import java.math.BigDecimal;

/**
 * Class for overwrite condition value formula.
 * <br>
 * Sets the document flag that ZERO values should be considered in exclusion processing;
 * the condition value itself is not overwritten.
 */

public class ExclusionWithZeroValues extends ValueFormulaAdapter {
    /**
     * Returns null, so the condition value stays as calculated; setting the flag again for the
     * same document does nothing more.
     */
    public BigDecimal overwriteConditionValue(IPricingItemUserExit item, IPricingConditionUserExit condition) {
        // Changes the whole document, not just this item.
        item.getUserExitDocument().setZeroValuesForExclusionFlag(true);
        return null;
    }
}
