/*
 * A physical dimension named with its SI unit and the exponents of its seven base quantities.
 */
package com.sap.spe.conversion;

public interface IDimension {
    String getSIUnit();

    int getMassExponent();

    int getTimeExponent();

    int getElectricCurrentExponent();

    int getLengthExponent();

    int getLuminosityExponent();

    int getMoleQuantityExponent();

    int getTemperatureExponent();

    String getName();
}
