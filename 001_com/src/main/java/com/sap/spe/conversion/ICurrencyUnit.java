/*
 * A currency unit with a long description and an EMU flag.
 */
package com.sap.spe.conversion;

public interface ICurrencyUnit extends IDimensionalUnit {
    String getLongDescription();

    boolean isEMUCurrency();
}
