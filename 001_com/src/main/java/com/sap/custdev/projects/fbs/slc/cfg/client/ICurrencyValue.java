package com.sap.custdev.projects.fbs.slc.cfg.client;

/**
 * The interface for a currency dimensional value. Instances of this interface describe a value of dimension currency.
 */
public interface ICurrencyValue extends IDimensionalValue{
	
}
