package com.sap.spe.pricing.transactiondata.impl;

import com.sap.spe.base.util.J2SECompatibilityUtils;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Package private helper class for <code>PricingCondition</code>.
 * It helps to perform multiplications of a BigDecimal ( Condition Value )  with a factor.
 */
final class PricingConditionFactor implements Serializable {


    //	BigDecimal value which contains the Factor; null stands for zero
    private BigDecimal f = null;

    /**
     * Sets the factor; null or zero is stored as null.
     */
    void setFactor( BigDecimal f ) {
        // Zero is compared by value, so 0.00 is also stored as null.
        if( f == null || PricingConstants.ZERO.compareTo( f ) == 0 ) {
            this.f = null;
        }
        else {
            this.f = f;
        }
    }

    /**
     * returns the factor as BigDecimal
     * @return BigDecimal containing the multiplication factor
     */
    BigDecimal getFactor() {

        // An unset factor reads as zero, yet nonZeroMultiply treats it as a factor of one.
        return ( f == null ) ? PricingConstants.ZERO : f;
    }

    /**
     * Method performs a multiplication of the input parameter with the factor,
     * returning the input unchanged if no non-zero factor is set
     * @param bd BigDecimal containing a condition value ( e.g. conditionBaseValue )
     * @return the multiplication result
     */
    BigDecimal nonZeroMultiply( BigDecimal bd ) {

        // Example: with no factor, 12.5 comes back as the same object; with factor 2, the result
        // is 25.0.
        return ( f == null ) ? bd : bd.multiply( f );
    }

    /**
     * Return a string represantation of BigDecimal result of getFactor()
     */
    public String toString() {

        return J2SECompatibilityUtils.bigDecimalToString( getFactor() );
    }

}
