/*
 * A unit with ISO code, internal and external names and decimals.
 */
package com.sap.spe.conversion;

public interface IDimensionalUnit {
    String getIsoCode();

    String getUnitName();

    int getNumberOfDecimals();

    boolean isPrimaryUnitForIsoCodeConversion();

    String getExternalUnitName();
}
