/*
 * Pairs an alternative unit name with its conversion fraction.
 */
package com.sap.spe.conversion;

import com.sap.sxe.util.math.Fraction;

public interface IAlternativeUnitFraction {
    Fraction getFraction();

    String getAlternativeUnitName();
}
