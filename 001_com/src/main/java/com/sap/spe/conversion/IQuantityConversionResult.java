/*
 * Declares no members; the IQuantityValue convertTo overloads return it as their result type.
 */
package com.sap.spe.conversion;

public interface IQuantityConversionResult {
}
