/*
 * Pairs a converted IPhysicalValue with a Fraction, read through two getters.
 */
package com.sap.spe.conversion;

import com.sap.sxe.util.math.Fraction;

public interface IPhysicalConversionResult {
    IPhysicalValue getValue();

    Fraction getFraction5();
}
