package com.sap.spe.pricing.masterdata.impl;

import com.sap.spe.pricing.masterdata.IPricingScaleLevel;

import java.io.Serializable;
import java.util.Comparator;

/**
 * <code>PricingScaleLevelComparator</code> is used for binary searches along scale levels.
 *
 */
public class PricingScaleLevelComparator implements Comparator, Serializable {

    /**
     * Compares two pricing scale levels regarding their scale amount.
     * Regarding <code>compare</code> contract, <code>obj1</code> and
     * <code>obj2</code> must be {@link IPricingScaleLevel}s
     * @return negative integer, zero, positve integer as the first object has a scale amount that is less
     * than, equals or is greater than the scale amount of the second argument
     * */
    public int compare(Object obj1, Object obj2) {

        IPricingScaleLevel level1 = (IPricingScaleLevel)obj1;
        IPricingScaleLevel level2 = (IPricingScaleLevel) obj2;

        // Compares only the numeric value, not the unit, so both levels must use the same unit. A
        // null amount throws NullPointerException.
        return level1.getAmount().getValue().compareTo(level2.getAmount().getValue());
    }
}
