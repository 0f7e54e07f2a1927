/*
 * Declares a direct and an indirect query on a notation, as booleans.
 */
package com.sap.spe.conversion;

public interface INotation {
    boolean isIndirectNotation();

    boolean isDirectNotation();
}
