/*
 * A physical unit that also refers to the product it belongs to.
 */
package com.sap.custdev.projects.fbs.slc.cfg.client;

public interface IQuantityUnit extends IPhysicalUnit{
	public IProduct getProduct();

}
