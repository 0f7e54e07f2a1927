/*
 * Read-only view exposing a name, a double factor and a description.
 */
package com.sap.spe.pricing.transactiondata;

public interface IVariantCondition {
    public String getName();
    public double getFactor();	
	public  String getDescription();	
}
