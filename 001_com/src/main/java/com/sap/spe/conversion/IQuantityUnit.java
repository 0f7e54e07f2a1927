/*
 * An IPhysicalUnit that also gives access to an IConversionProduct.
 */
package com.sap.spe.conversion;

public interface IQuantityUnit extends IPhysicalUnit {
    IConversionProduct getProduct();
}
